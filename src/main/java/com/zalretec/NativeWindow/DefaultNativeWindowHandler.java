package com.zalretec.NativeWindow;

import java.awt.Component;

import javax.accessibility.Accessible;

/**
 * Resolves a handle through the bridge's native library to the AWT component of that window.
 */
public class DefaultNativeWindowHandler implements NativeWindowHandler
{
    public Accessible getAccessibleFromNativeWindowHandle(int nWnd)
    {
        Component c = NativeWindowHelper.getComponentFromNativeWindowHandle(nWnd);
        return c instanceof Accessible ? (Accessible) c : null;
    }
}
