// Stand-in for the Fujitsu JBK toolkit's JFToggleButton: an on/off button, a check box alone or a
// radio button when it belongs to a button group.
package com.fujitsu.jbk.gui;

import java.util.Vector;

public class JFToggleButton extends JFComponent {
	private String label;
	private boolean state;
	private Vector<JFToggleButton> buttonGroup;

	public JFToggleButton(String label, Vector<JFToggleButton> buttonGroup) {
		this.label = label;
		this.buttonGroup = buttonGroup;
		if (buttonGroup != null) {
			buttonGroup.add(this);
		}
	}

	public String getLabel() {
		return label;
	}

	public boolean getState() {
		return state;
	}

	// turning on a grouped button turns the others of its group off
	public void setState(boolean state) {
		if (state && buttonGroup != null) {
			for (JFToggleButton b : buttonGroup) {
				b.state = false;
				b.repaint();
			}
		}
		this.state = state;
		repaint();
	}

	public Object getButtonGroup() {
		return buttonGroup;
	}
}
