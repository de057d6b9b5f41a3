/*
 * Defines one extra AccessibleState constant, identified by its key string, for use alongside the
 * standard accessibility states.
 */
package com.zalretec.CustomAccessible;

import javax.accessibility.AccessibleState;

/**
 * Holds synthetic accessible states.
 */
public class CustomAccessibleState extends AccessibleState
{
    public static final CustomAccessibleState MANAGES_DESCENDANTS = new CustomAccessibleState(
	    "managesDescendents");    
    
    protected CustomAccessibleState(String key)
    {
	super(key);
    }
}
