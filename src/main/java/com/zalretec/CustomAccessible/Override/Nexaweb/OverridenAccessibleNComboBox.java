/*
 * Overrides a Nexaweb combo box's accessible context so its items come from the dropdown's tree
 * table, reached by reflection. The child count comes from the base context's getItemCount. Each
 * child is an AccessibleComboBoxCell built for the row at that index under the selection
 * component's root row data. The object serves as its own AccessibleSelection: queries go to the
 * base selection captured in the constructor, while addAccessibleSelection flips setSelected on
 * the row objects directly.
 */
package com.zalretec.CustomAccessible.Override.Nexaweb;

import com.zalretec.CustomAccessible.Override.OverridableAccessible;
import com.zalretec.CustomAccessible.ReflectionHelpers;
import com.zalretec.UiBotTrace;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleSelection;

public class OverridenAccessibleNComboBox extends OverridableAccessible implements AccessibleSelection {
    private AccessibleSelection baseAccessibleSelection;

    public OverridenAccessibleNComboBox(Object obj) {
        super(obj);
        // Uses super explicitly because getAccessibleSelection here returns this, and capturing
        // that would make every delegating selection call recurse into itself.
        baseAccessibleSelection = super.getAccessibleSelection();
    }

    @Override
    public AccessibleSelection getAccessibleSelection() {
        return this;
    }

    @Override
    public int getAccessibleChildrenCount() {
        // A null result from the reflective getItemCount call reports zero children.
        Number itemCount = ((Number)ReflectionHelpers.callDeclaredMethod(baseAccessibleContext, "getItemCount"));
        if (itemCount != null) {
            return itemCount.intValue();
        } else {
            return 0;
        }
    }

    @Override
    public Accessible getAccessibleChild(int i) {
        // Child i is the i-th child of the root row data; if either the table or that row is null,
        // no cell is built and null is returned after logging.
        Object selectionTable = this.getTreeTable();
        Object row = this.getRowObjectAt(i);

        if (selectionTable != null && row != null) {
            try {
                // build cell
                Class cellClass = source.getClass().getClassLoader().loadClass("com.nexaweb.client.component.accessible.treetable.AccessibleComboBoxCell");
                // Constructor arguments go row first, then the selection table.
                Object cellObj = ReflectionHelpers.callDeclaredConstructor(cellClass, new Object[] {row, selectionTable});

                // A null or non-Accessible result falls through to the error log and null.
                if (cellObj instanceof Accessible) {
                    Accessible accessibleCellObj = (Accessible)cellObj;
                    // try to set parent
                    AccessibleContext ac = accessibleCellObj.getAccessibleContext();
                    if (ac != null) {
                        ac.setAccessibleParent(this);
                    }
                    UiBotTrace.trace("OverridenAccessibleNComboBox getAccessibleChild: Cell built using class loader");
                    return accessibleCellObj;
                }
            } catch (ClassNotFoundException e) {
                UiBotTrace.exception("OverridenAccessibleNComboBox getAccessibleChild", e);
            }
        }

        UiBotTrace.error("OverridenAccessibleNComboBox: getAccessibleChild not found");
        return null;
    }

    @Override
    public int getAccessibleSelectionCount() {
        // Selection queries forward to the base selection, whereas adding a selection works
        // through the row objects below.
        return baseAccessibleSelection.getAccessibleSelectionCount();
    }

    @Override
    public Accessible getAccessibleSelection(int i) {
        return baseAccessibleSelection.getAccessibleSelection(i);
    }

    @Override
    public boolean isAccessibleChildSelected(int i) {
        return baseAccessibleSelection.isAccessibleChildSelected(i);
    }

    @Override
    public void addAccessibleSelection(int i) {
        Object selectionTable = this.getTreeTable();
        Object row = this.getRowObjectAt(i);
        if (selectionTable != null && row != null) {
            // Deselect the currently selected row
            Object selectedRow = getSelectedTreeRow();
            if (selectedRow != null) {
                ReflectionHelpers.callDeclaredMethod(selectedRow, "setSelected", new Object[] {Boolean.valueOf(false)} );
            }

            // Select this
            ReflectionHelpers.callDeclaredMethod(row, "setSelected", new Object[]{ Boolean.valueOf(true) });
        } else {
            UiBotTrace.error("OverridenAccessibleNComboBox addAccessibleSelection: failed to get treeTable and row objects");
        }
    }

    @Override
    public void removeAccessibleSelection(int i) {

    }

    @Override
    public void clearAccessibleSelection() {

    }

    @Override
    public void selectAllAccessibleSelection() {

    }

    /**
     * Rows are the direct children of the tree table's root row data, looked up by child index; a
     * null root row gives null.
     */
    private Object getRowObjectAt(int i) {
        Object treeTable = getTreeTable();
        Object treeRow = ReflectionHelpers.callMethod(treeTable, "getRootRowData");
        if (treeRow != null) {
            return ReflectionHelpers.callMethod(treeRow, "getChild", new Object[] {Integer.valueOf(i)});
        } else {
            return null;
        }
    }

    private Object getTreeTable() {
        return ReflectionHelpers.callMethod(source, "getSelectionComponent");
    }

    private Object getSelectedTreeRow() {
        return ReflectionHelpers.callDeclaredMethod(source, "getSelectedTreeRow");
    }
}
