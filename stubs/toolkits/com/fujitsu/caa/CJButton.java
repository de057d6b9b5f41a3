// Stand-in for the Fujitsu CAA toolkit's CJButton: a push button sending its action command.
package com.fujitsu.caa;

import java.awt.AWTEventMulticaster;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class CJButton extends CJComponent {
	private final String label;
	private ActionListener listener;

	public CJButton(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public String getActionCommand() {
		return label;
	}

	public void addActionListener(ActionListener l) {
		listener = AWTEventMulticaster.add(listener, l);
	}

	protected void processActionEvent(ActionEvent e) {
		if (listener != null) {
			listener.actionPerformed(e);
		}
	}
}
