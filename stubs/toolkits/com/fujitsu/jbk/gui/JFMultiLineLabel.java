// Stand-in for the Fujitsu JBK toolkit's JFMultiLineLabel: a label whose text may span lines.
package com.fujitsu.jbk.gui;

public class JFMultiLineLabel extends JFComponent {
	private String text;

	public JFMultiLineLabel(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
