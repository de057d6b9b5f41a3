// Stand-in for the Fujitsu CAA toolkit's CJCheckbox: a labelled check box holding its state.
package com.fujitsu.caa;

import java.awt.event.ActionEvent;

public class CJCheckbox extends CJComponent {
	private final String label;
	private boolean state;

	public CJCheckbox(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public boolean getState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	// no action listeners are kept
	protected void processActionEvent(ActionEvent e) {
	}
}
