/*
 * Serves accessibility queries and actions on a Java GUI for a native caller. Requests arrive as
 * UTF-8 bytes in onMessage and are handed, with this bridge, to a DispatchMessage; its string
 * answer goes back UTF-8 encoded. The public methods look up, search, read and change elements of
 * the javax.accessibility tree, passing the details to the seven Accessible*Utils helpers built in
 * the constructor. Each element query or action method first checks canInvokeThread: off the event
 * dispatch thread it re-runs itself there through InvocationUtils.invokeAndWait and returns what
 * the inner call left in an EDTResult. Failures show up in return values and in a first-error code
 * that stays set until clearErrorCode. The static initializer reads the Java version and loads the
 * native library before any instance exists; the constructor then records itself in
 * theAccessBridge and fills the role tables.
 */
package com.zalretec;

import com.sun.java.accessibility.util.EventQueueMonitor;
import com.zalretec.AccessibleUtils.AccessibleActionUtils;
import com.zalretec.AccessibleUtils.AccessibleChildrenUtils;
import com.zalretec.AccessibleUtils.AccessibleComponentUtils;
import com.zalretec.AccessibleUtils.AccessibleContextUtils;
import com.zalretec.AccessibleUtils.AccessibleSelectionUtils;
import com.zalretec.AccessibleUtils.AccessibleTableUtils;
import com.zalretec.AccessibleUtils.AccessibleTextUtils;
import com.zalretec.CustomAccessible.CustomAccessible;
import com.zalretec.CustomAccessible.CustomAccessibleState;
import com.zalretec.CustomAccessible.CustomSelectableCell;
import com.zalretec.CustomAccessible.CustomSelectableNode;
import com.zalretec.CustomAccessible.Override.Jidesoft.AccessibleJideRole;
import com.zalretec.CustomAccessible.ReflectionHelpers;
import com.zalretec.NativeWindow.DefaultNativeWindowHandler;
import com.zalretec.NativeWindow.NativeWindowHelper;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.IllegalComponentStateException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleBundle;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleSelection;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleStateSet;
import javax.accessibility.AccessibleTable;
import javax.accessibility.AccessibleText;
import javax.accessibility.AccessibleValue;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import sun.awt.AppContext;

/**
 * One instance serves all requests. The constructor overwrites the static theAccessBridge with
 * itself, so that field holds the most recently built instance. Instance state is the error code,
 * the role tables and the helper objects; the version flags and the library state are set at class
 * or construction time and only read afterwards.
 */
public class UiBotJavaBridgeImpl
{
    /**
     * Set once by the static initializer: true only when one of the load attempts in
     * loadAccessBridgeDll succeeded. It is exposed through isNativeBridgeDllLoaded.
     */
    private static boolean nativeBridgeDllLoaded = false;
    /**
     * Value of the java.version system property, read in the static initializer before any
     * constructor runs. The constructor compares it as a plain string against version prefixes.
     */
    private static String jdkVersion = null;
    public static UiBotJavaBridgeImpl theAccessBridge;
    /**
     * Version flags derived in the constructor from jdkVersion by String.compareTo, that is by
     * character order and not by numeric parts. runningOnJDK1_4 decides whether extractData strips
     * characters from its output, and useJAWT_DLL is published through useJAWT_DLL().
     * runningOnJDK1_6 is static, so each new instance rewrites it for the whole class.
     */
    private boolean runningOnJDK1_4 = false;
    private boolean runningOnJDK1_5 = false;
    private boolean useJAWT_DLL = false;
    private static boolean runningOnJDK1_6 = false;

    /**
     * Maps the US-English display string of each public AccessibleRole constant to that constant;
     * filled by initAccessibleRoleMap.
     */
    private Hashtable accessibleRoleMap = new Hashtable();
    /**
     * Role lists filled once by initAccessibleRoleMap. The first three are handed out as the live
     * lists by their getters, so other code reads, and may change, these very objects.
     * accessibleValueSearchRoles is read here by getElementValue to decide which elements without
     * text report an AccessibleValue.
     */
    private ArrayList extendedVirtualNameSearchRoles = new ArrayList();
    private ArrayList noExtendedVirtualNameSearchParentRoles = new ArrayList();
    private ArrayList useComponentChildrenSearchRoles = new ArrayList();
    private ArrayList accessibleValueSearchRoles = new ArrayList();

    /**
     * Helper objects created at the end of the constructor and shared by every method of this
     * instance; the getters below return these same objects.
     */
    AccessibleActionUtils accActionUtils;
    AccessibleChildrenUtils accChildrenUtils;
    AccessibleComponentUtils accComponentUtils;
    AccessibleContextUtils accContextUtils;
    AccessibleSelectionUtils accSelectionUtils;
    AccessibleTableUtils accTableUtils;
    AccessibleTextUtils accTextUtils;
    /**
     * First error recorded since the last clearErrorCode; null means none. Methods signal failure
     * through their return value and, on many paths, also set this so the caller can learn the
     * reason.
     */
    private ErrorStrings errorCode;

    /**
     * The static initializer has already run by now, so jdkVersion and the library state are
     * known. Role tables are filled before the version flags and the native window setup, and the
     * helpers are created last, whether or not native window setup worked.
     */
    public UiBotJavaBridgeImpl()
    {
        theAccessBridge = this;
        initAccessibleBundleMap();
        initAccessibleRoleMap();

        debugString("JDK version = " + jdkVersion);
        // Plain string order. For "1.6.0_45" every comparison is positive and all four flags are
        // true. For "1.4.0", that string sorts after "1.4" (same prefix, longer) but before
        // "1.4.1", so runningOnJDK1_4 is true and useJAWT_DLL false. "11.0.2" also sorts after all
        // four, because the character '1' sorts after '.'.
        useJAWT_DLL = jdkVersion.compareTo("1.4.1") >= 0;
        runningOnJDK1_4 = jdkVersion.compareTo("1.4") >= 0;
        runningOnJDK1_5 = jdkVersion.compareTo("1.5") >= 0;
        runningOnJDK1_6 = jdkVersion.compareTo("1.6") >= 0;

        // When native window-handle calls can be set up, the GUI monitor is queried and a default
        // native window handler is registered. Otherwise only a debug message is written and
        // construction goes on without them.
        boolean initHwnd = NativeWindowHelper.initHWNDcalls();
        if (initHwnd)
        {
            EventQueueMonitor.isGUIInitialized();
            NativeWindowHelper.addNativeWindowHandler(new DefaultNativeWindowHandler());
            System.out.println("UiBotJavaBridgeImpl call start native");
        }
        else
        {
            debugString("Cannot load the AccessBridge - couldn't init HWND calls");
        }

        accActionUtils = new AccessibleActionUtils();
        accChildrenUtils = new AccessibleChildrenUtils();
        accComponentUtils = new AccessibleComponentUtils();
        accContextUtils = new AccessibleContextUtils();
        accSelectionUtils = new AccessibleSelectionUtils();
        accTableUtils = new AccessibleTableUtils();
        accTextUtils = new AccessibleTextUtils();
    }

    /**
     * Entry point for one raw request. The first length bytes of reqRaw are decoded as UTF-8, a
     * fresh DispatchMessage is built around this bridge for each request, and its reply string is
     * encoded back to UTF-8. If the charset name were rejected, an empty array is returned instead
     * of a reply.
     */
    public byte[] onMessage(byte[] reqRaw, int length)
    {
        try
        {
            String req = new String(reqRaw, 0, length, "UTF8");
            DispatchMessage dispatchMessage = new DispatchMessage(this);
            String resultString = dispatchMessage.handleUdpMessage(req);
            return resultString.getBytes("UTF8");
        }
        catch (UnsupportedEncodingException e)
        {
            return new byte[0];
        }
    }

    /**
     * Callers read this after a method returns null, false, -1 or a failure code to learn why. It
     * stays set across later calls until clearErrorCode.
     */
    public ErrorStrings getErrorCode()
    {
        return errorCode;
    }

    public void clearErrorCode()
    {
        errorCode = null;
    }

    /**
     * After GET_CONTEXT_FROM_NWND_ERROR and then INVALID_ARGUMENTS_ERROR, getErrorCode still
     * returns GET_CONTEXT_FROM_NWND_ERROR until clearErrorCode runs.
     */
    public void setErrorCode(ErrorStrings e)
    {
        // only the first error is kept until cleared
        if (errorCode == null)
        {
            errorCode = e;
        }
    }

