/*
 * Stand-in for android.databinding.adapters.Converters of the Android data binding runtime
 * (com.android.databinding:library, not served): a colour int where a Drawable is bound.
 */
package android.databinding.adapters;

import android.graphics.drawable.ColorDrawable;

public class Converters {

    public static ColorDrawable convertColorToDrawable(int color) {
        return new ColorDrawable(color);
    }
}
