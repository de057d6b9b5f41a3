// Stand-in for the Fujitsu CAA toolkit's CJChoice: a drop-down choice of text items, one selected.
package com.fujitsu.caa;

import java.awt.AWTEventMulticaster;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Keeps fixed item texts and a selected index that stays -1 until select, when getSelectedObjects
 * gives null.
 */
public class CJChoice extends CJContainer implements ItemSelectable {
	private final String[] items;
	private int selected = -1;
	private ItemListener listener;

	public CJChoice(String... items) {
		this.items = items;
	}

	public int getItemCount() {
		return items.length;
	}

	public String getItem(int index) {
		return items[index];
	}

	public int getSelectedIndex() {
		return selected;
	}

	public void select(int index) {
		selected = index;
	}

	public Object[] getSelectedObjects() {
		return (selected < 0) ? null : new Object[]{items[selected]};
	}

	public void addItemListener(ItemListener l) {
		listener = AWTEventMulticaster.add(listener, l);
	}

	public void removeItemListener(ItemListener l) {
		listener = AWTEventMulticaster.remove(listener, l);
	}

	protected void processItemEvent(ItemEvent e) {
		if (listener != null) {
			listener.itemStateChanged(e);
		}
	}
}
