/*
 * Returns the first two consecutive lines of the text that, with spaces removed, are each 11 to 44
 * uppercase letters, digits or '<', joined by a newline; returns null for null text or when no
 * such pair exists.
 */
package com.welvovio.tapdesk;

public class MrzFinder {
    public static String findMrz(String text) {
        if (text == null) return null;
        String[] lines = text.split("\\r?\\n");
        for (int i = 0; i < lines.length - 1; i++) {
            String a = lines[i].replace(" ", "").trim();
            String b = lines[i+1].replace(" ", "").trim();
            // Two consecutive MRZ-like lines form the result
            if (a.length() > 10 && b.length() > 10 && isMrzLine(a) && isMrzLine(b)) {
                return a + "\n" + b;
            }
        }
        return null;
    }
    // Very basic MRZ char filter
    private static boolean isMrzLine(String s) {
        return s.matches("^[A-Z0-9<]{10,44}$");
    }
}
