/*
 * Null-safe equality: true for the same reference or both null.
 */
package com.sellarel.framework.util;

public class ObjectUtils {
    
    public static boolean equalsSafe(final Object left, final Object right) {
        return left == right ? true : (left == null ? right == null : left.equals(right));
    }
}
