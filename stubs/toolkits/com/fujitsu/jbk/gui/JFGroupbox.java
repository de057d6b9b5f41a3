// Stand-in for the Fujitsu JBK toolkit's JFGroupbox: a container framed under a label.
package com.fujitsu.jbk.gui;

public class JFGroupbox extends JFContainer {
	private String label;

	public JFGroupbox(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
