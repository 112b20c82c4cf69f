/*
 * Tells whether text is null, empty, or holds only characters that trim removes.
 */
package com.sellarel.framework.util;

public final class StringUtil {

    private StringUtil() {
    }

    /** Null, empty or only blanks. */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.toString().trim().length() == 0;
    }
}
