/*
 * Wraps a group box source: it reports the GROUP_BOX role and takes its name straight from the
 * source's getLabel, so the inherited trailing-digit trimming does not apply.
 */
package com.zalretec.CustomAccessible.JBK;

import com.zalretec.CustomAccessible.ReflectionHelpers;

import javax.accessibility.AccessibleRole;

/**
 * AccessibleJFGroupbox
 */
public class AccessibleJFGroupbox extends AccessibleJFContainer {

	public AccessibleJFGroupbox(Object source) {
		super(source);
	}

	@Override
	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.GROUP_BOX;
	}

	@Override
	public String getAccessibleName() {
		return (String) ReflectionHelpers.callMethod(source, "getLabel");
	}
}
