/*
 * Exposes the object that an accessibility wrapper stands for.
 */
package com.zalretec.CustomAccessible;

public interface CustomAccessible {
    public Object getSource();
}
