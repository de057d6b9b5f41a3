/*
 * Checkbox accessible whose checked state lives in a separate cell object set through setCell,
 * while the label, focus and action events still use source. The cell must be set before use.
 * Until then, isChecked reports false and setState does nothing, and each logs an error.
 */
package com.zalretec.CustomAccessible.CAA;

import com.zalretec.CustomAccessible.ReflectionHelpers;
import com.zalretec.UiBotTrace;

public class AccessibleCJCheckboxCell extends AccessibleCJCheckbox implements CJSpreadCellComponent {

    private Object cell = null;

    public AccessibleCJCheckboxCell(Object source) {
        super(source);
    }

    @Override
    public void setCell(Object cell) {
        this.cell = cell;
    }

    /**
     * Handles null the same way as the parent, but asks the cell rather than source for getState.
     */
    protected boolean isChecked() {
        if (cell == null) {
            UiBotTrace.error("AccessibleCJCheckboxCell not initialized with cell object");
            return false;
        }

        Boolean ret = (Boolean) ReflectionHelpers.callMethod(cell, "getState");
        if(ret != null) {
            UiBotTrace.warning("AccessibleCJCheckboxCell getState = " + ret);
            return ret;
        } else {
            UiBotTrace.warning("AccessibleCJCheckboxCell getState false, null res");
            return false;
        }
    }

    protected void setState(boolean state) {
        if (cell == null) {
            UiBotTrace.error("AccessibleCJCheckboxCell not initialized with cell object");
            return;
        }

        Object args[] = {state};
        ReflectionHelpers.callMethod(cell, "setState", args);
    }
}
