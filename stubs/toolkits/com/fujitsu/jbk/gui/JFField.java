// Stand-in for the Fujitsu JBK toolkit's JFField: a one-line text field.
package com.fujitsu.jbk.gui;

public class JFField extends JFComponent {
	private String text = "";

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		repaint();
	}

	public int getLength() {
		return text.length();
	}
}
