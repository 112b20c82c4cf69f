// Stand-in for the support library's android.support.v7.app.AppCompatActivity (not served): a FragmentActivity
// whose action bar is a support Toolbar. When the theme asks for an action bar the activity puts its own Toolbar
// above the content (in place of the platform's bar); setSupportActionBar(toolbar) makes a layout's Toolbar the bar.
package android.support.v7.app;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * Unlike the library, this stub builds the theme's bar lazily, on the first getSupportActionBar()
 * call or at the latest in onPostCreate. The bar is chosen by the platform's android: theme
 * attributes, not by the library's own windowActionBar and colorPrimary.
 */
public class AppCompatActivity extends FragmentActivity {

    private boolean mWantsDecorBar;
    private ActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowNoTitle, android.R.attr.windowActionBar});
        mWantsDecorBar = !a.getBoolean(0, false) && a.getBoolean(1, true);
        a.recycle();
        if (mWantsDecorBar) requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    public ActionBar getSupportActionBar() {
        if (mActionBar == null && mWantsDecorBar) {
            View content = getWindow().getDecorView().findViewById(android.R.id.content);
            if (content != null && content.getParent() instanceof LinearLayout) {
                ViewGroup parent = (ViewGroup) content.getParent();
                TypedValue tv = new TypedValue();
                // in the theme's action bar overlay, as the platform's bar is: a dark bar's title is light
                Toolbar bar = new Toolbar(getTheme().resolveAttribute(android.R.attr.actionBarTheme, tv, true) && tv.resourceId != 0
                        ? new ContextThemeWrapper(this, tv.resourceId) : this);
                int height = getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)
                        ? TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics())
                        : ViewGroup.LayoutParams.WRAP_CONTENT;
                if (getTheme().resolveAttribute(android.R.attr.colorPrimary, tv, true) && tv.type >= TypedValue.TYPE_FIRST_COLOR_INT
                        && tv.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                    bar.setBackgroundColor(tv.data);
                }
                parent.addView(bar, parent.indexOfChild(content), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                mActionBar = new ActionBar(bar, getTitle(), ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
            }
        }
        return mActionBar;
    }

    public void setSupportActionBar(Toolbar toolbar) {
        // When the theme already supplied a bar, the library throws IllegalStateException here.
        // This stub instead removes its own Toolbar from the layout and uses the one it is given.
        if (mActionBar != null && mActionBar.toolbar() != toolbar && mWantsDecorBar
                && mActionBar.toolbar().getParent() instanceof ViewGroup) {
            ((ViewGroup) mActionBar.toolbar().getParent()).removeView(mActionBar.toolbar());
        }
        mWantsDecorBar = false;
        mActionBar = toolbar == null ? null
                : new ActionBar(toolbar, getTitle(), ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getSupportActionBar();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mActionBar != null) mActionBar.setTitle(title);
    }
}
