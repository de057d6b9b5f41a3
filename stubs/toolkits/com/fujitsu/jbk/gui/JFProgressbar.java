// Stand-in for the Fujitsu JBK toolkit's JFProgressbar: a bar showing a current value.
package com.fujitsu.jbk.gui;

public class JFProgressbar extends JFComponent {
	private int current;

	public int getCurrent() {
		return current;
	}

	public void setCurrent(int current) {
		this.current = current;
		repaint();
	}
}
