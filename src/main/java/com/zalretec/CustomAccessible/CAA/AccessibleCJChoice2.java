/*
 * Combo-box accessible that behaves exactly like AccessibleCJChoice.
 */
package com.zalretec.CustomAccessible.CAA;

public class AccessibleCJChoice2 extends AccessibleCJChoice {

    public AccessibleCJChoice2(Object source) {
        super(source);
    }
}
