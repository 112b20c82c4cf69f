/*
 * Tab strip whose tabs are centred two-line TextViews, a count above a name, taken from the
 * adapter when it implements IDuplicateAdapter. Any other adapter, or a null PagerTitle, falls
 * back to the page title. Tabs wrap their content, so a wide set scrolls sideways. The selected
 * tab's text is blue and the others grey.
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
 * Tabs with two lines, a count over a name, from an {@link IDuplicateAdapter}.
 */
public class TabPageDuplicateIndicator extends TabStrip {

    /** The two lines of a tab. */
    public static class PagerTitle {
        public final String count;

        public final String name;

        public PagerTitle(String count, String name) {
            this.count = count;
            this.name = name;
        }
    }

    public TabPageDuplicateIndicator(Context context) {
        this(context, null);
    }

    public TabPageDuplicateIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createTab(int position, PagerAdapter adapter) {
        // A null result takes the page-title fallback below, so an IDuplicateAdapter may return
        // null for a page.
        PagerTitle title = adapter instanceof IDuplicateAdapter ? ((IDuplicateAdapter) adapter).getDuplicateTitle(position) : null;
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(24, 12, 24, 12);
        // A PagerTitle with count "3" and name "Notes" becomes "3\nNotes", and the newline splits
        // it into two lines.
        tab.setText(title == null ? String.valueOf(adapter.getPageTitle(position)) : title.count + "\n" + title.name);
        tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return tab;
    }

    @Override
    protected void onTabSelected(View tab, int position, boolean selected) {
        super.onTabSelected(tab, position, selected);
        ((TextView) tab).setTextColor(selected ? Color.parseColor("#0288CE") : Color.parseColor("#666666"));
    }
}
