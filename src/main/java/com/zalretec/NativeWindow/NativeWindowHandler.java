package com.zalretec.NativeWindow;

import javax.accessibility.Accessible;

/**
 * Answers the Accessible that a native window handle stands for, or null when it knows none.
 */
public interface NativeWindowHandler
{
    Accessible getAccessibleFromNativeWindowHandle(int nWnd);
}
