/*
 * Closes a stream or other resource, skipping null and swallowing any IOException that close
 * throws.
 */
package com.sellarel.framework.util;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtil {

    private IoUtil() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
