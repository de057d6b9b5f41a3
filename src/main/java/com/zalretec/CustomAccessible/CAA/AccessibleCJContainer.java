/*
 * Gives CJ containers the CAA container role; everything else comes from AccessibleCJComponent.
 */
package com.zalretec.CustomAccessible.CAA;

import javax.accessibility.AccessibleRole;

public class AccessibleCJContainer extends AccessibleCJComponent {

    public AccessibleCJContainer(Object source) {
        super(source);
    }

    public AccessibleRole getAccessibleRole() {
        return AccessibleCaaRole.CAA_CONTAINER;
    }
}
