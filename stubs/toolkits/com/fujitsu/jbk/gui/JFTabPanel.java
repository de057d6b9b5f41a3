// Stand-in for the Fujitsu JBK toolkit's JFTabPanel: pages under rows of named tabs along the top;
// only the page of the selected tab is shown.
package com.fujitsu.jbk.gui;

import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.util.Vector;

public class JFTabPanel extends JFContainer {
	private Vector<Component> componentList = new Vector<Component>();
	private Vector<String> names = new Vector<String>();
	private int nowIndex = -1;
	private int tabPosition = 8;
	private int spaceWidth = 2;

	public JFTabPanel() {
		setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
	}

	public void addTab(String name, Component page) {
		componentList.add(page);
		names.add(name);
		add(page);
		page.setVisible(false);
		if (nowIndex < 0) {
			show(0);
		}
	}

	public void show(int index) {
		nowIndex = index;
		for (int i = 0; i < componentList.size(); i++) {
			componentList.get(i).setVisible(i == index);
		}
	}

	public String getName(int index) {
		return names.get(index);
	}

	public boolean isControlEnabled() {
		return isEnabled();
	}

	public Insets getInsets() {
		FontMetrics fm = getFontMetrics(getFont());
		int rows = calcTabRows();
		int b = getBorderWidth();
		return new Insets(b + spaceWidth + rows * (2 * spaceWidth + b + fm.getHeight()), b, b, b);
	}

	public void doLayout() {
		Insets in = getInsets();
		for (Component page : componentList) {
			page.setBounds(in.left, in.top, getWidth() - in.left - in.right, getHeight() - in.top - in.bottom);
		}
	}

	protected int getBorderWidth() {
		return 1;
	}

	protected int calcTabWidth(int tab, int maxWidth) {
		return Math.min(maxWidth, getFontMetrics(getFont()).stringWidth(names.get(tab)) + 2 * (spaceWidth + getBorderWidth()));
	}

	protected int calcTabWidth() {
		int max = 0;
		for (int i = 0; i < names.size(); i++) {
			max = Math.max(max, calcTabWidth(i, Integer.MAX_VALUE));
		}
		return max;
	}

	// the first tab of each row, when the tabs are wrapped to the given width
	protected Vector<Integer> rowStarts(int width) {
		Vector<Integer> starts = new Vector<Integer>();
		int left = width;
		for (int i = 0; i < names.size(); i++) {
			int w = calcTabWidth(i, calcTabWidth());
			if (left + w > width) {
				starts.add(i);
				left = 0;
			}
			left += w;
		}
		return starts;
	}

	protected int calcTabRows() {
		return rowStarts(getWidth()).size();
	}

	protected int calcTrueTopIndex(int row) {
		return rowStarts(getWidth()).get(row);
	}
}
