package com.zalretec;

import java.awt.Rectangle;

/**
 * A text found in an element, with the element's role, its rectangle and, when asked for, the
 * rectangle of each character. Written as it is into the getElementText reply.
 */
public class JavaTextInfo
{
    public String text;
    public String role;
    public Rectangle rect;
    public Rectangle[] charsRect;
}
