/*
 * Exposes a list component reached only by reflection as an accessible list with single selection.
 * Item count, item text and selected index are read from the source on every call and never
 * cached. Each item is a light object that holds only its index and asks the outer list for its
 * text and state. Selecting goes through the source's select method, which -1 clears.
 */
package com.zalretec.CustomAccessible.NetPhantom;

import com.zalretec.CustomAccessible.AccessibleCustomComponent;
import com.zalretec.CustomAccessible.ReflectionHelpers;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;

/**
 * Accessible list for PJListBox components: one LABEL child per item, and a single selection set
 * by index through the source's select method.
 */

public class AccessiblePJListBox extends AccessibleCustomComponent implements AccessibleSelection {
    public AccessiblePJListBox(Object source) {
        super(source);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.LIST;
    }

    @Override
    public Accessible getAccessibleChild(int i) {
        // A new item object is built on each call, so two calls for one index give different
        // instances that share only the index.
        return (i >= 0 && i < getAccessibleChildrenCount()) ? new AccessiblePJListBoxItem(i) : null;
    }

    @Override
    public int getAccessibleChildrenCount() {
        // A null answer counts as an empty list, so every bounds check then fails and no child is
        // given.
        Number count = (Number)ReflectionHelpers.callDeclaredMethod(this.source, "getItemCount");
        return count != null ? count.intValue() : 0;
    }

    private int getSelectedIndex() {
        Number index = (Number)ReflectionHelpers.callDeclaredMethod(this.source, "getSelectedIndex");
        // A null answer is taken as -1, the same as nothing selected.
        return index != null ? index.intValue() : -1;
    }

    private void select(int i) {
        // -1 clears the selection.
        ReflectionHelpers.callDeclaredMethod(this.source, "select", new Object[]{i});
    }

    @Override
    public void addAccessibleSelection(int i) {
        // Out-of-range indices are dropped here instead of being passed to select, where -1 would
        // clear the selection.
        if (i >= 0 && i < getAccessibleChildrenCount()) {
            select(i);
        }
    }

    @Override
    public void clearAccessibleSelection() {
        select(-1);
    }

    @Override
    public Accessible getAccessibleSelection(int i) {
        // Only index 0 can be asked for; with nothing selected the -1 index makes
        // getAccessibleChild answer null.
        return (i == 0) ? getAccessibleChild(getSelectedIndex()) : null;
    }

    @Override
    public int getAccessibleSelectionCount() {
        return getSelectedIndex() >= 0 ? 1 : 0;
    }

    @Override
    public boolean isAccessibleChildSelected(int i) {
        // The i >= 0 test keeps -1 from matching when nothing is selected.
        return (getSelectedIndex() == i && i >= 0);
    }

    @Override
    public void removeAccessibleSelection(int i) {
        // Only the current selection is removed: with item 3 selected, removing 2 does nothing.
        if (isAccessibleChildSelected(i)) {
            clearAccessibleSelection();
        }
    }

    @Override
    public void selectAllAccessibleSelection() {
        // single selection only
    }

    /**
     * One item of the list; it has no source of its own and reads its text from the list by index.
     */
    protected class AccessiblePJListBoxItem extends AccessibleCustomComponent {
        int indexInParent;

        public AccessiblePJListBoxItem(int indexInParent) {
            super(null);
            this.indexInParent = indexInParent;
        }

        @Override
        public String getAccessibleName() {
            // The text is read at each call, so it follows changes in the list; the index is not
            // checked again.
            return (String)ReflectionHelpers.callDeclaredMethod(AccessiblePJListBox.this.source, "getItem",
                    new Object[]{indexInParent});
        }

        @Override
        public AccessibleRole getAccessibleRole() {
            return AccessibleRole.LABEL;
        }

        @Override
        public AccessibleStateSet getAccessibleStateSet() {
            AccessibleStateSet states = AccessiblePJListBox.this.getAccessibleStateSet();
            if (AccessiblePJListBox.this.isAccessibleChildSelected(indexInParent)) {
                states.add(AccessibleState.SELECTED);
            }
            return states;
        }

        @Override
        public Accessible getAccessibleParent() {
            return AccessiblePJListBox.this;
        }

        @Override
        public int getAccessibleIndexInParent() {
            return indexInParent;
        }
    }
}
