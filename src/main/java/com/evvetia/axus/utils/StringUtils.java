package com.evvetia.axus.utils;

public class StringUtils {
    /**
     * "a - b", or the one of them that is not empty, or a alone when both are the same.
     */
    public static String combine(String a, String b) {
        if (b == null || b.isEmpty() || b.equals(a)) {
            return a;
        }
        if (a == null || a.isEmpty()) {
            return b;
        }
        return a + " - " + b;
    }
}
