// Stand-in for the support library's android.support.v7.view.ContextThemeWrapper (not served; Glide uses it): a
// platform ContextThemeWrapper that answers with the given theme.
package android.support.v7.view;

import android.content.Context;
import android.content.res.Resources;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    private final Resources.Theme mGivenTheme;

    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, 0);
        mGivenTheme = theme;
    }

    @Override
    public Resources.Theme getTheme() {
        return mGivenTheme != null ? mGivenTheme : super.getTheme();
    }
}
