// Stand-in for the Fujitsu JBK toolkit's JFCheckEvent: a check list item checked (0) or unchecked (1).
package com.fujitsu.jbk.gui;

import java.awt.AWTEvent;

public class JFCheckEvent extends AWTEvent {
	private Object label;
	private int checkState;
	private int index;

	public JFCheckEvent(Object source, int id, Object label, int checkState, int index) {
		super(source, id);
		this.label = label;
		this.checkState = checkState;
		this.index = index;
	}
}
