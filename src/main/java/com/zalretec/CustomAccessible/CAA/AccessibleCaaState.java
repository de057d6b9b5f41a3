package com.zalretec.CustomAccessible.CAA;

import java.util.Locale;

import javax.accessibility.AccessibleState;

/**
 * State Class to mark accessibles that use the CAA. Note: extending this class doesnt do anything
 * by itself.
 */
class AccessibleCaaState extends AccessibleState{
	/** Can be used as state to set to the state set of classes which use the CAA (CJ Accessibility API).
	 */
	public static final AccessibleCaaState CAA = new AccessibleCaaState("fw_caa");

	protected AccessibleCaaState(String key) {
		super(key);
	}

	@Override
    public String toDisplayString(String resourceBundleName, Locale locale) {
        // The key is shown as it is for every bundle and locale, so "fw_caa" is never translated.
        return key;
    }
}
