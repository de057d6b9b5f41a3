// Stand-in for the Fujitsu JBK toolkit's JFTextArea: a multi-line text area.
package com.fujitsu.jbk.gui;

public class JFTextArea extends JFContainer {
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
