/*
 * Small string helpers; isEmpty treats null and the zero-length string alike, but a string of
 * spaces is not empty.
 */
package com.elribex.sdk.util;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Hands its argument back as given.
     */
    public static String decode(String text) {
        return text;
    }
}
