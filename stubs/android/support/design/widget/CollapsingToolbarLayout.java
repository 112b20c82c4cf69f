// Stand-in for the design library's android.support.design.widget.CollapsingToolbarLayout (not served): a
// FrameLayout over its children (image, Toolbar) that shows its title at the expanded title gravity in the
// expanded title colour.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class CollapsingToolbarLayout extends FrameLayout {

    private final TextView mTitle;
    private int mCollapsedTitleColor;

    public CollapsingToolbarLayout(Context context) {
        this(context, null);
    }

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        mTitle.setPadding(pad, pad, pad, pad);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM));
    }

    @Override
    public void onViewAdded(android.view.View child) {
        super.onViewAdded(child);
        if (mTitle != null && child != mTitle) mTitle.bringToFront();
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public CharSequence getTitle() {
        return mTitle.getText();
    }

    public void setExpandedTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setCollapsedTitleTextColor(int color) {
        // Kept but never applied: nothing here collapses, where the library uses this colour for
        // the collapsed title.
        mCollapsedTitleColor = color;
    }

    public void setTitleEnabled(boolean enabled) {
        mTitle.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setExpandedTitleGravity(int gravity) {
        ((LayoutParams) mTitle.getLayoutParams()).gravity = gravity;
        mTitle.requestLayout();
    }
}
