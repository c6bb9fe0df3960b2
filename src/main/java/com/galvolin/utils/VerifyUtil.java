/*
 * Format checks for form input; each check returns false for null instead of throwing.
 */
package com.galvolin.utils;

public class VerifyUtil {

    public static boolean notEmpty(String s) {
        // A string of only whitespace counts as empty.
        return s != null && s.trim().length() > 0;
    }

    // 4-20 letters, digits or underscores, starting with a letter
    public static boolean isValidUsername(String s) {
        return s != null && s.matches("[A-Za-z][A-Za-z0-9_]{3,19}");
    }

    // 6-20 characters without spaces
    public static boolean isValidPassword(String s) {
        return s != null && s.matches("\\S{6,20}");
    }

    public static boolean isValidEmail(String s) {
        return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    // 11 digits starting with 1
    public static boolean isValidMobile(String s) {
        return s != null && s.matches("1\\d{10}");
    }
}
