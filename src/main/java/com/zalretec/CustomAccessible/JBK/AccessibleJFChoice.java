/*
 * Presents a choice-like source, reached by reflection, as a single-selection combo box whose
 * items are lightweight child wrappers. Selection queries read the source's getSelectedIndex, so
 * at most one child counts as selected and -1 means none. Selecting calls the source's select and
 * then hands an ItemEvent to each listener from getItemListeners. No accessible actions are
 * offered, so selection is the only way to change the source.
 */
package com.zalretec.CustomAccessible.JBK;

import com.zalretec.CustomAccessible.ReflectionHelpers;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;

public class AccessibleJFChoice extends AccessibleJFComponent
		implements AccessibleAction, AccessibleSelection {
	public AccessibleJFChoice(Object source) {
		super(source);
	}

	@Override
	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.COMBO_BOX;
	}

	public void addAccessibleSelection(int i) {
		// The count comes from the source's getItemCount; out-of-range indices, negatives
		// included, are ignored and no listener is called.
		int count = getAccessibleChildrenCount();
		if (i >= 0 && i < count) {
			select(i);
		}
	}

	public void clearAccessibleSelection() {
		// Passes -1 to the source's select, and the ItemEvent built for the listeners carries -1
		// as its item.
		select(-1);
	}

	public Accessible getAccessibleSelection(int i) {
		int count = getAccessibleSelectionCount();
		if (i >= 0 && i < count) {
			// At most one child is selected, so only i == 0 passes this check, and it returns the
			// child at the selected index; with nothing selected the count is 0 and every i gives
			// null.
			return getAccessibleChild(getSelectedIndex());
		}

		return null;
	}

	public int getAccessibleSelectionCount() {
		return getSelectedIndex() >= 0 ? 1 : 0;
	}

	public boolean isAccessibleChildSelected(int i) {
		// The i >= 0 check keeps -1, the no-selection value, from ever matching.
		return (getSelectedIndex() == i && i >= 0);
	}

	public void removeAccessibleSelection(int i) {
		if (isAccessibleChildSelected(i)) {
			clearAccessibleSelection();
		}
	}

	public void selectAllAccessibleSelection() {
		// multiple selection only
	}

	public boolean doAccessibleAction(int i) {
		// Choice does not support actions other than select
		return false;
	}

	public int getAccessibleActionCount() {
		return 0;
	}

	public String getAccessibleActionDescription(int i) {
		return null;
	}

	public Accessible getAccessibleChild(int i) {
		// Only negative indices give null; each call builds a new item wrapper, whose name is
		// looked up from the source when asked.
		return i >= 0 ? new AccessibleJFChoiceItem(i) : null;
	}

	public int getAccessibleChildrenCount() {
		Number count = (Number) ReflectionHelpers.callMethod(source, "getItemCount");
		return count != null ? count.intValue() : 0;
	}

	private int getSelectedIndex() {
		Number index = (Number) ReflectionHelpers.callMethod(source, "getSelectedIndex");
		// A null result is read as -1, meaning nothing selected.
		return index != null ? index.intValue() : -1;
	}

	private void select(int i) {
		// The source's own select runs first; then this wrapper builds the ItemEvent itself and
		// calls each listener from getItemListeners in order.
		ReflectionHelpers.callMethod(source, "select", new Object[]{i});

		ItemEvent event = new ItemEvent((ItemSelectable) source,
				ItemEvent.ITEM_STATE_CHANGED, new Integer(i), ItemEvent.SELECTED);

		ItemListener[] listeners = getItemListeners();
		for (int index = 0; index < listeners.length; index++) {
			listeners[index].itemStateChanged(event);
		}
	}

	private ItemListener[] getItemListeners() {
		return (ItemListener[]) ReflectionHelpers.callMethod(source, "getItemListeners");
	}

	/**
	 * Holds just an index; its name is read live from the enclosing wrapper's source through
	 * getItem, and items never have children.
	 */
	protected class AccessibleJFChoiceItem extends AccessibleJFComponent {

		int indexInParent;

		/**
		 * Constructor.
		 *
		 */
		public AccessibleJFChoiceItem(int indexInParent) {
			// No source object of its own, so the name has to go through the enclosing wrapper's
			// getSource.
			super(null);
			this.indexInParent = indexInParent;
		}

		public String getAccessibleName() {
			return (String) ReflectionHelpers.callMethod(AccessibleJFChoice.this.getSource(),
					"getItem", new Object[]{indexInParent});
		}

		public Accessible getAccessibleParent() {
			return AccessibleJFChoice.this;
		}

		public Accessible getAccessibleChild(int i) {
			return null;
		}

		public int getAccessibleChildrenCount() {
			return 0;
		}

		public int getAccessibleIndexInParent() {
			return this.indexInParent;
		}

		public AccessibleRole getAccessibleRole() {
			return AccessibleRole.LABEL;
		}

	}

}
