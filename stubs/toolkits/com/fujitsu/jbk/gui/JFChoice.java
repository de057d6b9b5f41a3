// Stand-in for the Fujitsu JBK toolkit's JFChoice: a drop-down choice of text items.
package com.fujitsu.jbk.gui;

import java.awt.ItemSelectable;
import java.awt.event.ItemListener;
import java.util.Vector;

public class JFChoice extends JFComponent implements ItemSelectable {
	private String[] items;
	private int selectedIndex = -1;
	private Vector<ItemListener> itemListeners = new Vector<ItemListener>();

	public JFChoice(String... items) {
		this.items = items;
	}

	public int getItemCount() {
		return items.length;
	}

	public String getItem(int index) {
		return items[index];
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	// -1 clears the selection
	public void select(int index) {
		selectedIndex = index;
		repaint();
	}

	public Object[] getSelectedObjects() {
		return selectedIndex < 0 ? null : new Object[] { items[selectedIndex] };
	}

	public void addItemListener(ItemListener l) {
		itemListeners.add(l);
	}

	public void removeItemListener(ItemListener l) {
		itemListeners.remove(l);
	}

	public ItemListener[] getItemListeners() {
		return itemListeners.toArray(new ItemListener[itemListeners.size()]);
	}
}
