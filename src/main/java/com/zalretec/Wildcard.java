package com.zalretec;

/**
 * Provides wildcard matching functionality.
 */
public class Wildcard {

    /**
     * Matches name against matching pattern, considering wildcard
     * constructs.
     *
     * @param name	String for matching
     * @param matchingPattern matching pattern
     * @return true if name matches matchingPattern or the pattern is null or empty, false otherwise
     */
    public static boolean equalsOrMatch(String name, String matchingPattern) {
        // A null name is treated as empty, so it matches only patterns made entirely of '*'.
        if (name == null) {
            name = "";
        }
        // An empty or null pattern matches any name.
        if (matchingPattern == null || matchingPattern.equals("")) {
            return true;
        }
        if (name.equals(matchingPattern)) {
            return true;
        } else {
            return match(name, matchingPattern, 0, 0);
        }
    }

    /**
     * Matches string to a pattern.
     *
     * @param text		the string
     * @param pattern	the pattern
     * @param sInd		text index
     * @param pInd		pattern index
     * @return true if text matches pattern from the given indexes, false otherwise
     */
    private static boolean match(String text, String pattern, int sInd, int pInd) {
        // '?' matches exactly one character, '*' any run including none, and '\' makes the next
        // pattern character literal, e.g. "a\*b" matches only "a*b".
        int patternInd = pInd;
        int textInd = sInd;
        int patternLen = pattern.length();
        boolean escaped = false;

        // Applies only when the whole pattern is a single '*', whatever the start indexes.
        if ((patternLen == 1 && pattern.charAt(0) == '*')) { // speedup common case
            return true;
        }

        int textLen = text.length();
        while (textInd < textLen) {
            // Text remains but the pattern is exhausted, so there is no match.
            if (patternInd >= patternLen) {
                return false;
            }
            char ch = pattern.charAt(patternInd);
            if (!escaped) {
                if (ch == '\\') {
                    patternInd++;
                    escaped = true;
                    continue;
                } else if (ch == '?') {
                    textInd++;
                    patternInd++;
                    continue;
                } else if (ch == '*') {
                    char ch1 = (char) 0;
                    if (patternInd + 1 < patternLen) {
                        ch1 = pattern.charAt(patternInd + 1);
                    }

                    // Consecutive '*' collapse into one, so the backtracking below runs once per
                    // run of stars.
                    if (ch1 == '*') {
                        patternInd++;
                        continue;
                    }

                    patternInd++;
                    // Tries the rest of the pattern against every remaining suffix, from the empty
                    // tail back to the current position.
                    for (int i = text.length(); i >= textInd; i--) {
                        if (match(text, pattern, i, patternInd)) {
                            return true;
                        }
                    }

                    return false;
                }
            } else {
                // An escaped character is compared literally, even '*', '?' or '\'.
                escaped = false;
            }

            // plain char comparision
            if (ch != text.charAt(textInd)) {
                return false;
            }
            textInd++;
            patternInd++;
        }

        // we exhausted test string end, let's try skip patern '*'s
        while (patternInd < patternLen) {
            // After the text is used up, only trailing '*' can still match, each as an empty run.
            if (pattern.charAt(patternInd) != '*') {
                return false;
            }
            patternInd++;
        }

        return patternInd >= patternLen;
    }
}
