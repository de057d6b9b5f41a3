package com.zalretec;

import java.awt.Rectangle;

import javax.accessibility.AccessibleContext;

/**
 * Holds an element's AccessibleContext, used to access the element's API,
 * together with the element's position.
 */

public class ElementInfo {
    /**
     * Context through which the element is queried and driven via the accessibility API.
     */
    public AccessibleContext element;
    /**
     * Screen bounds kept next to the context; null until assigned.
     */
    public Rectangle position;
    
}
