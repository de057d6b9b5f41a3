package com.zalretec.CustomAccessible.JBK;

import java.util.Locale;

import javax.accessibility.AccessibleState;

/**
 * State Class to mark accessibles of the JBK toolkit.
 */
class AccessibleJbkState extends AccessibleState{
	public static final AccessibleJbkState JBK = new AccessibleJbkState("fw_jbk");

	protected AccessibleJbkState(String key) {
		super(key);
	}

	@Override
    public String toDisplayString(String resourceBundleName, Locale locale) {
        return key;
    }
}