    /**
     * Shows the threading pattern repeated by most public methods. Off the event dispatch thread,
     * a Runnable that calls this same method is run there through InvocationUtils.invokeAndWait.
     * The inner call, now on that thread, takes the else branch and leaves its answer in
     * EDTResult.resultValue, which the outer call casts back. Bounds come from the context alone;
     * nWnd is not used on the direct path.
     */
    public Rectangle getElemRectangle(final int nWnd, final AccessibleContext context)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = getElemRectangle(nWnd, context);
                }
            }, context);
            return (Rectangle) result.resultValue;
        }
        else
        {
            return accComponentUtils.getAccessibleBoundsOnScreenFromContext(context);
        }
    }

    /**
     * Hit-tests a window. Starting at the context for the native handle nWnd, it repeatedly asks
     * for the child under the point and descends into it, returning the deepest element reached.
     * Example: frame, root pane, panel and a button under the point give three descents and return
     * the button's context. If the first lookup finds nothing, the window's own context is
     * returned. A handle with no context sets GET_COMPONENT_FROM_NWND_ERROR and returns null.
     */
    public AccessibleContext getElemFromPoint(final int nWnd, final int x, final int y)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = getElemFromPoint(nWnd, x, y);
                }
            }, NativeWindowHelper.getContextFromNativeWindowHandle(nWnd));
            return (AccessibleContext) result.resultValue;
        }
        else
        {
            UiBotTrace.trace("Start getElemFromPoint");
            AccessibleContext context;
            context = NativeWindowHelper.getContextFromNativeWindowHandle(nWnd);
            if (context == null)
            {
                setErrorCode(ErrorStrings.GET_COMPONENT_FROM_NWND_ERROR);
                UiBotTrace.error("Cannot getContextFromNativeWindowHandle in getElemFromPoint");
                return null;
            }

            Point location = new Point(x, y);

            AccessibleContext lastChild = context;
            AccessibleContext parent = context;
            try
            {
                // descend to the deepest child containing the point
                do
                {
                    AccessibleContext childAt = accChildrenUtils.getChildFromPoint(location, parent);
                    if (childAt == null)
                    {
                        break;
                    }
                    // Stops when a lookup returns the parent itself, by identity or by equals;
                    // otherwise the loop would keep landing on the same element forever.
                    if ((childAt == parent) || (childAt.equals(parent)))
                    {
                        break;
                    }
                    parent = childAt;
                    lastChild = childAt;
                }
                while (true);

                UiBotTrace.trace("getElemFromPoint exit loop");
                // Only writes the class and superclass chain of the found component to the trace;
                // the returned value is not changed.
                if (lastChild != null)
                {
                    Component c = accComponentUtils.getComponentFromAccessibleContext(lastChild);
                    if (c != null)
                    {
                        Class clsf = c.getClass();
                        UiBotTrace.trace("getElemFromPoint: found child class=" + clsf);
                        for (Class cls = clsf.getSuperclass(); cls != null; cls = cls.getSuperclass())
                        {
                            UiBotTrace.trace("getElemFromPoint: super class=" + cls);
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                // Any exception during the descent is logged, and the deepest element reached so
                // far is still returned.
                UiBotTrace.exception("getElemFromPoint exception ", ex);
            }

            UiBotTrace.trace("End getElemFromPoint");

            return lastChild;
        }

    }

    /**
     * Getting the role, name and state shares one rule: a null context means the element is the
     * window itself, resolved from nWnd. If that fails, GET_CONTEXT_FROM_NWND_ERROR is set and
     * null returned. The role text comes from the context helper.
     */
    public String getElemRole(final int nWnd, final AccessibleContext context)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = getElemRole(nWnd, context);
                }
            }, context);
            return (String) result.resultValue;
        }
        else
        {
            AccessibleContext ctx = context;
            if (context == null)
            {
                ctx = NativeWindowHelper.getContextFromNativeWindowHandle(nWnd);
                if (ctx == null)
                {
                    setErrorCode(ErrorStrings.GET_CONTEXT_FROM_NWND_ERROR);
                    UiBotTrace.error("getContextFromNativeWindowHandle failed");
                    return null;
                }
            }
            return accContextUtils.getAccessibleRoleStringFromContext(ctx);
        }
    }

    /**
     * Uses the same context resolution as getElemRole. The name is read through the context helper
     * rather than straight from the context.
     */
    public String getElemName(final int nWnd, final AccessibleContext context)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = getElemName(nWnd, context);
                }
            }, context);
            return (String) result.resultValue;
        }
        else
        {
            AccessibleContext ctx = context;
            if (context == null)
            {
                ctx = NativeWindowHelper.getContextFromNativeWindowHandle(nWnd);
                if (ctx == null)
                {
                    setErrorCode(ErrorStrings.GET_CONTEXT_FROM_NWND_ERROR);
                    UiBotTrace.error("getContextFromNativeWindowHandle failed");
                    return null;
                }
            }
            return accContextUtils.getAccessibleNameFromContext(ctx);
        }
    }

    /**
     * Returns the state set as text after two adjustments. Lists, tables and trees always gain
     * MANAGES_DESCENDANTS. For an element whose parent component is a JTable, CHECKED is set or
     * cleared from the virtual accessible name alone. Example: a table cell whose virtual name is
     * "true" reports CHECKED; any other value, including null, removes it even if the cell's own
     * state set had it.
     */
    public String getElemState(final int nWnd, final AccessibleContext context)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = getElemState(nWnd, context);
                }
            }, context);
            return (String) result.resultValue;
        }
        else
        {
            AccessibleContext ctx = context;
            if (context == null)
            {
                ctx = NativeWindowHelper.getContextFromNativeWindowHandle(nWnd);
                if (ctx == null)
                {
                    setErrorCode(ErrorStrings.GET_CONTEXT_FROM_NWND_ERROR);
                    UiBotTrace.error("getContextFromNativeWindowHandle failed");
                    return null;
                }
            }
            AccessibleStateSet stateSet = accContextUtils.getAccessibleStateSetFromContext(ctx);

            AccessibleRole role = ctx.getAccessibleRole();
            if ((role == AccessibleRole.LIST) || (role == AccessibleRole.TABLE) || (role == AccessibleRole.TREE))
            {
                stateSet.add(CustomAccessibleState.MANAGES_DESCENDANTS);
            }

            // cells inside a JTable report their checked state through the virtual name
            Accessible parent = ctx.getAccessibleParent();
            Component c = AccessibleComponentUtils.getComponentFromAccessible(parent);
            if (c instanceof JTable)
            {
                String accName = accContextUtils.getVirtualAccessibleNameFromContext(ctx);
                if ("true".equals(accName))
                {
                    stateSet.add(AccessibleState.CHECKED);
                }
                else
                {
                    stateSet.remove(AccessibleState.CHECKED);
                }
            }

            return accContextUtils.getStateSetString(stateSet);
        }
    }

    /**
     * Check boxes and combo boxes whose parent component is a JTable get an empty virtual name
     * instead of one from getVirtualName. Every other element, and any element outside a table,
     * uses the helper. A null context falls back to nWnd as in getElemRole.
     */
    public String getElemVirtName(final int nWnd, final AccessibleContext context)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = getElemVirtName(nWnd, context);
                }
            }, context);
            return (String) result.resultValue;
        }
        else
        {
            UiBotTrace.trace("Start getElemVirtName");
            AccessibleContext ctx = context;
            if (context == null)
            {
                ctx = NativeWindowHelper.getContextFromNativeWindowHandle(nWnd);
                if (ctx == null)
                {
                    setErrorCode(ErrorStrings.GET_CONTEXT_FROM_NWND_ERROR);
                    UiBotTrace.error("getContextFromNativeWindowHandle failed");
                    return null;
                }
            }

            String res = null;
            Accessible parent = ctx.getAccessibleParent();
            Component c = AccessibleComponentUtils.getComponentFromAccessible(parent);
            if (c instanceof JTable)
            {
                AccessibleRole role = ctx.getAccessibleRole();
                if ((role == AccessibleRole.CHECK_BOX) || (role == AccessibleRole.COMBO_BOX))
                {
                    res = "";
                }
            }

            if (res == null)
            {
                res = accContextUtils.getVirtualName(ctx);
            }

            UiBotTrace.trace("End getElemVirtName");
            return res;
        }
    }

    /**
     * Computes the occurrence index a selector needs to pick ctx. This is the 1-based position of
     * ctx among the elements under the parent that match role, name, virtual name, headers and
     * cell, visited in the same stack order and with the same isSearchedInside pruning as
     * getElementInContainer. It returns 0 when no index is needed: a unique match, a frame or
     * dialog, a parent skipped by isParentRoleIgnoredForIndex, or ctx never met. It returns -1 for
     * missing arguments or an unresolved top parent.
     */
    public int getIndexInParent(final int nWnd, final AccessibleContext ctx, final AccessibleContext parentContext,
                                final String role, final String name, final String virtName, final String headerRow,
                                final String headerCol, final int row, final int col)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = new Integer(getIndexInParent(nWnd, ctx, parentContext, role, name, virtName,
                        headerRow, headerCol, row, col));
                }
            }, ctx);
            return ((Integer) result.resultValue).intValue();
        }
        else
        {
            UiBotTrace.trace("Start getIndexInParent");
            // Every string argument and a nonzero nWnd are required here, even when parentContext
            // is given and nWnd would not be used.
            if ((ctx == null) || (nWnd == 0) || (role == null) || (name == null) || (virtName == null)
                || (headerRow == null) || (headerCol == null))
            {
                setErrorCode(ErrorStrings.INVALID_ARGUMENTS_ERROR);
                UiBotTrace.error("Invalid parameters");
                return -1;
            }

            AccessibleRole rl = ctx.getAccessibleRole();
            if ((rl == AccessibleRole.FRAME) || (rl == AccessibleRole.DIALOG))
            {
                UiBotTrace.trace("Frame/dialog: don't compute the index because it is zero");
                return 0;
            }

            AccessibleContext iaccParent = parentContext;
            if (parentContext == null)
            {
                UiBotTrace.trace("No parent object; get it from hTopWnd");

                // Without a parent, the search starts at the top-level element of window nWnd; its
                // children, not the top element itself, seed the stack.
                iaccParent = accContextUtils.getTopParentFromWnd(nWnd);
                if (iaccParent == null)
                {
                    UiBotTrace.error("Cannot get top parent from nWnd");
                    return -1;
                }

            }

            UiBotTrace.warning("getIndexInParent ctx = " + ctx.getClass().toString());

            AccessibleRole role2 = ctx.getAccessibleRole();
            // Here this flag comes from ctx's actual role, not from the role pattern as in
            // getElementInContainer, so pruning follows the element being indexed.
            boolean treatAsLabelEntity = (role2 == AccessibleRole.LABEL) || (role2 == AccessibleRole.TEXT)
                || (role2 == AccessibleRole.UNKNOWN);

            if (accContextUtils.isParentRoleIgnoredForIndex(ctx, iaccParent))
            {
                UiBotTrace.warning("getIndexInParent: don't compute the index because it takes too long for label in big structure");
                return 0;
            }

            String roleLowerCase = role.toLowerCase();

            Stack stack = new Stack();
            accChildrenUtils.pushChildrenForElementSearch(iaccParent, stack, row, col, roleLowerCase);

            int counter = 0;
            boolean foundOur = false;
            boolean isUnique = true;
            int totalCount = 0;

            UiBotTrace.trace("Processing UI tree");

            while (!stack.isEmpty())
            {
                totalCount++;

                boolean pushChildren = true;
                AccessibleContext currentCtx = (AccessibleContext) stack.pop();
                // ctx is recognised with isSameObject before any attribute test, so it is counted
                // even if its own attributes would not pass checkAccessibleContext; counter then
                // becomes its 1-based position. If it is the first hit, the walk goes on, without
                // ctx's children, only to learn whether any later element also matches. If earlier
                // elements matched, the index is settled and the loop ends.
                if (isSameObject(currentCtx, ctx))
                {
                    UiBotTrace.trace("Object found in getIndexInParent, index=" + counter);
                    counter++;
                    foundOur = true;
                    if (counter == 1)
                    {
                        pushChildren = false;
                    }
                    else
                    {
                        break;
                    }
                }
                else if (accContextUtils.checkAccessibleContext(currentCtx, roleLowerCase, name, virtName, headerRow,
                    headerCol, row, col))
                {
                    // Any other match makes the element non-unique. Before ctx is met it raises
                    // counter; after that it ends the loop, because ctx's index is already fixed.
                    // Traces: matches A, ctx, B give 2, with the loop ending at ctx; ctx then B
                    // gives 1; ctx alone gives counter 1 with isUnique still true, which becomes 0
                    // below.
                    UiBotTrace.trace("Attributes matching in getIndexInParent");
                    isUnique = false;
                    if (foundOur)
                    {
                        break;
                    }
                    counter++;
                }

                AccessibleRole currentRole = currentCtx.getAccessibleRole();
                if (!isSearchedInside(currentRole, treatAsLabelEntity))
                {
                    pushChildren = false;
                }

                if (pushChildren)
                {
                    accChildrenUtils.pushChildrenForElementSearch(currentCtx, stack, row, col, roleLowerCase);
                }
                else
                {
                    UiBotTrace.trace("continue in getIndexInParent without pushing children, object can't be in collection, currentRole = "
                        + currentRole.toString());
                }
            }

            UiBotTrace.trace("UI tree processed in " + totalCount + " iterations; found: " + foundOur + ", index: "
                + counter + ", unique: " + isUnique);
            // When found, counter is the 1-based position, and it becomes 0 only when ctx was the
            // sole match. When not found, 0 is returned as well, and no error code is set.
            if (foundOur)
            {
                // a unique element has no index
                if (isUnique && (counter == 1))
                {
                    counter = 0;
                }
            }
            else
            {
                UiBotTrace.error("getIndexInParent: target element not found name = " + name + "; obj = "
                    + ctx.getClass().toString());
                counter = 0;
            }

            UiBotTrace.trace("End getIndexInParent, index=" + counter);
            return counter;
        }
    }

    /**
     * Walks up from the context's parent, collecting, nearest first, the ancestors that
     * isInterestingForSelector accepts. It stops at a missing parent, at a frame or dialog (which
     * is not collected), or right after examining topObj, which is collected only if it passes the
     * same test. A context whose parent is already a frame gives an empty array.
     */
    public AccessibleContext[] getParentHierarchy(final AccessibleContext context, final AccessibleContext topObj)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = getParentHierarchy(context, topObj);
                }
            }, context);
            return (AccessibleContext[]) result.resultValue;
        }
        else
        {
            UiBotTrace.trace("Start getParentHierarchy");
            AccessibleContext current, parent;
            current = context;
            ArrayList resultAL = new ArrayList();
            do
            {
                parent = accContextUtils.getAccessibleParentFromContext(current);
                if (parent == null)
                {
                    UiBotTrace.trace("Top parent reached");
                    break;
                }

                AccessibleRole role = parent.getAccessibleRole();
                if ((role == AccessibleRole.FRAME) || (role == AccessibleRole.DIALOG))
                {
                    break;
                }

                String name = accContextUtils.getAccessibleNameFromContext(parent);
                if (accContextUtils.isInterestingForSelector(name, role))
                {
                    resultAL.add(parent);
                }

                if ((topObj != null) && ((parent == topObj) || (parent.equals(topObj))))
                {
                    break;
                }

                current = parent;
            }
            while (true);

            AccessibleContext[] res = (AccessibleContext[]) resultAL.toArray(new AccessibleContext[resultAL.size()]);

            UiBotTrace.trace("End getParentHierarchy");
            return res;
        }
    }

    /**
     * Collects every ancestor from the nearest parent up to the top, with no stop at frames or
     * dialogs. Through selectorLimitArr, which must be non-null, it reports the positions in the
     * result of the ancestors that isInterestingForSelector accepts. Example: parents P1 (not
     * accepted), then P2 and P3 (accepted), then none, with an array of length 4, give [P1, P2,
     * P3] and an array starting 1, 2, -1; the last slot keeps its old value.
     */
    public AccessibleContext[] getAncestryInfo(final AccessibleContext context, final int[] selectorLimitArr)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = getAncestryInfo(context, selectorLimitArr);
                }
            }, context);
            return (AccessibleContext[]) result.resultValue;
        }
        else
        {
            UiBotTrace.trace("Start getAncestryInfo");
            AccessibleContext current, parent;
            current = context;
            ArrayList resultAL = new ArrayList();
            int limitIdx = 0;
            do
            {
                String name;
                parent = accContextUtils.getAccessibleParentFromContext(current);
                if (parent == null)
                {
                    UiBotTrace.trace("Top parent reached");
                    // -1 marks the end of the recorded positions. It is written only if a slot is
                    // left, so a full array carries no end marker.
                    if (limitIdx < selectorLimitArr.length)
                    {
                        selectorLimitArr[limitIdx] = -1;
                    }
                    break;
                }

                name = accContextUtils.getAccessibleNameFromContext(parent);
                AccessibleRole role = parent.getAccessibleRole();
                if (accContextUtils.isInterestingForSelector(name, role))
                {
                    resultAL.add(parent);
                    // remember the position of each ancestor usable in a selector
                    if (limitIdx < selectorLimitArr.length)
                    {
                        // limitIdx advances only here, so slots fill in order. Accepted ancestors
                        // beyond the array length are still added to the result but not recorded.
                        selectorLimitArr[limitIdx++] = resultAL.size() - 1;
                    }
                }
                else
                {
                    resultAL.add(parent);
                }

                current = parent;

            }
            while (true);

            AccessibleContext[] res = (AccessibleContext[]) resultAL.toArray(new AccessibleContext[resultAL.size()]);

            UiBotTrace.trace("End getAncestryInfo");
            return res;
        }
    }

    /**
     * Finds the nIndex-th element, counted from 1, under parent (or under the top element of
     * window nWnd) that matches the role pattern, name, virtual name, headers, cell and state
     * string. The search is a depth-first walk over an explicit stack, pruned by isSearchedInside,
     * so it counts in the same order as getIndexInParent. If nothing is found, it sets
     * GET_ELEM_IN_CONTAINER_ERROR and returns null. An exception is only logged and also gives
     * null.
     */
    public AccessibleContext getElementInContainer(final int nWnd, final AccessibleContext parent, final String role,
                                                   final String name, final String virtName, final String headerRow,
                                                   final String headerCol, final String stateSet, final int row,
                                                   final int col, final int nIndex)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = getElementInContainer(nWnd, parent, role, name, virtName, headerRow,
                        headerCol, stateSet, row, col, nIndex);
                }
            }, parent != null ? parent : accContextUtils.getTopParentFromWnd(nWnd));
            return (AccessibleContext) result.resultValue;
        }
        else
        {
            try
            {
                UiBotTrace.trace("Start getElementInContainer");

                // At least one starting point is needed: a parent context or a nonzero window
                // handle.
                if ((parent == null) && (nWnd == 0))
                {
                    setErrorCode(ErrorStrings.INVALID_ARGUMENTS_ERROR);
                    UiBotTrace.error("Invalid parameters");
                    return null;
                }

                int targetIndex = nIndex;
                // getIndexInParent returns 0 for a unique element, so an index of 0 is taken as
                // the first match.
                if (nIndex == 0)
                {
                    targetIndex = 1;
                }

                boolean parentCtxSpecified = true;
                AccessibleContext iaccParent = parent;
                if (parent == null)
                {
                    parentCtxSpecified = false;

                    iaccParent = accContextUtils.getTopParentFromWnd(nWnd);
                    if (iaccParent == null)
                    {
                        setErrorCode(ErrorStrings.GET_CONTEXT_FROM_NWND_ERROR);
                        UiBotTrace.error("getContextFromNativeWindowHandle failed");
                        return null;
                    }

                }

                String roleLowerCase = role.toLowerCase();
                boolean treatAsLabelEntity = Wildcard.equalsOrMatch("label", roleLowerCase)
                    || Wildcard.equalsOrMatch("text", roleLowerCase) || Wildcard.equalsOrMatch("unknown", roleLowerCase);

                Stack stack = new Stack();
                // With an explicit parent, only its descendants are candidates. When starting from
                // the window, the top element itself is pushed and can match too.
                if (parentCtxSpecified)
                {
                    accChildrenUtils.pushChildrenForElementSearch(iaccParent, stack, row, col, roleLowerCase);
                }
                else
                {
                    stack.push(iaccParent);
                }

                int currentIndex = 0;
                AccessibleContext elementContext = null;

                // The state string is parsed once and checked against every candidate after the
                // attribute test.
                Set stateSetSet = StringUtils.parseJState(stateSet);
                while (!stack.isEmpty())
                {
                    AccessibleContext currentCtx = (AccessibleContext) stack.pop();
                    if ((accContextUtils.checkAccessibleContext(currentCtx, roleLowerCase, name, virtName, headerRow,
                        headerCol, row, col))
                        && (accContextUtils.checkJState(currentCtx, stateSetSet)))
                    {
                        currentIndex++;
                    }

                    // currentIndex changes only on a match, so equality is first reached on the
                    // element that made the nIndex-th match. Example: nIndex 2 with matches A then
                    // B returns B. A negative index never equals the count, so the whole tree is
                    // walked and the call ends as not found.
                    if (currentIndex == targetIndex)
                    {
                        UiBotTrace.trace("getElementInContainer breaking the loop");
                        elementContext = currentCtx;
                        break;
                    }

                    // The label-like flag was taken from the role pattern with Wildcard, so a
                    // pattern that can match label, text or unknown opens tables, trees, lists and
                    // labels to the search.
                    if (isSearchedInside(currentCtx.getAccessibleRole(), treatAsLabelEntity))
                    {
                        accChildrenUtils.pushChildrenForElementSearch(currentCtx, stack, row, col, role);
                    }
                }

                UiBotTrace.trace("End getElementInContainer accResult=" + elementContext);

                if (elementContext == null)
                {
                    setErrorCode(ErrorStrings.GET_ELEM_IN_CONTAINER_ERROR);
                    UiBotTrace.error("End getElementInContainer NOT FOUND hTopWnd=" + nWnd + " name=" + name);
                }
                return elementContext;
            }
            catch (Exception ex)
            {
                UiBotTrace.exception("getElementInContainer exception ", ex);
            }

            return null;
        }
    }

    /**
     * Children of tables, trees, lists and labels are not searched unless the target is itself a
     * label, text or unknown element. Such a target may live inside these containers; other targets
     * are not looked for there. getIndexInParent and getElementInContainer both keep to this, so
     * that an index counted by one resolves to the same element in the other.
     */
    private static boolean isSearchedInside(AccessibleRole role, boolean treatAsLabelEntity)
    {
        // Example: when searching for a push button, a TABLE returns false and none of its cells
        // are visited; when searching for a label, every role returns true.
        return treatAsLabelEntity || ((role != AccessibleRole.TABLE) && (role != AccessibleRole.TREE)
            && (role != AccessibleRole.LIST) && (role != AccessibleRole.LABEL));
    }

    /**
     * Gathers up to nMaxSize elements that match the same attributes and state string as
     * getElementInContainer. With getDescendants equal to 1 the whole subtree is walked. Any other
     * value examines only the first layer: the parent's direct children or, with no parent, just
     * the window's top element. This walk uses pushChildren with no isSearchedInside pruning, so
     * tables, trees and lists are entered. A missing starting point returns null without an error
     * code; no matches give an empty array.
     */
    public AccessibleContext[] getElemCollectionInContainer(final int getDescendants, final int nWnd,
                                                            final AccessibleContext parent, final String role,
                                                            final String name, final String virtName,
                                                            final String headerRow, final String headerCol,
                                                            final String stateSet, final int row, final int col,
                                                            final int nMaxSize)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = getElemCollectionInContainer(getDescendants, nWnd, parent, role, name,
                        virtName, headerRow, headerCol, stateSet, row, col, nMaxSize);
                }
            }, parent != null ? parent : accContextUtils.getTopParentFromWnd(nWnd));
            return (AccessibleContext[]) result.resultValue;
        }
        else
        {
            UiBotTrace.trace("Start getElemCollectionInContainer");
            if ((parent == null) && (nWnd == 0))
            {
                UiBotTrace.error("Invalid parameters");
                return null;
            }

            boolean parentCtxSpecified = true;
            AccessibleContext iaccParent = parent;
            if (parent == null)
            {
                parentCtxSpecified = false;

                iaccParent = accContextUtils.getTopParentFromWnd(nWnd);
                if (iaccParent == null)
                {
                    setErrorCode(ErrorStrings.GET_CONTEXT_FROM_NWND_ERROR);
                    UiBotTrace.error("getContextFromNativeWindowHandle failed");
                    return null;
                }

            }

            String roleLowerCase = role.toLowerCase();

            Stack stack = new Stack();
            if (parentCtxSpecified)
            {
                accChildrenUtils.pushChildren(iaccParent, stack);
            }
            else
            {
                stack.push(iaccParent);
            }

            int currentIndex = 0;
            ArrayList elementContextList = new ArrayList();

            Set stateSetSet = StringUtils.parseJState(stateSet);
            while (!stack.isEmpty())
            {
                AccessibleContext currentCtx = (AccessibleContext) stack.pop();
                if ((accContextUtils.checkAccessibleContext(currentCtx, roleLowerCase, name, virtName, headerRow,
                    headerCol, row, col))
                    && (accContextUtils.checkJState(currentCtx, stateSetSet)))
                {
                    currentIndex++;
                    elementContextList.add(currentCtx);
                }

                // The cap is checked after every pop, including non-matching ones. Callers pass
                // Integer.MAX_VALUE to collect everything, a count the loop never reaches.
                if (currentIndex == nMaxSize)
                {
                    UiBotTrace.trace("getElemCollectionInContainer breaking the loop");
                    break;
                }
                if (1 == getDescendants)
                    accChildrenUtils.pushChildren(currentCtx, stack);
            }

            AccessibleContext[] res = (AccessibleContext[]) elementContextList
                .toArray(new AccessibleContext[elementContextList.size()]);

            UiBotTrace.trace("End getElemCollectionInContainer");
            return res;
        }
    }

    /**
     * Adds each element's on-screen bounds to the result of getElemCollectionInContainer. Inside
     * the event-thread call, that nested call finds itself on the event thread and runs directly.
     * A null result from it becomes an empty array here.
     */
    public ElementInfo[] getElemCollectionInContainerEx(final int getDescendants, final int nWnd,
                                                        final AccessibleContext parent, final String role,
                                                        final String name, final String virtName,
                                                        final String headerRow, final String headerCol,
                                                        final String stateSet, final int row, final int col,
                                                        final int nMaxSize)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = getElemCollectionInContainerEx(getDescendants, nWnd, parent, role, name,
                        virtName, headerRow, headerCol, stateSet, row, col, nMaxSize);
                }
            }, parent != null ? parent : accContextUtils.getTopParentFromWnd(nWnd));
            return (ElementInfo[]) result.resultValue;
        }
        else
        {
            UiBotTrace.trace("Start getElemCollectionInContainerEx");
            AccessibleContext[] res = getElemCollectionInContainer(getDescendants, nWnd, parent, role, name, virtName,
                headerRow, headerCol, stateSet, row, col, nMaxSize);
            ElementInfo[] ress = new ElementInfo[null != res ? res.length : 0];
            for (int i = 0; i < ress.length; ++i)
            {
                ress[i] = new ElementInfo();
                ress[i].element = res[i];
                ress[i].position = accComponentUtils.getAccessibleBoundsOnScreenFromContext(res[i]);
            }
            UiBotTrace.trace("End getElemCollectionInContainerEx");
            return ress;
        }
    }

    /**
     * A null context gives null; otherwise the parent context is returned as the context helper
     * resolves it.
     */
    public AccessibleContext getParentElement(final AccessibleContext context)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = getParentElement(context);
                }
            }, context);
            return (AccessibleContext) result.resultValue;
        }
        else
        {
            if (context == null)
            {
                return null;
            }

            return accContextUtils.getAccessibleParentFromContext(context);
        }
    }

    /**
     * Collects text pieces from the window's top element, then keeps those whose rectangle
     * intersects the given one. The rectangle is built from edges: left 10, top 20, right 110,
     * bottom 70 give x 10, y 20, width 100, height 50. Reversed or equal edges give a zero or
     * negative size, which Rectangle.isEmpty reports as empty, and then every piece is returned.
     */
    public JavaTextInfo[] getTextFromRectInfo(final boolean descend, final int nWnd, final int left, final int top,
                                              final int right, final int bottom)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = getTextFromRectInfo(descend, nWnd, left, top, right, bottom);
                }
            }, NativeWindowHelper.getContextFromNativeWindowHandle(nWnd));
            return (JavaTextInfo[]) result.resultValue;
        }
        else
        {
            UiBotTrace.trace("Start getTextFromRectInfo");
            Rectangle rect = new Rectangle(left, top, right - left, bottom - top);

            AccessibleContext topParent = accContextUtils.getTopParentFromWnd(nWnd);
            if (topParent == null)
            {
                setErrorCode(ErrorStrings.GET_TOP_CONTEXT_FROM_NWND_ERROR);
                UiBotTrace.error("Cannot get top parent from nWnd");
                return null;
            }

            ArrayList res = new ArrayList();
            // Here parseObject gets false and null, whereas getRectFromTextInfo passes true and
            // the text it looks for.
            accTextUtils.parseObject(topParent, descend, false, null, res);

            // an empty rectangle means no filtering
            if (!rect.isEmpty())
            {
                ArrayList temp = new ArrayList();
                for (int i = 0; i < res.size(); i++)
                {
                    JavaTextInfo ti = (JavaTextInfo) res.get(i);
                    if (rect.intersects(ti.rect))
                    {
                        temp.add(ti);
                    }
                }
                res = temp;
            }

            JavaTextInfo[] toReturn = (JavaTextInfo[]) res.toArray(new JavaTextInfo[res.size()]);
            UiBotTrace.trace("End getTextFromRectInfo");
            return toReturn;
        }
    }

    /**
     * Tries three ways to set a value and stops at the first that works: replace the text
     * contents, select an item whose name matches value via setSelectedItem, and finally set a
     * label in a JTable. The result of the last attempt is returned as is. Null arguments set
     * INVALID_ARGUMENTS_ERROR and return false.
     */
    public boolean setElementValue(final AccessibleContext context, final String value)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = new Boolean(setElementValue(context, value));
                }
            }, context);
            return ((Boolean) result.resultValue).booleanValue();
        }
        else
        {
            UiBotTrace.trace("Start setElementValue");
            if ((context == null) || (value == null))
            {
                setErrorCode(ErrorStrings.INVALID_ARGUMENTS_ERROR);
                UiBotTrace.error("setElementValue: invalid arguments");
                return false;
            }

            boolean result = accTextUtils.setTextContents(context, value);
            if (!result)
            {
                int txResult = setSelectedItem(context, value);
                // setSelectedItem returns a status code, not a boolean. Only SELECT_SUCCESS counts
                // as success, so the not-found and not-supported codes fall through to the table
                // attempt.
                result = txResult == AccessibleSelectionUtils.SELECT_SUCCESS;
            }

            if (!result)
            {
                UiBotTrace.trace("setElementValue: try setLabelInJTable");
                return accTableUtils.setLabelInJTable(context, value);
            }

            UiBotTrace.trace("End setElementValue");
            return result;
        }
    }

    /**
     * Reads a displayable value, trying in order: the combo helper; for a COMBO_BOX, the text of
     * the last selected child; for a radio button or check box, "checked" or "unchecked"; then the
     * element's text, its AccessibleValue for roles in accessibleValueSearchRoles, and last its
     * accessible name. A null element sets INVALID_ARGUMENTS_ERROR and returns an empty string. A
     * combo whose selection cannot be resolved returns null. All other paths turn a null result
     * into an empty string.
     */
    public String getElementValue(final AccessibleContext element)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = getElementValue(element);
                }
            }, element);
            return (String) result.resultValue;
        }
        else
        {
            UiBotTrace.trace("Start getElementValue");
            if (element == null)
            {
                setErrorCode(ErrorStrings.INVALID_ARGUMENTS_ERROR);
                UiBotTrace.error("getElementValue: invalid obj");
                return "";
            }

            UiBotTrace.trace("getElementValue: try to get the selected item using JCombo first");
            String res = accSelectionUtils.getSelectedItemCombo(element);
            if (res != null)
            {
                UiBotTrace.trace("End getElementValue JCombo res='" + res + "'");
                return res;
            }

            AccessibleRole role = element.getAccessibleRole();
            AccessibleContext dataContext = element;
            if (role == AccessibleRole.COMBO_BOX)
            {
                UiBotTrace.trace("getElementValue: COMBO_BOX case");
                // With no selection, the combo's value is an empty string. Otherwise the last
                // selected index, selCount - 1, is used; a single selection is index 0.
                int selCount = accSelectionUtils.getAccessibleSelectionCountFromContext(element);
                if (selCount <= 0)
                {
                    res = "";
                    UiBotTrace.trace("getElementValue: selCount is zero");
                    return res;
                }
                UiBotTrace.trace("getElementValue: selCount=" + selCount);

                AccessibleContext selectedCtx = accSelectionUtils.getAccessibleSelectionFromContext(element,
                    selCount - 1);
                // A combo may report one selected item yet return no child for it. The code then
                // adds a selection at index selCount - 1, which is 0 here, and reads again, so
                // this read can change the combo's selection.
                if ((selectedCtx == null) && (selCount == 1))
                {
                    UiBotTrace.trace("getElementValue: selectedCtx is null");
                    accSelectionUtils.addAccessibleSelectionFromContext(element, selCount - 1);
                    selectedCtx = accSelectionUtils.getAccessibleSelectionFromContext(element, selCount - 1);
                }

                if (selectedCtx == null)
                {
                    UiBotTrace.error("getElementValue: selectedCtx is null");
                    return null;
                }

                dataContext = selectedCtx;
            }
            else if ((role == AccessibleRole.RADIO_BUTTON) || (role == AccessibleRole.CHECK_BOX))
            {
                UiBotTrace.trace("getElementValue: RADIO_BUTTON or CHECK_BOX case");
                Accessible parent = element.getAccessibleParent();
                Component c = accComponentUtils.getComponentFromAccessible(parent);
                // Inside a JTable, the checked state is taken from the virtual name as in
                // getElemState, and only "true" gives "checked".
                if (c instanceof JTable)
                {
                    UiBotTrace.trace("getElementValue: CHECK_BOX inside table case");
                    String accName = accContextUtils.getVirtualAccessibleNameFromContext(element);
                    if ("true".equals(accName))
                    {
                        res = "checked";
                    }
                    else
                    {
                        res = "unchecked";
                    }
                }
                else
                {
                    AccessibleStateSet stateSet = accContextUtils.getAccessibleStateSetFromContext(element);
                    if (stateSet.contains(AccessibleState.CHECKED))
                    {
                        res = "checked";
                    }
                    else
                    {
                        res = "unchecked";
                    }
                }
                UiBotTrace.trace("End getElementValue, radio/checkbox case; res='" + res + "'");
                return res;
            }

            UiBotTrace.trace("getElementValue get text from context");
            AccessibleText accessibleText = dataContext.getAccessibleText();
            AccessibleValue accessibleValue = null;
            if (accessibleText == null)
            {
                // AccessibleValue is consulted only when there is no text and the element's role
                // is a progress bar, slider or scroll bar.
                if (accessibleValueSearchRoles.contains(role))
                {
                    accessibleValue = dataContext.getAccessibleValue();
                }
            }

            if (accessibleText != null)
            {
                int count = accessibleText.getCharCount();
                UiBotTrace.trace("getElementValue charCount=" + count);
                if (count > 0)
                {
                    // Passes the first and last character positions; for a text of 5 characters
                    // that is 0 and 4. An empty text yields an empty string without a range call.
                    res = accTextUtils.getAccessibleTextRangeFromContext(dataContext, 0, count - 1);
                }
                else
                {
                    res = "";
                }
            }
            else
            {
                if (accessibleValue != null)
                {
                    // The current value becomes text by string concatenation: an Integer 42 gives
                    // "42", and a null current value gives "null".
                    res = "" + accessibleValue.getCurrentAccessibleValue();
                }
                else
                {
                    UiBotTrace.trace("getElementValue null accText case");
                    res = accContextUtils.getAccessibleNameFromContext(dataContext);
                }
            }

            if (res == null)
            {
                res = "";
            }

            UiBotTrace.trace("End getElementValue res='" + res + "'");
            return res;
        }
    }

    /**
     * Collects the text pieces of this one element with parseObject, with descend false. A null
     * element sets INVALID_ARGUMENTS_ERROR and gives an empty array rather than null.
     */
    public JavaTextInfo[] getElementText(final AccessibleContext element)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = getElementText(element);
                }
            }, element);
            return (JavaTextInfo[]) result.resultValue;
        }
        else
        {
            UiBotTrace.trace("Start getElementText");
            if (element == null)
            {
                setErrorCode(ErrorStrings.INVALID_ARGUMENTS_ERROR);
                UiBotTrace.error("getElementText: invalid obj");
                return new JavaTextInfo[0];
            }

            ArrayList res = new ArrayList();

            accTextUtils.parseObject(element, false, false, null, res);

            JavaTextInfo[] result = (JavaTextInfo[]) res.toArray(new JavaTextInfo[res.size()]);

            int len = result != null ? result.length : 0;
            UiBotTrace.trace("End getElementText result.length=" + len);
            return result;
        }
    }

    /**
     * Performs the element's click actions through the action helper. In the synchronous case they
     * run on the event thread before this method returns. With async, a new thread schedules them
     * with invokeAndWait and this method returns at once. Either way the result is true for any
     * non-null element, whether or not the click ran or succeeded.
     */
    public boolean clickElement(final AccessibleContext element, final int x, final int y, final boolean async)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = new Boolean(clickElement(element, x, y, async));
                }
            }, element);
            return ((Boolean) result.resultValue).booleanValue();
        }
        else
        {
            UiBotTrace.trace("Start clickElement");
            if (element == null)
            {
                setErrorCode(ErrorStrings.INVALID_ARGUMENTS_ERROR);
                UiBotTrace.error("clickElement: invalid obj");
                return false;
            }

            boolean result = true;

            if (false == async)
            {
                accActionUtils.doAccessibleActions(element, "click");
            }
            else
            {
                // click from a separate thread so the caller is not blocked by modal dialogs
                new Thread(new Runnable() {
                    public void run()
                    {
                        // invokeAndWait blocks only this extra thread until the actions finish,
                        // and nothing from that run is reported back to the caller.
                        InvocationUtils.invokeAndWait(new Runnable() {
                            public void run()
                            {
                                accActionUtils.doAccessibleActions(element, "click");
                            }
                        }, element);
                    }
                }).start();
            }

            UiBotTrace.trace("End clickElement");

            return result;
        }
    }

    /**
     * Works only on CHECK_BOX elements. A null element sets INVALID_ARGUMENTS_ERROR and throws
     * IllegalArgumentException; any other role sets NOT_CHECK_BOX_ERROR and returns false. The new
     * state is written as Integer 1 or 0 through AccessibleValue and read back, and a missing or
     * different value returns false. A check box without an AccessibleValue is left unchanged and
     * true is returned. The async flag is only passed on to the event-thread call.
     */
    public boolean setCheckedState(final AccessibleContext element, final boolean checked, final boolean async)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = new Boolean(setCheckedState(element, checked, async));
                }
            }, element);
            return ((Boolean) result.resultValue).booleanValue();
        }
        else
        {
            UiBotTrace.trace("Start setCheckedState");
            if (element == null)
            {
                setErrorCode(ErrorStrings.INVALID_ARGUMENTS_ERROR);
                UiBotTrace.error("setCheckedState: invalid obj");
                throw new IllegalArgumentException();
            }

            AccessibleRole role = element.getAccessibleRole();
            if (role != AccessibleRole.CHECK_BOX)
            {
                setErrorCode(ErrorStrings.NOT_CHECK_BOX_ERROR);
                UiBotTrace.error("setCheckedState: not a CHECK_BOX");
                return false;
            }
            else
            {
                AccessibleValue accessibleValue = element.getAccessibleValue();
                if (accessibleValue != null)
                {
                    Integer newValue = checked ? new Integer(1) : new Integer(0);
                    accessibleValue.setCurrentAccessibleValue(newValue);

                    Integer currentValue = (Integer) accessibleValue.getCurrentAccessibleValue();
                    if ((currentValue == null) || (!currentValue.equals(newValue)))
                    {
                        UiBotTrace.error("setCheckedState: setCurrentAccessibleValue failed");
                        return false;
                    }

                }
            }

            UiBotTrace.trace("End setCheckedState");
            return true;
        }
    }

    /**
     * Logs the calling thread's name before any marshalling, then asks the component helper to
     * request focus. It returns true for any non-null element without checking that focus moved.
     */
    public boolean setFocus(final AccessibleContext element)
    {
        UiBotTrace.trace("setFocus " + Thread.currentThread().getName());
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = new Boolean(setFocus(element));
                }
            }, element);
            return ((Boolean) result.resultValue).booleanValue();
        }
        else
        {
            UiBotTrace.trace("Start setFocus");
            if (element == null)
            {
                setErrorCode(ErrorStrings.INVALID_ARGUMENTS_ERROR);
                UiBotTrace.error("setFocus: invalid obj");
                return false;
            }

            accComponentUtils.requestFocus(element);
            boolean result = true;
            UiBotTrace.trace("End setFocus");

            return result;
        }
    }

    /**
     * Finds the focused element of window nWnd: the focus owner of its component when that
     * component is a Window, otherwise the helper's global focused context. The result is kept
     * only if its top-level object is the same, by identity or equals, as the top element of nWnd.
     * Otherwise, or when either top cannot be resolved, null is returned. No error code is set on
     * these paths.
     */
    public AccessibleContext getFocus(final int nWnd)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = getFocus(nWnd);
                }
            }, NativeWindowHelper.getContextFromNativeWindowHandle(nWnd));
            return (AccessibleContext) result.resultValue;
        }
        else
        {
            UiBotTrace.trace("Start getFocus");
            Component focusOwnerComponent;
            Component c = NativeWindowHelper.getComponentFromNativeWindowHandle(nWnd);
            if (c instanceof Window)
            {
                focusOwnerComponent = ((Window) c).getFocusOwner();
            }
            else
            {
                focusOwnerComponent = null;
            }

            AccessibleContext focusedCtx = null;
            if (focusOwnerComponent != null)
            {
                UiBotTrace.trace("found focused context from window component");
                focusedCtx = focusOwnerComponent.getAccessibleContext();
            }
            else
            {
                focusedCtx = accComponentUtils.getAccessibleContextWithFocus();
            }

            if (focusedCtx != null)
            {
                // the focused element must belong to the requested window
                AccessibleContext focusedTopLevel = accContextUtils.getTopLevelObject(focusedCtx);
                AccessibleContext initialTopLevel = accContextUtils.getTopParentFromWnd(nWnd);
                // Without both top objects the ownership check cannot be made, so null is returned
                // rather than a focus that may belong to another window.
                if ((focusedTopLevel == null) || (initialTopLevel == null))
                {
                    UiBotTrace.error("getFocus: cannot get top objects");
                    return null;
                }

                // Example: focus sits in a dialog that is a different window from nWnd, so the top
                // objects differ and null is returned, meaning the requested window has no focus.
                if ((focusedTopLevel != initialTopLevel) && (!focusedTopLevel.equals(initialTopLevel)))
                {
                    UiBotTrace.trace("getFocus: top objects are different");
                    focusedCtx = null;
                }

            }
            else
            {
                UiBotTrace.trace("getFocus: no focus");
            }

            UiBotTrace.trace("End getFocus");
            return focusedCtx;
        }
    }

    /**
     * Returns the text of the selected item and never null. It tries the combo helper first, then
     * the tree helper for trees, then, for other selectable elements, the text or name of the last
     * selected child. No selection, no selection support or an unreadable item all give an empty
     * string.
     */
    public String getSelectedItem(final AccessibleContext element)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = getSelectedItem(element);
                }
            }, element);
            return (String) result.resultValue;
        }
        else
        {
            UiBotTrace.trace("Start getSelectedItem");
            if (element == null)
            {
                setErrorCode(ErrorStrings.INVALID_ARGUMENTS_ERROR);
                UiBotTrace.error("getSelectedItem: invalid obj");
                return "";
            }

            UiBotTrace.trace("getSelectedItem: try to get the selected item using JCombo first");
            String res = accSelectionUtils.getSelectedItemCombo(element);
            if (res != null)
            {
                UiBotTrace.trace("End getSelectedItem JCombo res='" + res + "'");
                return res;
            }

            AccessibleSelection accessibleSelection = element.getAccessibleSelection();
            if (accessibleSelection != null)
            {
                AccessibleRole role = element.getAccessibleRole();
                boolean isTree = role == AccessibleRole.TREE;

                if (isTree)
                {
                    UiBotTrace.trace("getSelectedItem tree case");
                    res = accSelectionUtils.getSelectedTreeItem(element);
                }
                else
                {
                    int selCount = accSelectionUtils.getAccessibleSelectionCountFromContext(element);
                    UiBotTrace.trace("getSelectedItem selCount=" + selCount);
                    if (selCount > 0)
                    {
                        // Combos and custom selectable cells get the same retry as in
                        // getElementValue: if one item is reported but no child is returned, a
                        // selection is added at index 0 and read again, which changes the
                        // selection.
                        boolean isCombo = (role == AccessibleRole.COMBO_BOX)
                            || ((element instanceof CustomSelectableCell));
                        AccessibleContext accessContext = accSelectionUtils.getAccessibleSelectionFromContext(element,
                            selCount - 1);
                        UiBotTrace.trace("getSelectedItem isCombo=" + isCombo);
                        if ((isCombo) && (selCount == 1) && (accessContext == null))
                        {
                            UiBotTrace.trace("getSelectedItem selectedCtx is null");
                            accSelectionUtils.addAccessibleSelectionFromContext(element, selCount - 1);
                            accessContext = accSelectionUtils.getAccessibleSelectionFromContext(element, selCount - 1);
                        }

                        if (accessContext != null)
                        {
                            AccessibleText accText = accessContext.getAccessibleText();
                            if (accText != null)
                            {
                                UiBotTrace.trace("getSelectedItem accText not null");
                                int count = accText.getCharCount();
                                UiBotTrace.trace("getSelectedItem charCount=" + count);
                                if (count > 0)
                                {
                                    res = accTextUtils.getAccessibleTextRangeFromContext(accessContext, 0, count - 1);
                                }
                                else
                                {
                                    res = "";
                                }
                            }
                            else
                            {
                                res = accContextUtils.getAccessibleNameFromContext(accessContext);
                            }

                        }

                    }
                    else
                    {
                        UiBotTrace.trace("getSelectedItem: no selection");
                        res = "";
                    }
                }
            }
            else
            {
                UiBotTrace.trace("getSelectedItem: obj.getAccessibleSelection is null for " + element.getClass());
            }

            if (res == null)
            {
                res = "";
            }

            UiBotTrace.trace("End getSelectedItem res='" + res + "'");
            return res;
        }
    }

    /**
     * Works only on LIST elements and returns the names of the selected children in selection
     * order, read from the AccessibleSelection directly. A selected child with a null name throws
     * IllegalComponentStateException. A null element, another role or missing selection support
     * returns an empty array without setting an error code.
     */
    public String[] getSelectedItems(final AccessibleContext element)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = getSelectedItems(element);
                }
            }, element);
            return (String[]) result.resultValue;
        }
        else
        {
            UiBotTrace.trace("Start getSelectedItems");

            if (element == null)
            {
                UiBotTrace.error("getSelectedItems: invalid obj");
                return new String[0];
            }

            AccessibleRole role = element.getAccessibleRole();
            if (role == AccessibleRole.LIST)
            {
                AccessibleSelection accessibleSelection = element.getAccessibleSelection();
                if (accessibleSelection == null)
                {
                    UiBotTrace.error("getSelectedItems: Object not selectable");
                    return new String[0];
                }

                String[] toReturn = null;
                int count = accessibleSelection.getAccessibleSelectionCount();
                if (count == 0)
                {
                    toReturn = new String[0];
                }
                else
                {
                    toReturn = new String[count];
                    for (int i = 0; i < count; i++)
                    {
                        Accessible toGet = accessibleSelection.getAccessibleSelection(i);
                        String choice = toGet.getAccessibleContext().getAccessibleName();
                        if (choice == null)
                        {
                            UiBotTrace.error("getSelectedItems: List item in illegal state");
                            throw new IllegalComponentStateException();
                        }

                        toReturn[i] = choice;
                    }

                }

                return toReturn;
            }

            UiBotTrace.error("getSelectedItems: Object not selectable.");
            return new String[0];
        }
    }

    // returns 1 on success, 0 on failure, 2 if selection is unsupported, 3 if the item is not found, 4 on invalid arguments
    public int setSelectedItem(final AccessibleContext element, final String itemName)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = new Integer(setSelectedItem(element, itemName));
                }
            }, element);

            return ((Integer) result.resultValue).intValue();
        }
        else
        {
            UiBotTrace.trace("Start setSelectedItem");
            // An empty item name counts as invalid, which returns 4 with INVALID_ARGUMENTS_ERROR.
            if ((element == null) || (itemName == null) || (itemName.length() == 0))
            {
                setErrorCode(ErrorStrings.INVALID_ARGUMENTS_ERROR);
                UiBotTrace.error("Invalid arguments in setSelectedItem");
                return 4;
            }

            // Starts as failure. Only the tab-list path and a found, applied item change it; the
            // early returns carry their own codes.
            int res = AccessibleSelectionUtils.SELECT_FAILURE;

            AccessibleRole role = element.getAccessibleRole();
            // Tab lists, including the extra tab-list role, are handed whole to
            // setSelectedTabPage, whose code is returned.
            if ((role == AccessibleRole.PAGE_TAB_LIST) || (role == AccessibleJideRole.FLOOR_TAB_LIST))
            {
                UiBotTrace.trace("setSelectedItem page tab list case");
                res = accSelectionUtils.setSelectedTabPage(element, itemName);
            }
            else
            {
                AccessibleSelection accessibleSelection = element.getAccessibleSelection();
                if (accessibleSelection == null)
                {
                    UiBotTrace.error("setSelectedItem: object does not support selection");
                    return AccessibleSelectionUtils.SELECT_NOT_SUPPORTED;
                }

                // Candidates are every label-role descendant of the element, collected over the
                // whole subtree with no size cap. itemIndex is a position in this list, and it is
                // later used as the selection index for combos and plain selections.
                AccessibleContext[] contexts = getElemCollectionInContainer(1, 0, element, "label", "", "", "",
                    "", "", -1, -1, Integer.MAX_VALUE);

                // With no label descendants the item cannot be found, which is reported as
                // SELECT_ITEMS_NOT_FOUND.
                if ((contexts == null) || (contexts.length == 0))
                {
                    UiBotTrace.trace("setSelectedItem: getElemCollectionInContainer returns null or emtpy array");
                    return AccessibleSelectionUtils.SELECT_ITEMS_NOT_FOUND;
                }

                AccessibleContext itemFound = null;

                int itemIndex = -1;
                boolean isTree = role == AccessibleRole.TREE;
                boolean isCombo = role == AccessibleRole.COMBO_BOX || element instanceof CustomSelectableCell;
                UiBotTrace.trace("setSelectedItem isTree=" + isTree + " isCombo=" + isCombo);

                UiBotTrace.trace("setSelectedItem items.length=" + contexts.length);

                // For a non-tree, the first label whose name equals or matches itemName ends the
                // loop. For a tree the loop runs to the end: each later match replaces itemFound,
                // so the last match wins. For every non-matching tree label, the selection of its
                // parent is cleared.
                for (int i = 0; i < contexts.length; ++i)
                {
                    AccessibleContext child = contexts[i];
                    itemIndex++;

                    boolean removeSelection = true;

                    String accChildName = child.getAccessibleName();
                    // Example: labels "Red", "Green" and "Blue" with itemName "Green" stop at i =
                    // 1, so a combo is later set to index 1.
                    if ((accChildName != null) && (Wildcard.equalsOrMatch(accChildName, itemName)))
                    {
                        UiBotTrace.trace("setSelectedItem item found");
                        itemFound = child;
                        removeSelection = false;
                        if (!isTree)
                        {
                            UiBotTrace.trace("setSelectedItem not isTree; break");
                            break;
                        }
                    }

                    if ((isTree) && (removeSelection))
                    {
                        UiBotTrace.trace("setSelectedItem isTree and removeSelection");
                        AccessibleContext iaccParent = accContextUtils.getAccessibleParentFromContext(child);

                        if (iaccParent != null)
                        {
                            UiBotTrace.trace("setSelectedItem iaccParent is not null");
                            accSelectionUtils.clearAccessibleSelectionFromContext(iaccParent);
                        }

                    }

                }

                if (itemFound == null)
                {
                    UiBotTrace.trace("setSelectedItem: Item not found");
                    return AccessibleSelectionUtils.SELECT_ITEMS_NOT_FOUND;
                }

                UiBotTrace.trace("setSelectedItem: Item found at index=" + itemIndex);

                boolean itemSelectionSuccessful = true;

                // Whether the item is already selected matters for trees and plain selections,
                // which then do nothing. Combos are set again regardless.
                AccessibleStateSet stateSet = accContextUtils.getAccessibleStateSetFromContext(itemFound);
                boolean isAlreadySelected = stateSet.contains(AccessibleState.SELECTED);
                UiBotTrace.trace("setSelectedItem: isAlreadySelected=" + isAlreadySelected);
                // A tree item is selected through its parent at its index in that parent, not at
                // itemIndex. A tree item without a parent throws RuntimeException.
                if (isTree)
                {
                    if (!isAlreadySelected)
                    {
                        AccessibleContext iaccParent = accContextUtils.getAccessibleParentFromContext(itemFound);
                        if (iaccParent != null)
                        {
                            accSelectionUtils.addAccessibleSelectionFromContext(iaccParent, itemFound
                                .getAccessibleIndexInParent());
                        }
                        else
                        {
                            throw new RuntimeException("Canot get parent of itemFound");
                        }

                    }

                }
                else if ((isCombo) && ((element instanceof CustomAccessible)))
                {
                    UiBotTrace.trace("setSelectedItem: combo selection with accessibility for custom component");

                    // A custom accessible combo is selected through the accessibility selection at
                    // the label position.
                    accSelectionUtils.addAccessibleSelectionFromContext(element, itemIndex);
                }
                else if ((isCombo) && (!(element instanceof CustomAccessible)))
                {
                    UiBotTrace.trace("setSelectedItem: combo selection");
                    Component c = accComponentUtils.getComponentFromAccessibleContext(element);
                    // A real JComboBox is set by index and repainted. An exception from
                    // setSelectedIndex, such as for an index outside the model, is logged and
                    // turns the result into SELECT_FAILURE. Combos that are not a JComboBox use
                    // the accessibility selection.
                    if ((c instanceof JComboBox))
                    {
                        JComboBox combo = (JComboBox) c;
                        try
                        {
                            UiBotTrace.trace("setSelectedItem: jcombo select index=" + itemIndex);
                            combo.setSelectedIndex(itemIndex);
                            combo.repaint();
                        }
                        catch (Exception ex)
                        {
                            UiBotTrace.error("setSelectedItem: " + ex);
                            itemSelectionSuccessful = false;
                        }
                    }
                    else
                    {
                        accSelectionUtils.addAccessibleSelectionFromContext(element, itemIndex);
                    }

                }
                else if (!isAlreadySelected)
                {
                    // Other selectable elements have their selection cleared first, so the found
                    // item replaces any earlier selection. If the item was already selected,
                    // nothing changes.
                    UiBotTrace.trace("setSelectedItem: accessibility selection");
                    accSelectionUtils.clearAccessibleSelectionFromContext(element);
                    accSelectionUtils.addAccessibleSelectionFromContext(element, itemIndex);
                }

                UiBotTrace.trace("End setSelectedItem res=" + itemSelectionSuccessful);

                if (itemSelectionSuccessful)
                {
                    res = AccessibleSelectionUtils.SELECT_SUCCESS;
                }
                else
                {
                    res = AccessibleSelectionUtils.SELECT_FAILURE;
                }

            }

            return res;
        }
    }

    /**
     * Selects several LIST children by name, all or nothing: every requested string must resolve,
     * otherwise nothing changes and SELECT_ITEMS_NOT_FOUND is returned. Unlike setSelectedItem it
     * throws: IllegalArgumentException for a null element or another role, and
     * IllegalStateException without selection support. It sets no error code.
     */
    public int setSelectedItems(final AccessibleContext element, final String[] itemString, final boolean bClear)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = new Integer(setSelectedItems(element, itemString, bClear));
                }
            }, element);
            return ((Integer) result.resultValue).intValue();
        }
        else
        {
            UiBotTrace.trace("Start setSelectedItems");
            if (element == null)
            {
                UiBotTrace.error("setSelectedItems: invalid obj");
                throw new IllegalArgumentException();
            }

            AccessibleRole role = element.getAccessibleRole();
            if (role != AccessibleRole.LIST)
            {
                UiBotTrace.error("setSelectedItems: Selection not supported for control.");
                throw new IllegalArgumentException();
            }

            AccessibleSelection accessibleSelection = element.getAccessibleSelection();
            if (accessibleSelection == null)
            {
                UiBotTrace.error("setSelectedItems: Control not in a selectable state");
                throw new IllegalStateException();
            }

            // map of child name to child index
            HashMap itemFound = new HashMap();

            // The map is built from direct children only. Children sharing a name keep only the
            // last index, because put overwrites the earlier one.
            int index = 0;
            int length = element.getAccessibleChildrenCount();
            while (index < length)
            {
                Accessible child = element.getAccessibleChild(index);
                AccessibleContext con = child.getAccessibleContext();
                itemFound.put(con.getAccessibleName(), new Integer(index));
                index++;
            }

            boolean itemsFound = true;
            boolean itemFoundFlag = false;
            HashMap itemSelected = new HashMap();
            for (int counter = 0; counter < itemString.length; counter++)
            {
                // An exact name is moved from the available map to itemSelected, so each child is
                // claimed once. A string containing ? or * instead claims every still-available
                // child whose name Wildcard matches.
                Object toGet = itemFound.get(itemString[counter]);
                if (toGet == null)
                {
                    itemFoundFlag = false;
                    if ((itemString[counter].indexOf('?') != -1) || (itemString[counter].indexOf('*') != -1))
                    {
                        Iterator itr = itemFound.entrySet().iterator();
                        while (itr.hasNext())
                        {
                            Map.Entry entry = (Map.Entry) itr.next();
                            String currKey = (String) entry.getKey();
                            if (Wildcard.equalsOrMatch(currKey, itemString[counter]))
                            {
                                toGet = entry.getValue();
                                itemSelected.put(currKey, toGet);

                                itr.remove();
                                itemFoundFlag = true;
                            }

                        }

                    }

                    // This second check accepts a string whose children were already claimed by an
                    // earlier request. Example: for the request ["B", "B"], the first entry moves
                    // "B"; the second finds no key left and has no wildcard characters, but
                    // matches "B" in itemSelected, so the call still succeeds.
                    Iterator itr = itemSelected.entrySet().iterator();
                    while (itr.hasNext())
                    {
                        Map.Entry entry = (Map.Entry) itr.next();
                        String currKey = (String) entry.getKey();
                        if (Wildcard.equalsOrMatch(currKey, itemString[counter]))
                        {
                            itemFoundFlag = true;
                            break;
                        }

                    }

                    // The first string that matches nothing ends the loop and fails the whole call
                    // before any selection is touched.
                    if (!itemFoundFlag)
                    {
                        itemsFound = false;
                        break;
                    }
                }
                else
                {
                    itemSelected.put(itemString[counter], toGet);
                    itemFound.remove(itemString[counter]);
                }
            }

            if (itemsFound)
            {
                // With bClear, the old selection is cleared first; without it, the new items are
                // added to it.
                if (bClear)
                {
                    accSelectionUtils.clearAccessibleSelectionFromContext(element);
                }

                // Indexes are added in HashMap iteration order, not in the order of itemString.
                Iterator itr = itemSelected.entrySet().iterator();
                while (itr.hasNext())
                {
                    Map.Entry entry = (Map.Entry) itr.next();
                    Object value = entry.getValue();
                    accessibleSelection.addAccessibleSelection(((Integer) value).intValue());
                }

            }

            UiBotTrace.trace("End setSelectedItems");
            return itemsFound ? AccessibleSelectionUtils.SELECT_SUCCESS : AccessibleSelectionUtils.SELECT_ITEMS_NOT_FOUND;
        }
    }

    /**
     * Finds text pieces for text under the window's top element by calling parseObject with true
     * and the text, and returns them with their rectangles. A null text or a zero handle sets
     * INVALID_ARGUMENTS_ERROR and returns null. An unresolved top element sets
     * GET_TOP_CONTEXT_FROM_NWND_ERROR and returns null.
     */
    public JavaTextInfo[] getRectFromTextInfo(final boolean descend, final int nWnd, final String text)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = getRectFromTextInfo(descend, nWnd, text);
                }
            }, NativeWindowHelper.getContextFromNativeWindowHandle(nWnd));
            return (JavaTextInfo[]) result.resultValue;
        }
        else
        {
            UiBotTrace.trace("Start getRectFromTextInfo");
            if ((text == null) || (nWnd == 0))
            {
                setErrorCode(ErrorStrings.INVALID_ARGUMENTS_ERROR);
                UiBotTrace.error("getRectFromTextInfo: invalid arguments");
                return null;
            }

            AccessibleContext topParent = accContextUtils.getTopParentFromWnd(nWnd);
            if (topParent == null)
            {
                setErrorCode(ErrorStrings.GET_TOP_CONTEXT_FROM_NWND_ERROR);
                UiBotTrace.error("getRectFromTextInfo: cannot get top parent from nWnd");
                return null;
            }

            ArrayList res = new ArrayList();
            accTextUtils.parseObject(topParent, descend, true, text, res);

            JavaTextInfo[] toReturn = (JavaTextInfo[]) res.toArray(new JavaTextInfo[res.size()]);
            UiBotTrace.trace("End getRectFromTextInfo");
            return toReturn;
        }
    }

    /**
     * Lists item names. Tab lists go through getAllTabItems. Combos, trees, lists and custom
     * selectable cells or nodes use the names of all their label-role descendants, skipping null
     * names. Any other element, tab items that cannot be read, or a container with no label
     * descendants return null rather than an empty array.
     */
    public String[] getAllItems(final AccessibleContext element)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = getAllItems(element);
                }
            }, element);
            return (String[]) result.resultValue;
        }
        else
        {
            UiBotTrace.trace("Start getAllItems");
            if (element == null)
            {
                setErrorCode(ErrorStrings.INVALID_ARGUMENTS_ERROR);
                UiBotTrace.error("getAllItems: invalid obj");
                return null;
            }

            Object accRes = null;
            AccessibleRole role = element.getAccessibleRole();
            if ((role == AccessibleRole.PAGE_TAB_LIST) || (role == AccessibleJideRole.FLOOR_TAB_LIST))
            {
                UiBotTrace.trace("getAllItems PAGE_TAB_LIST case");
                List res = accContextUtils.getAllTabItems(element);
                if (res != null)
                {
                    accRes = res;
                }
                else
                {
                    UiBotTrace.error("getAllItems: cannot get tab items");
                    return null;
                }

            }
            else if ((role == AccessibleRole.COMBO_BOX) || (role == AccessibleRole.TREE)
                || (role == AccessibleRole.LIST) || ((element instanceof CustomSelectableCell))
                || ((element instanceof CustomSelectableNode)))
            {
                accRes = new ArrayList();
                AccessibleContext[] contexts = getElemCollectionInContainer(1, 0, element, "label", "", "",
                    "", "", "", -1, -1, Integer.MAX_VALUE);
                if ((contexts == null) || (contexts.length == 0))
                {
                    UiBotTrace.trace("getAllItems: getElemCollectionInContainer returns null or emtpy array");
                    return null;
                }

                UiBotTrace.trace("getAllItems items.length=" + contexts.length);

                for (int i = 0; i < contexts.length; i++)
                {
                    AccessibleContext child = contexts[i];
                    String cname = accContextUtils.getAccessibleNameFromContext(child);
                    if (cname != null)
                    {
                        UiBotTrace.trace("getAllItems: item[" + i + "]=" + cname);
                        ((List) accRes).add(cname);
                    }

                }

            }
            else
            {
                UiBotTrace.trace("getAllItems: object not selectable");
                return null;
            }

            String[] toReturn = (String[]) ((List) accRes).toArray(new String[((List) accRes).size()]);
            UiBotTrace.trace("End getAllItems result.length=" + toReturn.length);
            return toReturn;
        }
    }

    /**
     * Decides whether two contexts stand for the same element. Identity is checked before any
     * marshalling, since it needs no event-thread access. Then equals is tried. Then, for elements
     * whose parent has one of the container roles, a shared parent and equal index in it count as
     * a match. Then, for a LABEL or UNKNOWN parent, equal values of a declared field named path
     * are compared as a TreePath. Nulls, no rule holding, or any exception give false.
     */
    public boolean isSameObject(final AccessibleContext a, final AccessibleContext b)
    {
        if (a == b)
        {
            UiBotTrace.trace("isSameObject: equal references");
            return true;
        }

        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = new Boolean(isSameObject(a, b));
                }
            }, a);
            return ((Boolean) result.resultValue).booleanValue();
        }
        else
        {
            try
            {
                boolean sameObject = false;
                if ((a != null) && (b != null))
                {
                    if (a.equals(b))
                    {
                        UiBotTrace.trace("isSameObject: equals");

                        sameObject = true;

                    }
                    else
                    {
                        Accessible parent = a.getAccessibleParent();
                        // Only a's parent decides which rules apply; b's parent role is not looked
                        // at.
                        AccessibleRole parentRole = AccessibleRole.UNKNOWN;
                        if (parent != null)
                        {
                            parentRole = parent.getAccessibleContext().getAccessibleRole();
                        }
                        // children of containers may be recreated on each access; compare by parent and index
                        if ((parentRole == AccessibleRole.TABLE) || (parentRole == AccessibleRole.LIST)
                            || (parentRole == AccessibleRole.TREE) || (parentRole == AccessibleRole.COMBO_BOX)
                            || (parentRole == AccessibleRole.LABEL) || (parentRole == AccessibleRole.PAGE_TAB_LIST))
                        {
                            // Example: two contexts obtained separately for the same table cell
                            // are not equal, but both have the table as parent and both report
                            // index 7, so they count as the same.
                            AccessibleContext aParent = accContextUtils.getAccessibleParentFromContext(a);
                            AccessibleContext bParent = accContextUtils.getAccessibleParentFromContext(b);
                            if ((aParent != null) && ((aParent == bParent) || (aParent.equals(bParent))))
                            {
                                int aIdx = a.getAccessibleIndexInParent();
                                int bIdx = b.getAccessibleIndexInParent();
                                if (aIdx == bIdx)
                                {
                                    UiBotTrace.trace("isSameObject: same index in parent");

                                    sameObject = true;

                                }

                            }

                        }

                        // tree nodes are compared by their tree path
                        if ((!sameObject) && ((parentRole == AccessibleRole.LABEL) || (parentRole == AccessibleRole.UNKNOWN)))
                        {
                            // A null path on a leaves the result false. Any exception from the
                            // reflective read or the cast is logged in the catch below, and false
                            // is returned.
                            TreePath aPath = (TreePath) ReflectionHelpers.getDeclaredField(a, "path", true);
                            TreePath bPath = (TreePath) ReflectionHelpers.getDeclaredField(b, "path", true);
                            if ((aPath != null) && ((aPath == bPath) || (aPath.equals(bPath))))
                            {
                                sameObject = true;
                            }

                        }

                    }

                }
                else
                {
                    UiBotTrace.trace("isSameObject: accOne is null");
                }

                return sameObject;
            }
            catch (Exception ex)
            {
                UiBotTrace.exception("isSameObject: possibly client code null exception", ex);
            }

            return false;
        }
    }

    /**
     * A null element throws IllegalArgumentException; otherwise the row count comes from the table
     * helper. getTableColCount below follows the same rule for columns.
     */
    public int getTableRowCount(final AccessibleContext element)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = new Integer(getTableRowCount(element));
                }
            }, element);
            return ((Integer) result.resultValue).intValue();
        }
        else
        {
            if (element == null)
            {
                UiBotTrace.error("getTableRowCount: invalid obj");
                throw new IllegalArgumentException();
            }

            return accTableUtils.getAccessibleTableRowCount(element);
        }
    }

    public int getTableColCount(final AccessibleContext element)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = new Integer(getTableColCount(element));
                }
            }, element);
            return ((Integer) result.resultValue).intValue();
        }
        else
        {
            if (element == null)
            {
                UiBotTrace.error("getTableColCount: invalid obj");
                throw new IllegalArgumentException();
            }

            return accTableUtils.getAccessibleTableColumnCount(element);
        }
    }

    /**
     * Maps the element's index in its parent to a row through the parent's AccessibleTable. -1 is
     * returned when there is no parent or the parent exposes no table, and a null element throws
     * IllegalArgumentException. getElemTableCol does the same for the column.
     */
    public int getElemTableRow(final AccessibleContext element)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = new Integer(getElemTableRow(element));
                }
            }, element);
            return ((Integer) result.resultValue).intValue();
        }
        else
        {
            if (element == null)
            {
                UiBotTrace.error("getElemTableRow: invalid obj");
                throw new IllegalArgumentException();
            }
            int res = -1;

            Accessible parent = element.getAccessibleParent();
            if (parent != null)
            {
                AccessibleTable parentTable = parent.getAccessibleContext().getAccessibleTable();
                if (parentTable != null)
                {
                    int index = element.getAccessibleIndexInParent();
                    res = accTableUtils.getAccessibleTableRow(parentTable, index);
                }

            }

            return res;
        }
    }

    public int getElemTableCol(final AccessibleContext element)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = new Integer(getElemTableCol(element));
                }
            }, element);
            return ((Integer) result.resultValue).intValue();
        }
        else
        {
            if (element == null)
            {
                UiBotTrace.error("getElemTableCol: invalid obj");
                throw new IllegalArgumentException();
            }
            int res = -1;

            Accessible parent = element.getAccessibleParent();
            if (parent != null)
            {
                AccessibleTable parentTable = parent.getAccessibleContext().getAccessibleTable();
                if (parentTable != null)
                {
                    int index = element.getAccessibleIndexInParent();
                    res = accTableUtils.getAccessibleTableColumn(parentTable, index);
                }

            }

            return res;
        }
    }

    /**
     * A null ctx means the element of window nWnd. Inside a table, the header text is the value of
     * column 0 of the same row, read with getElementValue. Outside a table, or on any exception,
     * null is returned; the exception case also sets GET_ELEM_HEADER_ROW_ERROR.
     */
    public String getElemHeaderRow(final int nWnd, final AccessibleContext ctx)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = getElemHeaderRow(nWnd, ctx);
                }
            }, ctx);
            return (String) result.resultValue;
        }
        else
        {
            UiBotTrace.trace("Start getElemHeaderRow");
            String header = null;
            try
            {
                AccessibleContext context = ctx;
                if (ctx == null)
                {
                    context = NativeWindowHelper.getContextFromNativeWindowHandle(nWnd);
                    if (context == null)
                    {
                        setErrorCode(ErrorStrings.GET_CONTEXT_FROM_NWND_ERROR);
                        UiBotTrace.error("getContextFromNativeWindowHandle failed");
                        return null;
                    }
                }

                Accessible aParent = context.getAccessibleParent();
                AccessibleContext iaccParent = null;
                if (aParent != null)
                {
                    iaccParent = aParent.getAccessibleContext();
                }

                if ((iaccParent != null) && (iaccParent.getAccessibleRole() == AccessibleRole.TABLE))
                {
                    // the row header is the value of the first cell in the same row
                    int idxInParent = context.getAccessibleIndexInParent();
                    AccessibleTable table = iaccParent.getAccessibleTable();
                    int column = accTableUtils.getAccessibleTableColumn(table, idxInParent);
                    // Subtracting the column from the child index steps back to column 0 of that
                    // row: index 12 in column 2 gives index 10.
                    int firstIdx = idxInParent - column;
                    AccessibleContext headerCtx = accContextUtils.getChildFromContextSafe(iaccParent, firstIdx);
                    header = getElementValue(headerCtx);

                }
                else
                {
                    UiBotTrace.trace("getElemHeaderRow: element not inside a table");
                }

            }
            catch (Exception ex)
            {
                setErrorCode(ErrorStrings.GET_ELEM_HEADER_ROW_ERROR);
                UiBotTrace.exception("Exception caught in getElemHeaderRow:", ex);
            }

            UiBotTrace.trace("End getElemHeaderRow");
            return header;
        }
    }

    /**
     * Returns the column header text for a table cell. For a JTable this is the header value of
     * that column in the header's column model, turned into text. For other tables it is the name
     * of the cell in the last row of the accessible column header. Outside a table, or when a
     * header part is missing, null is returned; a null ctx means the element of window nWnd.
     */
    public String getElemHeaderCol(final int nWnd, final AccessibleContext ctx)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = getElemHeaderCol(nWnd, ctx);
                }
            }, ctx);
            return (String) result.resultValue;
        }
        else
        {
            UiBotTrace.trace("Start getElemHeaderCol");
            AccessibleContext context = ctx;
            if (ctx == null)
            {
                context = NativeWindowHelper.getContextFromNativeWindowHandle(nWnd);
                if (context == null)
                {
                    setErrorCode(ErrorStrings.GET_CONTEXT_FROM_NWND_ERROR);
                    UiBotTrace.error("getContextFromNativeWindowHandle failed");
                    return null;
                }
            }

            String header = null;
            Accessible aParent = context.getAccessibleParent();
            AccessibleContext iaccParent = null;
            if (aParent != null)
            {
                iaccParent = aParent.getAccessibleContext();
            }

            // Only a cell whose direct parent has the TABLE role gets a column header here.
            if ((iaccParent != null) && (iaccParent.getAccessibleRole() == AccessibleRole.TABLE))
            {
                int idxInParent = context.getAccessibleIndexInParent();
                AccessibleTable table = iaccParent.getAccessibleTable();
                int column = accTableUtils.getAccessibleTableColumn(table, idxInParent);

                Component c = accComponentUtils.getComponentFromAccessibleContext(iaccParent);
                if ((c instanceof JTable))
                {
                    JTable jtable = (JTable) c;
                    JTableHeader tableHeader = jtable.getTableHeader();
                    if (tableHeader != null)
                    {
                        TableColumnModel tcm = tableHeader.getColumnModel();
                        if (tcm != null)
                        {
                            TableColumn tcol = tcm.getColumn(column);
                            if (tcol != null)
                            {
                                header = tcol.getHeaderValue().toString();
                            }
                            else
                            {
                                UiBotTrace.error("getElemHeaderCol: TableColumn is null");
                            }

                        }
                        else
                        {
                            UiBotTrace.warning("getElemHeaderCol: TableColumnModel is null");
                        }

                    }
                    else
                    {
                        UiBotTrace.trace("getElemHeaderCol: JTableHeader is null");
                    }

                }
                else
                {
                    AccessibleTable accTable = table.getAccessibleColumnHeader();
                    if (accTable != null)
                    {
                        // use the last header row
                        int lastRow = Math.max(0, accTable.getAccessibleRowCount() - 1);
                        Accessible headerAT = accTable.getAccessibleAt(lastRow, column);
                        if (headerAT != null)
                        {
                            header = headerAT.getAccessibleContext().getAccessibleName();
                        }
                        else
                        {
                            UiBotTrace.error("getElemHeaderCol: headerAT.getAccessibleAt is null");
                        }
                    }
                    else
                    {
                        UiBotTrace.warning("getElemHeaderCol: getAccessibleColumnHeader is null");
                    }

                }

            }

            UiBotTrace.trace("End getElemHeaderCol");
            return header;
        }
    }

    /**
     * Dumps a table as XML text: a root extract element holds one row element per table row and,
     * inside each, one column element per cell with the cell text and a name attribute from
     * GetColumnNames. A null element, or one without an AccessibleTable, sets
     * INVALID_ARGUMENTS_ERROR and returns null. Any failure while building or writing the document
     * is logged and returns null.
     */
    public String extractData(final AccessibleContext element, final boolean useHeaderNames)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = extractData(element, useHeaderNames);
                }
            }, element);
            return (String) result.resultValue;
        }
        else
        {
            UiBotTrace.trace("Start extractData ac = " + (element != null ? element.getClass().toString() : "null"));
            if (element == null)
            {
                setErrorCode(ErrorStrings.INVALID_ARGUMENTS_ERROR);
                UiBotTrace.error("extractData: null argument");
                return null;
            }

            AccessibleTable table = element.getAccessibleTable();
            if (table == null)
            {
                setErrorCode(ErrorStrings.INVALID_ARGUMENTS_ERROR);
                UiBotTrace.error("extractData: not a table");
                return null;
            }

            int rowCount = table.getAccessibleRowCount();
            int colCount = table.getAccessibleColumnCount();

            // The context cache is prepared before any cell is read and reset after the last row.
            // Column names are fetched once and must cover colCount entries, since columnNames[c]
            // is read for every column.
            accContextUtils.calculateCacheIfNecessary(element);
            String[] columnNames = accTableUtils.GetColumnNames(element, colCount, useHeaderNames);
            try
            {
                DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();

                DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

                Document doc = docBuilder.newDocument();
                Element rootElement = doc.createElement("extract");

                for (int r = 0; r < rowCount; r++)
                {
                    Element rowElement = doc.createElement("row");
                    for (int c = 0; c < colCount; c++)
                    {
                        AccessibleContext cellContext = accTableUtils.getAccessibleTableCellAccessibleContext(table, r, c);
                        String elementValue = "";
                        if (cellContext != null)
                        {
                            try
                            {
                                // A cell's value is what getElementValue returns; an empty one
                                // with children falls back to the text of its descendants. A
                                // failure on one cell leaves that cell empty, and the export
                                // continues.
                                elementValue = getElementValue(cellContext);
                                if (((elementValue == null) || (elementValue.length() == 0)) && (cellContext.getAccessibleChildrenCount() > 0))
                                {
                                    elementValue = accChildrenUtils.getValueOfElementDescendents(cellContext);
                                }
                            }
                            catch (Exception ex)
                            {
                                UiBotTrace.error("extractData: " + ex);
                                elementValue = "";
                            }
                        }

                        Element cellElement = doc.createElement("column");
                        cellElement.appendChild(doc.createTextNode(elementValue));
                        cellElement.setAttribute("name", columnNames[c]);
                        rowElement.appendChild(cellElement);

                    }

                    rootElement.appendChild(rowElement);
                }

                accContextUtils.resetCacheIfNecessary(element);

                doc.appendChild(rootElement);

                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                // Options on the transformer factory are best effort: if the factory rejects them
                // with an Exception or an Error, this is logged and the factory's default settings
                // are used.
                try
                {
                    transformerFactory.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
                    transformerFactory
                        .setAttribute("http://javax.xml.XMLConstants/property/accessExternalStylesheet", "");
                    transformerFactory.setAttribute("http://javax.xml.XMLConstants/property/accessExternalDTD", "");
                }
                catch (Exception e)
                {
                    UiBotTrace.error("extractData: Can't set property: " + e);
                }
                catch (Error e)
                {
                    UiBotTrace.error("extractData: Can't set property: " + e);
                }
                Transformer transformer = transformerFactory.newTransformer();
                transformer.setOutputProperty("method", "xml");

                StringWriter writer = new StringWriter();

                StreamResult result = new StreamResult(writer);
                // Only the document element is serialised, through a StringWriter, with output
                // method xml.
                DOMSource source = new DOMSource(doc.getDocumentElement());
                transformer.transform(source, result);

                String res = writer.toString();

                // strip characters that are not valid in XML
                if (runningOnJDK1_4)
                {
                    String pattern = "[^(\\x09\\x0A\\x0D\\x20-\\x7E\\x85\\xA0-\\uD7FF\\uE000-\\uFDCF\\uFDF0-\\uFFFD)]";
                    // The removal uses String.replaceAll; when runningOnJDK1_4 is false, the text
                    // is returned unfiltered.
                    res = res.replaceAll(pattern, "");
                }

                UiBotTrace.trace("End extractData");
                return res;
            }
            catch (Exception ex)
            {
                // An Error, for example from a missing transformer implementation, is caught
                // separately and also gives null.
                UiBotTrace.error("extractData: " + ex);
            }
            catch (Error er)
            {
                UiBotTrace
                    .error("extractData: Missing functionality to extract data. Installing Apache Xalan-J will allow extract data to work. "
                        + er);
            }
            return null;
        }
    }

    /**
     * Clears the element's selection through the selection helper and reports 1, or 0 for a null
     * element. It does not check whether clearing had any effect.
     */
    public int clearSelectedItems(final AccessibleContext element)
    {
        if (canInvokeThread())
        {
            final EDTResult result = new EDTResult();
            InvocationUtils.invokeAndWait(new Runnable() {
                public void run()
                {
                    result.resultValue = new Integer(clearSelectedItems(element));
                }
            }, element);
            return ((Integer) result.resultValue).intValue();
        }
        else
        {
            int result = 0;
            if (element != null)
            {
                accSelectionUtils.clearAccessibleSelectionFromContext(element);
                result = 1;
            }

            return result;
        }
    }

    // true when the call has to be marshalled to the event dispatch thread
    private boolean canInvokeThread()
    {
        // Without an AppContext, every public method runs on the calling thread, even when that is
        // not the event thread.
        if (isApplet())
        {
            UiBotTrace.trace("Applet mode, can't invoke thead!");
            return false;
        }
        else
        {
            return !EventQueue.isDispatchThread();
        }
    }

    /**
     * A missing AppContext for the current thread is taken as applet mode.
     */
    private boolean isApplet()
    {
        return AppContext.getAppContext() == null;
    }

    /**
     * Tries one candidate path. loc is URL-decoded, since code-source paths escape characters such
     * as spaces as %20, then joined as loc + relDirs + dllName + ".dll", made canonical and
     * loaded. Example: loc "/app/lib/", relDirs "../" and name "Bridge" give
     * "/app/lib/../Bridge.dll", which is canonical "/app/Bridge.dll". A decode or path error, or a
     * failed load, is printed and false is returned so the caller can try the next place.
     */
    private static boolean loadAccessBridgeDll(String dllName, String loc, String relDirs)
    {
        String dllAbsName = null;
        try
        {
            loc = URLDecoder.decode(loc, "utf-8");
            dllAbsName = loc + relDirs + dllName + ".dll";
            File dllFile = new File(dllAbsName);
            dllAbsName = dllFile.getCanonicalPath();

            System.load(dllAbsName);
            System.out.println("UiBotJavaBridge DLL loaded from: " + dllAbsName);
            return true;
        }
        catch (IOException e)
        {
            System.out.println("loadAccessBridgeDll - " + e);
        }
        catch (UnsatisfiedLinkError e2)
        {
            System.out.println("loadAccessBridgeDll - " + e2);
        }
        return false;
    }

    /**
     * Looks for the native library in a fixed order. On a 64-bit JVM the name gains "_x64", and
     * the directory holding this class's code source is the base. A base ending in /ext/ first
     * tries two levels up into bin; then come the base's parent, the base itself, and
     * System.loadLibrary on the library path. Example: a jar at "/jre/lib/ext/b.jar" gives base
     * "/jre/lib/ext/" and first tries "/jre/bin/Name_x64.dll". If every attempt fails, tracing is
     * turned off and false is returned.
     */
    private static boolean loadAccessBridgeDll(String dllName)
    {
        System.out.println("Start loadAccessBridgeDll: " + dllName);

        String arch = System.getProperty("sun.arch.data.model");
        if ((arch != null) && (arch.equals("64")))
        {
            dllName = dllName + "_x64";
        }
        String rootDir = UiBotJavaBridgeImpl.class.getProtectionDomain().getCodeSource().getLocation().getPath();
        System.out.println("UiBotJavaBridge class Localtion: " + rootDir);
        // Cutting after the last slash keeps the directory: for a jar path it drops the file name,
        // and for a class directory path that already ends in a slash it changes nothing.
        int lastSlash = rootDir.lastIndexOf("/");
        if (lastSlash != -1)
        {
            rootDir = rootDir.substring(0, lastSlash + 1);
        }

        // installed as a JRE extension: the dll lives in the JRE bin directory
        if (rootDir.endsWith("/ext/"))
        {
            if (loadAccessBridgeDll(dllName, rootDir, "../../bin/"))
            {
                return true;
            }
        }

        if (loadAccessBridgeDll(dllName, rootDir, "../"))
        {
            return true;
        }
        if (loadAccessBridgeDll(dllName, rootDir, ""))
        {
            return true;
        }

        try
        {
            System.loadLibrary(dllName);
            System.out.println("UiBotJavaBridge DLL loaded from system search path");
            return true;
        }
        catch (UnsatisfiedLinkError e)
        {
            System.out.println("loadAccessBridgeDll - " + e);
        }

        UiBotTrace.setTraceAvailable(false);
        System.out.println("Failed to load UiBotJavaBridgeDll.");
        return false;
    }

    /**
     * Adjusts the declared field table of AccessibleBundle, read by reflection, for the default
     * locale and for US English. Hashtable.contains tests values, not keys, so for a locale
     * present only as a key an extra entry is added whose value is the locale itself; after that,
     * contains(locale) on the table is true. The display-string calls run first, and the entry is
     * added only when the locale is already a key. Any reflection failure is logged and ignored.
     */
    private void initAccessibleBundleMap()
    {
        try
        {
            AccessibleRole role = AccessibleRole.UNKNOWN;

            String key = role.toDisplayString();
            if (!Locale.getDefault().equals(Locale.US))
            {
                key = role.toDisplayString(Locale.US);
            }
            Hashtable table = (Hashtable) ReflectionHelpers.getDeclaredField(AccessibleBundle.class, "table");
            if (table != null)
            {
                Locale locale = Locale.getDefault();
                if ((!table.contains(locale)) && (table.containsKey(locale)))
                {
                    table.put("fix_tablelookup_" + locale.toString(), locale);
                }

                locale = Locale.US;
                if ((!table.contains(locale)) && (table.containsKey(locale)))
                {
                    table.put("fix_tablelookup_" + locale.toString(), locale);
                }
            }
        }
        catch (Exception ex)
        {
            UiBotTrace.exception("initAccessibleBundleMap", ex);
        }
    }

    /**
     * Builds accessibleRoleMap from every public field of AccessibleRole whose type is
     * AccessibleRole, keyed by its US display string, then fills the four role lists. These fields
     * are static, so the object passed to Field.get is ignored.
     */
    private void initAccessibleRoleMap()
    {
        try
        {
            Class cls = Class.forName("javax.accessibility.AccessibleRole");
            if (null != cls)
            {
                AccessibleRole role = AccessibleRole.UNKNOWN;
                Field[] fds = cls.getFields();
                boolean isFieldTypeFound = false;
                for (int i = 0; i < fds.length; ++i)
                {
                    Field fd = fds[i];
                    Class fdc = fd.getType();
                    if (AccessibleRole.class == fdc)
                    {
                        AccessibleRole fieldRole = (AccessibleRole) fd.get(role);
                        String key = fieldRole.toDisplayString(Locale.US);
                        accessibleRoleMap.put(key, fieldRole);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            UiBotTrace.exception("initAccessibleRoleMap", ex);
        }

        extendedVirtualNameSearchRoles.add(AccessibleRole.COMBO_BOX);
        // Roles the running library may lack are added inside a try: a missing constant fails with
        // NoSuchFieldError when first used, and that role is simply left out of the list.
        try
        {
            extendedVirtualNameSearchRoles.add(AccessibleRole.DATE_EDITOR);
        }
        catch (NoSuchFieldError noEx)
        {
        }

        extendedVirtualNameSearchRoles.add(AccessibleRole.LIST);
        extendedVirtualNameSearchRoles.add(AccessibleRole.PASSWORD_TEXT);
        extendedVirtualNameSearchRoles.add(AccessibleRole.SLIDER);
        try
        {
            extendedVirtualNameSearchRoles.add(AccessibleRole.SPIN_BOX);
        }
        catch (NoSuchFieldError noEx)
        {
        }

        extendedVirtualNameSearchRoles.add(AccessibleRole.TABLE);
        extendedVirtualNameSearchRoles.add(AccessibleRole.TEXT);
        extendedVirtualNameSearchRoles.add(AccessibleRole.UNKNOWN);

        noExtendedVirtualNameSearchParentRoles.add(AccessibleRole.TABLE);
        noExtendedVirtualNameSearchParentRoles.add(AccessibleRole.TOOL_BAR);

        useComponentChildrenSearchRoles.add(AccessibleRole.PANEL);
        useComponentChildrenSearchRoles.add(AccessibleRole.GLASS_PANE);
        useComponentChildrenSearchRoles.add(AccessibleRole.LAYERED_PANE);
        useComponentChildrenSearchRoles.add(AccessibleRole.ROOT_PANE);
        useComponentChildrenSearchRoles.add(AccessibleRole.SCROLL_PANE);
        useComponentChildrenSearchRoles.add(AccessibleRole.VIEWPORT);
        useComponentChildrenSearchRoles.add(AccessibleRole.FRAME);
        useComponentChildrenSearchRoles.add(AccessibleRole.WINDOW);
        useComponentChildrenSearchRoles.add(AccessibleRole.DIALOG);
        try
        {
            useComponentChildrenSearchRoles.add(AccessibleRole.GROUP_BOX);
        }
        catch (NoSuchFieldError noEx)
        {
        }

        useComponentChildrenSearchRoles.add(AccessibleRole.UNKNOWN);

        accessibleValueSearchRoles.add(AccessibleRole.PROGRESS_BAR);
        accessibleValueSearchRoles.add(AccessibleRole.SLIDER);
        accessibleValueSearchRoles.add(AccessibleRole.SCROLL_BAR);
    }

    public void debugString(String debStr)
    {
        UiBotTrace.debug(debStr);
    }

    public static String getJavaVersionProperty()
    {
        return jdkVersion;
    }

    public static boolean isNativeBridgeDllLoaded()
    {
        return nativeBridgeDllLoaded;
    }

    /**
     * Implemented in the native library loaded by the static initializer; calling one when no
     * loaded library provides it throws UnsatisfiedLinkError.
     */
    public native int getUdpPort();

    public native int jawtGetNativeWindowHandleFromComponent(Component component);

    public native Component jawtGetComponentFromNativeWindowHandle(int nWnd);

    /**
     * True when java.version sorts at or after "1.4.1" as a string.
     */
    public boolean useJAWT_DLL()
    {
        return useJAWT_DLL;
    }

    /**
     * Each getter returns the shared helper created by the constructor, not a copy.
     */
    public AccessibleActionUtils getAccActionUtils()
    {
        return accActionUtils;
    }

    public AccessibleChildrenUtils getAccChildrenUtils()
    {
        return accChildrenUtils;
    }

    public AccessibleComponentUtils getAccComponentUtils()
    {
        return accComponentUtils;
    }

    public AccessibleContextUtils getAccContextUtils()
    {
        return accContextUtils;
    }

    public AccessibleSelectionUtils getAccSelectionUtils()
    {
        return accSelectionUtils;
    }

    public AccessibleTableUtils getAccTableUtils()
    {
        return accTableUtils;
    }

    public AccessibleTextUtils getAccTextUtils()
    {
        return accTextUtils;
    }

    /**
     * The role lists are returned as the live objects, so changes made by a caller affect this
     * bridge's later lookups.
     */
    public ArrayList getUseComponentChildrenSearchRoles()
    {
        return useComponentChildrenSearchRoles;
    }

    public ArrayList getExtendedVirtualNameSearchRoles()
    {
        return extendedVirtualNameSearchRoles;
    }

    public ArrayList getNoExtendedVirtualNameSearchParentRoles()
    {
        return noExtendedVirtualNameSearchParentRoles;
    }

    /**
     * Runs once when the class is initialised, before any constructor. It reads java.version and
     * tries to load the native library, both inside AccessController.doPrivileged so they run with
     * this class's own permissions. A failed load does not fail class initialisation; it only
     * leaves nativeBridgeDllLoaded false.
     */
    static
    {
        jdkVersion = ((String) AccessController.doPrivileged(new PrivilegedAction() {
            public Object run()
            {
                return System.getProperty("java.version");
            }
        }));

        nativeBridgeDllLoaded = ((Boolean) AccessController.doPrivileged(new PrivilegedAction() {
            // The raw PrivilegedAction lets run() return Boolean; the outer cast and booleanValue
            // unwrap it.
            public Boolean run()
            {
                if (!UiBotJavaBridgeImpl.loadAccessBridgeDll("UiBotJavaBridgeImpl"))
                {
                    return Boolean.valueOf(false);
                }
                System.out.println("Load UiBotJavaBridge.dll success!");
                return Boolean.valueOf(true);
            }
        })).booleanValue();
    }
}
