/*
 * Maps one localized action name to "click"; other input, null included, is returned unchanged.
 */
package com.zalretec;

public class LangUtils {

    public static String toUSAction(String act) {
        if (act != null) {
            if ("单击".equals(act)) {
                act = "click";
            }
        }
        return act;
    }
}
