package com.zalretec.NativeWindow;

import com.zalretec.UiBotJavaBridgeImpl;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

/**
 * Turns native window handles into components and contexts, and back, through the JAWT calls of
 * the bridge's native library.
 */
public class NativeWindowHelper
{
    private static final ArrayList<NativeWindowHandler> handlers = new ArrayList<NativeWindowHandler>();

    /**
     * Handles can be resolved only when the bridge uses the JAWT calls and its native library loaded.
     */
    public static boolean initHWNDcalls()
    {
        return UiBotJavaBridgeImpl.theAccessBridge.useJAWT_DLL() && UiBotJavaBridgeImpl.isNativeBridgeDllLoaded();
    }

    public static void addNativeWindowHandler(NativeWindowHandler handler)
    {
        handlers.add(handler);
    }

    /**
     * The context of what the first handler answers for the handle, or null.
     */
    public static AccessibleContext getContextFromNativeWindowHandle(int nWnd)
    {
        for (NativeWindowHandler handler : handlers)
        {
            Accessible acc = handler.getAccessibleFromNativeWindowHandle(nWnd);
            if (acc != null)
            {
                return acc.getAccessibleContext();
            }
        }
        return null;
    }

    public static Component getComponentFromNativeWindowHandle(int nWnd)
    {
        if (nWnd == 0)
        {
            return null;
        }
        return UiBotJavaBridgeImpl.theAccessBridge.jawtGetComponentFromNativeWindowHandle(nWnd);
    }

    /**
     * The handle of the window whose context is ac, 0 when no window has it.
     */
    public static int getNativeWindowHandleFromContext(AccessibleContext ac)
    {
        if (ac == null || !initHWNDcalls())
        {
            return 0;
        }
        for (Window w : Window.getWindows())
        {
            if (ac.equals(w.getAccessibleContext()))
            {
                return UiBotJavaBridgeImpl.theAccessBridge.jawtGetNativeWindowHandleFromComponent(w);
            }
        }
        return 0;
    }
}
