package com.zalretec.CustomAccessible.Override.Nexaweb;

import javax.accessibility.AccessibleRole;

/**
 * Nexaweb tree, handled like the Nexaweb table but reported with the tree role
 */
public class OverridenAccessibleNTree extends OverridenAccessibleNTable {
    public OverridenAccessibleNTree(Object param) {
        super(param);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TREE;
    }
}
