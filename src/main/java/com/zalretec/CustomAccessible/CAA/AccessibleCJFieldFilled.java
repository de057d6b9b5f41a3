/*
 * Text field accessible that inherits all its behavior from AccessibleCJFieldComponent.
 */
package com.zalretec.CustomAccessible.CAA;

public class AccessibleCJFieldFilled extends AccessibleCJFieldComponent {

    public AccessibleCJFieldFilled(Object source) {
        super(source);
    }
}
