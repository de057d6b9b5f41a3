package com.zalretec.AccessibleUtils;

import com.zalretec.CustomAccessible.CustomAccessible;
import com.zalretec.CustomAccessible.CustomTranslator;
import com.zalretec.Processor.FromPointChildProcessor;
import com.zalretec.Processor.IChildProcessor;
import com.zalretec.Processor.PushOnStackChildProcessor;
import com.zalretec.UiBotJavaBridgeImpl;
import com.zalretec.UiBotTrace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Stack;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;
import javax.accessibility.AccessibleTable;
import javax.swing.JTable;

/**
 * Helper routines for walking the children of an AccessibleContext.
 *
 */
public class AccessibleChildrenUtils {

    /**
     * @param pt The point
     * @param acc The parent context
     * @return The matched child AccessibleContext
     */
    public AccessibleContext getChildFromPoint(Point pt, AccessibleContext acc) {
        AccessibleContext result = null;

        if (acc == null) {
            UiBotTrace.error("accParent is null in getChildFromPoint");
            return result;
        }
        Rectangle r = getAccessibleComponentUtils().getAccessibleBoundsOnScreenFromContext(acc);
        // PAGE_TAB skips the bounds check; for other roles, null bounds or a point outside return
        // null, since no child can contain a point its parent does not.
        if ((acc.getAccessibleRole() != AccessibleRole.PAGE_TAB) && (r == null || !r.contains(pt))) { // if it doesn't contain the point return null
            UiBotTrace.error("accParent does not contain pt in getChildFromPoint");
            return result; // if child contains the point then at least parent should too
        }

        /* These special cases are because the logical
         * containment doesn't match up with the pixel containment
         */
        /* see if point is in a tree */
        if (acc.getAccessibleRole() == AccessibleRole.TREE) {
            // Trees, desktop panes and tables first try a dedicated lookup, because logical and
            // pixel containment differ there; null falls through to the generic scan.
            result = getAccessibleContextUtils().getChildFromTree(pt, acc);
            // if we have a child that is not null then return it
            // otherwise try the other techniques
            if (result != null) {
                return result;
            }
        }

        // get the internal frame that contains this point
        if (acc.getAccessibleRole() == AccessibleRole.DESKTOP_PANE) {
            result = getAccessibleComponentUtils().getChildInternalFrame(pt, acc);
            // if we have a child that is not null then return it
            // otherwise try the other techniques
            if (result != null) {
                return result;
            }
        }

        if (acc.getAccessibleRole() == AccessibleRole.TABLE) {
            result = getAccessibleTableUtils().getChildFromTable(pt, acc);
            // if we have a child that is not null then return it
            // otherwise try the other techniques
            if (result != null) {
                return result;
            }
        }

        // The generic scan visits children first to last; the result is whatever the processor
        // kept.
        FromPointChildProcessor fromPointProcessor = new FromPointChildProcessor(pt);
        forEachChild(acc, IChildProcessor.PROCESSOR_ORDER_INORDER, fromPointProcessor);

        result = fromPointProcessor.getResult();

        return result;
    }
    /**
     * As forEachChild flags this walks children last to first, so a processor that pushes each
     * child leaves the first child on top of the stack.
     */
    public final int UIE_FIND_DESCENDANTS = 1;

    /**
     * With both row and col set and a TABLE role, only the cell at (row, col) is pushed;
     * otherwise, or if fetching the cell throws, all children are pushed. roleName is not read.
     */
    public void pushChildrenForElementSearch(AccessibleContext acc, Stack stack, int row, int col, String roleName) {
        try {
            if (acc == null) {
                UiBotTrace.error("pushChildrenFromContainer: invalid argument, crntCtx can't be null");
                return;
            }

            // Escape case for pushChildren in a table
            boolean isPushchildrenEscapeCase = false;

            if (isPushChildrenTableEscapeCase(acc, row, col) && acc.getAccessibleTable() != null) {
                try {
                    Accessible cellAtRC = acc.getAccessibleTable().getAccessibleAt(row, col);
                    if (cellAtRC != null && cellAtRC.getAccessibleContext() != null) {
                        AccessibleContext cellAccContext = cellAtRC.getAccessibleContext();
                        if (cellAccContext != null) {
                            stack.push(cellAccContext);
                        }
                    }
                    // A null cell still counts as handled, so nothing is pushed and the children
                    // are not used instead.
                    isPushchildrenEscapeCase = true;
                } catch (Exception ex) {
                    UiBotTrace.exception("pushChildrenFromContainer Failed to get cell using getAccessibleAt for row " + row + ", col " + col, ex);
                }
            }

            // NOTE: No else!!! If escape case fails in the try block above, the logic below will be executed!!!
            if (!isPushchildrenEscapeCase) {
                pushChildren(acc, stack);
            }
        } catch (Exception ex) {
            UiBotTrace.exception("pushChildrenFromContainer exception ", ex);
        }
    }

