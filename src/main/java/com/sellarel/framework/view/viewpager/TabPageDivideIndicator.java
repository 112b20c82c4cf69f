/*
 * Tab strip whose tabs share the row's width equally, each a centred TextView with the page title;
 * the selected tab's text is blue and the others grey. updataTitle swaps one tab's text without
 * rebuilding the strip.
 */
package com.sellarel.framework.view.viewpager;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tabs of equal width, one per page, showing the page titles; a title can be changed in place.
 */
public class TabPageDivideIndicator extends TabStrip {

    public TabPageDivideIndicator(Context context) {
        this(context, null);
    }

    public TabPageDivideIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createTab(int position, PagerAdapter adapter) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(16, 16, 16, 16);
        tab.setText(adapter.getPageTitle(position));
        // Width 0 with weight 1 splits the row evenly, and the strip fills its viewport, so the
        // tabs stretch to its full width.
        tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return tab;
    }

    @Override
    protected void onTabSelected(View tab, int position, boolean selected) {
        super.onTabSelected(tab, position, selected);
        ((TextView) tab).setTextColor(selected ? Color.parseColor("#0288CE") : Color.parseColor("#666666"));
    }

    /** Shows a new title on the tab of a page. */
    public void updataTitle(int position, String title) {
        // Out-of-range positions are ignored, and a later notifyDataSetChanged puts the adapter's
        // title back.
        if (position >= 0 && position < tabs.getChildCount()) {
            ((TextView) tabs.getChildAt(position)).setText(title);
        }
    }
}
