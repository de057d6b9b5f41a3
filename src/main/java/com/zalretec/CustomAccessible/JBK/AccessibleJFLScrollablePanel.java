/*
 * Wraps a scrollable panel whose child components sit inside a separate view panel fetched by
 * reflection. At construction it records this wrapper as the accessible parent of each view-panel
 * child, and it reports the PANEL role.
 */
package com.zalretec.CustomAccessible.JBK;

import com.zalretec.CustomAccessible.CustomTranslator;
import com.zalretec.CustomAccessible.ReflectionHelpers;
import com.zalretec.UiBotTrace;

import java.awt.Component;
import java.awt.Container;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleRole;

/**
 * AccessibleJFLScrollablePanel, setup its children's parent to make it traversable
 */
public class AccessibleJFLScrollablePanel extends AccessibleJFContainer {
	private Container viewPanel = null;

	public AccessibleJFLScrollablePanel(Object source) {
		super(source);
		/**
		 * initiate accessible child's parents as soon as possible
		 */
		viewPanel = (Container) ReflectionHelpers.callMethod(this.source, "getViewPanel");
		if (viewPanel != null) {
			Component[] children = viewPanel.getComponents();
			if (children != null) {
				for (int i = 0, len = children.length; i < len; i++) {
					// This runs only once, so only children present at construction are given this
					// parent.
					Accessible accessible = CustomTranslator.getAccessible(children[i]);
					accessible.getAccessibleContext().setAccessibleParent(this);
				}
			}
		} else {
			// Without a view panel no child is given this parent, but construction still
			// completes.
			UiBotTrace.error("Cannot get viewPanel from JFLScrollablePanel, generating selector for its children may fail");
		}
	}

	@Override
	public AccessibleRole getAccessibleRole() {
		return AccessibleRole.PANEL;
	}

}
