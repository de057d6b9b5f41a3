/*
 * Gives container wrappers the JBK_CONTAINER role while keeping the inherited JBK state and name
 * trimming; the panel and group box subclasses replace the role.
 */
package com.zalretec.CustomAccessible.JBK;

import javax.accessibility.AccessibleRole;

/**
 * super class for JBK containers
 */
public class AccessibleJFContainer extends AccessibleJFComponent {

	public AccessibleJFContainer(Object source) {
		super(source);
	}

	@Override
	public AccessibleRole getAccessibleRole() {
		return AccessibleJbkRole.JBK_CONTAINER;
	}

}
