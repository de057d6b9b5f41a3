/*
 * Keeps no selection of its own. Every count, lookup or test makes a pass over the children and
 * asks each cell's context for SELECTED, so the answers always follow the cells' current state.
 */
package com.zalretec.CustomAccessible.Override.Nexaweb;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;

/**
 * Nexaweb table, handled like the tree table, whose table role it keeps. Its selection is the
 * cells whose own context reports SELECTED; selecting a cell makes it the table's active cell.
 */
public class OverridenAccessibleNTable extends OverridenAccessibleNTreeTable implements AccessibleSelection {
    public OverridenAccessibleNTable(Object param) {
        super(param);
    }

    public AccessibleSelection getAccessibleSelection() {
        return this;
    }

    public int getAccessibleSelectionCount() {
        int count = 0;
        for (int i = 0; i < getAccessibleChildrenCount(); i++) {
            if (isAccessibleChildSelected(i)) {
                count++;
            }
        }
        return count;
    }

    public Accessible getAccessibleSelection(int i) {
        for (int child = 0; child < getAccessibleChildrenCount(); child++) {
            // Because of the && short-circuit, i counts down over selected children only. For i =
            // 1 with children 2 and 5 selected, child 2 turns i from 1 to 0 without matching, and
            // child 5 then matches and is returned.
            if (isAccessibleChildSelected(child) && i-- == 0) {
                return getAccessibleChild(child);
            }
        }
        return null;
    }

    public boolean isAccessibleChildSelected(int i) {
        Accessible cell = getAccessibleChild(i);
        return cell != null && cell.getAccessibleContext().getAccessibleStateSet().contains(AccessibleState.SELECTED);
    }

    public void addAccessibleSelection(int i) {
        Accessible cell = getAccessibleChild(i);
        if (cell != null) {
            // Requesting focus is how a cell becomes selected; an index with no child does
            // nothing.
            cell.getAccessibleContext().getAccessibleComponent().requestFocus();
        }
    }

    /**
     * Does nothing, so in this class selection changes only through addAccessibleSelection.
     */
    public void removeAccessibleSelection(int i) {

    }

    public void clearAccessibleSelection() {

    }

    public void selectAllAccessibleSelection() {

    }
}
