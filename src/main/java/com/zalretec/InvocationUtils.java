package com.zalretec;

import com.zalretec.AccessibleUtils.AccessibleComponentUtils;
import com.zalretec.CustomAccessible.CustomAccessible;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.InvocationEvent;
import java.lang.reflect.InvocationTargetException;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;

import sun.awt.AppContext;
import sun.awt.SunToolkit;

/**
 * Static helper that wraps the InvocationEvent machinery necessary for getting
 * the EDT on the correct AppContext.
 */
public class InvocationUtils {

    /**
     * Uses the AppContext of the calling thread's ThreadGroup, which need not be the one owning
     * the target UI.
     */
    protected static AppContext getDefaultAppContext() {
        UiBotTrace.warning("getDefaultAppContext returning the current ThreadGroup's EDT, this may be unsafe for Applets and Oracle Forms in desktop mode");
        return AppContext.getAppContext();
    }

    /**
     * Walks up the hierarchy (parent, grandparent etc.) until it finds an instance of AWT Component,
     * either directly or as the source of a CustomAccessible.
     */
    protected static Component getFirstComponentInParents(AccessibleContext acc) {
        Component comp = null;
        try {
            // Starts at the parent, not acc itself, and stops at the first Component found or at
            // the top of the hierarchy.
            for (Accessible parent = acc.getAccessibleParent();
                    comp == null && parent != null; ) {
                if (parent instanceof Component) {
                    comp = (Component) parent;
                } else if (parent instanceof CustomAccessible) {
                    // A CustomAccessible counts when the source it wraps is an AWT Component.
                    Object o = ((CustomAccessible) parent).getSource();
                    if (o instanceof Component) {
                        comp = (Component) o;
                    }
                }

                AccessibleContext parentAC = parent.getAccessibleContext();
                Accessible grandParent = parentAC.getAccessibleParent();
                // A context reporting itself as its own parent would loop forever, so it is
                // treated as the top.
                if (grandParent == parent) {
                    grandParent = null;
                }
                parent = grandParent;
            }
        } catch (Exception e) {
            // Any exception ends the walk, and the Component found so far, possibly null, is
            // returned.
            UiBotTrace.exception("invokeAndWait getFirstComponentInParents exception ", e);
        }
        return comp;
    }

    /**
     * Executes the runnable's run method on the Event Dispatch Thread
     * and blocks until this method has terminated.
     */
    public static void invokeAndWait(Runnable r, AccessibleContext acc) {
        if (acc != null) {
            // An ancestor Component is preferred; only when none exists is a Component asked for
            // from the context itself.
            Component component = getFirstComponentInParents(acc);
            if (component == null) {
                component = getAccessibleComponentUtils().getComponentFromAccessibleContext(acc);
                if (component == null) {
                    UiBotTrace.warning("invokeAndWait failed to get component from AccesibleContext; Cells, List items etc. may not be an AWT Component but some internal representation;" + "acc = " + acc.getClass()); // still no luck; fallback to default EventQueue
                }
            }

            // If the component gives no AppContext, the calling thread's default is used instead.
            AppContext appContext = SunToolkit.targetToAppContext(component);
            if (appContext == null) {
                UiBotTrace.warning("invokeAndWait using the default App Context, this can be different from the UI app context;" + "acc = " + acc.getClass());
                appContext = InvocationUtils.getDefaultAppContext();
            }

            invokeAndWait(r, appContext);
        } else {
            UiBotTrace.warning("invokeAndWait wihout accessibleContext information");
            invokeAndWait(r, InvocationUtils.getDefaultAppContext());
        }
    }

    /**
     * Executes the runnable's run method on the Event Dispatch Thread
     * and blocks until this method has terminated.
     */
    private static void invokeAndWait(Runnable r, AppContext appContext) throws RuntimeException, Error {
        // Reached only when even the default AppContext lookup yields null.
        if (appContext == null) {
            UiBotTrace.error("invokeAndWait appContext is null");
            throw new IllegalArgumentException("appContext is null");
        }

        try {
            // On the dispatch thread, r runs inline, because waiting for an event this same thread
            // must dispatch would never return.
            if (EventQueue.isDispatchThread()) {
                // If the current thread is the Event Dispatch Thread
                // then immediately run the Runnable.
                r.run();
            } else {
                // Get the event queue on the appropriate app context.
                final EventQueue eventQueue = (EventQueue) appContext.get(AppContext.EVENT_QUEUE_KEY);

                // Create a notifier Object to be used for synchronization.
                final Object notifier = new Object();

                // Create an InvocationEvent whose dispatch will cause r's
                // run() method to be called and then notifyAll() to be called
                // on the notifier.
                Toolkit toolkit = Toolkit.getDefaultToolkit();
                // With true, dispatch catches what r throws so it can be read back with
                // getException instead of reaching the dispatch thread.
                final InvocationEvent event = new InvocationEvent(toolkit, r, notifier, true); // do catch Exceptions

                // Posting while holding the notifier lock means the dispatch thread cannot
                // notifyAll before wait has released the monitor.
                synchronized (notifier) {
                    // Post the Invocation Event to the Event Queue and wait until it is dispatched.
                    eventQueue.postEvent(event);
                    notifier.wait();
                }
                // Get any Exception that may have been thrown in the dispatch thread.
                Exception ex = event.getException();
                if (ex != null) {
                    // Only RuntimeException and Error are rethrown below; a checked exception from
                    // r is logged and not propagated.
                    throw new InvocationTargetException(ex);
                }
            }
        } catch (InvocationTargetException ite) {
            UiBotTrace.exception("invokeAndWait", ite);
            // Rethrow the original RuntimeException or Error.
            Throwable t = ite.getTargetException();
            if (t instanceof RuntimeException) {
                throw (RuntimeException) t;
            }
            // An Error rethrown here is not caught by the Error clause below, which only sees
            // Errors thrown while r runs inline.
            if (t instanceof Error) {
                throw (Error) t;
            }
        } catch (InterruptedException ie) {
            // The caller sees an unchecked RuntimeException carrying only the interruption's
            // message text.
            UiBotTrace.exception("invokeAndWait", ie);
            // Re-throw this as a RuntimeException.
            throw new RuntimeException(ie.toString());
        } catch (Error err) {
            // Errors are only logged here.
            UiBotTrace.error("invokeAndWait err " + err);
        }
    }

    private static AccessibleComponentUtils getAccessibleComponentUtils() {
        // Relies on the static bridge instance being set before any invocation.
        return UiBotJavaBridgeImpl.theAccessBridge.getAccComponentUtils();
    }
}
