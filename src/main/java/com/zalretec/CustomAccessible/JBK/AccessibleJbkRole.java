/*
 * Roles that mark JBK toolkit components and containers. Each one displays its key unchanged,
 * whatever bundle or locale is asked for, so no resource lookup happens.
 */
package com.zalretec.CustomAccessible.JBK;

import java.util.Locale;

import javax.accessibility.AccessibleRole;

public class AccessibleJbkRole extends AccessibleRole{
	public static final AccessibleJbkRole JBK_COMPONENT = new AccessibleJbkRole("JBK component");
	public static final AccessibleJbkRole JBK_CONTAINER = new AccessibleJbkRole("JBK container");

	protected AccessibleJbkRole(String key) {
		super(key);
	}

	@Override
    public String toDisplayString(String resourceBundleName, Locale locale) {
        return key;
    }
}
