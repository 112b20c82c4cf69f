/*
 * Converts dp to whole pixels with the screen density, rounding to the nearest pixel.
 */
package com.sellarel.framework.util;

import android.content.Context;

public final class DisplayUtil {

    private DisplayUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
