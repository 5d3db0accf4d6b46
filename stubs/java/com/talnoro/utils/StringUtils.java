// Stand-in for GH Tester, the host (its API and helpers), which can't be had here; see README.
package com.talnoro.utils;

/**
 * Stands in for GH Tester's string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isBlankOrNull(String s) {
        return s == null || s.trim().isEmpty();
    }
}
