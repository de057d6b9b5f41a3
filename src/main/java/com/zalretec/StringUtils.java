package com.zalretec;

import java.util.HashSet;
import java.util.Set;

public class StringUtils {

    /**
     * Copies the whole buffer on every call, so each search costs time proportional to the current
     * length.
     */
    private static int IndexOf(StringBuffer buf, String subStr, int fromIndex) {
        String str = buf.substring(0);
        int result = str.indexOf(subStr, fromIndex);
        return result;
    }

    public static String ReplaceAll(String str, String oldStr, String newStr) {
        // An empty oldStr would match at every index without end, so str is returned unchanged.
        if (oldStr == null || oldStr.equals("")) {
            return str;
        }

        // str must not be null.
        StringBuffer strBuf = new StringBuffer(str);
        int oldStrLen = oldStr.length();

        int index = -1;
        int fromIndex = 0;
        // Inserted text is skipped, e.g. replacing "a" with "aa" in "aa" gives "aaaa" instead of
        // looping forever.
        while ((index = IndexOf(strBuf, oldStr, fromIndex)) != -1) {
            strBuf.replace(index, index + oldStrLen, newStr);
            // continue after the inserted text so it is not searched again
            fromIndex = index + newStr.length();
        }

        return strBuf.substring(0);
    }

    /**
     * Parses a space or comma delimited list of Java states and returns the result set,
     * or null for a null or empty string.
     */
    public static Set parseJState(String jState) {
        if (jState == null || jState.equals("")) {
            return null;
        }

        // Runs of separators add no empty entries and duplicates collapse, e.g. "a, b,,a" gives
        // {a, b}; a string of only separators gives an empty set, not null.
        Set result = new HashSet();
        String s = "";
        for (int i = 0; i < jState.length(); i++) {
            char ch = jState.charAt(i);
            if (ch == ' ' || ch == ',') {
                if (!s.equals("")) {
                    result.add(s);
                    s = "";
                }
            } else {
                s += ch;
            }
        }

        if (!s.equals("")) {
            result.add(s);
        }

        return result;
    }
}
