/*
 * Base wrapper for JBK sources: it reports the JBK_COMPONENT role, adds the JBK state to the
 * inherited state set, and trims trailing digits from the inherited name.
 */
package com.zalretec.CustomAccessible.JBK;

import com.zalretec.CustomAccessible.AccessibleCustomComponent;

import javax.accessibility.AccessibleRole;
import javax.accessibility.AccessibleStateSet;

/**
 * Basic JBK Component
 */

public class AccessibleJFComponent extends AccessibleCustomComponent {

	public AccessibleJFComponent(Object source) {
		super(source);
	}

	@Override
	public AccessibleRole getAccessibleRole() {
		return AccessibleJbkRole.JBK_COMPONENT;
	}

	@Override
	public AccessibleStateSet getAccessibleStateSet() {
		// The inherited set is extended, not replaced, so its base states stay.
		AccessibleStateSet set = super.getAccessibleStateSet();
		set.add(AccessibleJbkState.JBK);
		return set;
	}

	@Override
	public String getAccessibleName() {
		String ret = super.getAccessibleName();
		if (ret != null) {
			// Removes any run of trailing digits, so "Name12" becomes "Name" and a name of only
			// digits becomes empty.
			ret = ret.replaceAll("\\d*$", "");
		}
		return ret;
	}
}
