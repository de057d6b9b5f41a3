/*
 * Wraps an AWT Checkbox so it offers one "click" action and a 0-to-1 accessible value. Both paths
 * end in setSelected. It asks the base accessible component for focus, sets the checkbox state and
 * then delivers an ItemEvent through the checkbox's own processEvent so that item listeners see
 * the change. If the wrapped object is not a Checkbox, the name is null, the state reads as
 * unselected and setting it only requests focus.
 */
package com.zalretec.CustomAccessible.Override.AWT;

import com.zalretec.CustomAccessible.Override.OverridableAccessible;
import com.zalretec.CustomAccessible.ReflectionHelpers;
import com.zalretec.UiBotTrace;

import java.awt.Checkbox;
import java.awt.event.ItemEvent;

import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleComponent;
import javax.accessibility.AccessibleValue;

public class OverridenAccessibleAwtCheckbox extends OverridableAccessible 
	implements AccessibleAction, AccessibleValue {
	
	/**
	 * Stays null when the constructor gets anything other than a Checkbox, which is why every read
	 * and write below checks it.
	 */
	Checkbox checkbox = null;
	
	public OverridenAccessibleAwtCheckbox(Object obj) {
		super(obj);
		
		if (obj instanceof Checkbox) {
			checkbox = (Checkbox)obj;
		} 
		else {
			UiBotTrace.error("OverridenAccessibleAwtCheckbox: obj is not java.awt.Checkbox");
		}
	}
	
	@Override
	public AccessibleAction getAccessibleAction() {
		return this;
	}
	
	@Override
	public AccessibleValue getAccessibleValue() {
		return this;
	}
	
	@Override
    public String getAccessibleName() {
        // The checkbox label doubles as the accessible name, so an unlabelled checkbox yields
        // whatever getLabel returns.
        return checkbox != null ? checkbox.getLabel() : null;
    }
	
	@Override
	public int getAccessibleActionCount() {
		return 1;
	}
	
	@Override
	public String getAccessibleActionDescription(int i) {
		// Only index 0 exists, which matches the action count of 1.
		if (i != 0) {
			return null;
		}
		return "click";
	}
	
	@Override
	public boolean doAccessibleAction(int i) {
		if (i != 0) {
			return false;
		}
		// The action toggles, so a checked box becomes unchecked and its listeners get a
		// DESELECTED event.
		setSelected(!isSelected());
		return true;
	}
	
	@Override
	public Number getCurrentAccessibleValue() {
		// Selected maps to 1 and unselected to 0, which keeps the value within the minimum and
		// maximum reported below.
		return isSelected() ? new Integer(1) : new Integer(0);
	}
	
	@Override
	public boolean setCurrentAccessibleValue(Number val) {
		if (val == null) {
			return false;
		}
		// The value is truncated by intValue, so 0.7 counts as 0 and deselects, while any other
		// integer, such as 5 or -1, selects.
		if (val.intValue() == 0) {
			setSelected(false);
		} 
		else {
			setSelected(true);
		}
		return true;
	}
	
	@Override
	public Number getMinimumAccessibleValue() {
		return new Integer(0);
	}
	
	@Override
	public Number getMaximumAccessibleValue() {
		return new Integer(1);
	}
	
	boolean isSelected() {
		return checkbox != null ? checkbox.getState() : false;
	}
	
	void setSelected(boolean b) {
		// Focus is requested first through the base context's component, and only when that
		// component exists.
		AccessibleComponent componentAccessibleContext = baseAccessibleContext.getAccessibleComponent();
		if (componentAccessibleContext != null) {
			componentAccessibleContext.requestFocus();
		}
		if (checkbox != null) {
			checkbox.setState(b);
			// Checkbox.setState fires no ItemEvent itself, so the protected processEvent is reached
			// by reflection to notify listeners.
			int stateChange = b ? ItemEvent.SELECTED : ItemEvent.DESELECTED;
			// dispatch an item state change so the checkbox's listeners are notified
			ItemEvent ie = new ItemEvent(checkbox, ItemEvent.ITEM_STATE_CHANGED, "", stateChange);
			ReflectionHelpers.callDeclaredMethod(checkbox, "processEvent", new Object[] { ie });
		}
	}
}
