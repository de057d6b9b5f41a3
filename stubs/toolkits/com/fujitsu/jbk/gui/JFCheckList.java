// Stand-in for the Fujitsu JBK toolkit's JFCheckList: a scrolling list of items, each with a check
// mark, inside a border, with one selected item.
package com.fujitsu.jbk.gui;

import java.awt.Rectangle;
import java.util.Vector;

public class JFCheckList extends JFContainer {
	static final int BORDER = 3;

	static class Item {
		private String label;
		private boolean state;

		Item(String label) {
			this.label = label;
		}
	}

	private Vector<Item> items = new Vector<Item>();
	private int selectedIndex = -1;
	private int topIndex;
	private int rowHeight = 18;
	private int visibleRows;

	public JFCheckList(int visibleRows, String... labels) {
		this.visibleRows = visibleRows;
		for (int i = 0; i < labels.length; i++) {
			items.add(new Item(labels[i]));
		}
	}

	public int getItemCount() {
		return items.size();
	}

	public String getItem(int index) {
		return items.get(index).label;
	}

	public void select(int index) {
		selectedIndex = index;
		repaint();
	}

	public void deselectAll() {
		selectedIndex = -1;
		repaint();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public int getTopIndex() {
		return topIndex;
	}

	// the item rows inside the border
	public Rectangle getViewportRect() {
		return new Rectangle(BORDER, BORDER, getWidth() - 2 * BORDER, visibleRows * rowHeight);
	}

	public boolean getState(int index) {
		return items.get(index).state;
	}

	public void setState(int index, boolean state) {
		items.get(index).state = state;
		repaint();
	}

	// no check listeners are added in this stand-in; the list shows the changed mark
	protected void processCheckEvent(JFCheckEvent e) {
		repaint();
	}
}
