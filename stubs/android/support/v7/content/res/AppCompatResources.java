// Stand-in for the support library's android.support.v7.content.res.AppCompatResources (not served; Glide uses
// it): the platform's drawable loading.
package android.support.v7.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class AppCompatResources {

    private AppCompatResources() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        // Platform loading only; the support class also inflates vector drawables below API 21.
        return context.getDrawable(resId);
    }
}
