// Stand-in for the Fujitsu JBK toolkit's JFStatusbar: a bar of text panes of fixed widths, laid out
// from the left; a pane past the bar's right edge is not visible.
package com.fujitsu.jbk.gui;

import java.awt.Rectangle;

public class JFStatusbar extends JFContainer {
	private String[] texts;
	private int paneWidth;

	public JFStatusbar(int paneWidth, String... texts) {
		this.paneWidth = paneWidth;
		this.texts = texts;
	}

	public int getParts() {
		return texts.length;
	}

	public String getText(int pane) {
		return texts[pane];
	}

	public boolean isPaneVisible(int pane) {
		return getPaneBounds(pane).x < getWidth();
	}

	public Rectangle getPaneBounds(int pane) {
		return new Rectangle(pane * paneWidth, 0, paneWidth, getHeight());
	}
}
