/*
 * Numeric field accessible that behaves exactly like AccessibleCJField, using getText and setText.
 */
package com.zalretec.CustomAccessible.CAA;

public class AccessibleCJFieldNumericalValue extends AccessibleCJField {

    public AccessibleCJFieldNumericalValue(Object source) {
        super(source);
    }
}
