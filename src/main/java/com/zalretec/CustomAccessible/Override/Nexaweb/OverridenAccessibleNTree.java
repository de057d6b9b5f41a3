package com.zalretec.CustomAccessible.Override.Nexaweb;

import javax.accessibility.AccessibleRole;

/**
 * Nexaweb tree, handled like the tree table but reported with the tree role
 */
public class OverridenAccessibleNTree extends OverridenAccessibleNTreeTable {
    public OverridenAccessibleNTree(Object param) {
        super(param);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.TREE;
    }
}
