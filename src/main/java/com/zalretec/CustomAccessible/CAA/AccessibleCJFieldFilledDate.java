/*
 * Date field accessible that behaves exactly like AccessibleCJFieldFilled and reads the combined
 * text.
 */
package com.zalretec.CustomAccessible.CAA;

public class AccessibleCJFieldFilledDate extends AccessibleCJFieldFilled {

    public AccessibleCJFieldFilledDate(Object source) {
        super(source);
    }
}
