// Stand-in for the Fujitsu JBK toolkit's JFTextEdit: a text editor with a caret.
package com.fujitsu.jbk.gui;

public class JFTextEdit extends JFComponent {
	private String text = "";
	private int caret;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		caret = text.length();
		repaint();
	}

	public int getCaretPosition() {
		return caret;
	}

	public int getContentLength() {
		return text.length();
	}
}
