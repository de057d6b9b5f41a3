/*
 * Wraps a panel with scrollbars as an accessible PANEL; children and other behaviour come from the
 * container superclass.
 */
package com.zalretec.CustomAccessible.JBK;

import javax.accessibility.AccessibleRole;

public class AccessibleJFScrollbaredPanel extends AccessibleJFContainer {

    public AccessibleJFScrollbaredPanel(Object fc) {
        super(fc);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PANEL;
    }
}
