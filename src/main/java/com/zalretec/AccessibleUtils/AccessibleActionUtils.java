/*
 * Runs a named accessible action on a context. Action descriptions are scanned in order and each
 * is normalized through LangUtils.toUSAction. The first one equal to the requested name, ignoring
 * case, is invoked. An unmatched name sets the bridge's no-such-action error code.
 */
package com.zalretec.AccessibleUtils;

import com.zalretec.ErrorStrings;
import com.zalretec.LangUtils;
import com.zalretec.UiBotJavaBridgeImpl;
import com.zalretec.UiBotTrace;

import javax.accessibility.AccessibleAction;
import javax.accessibility.AccessibleContext;

/**
 * Helper routines for getting information from instances of the
 * AccessibleContext's AccessibleAction.
 *
 */
public class AccessibleActionUtils {

    /**
     * Returns false for a null argument, a context without actions, or no match; otherwise it
     * returns the result of doAccessibleAction.
     */
    public boolean doAccessibleActions(AccessibleContext ac, String action) {
        UiBotTrace.debug("doAccessibleActions: action name = " + action);
        boolean result = false;
        AccessibleAction aa;

        if (ac == null || action == null) {
            return result;
        }

        aa = ac.getAccessibleAction();
        if (aa == null) {
            return result;
        }

        int i = -1;
        int count = aa.getAccessibleActionCount();
        for (int j = 0; j < count; j++) {
            String actionName = aa.getAccessibleActionDescription(j);
            UiBotTrace.debug("doAccessibleActions: Comparing available action name = " + actionName);
            // Normalizing before comparing lets a localized click description match a request for
            // "click".
            actionName = LangUtils.toUSAction(actionName);
            if (action.compareToIgnoreCase(actionName) == 0) {
                i = j;
                break;
            }
        }

        // Only the unmatched case sets an error code; null inputs return false without one.
        if (i == -1) {
            UiBotJavaBridgeImpl.theAccessBridge.setErrorCode(ErrorStrings.NOT_SUCH_ACTION_ERROR);
            UiBotTrace.debug("  no such action: " + action);
            return result;
        }

        UiBotTrace.debug(" doing action #" + i + ": " + action);
        result = aa.doAccessibleAction(i);
        UiBotTrace.debug(" action " + action + ": " + result);
        return result;
    }
}
