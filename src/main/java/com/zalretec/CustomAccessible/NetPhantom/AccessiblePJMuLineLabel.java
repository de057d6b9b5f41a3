/*
 * Exposes a source object to accessibility clients as a label, with the source's text as its
 * accessible name.
 */
package com.zalretec.CustomAccessible.NetPhantom;

import com.zalretec.CustomAccessible.AccessibleCustomComponent;
import com.zalretec.CustomAccessible.ReflectionHelpers;

import javax.accessibility.AccessibleRole;

/**
 * Accessible label for PJMuLineLabel components; the name is the component's text.
 */

public class AccessiblePJMuLineLabel extends AccessibleCustomComponent {
    public AccessiblePJMuLineLabel(Object source) {
        super(source);
    }

    @Override
    public String getAccessibleName() {
        // getText is called on the source by reflection. A null result passes through the cast,
        // but a non-String result throws ClassCastException.
        return (String)ReflectionHelpers.callDeclaredMethod(this.source, "getText");
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.LABEL;
    }
}
