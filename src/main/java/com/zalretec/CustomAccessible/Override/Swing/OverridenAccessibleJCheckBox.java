/*
 * Exposes a JCheckBox's selection as a numeric accessible value in the range 0 to 1, where reading
 * gives 1 when selected and 0 otherwise. Writing sets the selection and repaints the box.
 */
package com.zalretec.CustomAccessible.Override.Swing;

import com.zalretec.CustomAccessible.Override.OverridableAccessible;
import com.zalretec.UiBotTrace;

import javax.accessibility.AccessibleValue;
import javax.swing.JCheckBox;

public class OverridenAccessibleJCheckBox extends OverridableAccessible implements AccessibleValue {
	
	JCheckBox checkBox;
	
	public OverridenAccessibleJCheckBox(Object obj) {
		super(obj);

		if (obj instanceof JCheckBox) {
			checkBox = (JCheckBox) obj;
		}
		else {
			UiBotTrace.error("OverridenAccessibleJCheckBox: obj is not a JCheckBox");
		}
	}

	@Override
	public Number getCurrentAccessibleValue() {

		return checkBox.isSelected() ? new Integer(1) : new Integer(0);
	}

	//for checkBox: 0 == unchecked and 1 == checked
	@Override
	public boolean setCurrentAccessibleValue(Number number) {
		// intValue() truncates, so 1.7 counts as 1 and checks the box; any other result, such as 2
		// or -1, changes nothing and returns false.
		switch(number.intValue()){
			case 0:
				checkBox.setSelected(false);
				checkBox.repaint();
				return true;
			case 1:
				checkBox.setSelected(true);
				checkBox.repaint();
				return true;
			default:
				return false;
		}
		
	}

	@Override
	public Number getMinimumAccessibleValue() {
		return new Integer(0);
	}

	@Override
	public Number getMaximumAccessibleValue() {
		return new Integer(1);
	}
	
	

}
