package com.zalretec.CustomAccessible.CAA;

import com.zalretec.CustomAccessible.AccessibleCustomComponent;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleStateSet;

/*
 * Served as a root accessible node for CJ hierarchy
 */
public class AccessibleCJComponent extends AccessibleCustomComponent {

    public AccessibleCJComponent(Object source) {
        super(source);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleCaaRole.CAA_COMPONENT;
    }

    /**
     * Gets the state set of this object.
     *
     * @return an instance of {@code AccessibleState}
     * containing the current state set of the object
     * @see AccessibleState
     */
    @Override
    public AccessibleStateSet getAccessibleStateSet() {
        // Every node that keeps this super call carries the CAA state alongside the inherited
        // ones.
        AccessibleStateSet states = super.getAccessibleStateSet();
        states.add(AccessibleCaaState.CAA);
        return states;
    }

    @Override
    public String getAccessibleName() {
        String name = super.getAccessibleName();
        // For example, "Field12" becomes "Field" and "Item 3" becomes "Item " with its space kept.
        // A name made only of digits becomes empty.
        if (name != null) {
            // drop trailing digits from the name
            name = name.replaceAll("\\d*$", "");
        }
        return name;
    }
}
