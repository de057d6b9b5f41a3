/*
 * Exposes a progress-bar object as an accessible PROGRESS_BAR whose current value is read
 * reflectively from the source's getCurrent. No minimum or maximum is reported, as both return
 * null. Setting the value is refused by returning false, which keeps the value read-only.
 */
package com.zalretec.CustomAccessible.JBK;

import com.zalretec.CustomAccessible.ReflectionHelpers;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleValue;

public class AccessibleJFProgressbar extends AccessibleJFComponent implements AccessibleValue {

    public AccessibleJFProgressbar(Object fc) {
        super(fc);
    }

    @Override
    public AccessibleRole getAccessibleRole() {
        return AccessibleRole.PROGRESS_BAR;
    }

    @Override
    public Number getCurrentAccessibleValue() {
        return (Number)ReflectionHelpers.callMethod(this.source, "getCurrent");
    }

    @Override
    public Number getMaximumAccessibleValue() {
        return null;
    }

    @Override
    public Number getMinimumAccessibleValue() {
        return null;
    }

    @Override
    public boolean setCurrentAccessibleValue(Number number) {
        return false;
    }
}