    /**
     * Escape Case:
     * If the row and col values are not -1 and the role of the parent is TABLE, it is an escape case
     * and the AccessibleContext of that cell is used directly.
     *
     * @param acc parent Accessible Context
     * @param row Row value
     * @param col Column value
     */
    public boolean isPushChildrenTableEscapeCase(AccessibleContext acc, int row, int col) {
        // Any exception, including one from a null acc or role, yields false.
        boolean isTableEscapeCase = false;
        try {
            if (col != -1 && row != -1 && acc.getAccessibleRole().equals(AccessibleRole.TABLE)) {
                isTableEscapeCase = true;
            }
        } catch (Exception ex) {
            UiBotTrace.exception("isPushChildrenTableEscapeCase exception ", ex);
        }
        return isTableEscapeCase;
    }

    public void pushChildren(AccessibleContext acc, Stack stack) {
        PushOnStackChildProcessor pushProcessor = new PushOnStackChildProcessor(stack);
        forEachChild(acc, UIE_FIND_DESCENDANTS, pushProcessor);
    }

    /**
     * Get children in an iteration.
     *
     * @param parent Search root
     * @param flags 0 walks the children from first to last, any other value from last to first
     * @param processor Handler
     */
    public void forEachChild(AccessibleContext parent, int flags, IChildProcessor processor) {
        try {
            AccessibleRole role = parent.getAccessibleRole();
            // Collapsed labels and unknown-role elements are treated as leaves, and their children
            // are not visited.
            if ((role == AccessibleRole.LABEL || role == AccessibleRole.UNKNOWN) && getAccessibleContextUtils().hasAccessibleState(parent, AccessibleState.COLLAPSED)) {
                return;
            }

            Component comp = null;
            // Only roles listed by the bridge walk AWT children; for others comp stays null and
            // the accessible-children branch runs.
            boolean useComponentChildren = getAccessBridge().getUseComponentChildrenSearchRoles().contains(parent.getAccessibleRole());
            if (useComponentChildren) {
                comp = getAccessibleComponentUtils().getComponentFromAccessibleContext(parent);
            }

            // The component must be Accessible itself and hold AWT children; anything else uses
            // the accessible children.
            if (comp instanceof Accessible && comp instanceof Container) {
                // If the parent is a container, get accessible context using
                // components, filtering out the non accessible objects.
                Container container = (Container) comp;
                Component[] components = container.getComponents();
                int last = components.length - 1;
                int increment = flags == IChildProcessor.PROCESSOR_ORDER_INORDER ? 1 : -1;
                // For an empty container last is -1, so the loop is entered in neither direction.
                for (int index = flags == IChildProcessor.PROCESSOR_ORDER_INORDER ? 0 : last; index >= 0 && index <= last; index += increment) {
                    comp = components[index];
                    // Components without an Accessible from CustomTranslator are skipped.
                    Accessible acc = CustomTranslator.getAccessible(comp);
                    if (acc != null) {
                        AccessibleContext ac = acc.getAccessibleContext();
                        if (ac != null) {
                            AccessibleContext headerAc = null;
                            try {
                                // Only non-JTable tables with a CustomAccessible column header get
                                // that header visited; the cast relies on such headers also being
                                // AccessibleContexts.
                                if (ac.getAccessibleRole() == AccessibleRole.TABLE && !(comp instanceof JTable)) {
                                    AccessibleTable table = ac.getAccessibleTable();
                                    if (table != null) {
                                        AccessibleTable headerAccessible = table.getAccessibleColumnHeader();
                                        if ((headerAccessible instanceof CustomAccessible)) {
                                            headerAc = (AccessibleContext) headerAccessible;
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                UiBotTrace.exception("forEachChild table header exception. ", ex);
                            }

                            // The header is visited before the table going forward and after it
                            // going backward, so it stays next to its table. Header contexts are
                            // visited only for flags 0 and 1, and a processor result of 1 stops
                            // the whole walk.
                            if (headerAc != null && flags == IChildProcessor.PROCESSOR_ORDER_INORDER && processor.process(headerAc) == IChildProcessor.PROCESSOR_RESULT_BREAK) {
                                return;
                            }

                            if (processor.process(ac) == IChildProcessor.PROCESSOR_RESULT_BREAK) {
                                return;
                            }

                            if (headerAc != null && flags == IChildProcessor.PROCESSOR_ORDER_REVERSE && processor.process(headerAc) == IChildProcessor.PROCESSOR_RESULT_BREAK) {
                                return;
                            }
                        }
                    }
                }
            } else {
                boolean doTranslation = CustomTranslator.isChildContextOverridable(role);
                // A count of zero gives last = -1, so the loop below is skipped.
                int last = getAccessibleContextUtils().getAccessibleChildrenCountFromContext(parent) - 1;

                if (last >= 0) {
                    UiBotTrace.trace("ForEachChild: Will iterate through " + (last + 1) + " elements");
                }

                getAccessibleContextUtils().calculateCacheIfNecessary(parent);

                int increment = flags == IChildProcessor.PROCESSOR_ORDER_INORDER ? 1 : -1;
                for (int index = flags == IChildProcessor.PROCESSOR_ORDER_INORDER ? 0 : last; index >= 0 && index <= last; index += increment) {
                    // Progress is traced for every hundredth child, starting with index 0.
                    if (index % 100 == 0) {
                        UiBotTrace.trace("ForEachChild: processing child " + index);
                    }
                    AccessibleContext ac = getAccessibleContextUtils().getChildFromContextSafe(parent, index);
                    if (ac != null) {
                        // For roles whose child contexts can be overridden, a child that is not
                        // custom is replaced by CustomTranslator's accessible for its component
                        // when one exists.
                        if (doTranslation && !(ac instanceof CustomAccessible)) {
                            Component acComponent = getAccessibleComponentUtils().getComponentFromAccessibleContext(ac);
                            if (acComponent != null) {
                                Accessible acAccessible = CustomTranslator.getAccessible(acComponent);
                                if (acAccessible != null) {
                                    ac = acAccessible.getAccessibleContext();
                                }
                            }
                        }
                        if (processor.process(ac) == IChildProcessor.PROCESSOR_RESULT_BREAK) {
                            return;
                        }
                    }
                }
                getAccessibleContextUtils().resetCacheIfNecessary(parent);
            }
        } catch (Exception e) {
            // Any exception ends the walk; children already handed to the processor stay
            // processed.
            UiBotTrace.exception("forEachChild failed to parse all children, an exception occured. ", e);
        }
    }

    /*
     * Concatenates the values of all descendants of a panel, separated by "; ".
     */
    public String getValueOfElementDescendents(AccessibleContext ac) {
        // Returns "" for null or non-PANEL input; otherwise joins non-null descendant values with
        // "; ", e.g. "a; b".
        String result = "";
        String value = "";
        try {
            if (ac == null) {
                UiBotTrace.error("Start getValueOfElementDescendents: invalid argument");
                return result;
            }
            if (ac.getAccessibleRole() != AccessibleRole.PANEL) {
                return result;
            }
            Stack tempCtxStack = new Stack();
            pushChildren(ac, tempCtxStack);

            while (!tempCtxStack.isEmpty()) {
                AccessibleContext tempCtx = (AccessibleContext) tempCtxStack.pop();
                value = getAccessBridge().getElementValue(tempCtx);
                if (value != null) {
                    if (!result.equals("")) {
                        result += "; " + value;
                    } else {
                        result += value;
                    }
                }
                // Pushing each popped context's children carries the walk to all descendants, not
                // only direct children.
                pushChildren(tempCtx, tempCtxStack);
            }
        } catch (Exception e) {
            UiBotTrace.exception("getValueOfElementDescendents exception: ", e);
        }
        return result;
    }

    /**
     * Relies on the static bridge instance being set before any helper here is used.
     */
    private UiBotJavaBridgeImpl getAccessBridge() {
        return UiBotJavaBridgeImpl.theAccessBridge;
    }

    private AccessibleComponentUtils getAccessibleComponentUtils() {
        return getAccessBridge().getAccComponentUtils();
    }

    private AccessibleContextUtils getAccessibleContextUtils() {
        return getAccessBridge().getAccContextUtils();
    }

    private AccessibleTableUtils getAccessibleTableUtils() {
        return getAccessBridge().getAccTableUtils();
    }
}
