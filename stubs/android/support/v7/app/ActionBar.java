// Stand-in for the support library's android.support.v7.app.ActionBar (not served): the action bar of an
// AppCompatActivity, shown on a support Toolbar (the activity's own bar, or the one given to
// setSupportActionBar); the custom view sits in that Toolbar.
package android.support.v7.app;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the library's abstract ActionBar, this stub is concrete and is built only by the activity
 * around one Toolbar. The title, up and custom-view options go straight onto that Toolbar, while
 * DISPLAY_USE_LOGO and DISPLAY_SHOW_HOME are stored but change nothing on screen.
 */
public class ActionBar {

    public static final int DISPLAY_USE_LOGO = 0x1;
    public static final int DISPLAY_SHOW_HOME = 0x2;
    public static final int DISPLAY_HOME_AS_UP = 0x4;
    public static final int DISPLAY_SHOW_TITLE = 0x8;
    public static final int DISPLAY_SHOW_CUSTOM = 0x10;

    public static class LayoutParams extends android.app.ActionBar.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height, Gravity.CENTER_VERTICAL | Gravity.START);
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }

        public LayoutParams(int gravity) {
            super(gravity);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private final Toolbar mToolbar;
    private final CharSequence mActivityTitle;
    private int mOptions;
    private View mCustomView;
    private CharSequence mTitle;

    ActionBar(Toolbar toolbar, CharSequence activityTitle, int options) {
        mToolbar = toolbar;
        mActivityTitle = activityTitle;
        mTitle = toolbar.getTitle() != null ? toolbar.getTitle() : activityTitle;
        setDisplayOptions(options);
    }

    Toolbar toolbar() {
        return mToolbar;
    }

    public int getDisplayOptions() {
        return mOptions;
    }

    public void setDisplayOptions(int options) {
        mOptions = options;
        mToolbar.setTitle((options & DISPLAY_SHOW_TITLE) != 0 ? mTitle : null);
        if ((options & DISPLAY_HOME_AS_UP) != 0) {
            if (mToolbar.getNavigationIcon() == null) {
                // The up indicator here is the platform's ic_menu_revert drawable rather than the
                // library's up arrow from the theme. Turning the option off also clears any
                // navigation icon the Toolbar already had.
                mToolbar.setNavigationIcon(android.R.drawable.ic_menu_revert);
            }
        } else {
            mToolbar.setNavigationIcon(null);
        }
        if (mCustomView != null) {
            mCustomView.setVisibility((options & DISPLAY_SHOW_CUSTOM) != 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void setDisplayOptions(int options, int mask) {
        setDisplayOptions((mOptions & ~mask) | (options & mask));
    }

    public void setDisplayShowHomeEnabled(boolean show) {
        setDisplayOptions(show ? DISPLAY_SHOW_HOME : 0, DISPLAY_SHOW_HOME);
    }

    public void setDisplayHomeAsUpEnabled(boolean show) {
        setDisplayOptions(show ? DISPLAY_HOME_AS_UP : 0, DISPLAY_HOME_AS_UP);
    }

    public void setDisplayShowTitleEnabled(boolean show) {
        setDisplayOptions(show ? DISPLAY_SHOW_TITLE : 0, DISPLAY_SHOW_TITLE);
    }

    public void setDisplayShowCustomEnabled(boolean show) {
        setDisplayOptions(show ? DISPLAY_SHOW_CUSTOM : 0, DISPLAY_SHOW_CUSTOM);
    }

    public void setCustomView(View view) {
        setCustomView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setCustomView(View view, LayoutParams layoutParams) {
        if (mCustomView != null) mToolbar.removeView(mCustomView);
        mCustomView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            view.setLayoutParams(layoutParams);
            mToolbar.addView(view);
            view.setVisibility((mOptions & DISPLAY_SHOW_CUSTOM) != 0 ? View.VISIBLE : View.GONE);
        }
    }

    public void setCustomView(int resId) {
        setCustomView(LayoutInflater.from(mToolbar.getContext()).inflate(resId, mToolbar, false));
    }

    public View getCustomView() {
        return mCustomView;
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
        setDisplayOptions(mOptions);
    }

    public void setTitle(int resId) {
        setTitle(mToolbar.getContext().getText(resId));
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public void hide() {
        mToolbar.setVisibility(View.GONE);
    }

    public void show() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return mToolbar.getVisibility() == View.VISIBLE;
    }

    public void setElevation(float elevation) {
        mToolbar.setElevation(elevation);
    }
}
