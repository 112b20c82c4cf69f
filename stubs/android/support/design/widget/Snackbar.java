// Stand-in for the design library's android.support.design.widget.Snackbar (not served): a short message bar
// put at the bottom of the screen's content (over the given view's window) that goes away after its duration.
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Snackbar {

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup mParent;
    private final TextView mView;
    private final int mDuration;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        mParent = parent;
        mDuration = duration;
        mView = new TextView(parent.getContext());
        mView.setText(text);
        mView.setTextColor(Color.WHITE);
        mView.setBackgroundColor(Color.rgb(0x32, 0x32, 0x32));
        int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
        mView.setPadding(pad, pad, pad, pad);
    }

    private static ViewGroup findParent(View view) {
        // The library stops at the nearest CoordinatorLayout first.
        View content = view.getRootView().findViewById(android.R.id.content);
        if (content instanceof ViewGroup) return (ViewGroup) content;
        View v = view;
        while (v.getParent() instanceof View) v = (View) v.getParent();
        return v instanceof ViewGroup ? (ViewGroup) v : (ViewGroup) view;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(findParent(view), text, duration);
    }

    public static Snackbar make(View view, int resId, int duration) {
        return make(view, view.getResources().getText(resId), duration);
    }

    public void show() {
        ViewGroup.LayoutParams lp = mParent instanceof FrameLayout
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mParent.addView(mView, lp);
        if (mDuration != LENGTH_INDEFINITE) {
            // Any other positive duration gets 1500 ms here; the library waits that many
            // milliseconds.
            mView.postDelayed(this::dismiss, mDuration == LENGTH_LONG ? 2750 : 1500);
        }
    }

    public void dismiss() {
        mParent.removeView(mView);
    }

    public boolean isShown() {
        return mView.getParent() != null;
    }
}
