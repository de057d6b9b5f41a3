package com.zalretec.CustomAccessible.Override.Jidesoft;

import java.util.Locale;

import javax.accessibility.AccessibleRole;

public class AccessibleJideRole extends AccessibleRole {
    protected AccessibleJideRole(String key) {
        super(key);
    }

    // Custom added roles

    /**
     * Object describing list on top of JIDE Floor tabbed pane
     */
    public static final AccessibleJideRole FLOOR_TAB_LIST = new AccessibleJideRole("floor tab list");


    /**
     * Returns the raw key and ignores the bundle and locale, so clients always see "floor tab
     * list" untranslated.
     */
    @Override
    public String toDisplayString(String resourceBundleName, Locale locale) {
        return key;
    }
}
