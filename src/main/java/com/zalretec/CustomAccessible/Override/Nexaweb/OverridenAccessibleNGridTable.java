package com.zalretec.CustomAccessible.Override.Nexaweb;

import javax.accessibility.AccessibleRole;

/**
 * Nexaweb grid table, handled like the tree table but reported with the table role
 */
public class OverridenAccessibleNGridTable extends OverridenAccessibleNTreeTable {
    public OverridenAccessibleNGridTable(Object param) {
        super(param);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        // Only the role differs. Children and other behaviour are inherited from
        // OverridenAccessibleNTreeTable.
        return AccessibleRole.TABLE;
    }
}
