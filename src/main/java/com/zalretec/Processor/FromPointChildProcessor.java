/*
 * Looks for the accessible context whose on-screen bounds contain a fixed point, checking one
 * context per call to process. It asks the caller to stop at the first such context that is not
 * illegal. Illegal hits, and selected page tabs that lie outside the point, are kept as fallbacks,
 * and getResult returns whichever context was stored last.
 */
package com.zalretec.Processor;

import com.zalretec.AccessibleUtils.AccessibleComponentUtils;
import com.zalretec.AccessibleUtils.AccessibleContextUtils;
import com.zalretec.UiBotJavaBridgeImpl;
import com.zalretec.UiBotTrace;

import java.awt.Point;
import java.awt.Rectangle;

import javax.accessibility.AccessibleContext;
import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleState;

public class FromPointChildProcessor implements IChildProcessor {
	private Point pt;
	/**
	 * Stays null until a matching context or selected tab is seen, and each later candidate
	 * overwrites it.
	 */
	private AccessibleContext accResult;

	public FromPointChildProcessor (Point pt) {
		this.pt = pt;
	}

	public AccessibleContext getResult () {
		return accResult;
	}

	@Override
	public int process(AccessibleContext context) {
		if (context == null)
			return PROCESSOR_RESULT_CONTINUE;

		Rectangle r = getAccessibleComponentUtils().getAccessibleBoundsOnScreenFromContext(context);
		// Null bounds count as a miss, so such contexts are never stored as a hit.
		if (r != null && r.contains(pt)) {
			if (getAccessibleContextUtils().isIllegalContext(context)) {
				// Remember the context as a candidate, but keep searching
				UiBotTrace.trace("getChildFromPoint: possibly skipped because isIllegalContext true" + context.getClass().toString());
				accResult = context;
				return PROCESSOR_RESULT_CONTINUE;
			} else {
				accResult = context;
				return PROCESSOR_RESULT_BREAK;
			}
		} else {
			// A selected tab is stored even though the point lies outside it, and the search still
			// continues.
			if (context.getAccessibleRole() == AccessibleRole.PAGE_TAB) {
				if (getAccessibleContextUtils().hasAccessibleState(context, AccessibleState.SELECTED)) {
					accResult = context;
					return PROCESSOR_RESULT_CONTINUE;
				} else {
					return  PROCESSOR_RESULT_CONTINUE;
				}
			}
			else {
				return PROCESSOR_RESULT_CONTINUE;
			}
		}
	}

	public UiBotJavaBridgeImpl getAccessBridge() {
		return UiBotJavaBridgeImpl.theAccessBridge;
	}

	private AccessibleComponentUtils getAccessibleComponentUtils () {
		return getAccessBridge().getAccComponentUtils();
	}

	private AccessibleContextUtils getAccessibleContextUtils () {
		return getAccessBridge().getAccContextUtils();
	}
}
