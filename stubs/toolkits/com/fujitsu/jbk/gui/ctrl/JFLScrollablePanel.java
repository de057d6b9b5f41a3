// Stand-in for the Fujitsu JBK toolkit's JFLScrollablePanel: a panel whose scrolled children sit in
// a view panel, its only AWT child.
package com.fujitsu.jbk.gui.ctrl;

import com.fujitsu.jbk.gui.JFContainer;

import java.awt.BorderLayout;
import java.awt.Container;

public class JFLScrollablePanel extends JFContainer {
	private Container viewPanel = new JFContainer();

	public JFLScrollablePanel() {
		setLayout(new BorderLayout());
		viewPanel.setLayout(new BorderLayout());
		add(viewPanel);
	}

	public Container getViewPanel() {
		return viewPanel;
	}
}
