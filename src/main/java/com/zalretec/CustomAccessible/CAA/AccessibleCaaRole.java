/*
 * Defines accessible roles whose display string is the raw key, whatever bundle name or locale is
 * passed. Two shared constants mark CAA components and containers.
 */
package com.zalretec.CustomAccessible.CAA;

import java.util.Locale;

import javax.accessibility.AccessibleRole;

public class AccessibleCaaRole extends AccessibleRole{
	public static final AccessibleCaaRole CAA_COMPONENT = new AccessibleCaaRole("CAA component");
	public static final AccessibleCaaRole CAA_CONTAINER = new AccessibleCaaRole("CAA container");

	protected AccessibleCaaRole(String key) {
		super(key);
	}

	@Override
    public String toDisplayString(String resourceBundleName, Locale locale) {
        return key;
    }

	
}
