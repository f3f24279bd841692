package com.renlatro.seek.utils;

/**
 * Password rules.
 */
public class PwdUtils {

    /**
     * Only letters and digits, with at least one of each (the length is checked elsewhere).
     */
    public static boolean isLetterDigit(String str) {
        if (str == null || !str.matches("[a-zA-Z0-9]+")) {
            return false;
        }
        // "abc123" passes; "abcdef" and "123456" fail. An empty string has already failed the +
        // above.
        return str.matches(".*[0-9].*") && str.matches(".*[a-zA-Z].*");
    }
}
