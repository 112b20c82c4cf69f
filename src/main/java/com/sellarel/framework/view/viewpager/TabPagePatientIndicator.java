package com.sellarel.framework.view.viewpager;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Tabs of the patient's data pages; the screen makes each tab ({@link TabGenerator}) and styles the selected one
 * ({@link OnTabSelectedListener}).
 */
public class TabPagePatientIndicator extends TabStrip {

    /** A tab: the page's title. */
    public static class TabView extends TextView {
        public TabView(Context context) {
            super(context);
        }
    }

    public interface TabGenerator {
        /**
         * Called once per page on each rebuild. The tab's text is then overwritten with the page
         * title.
         */
        TabView generate(int position, Context context);
    }

    public interface OnTabSelectedListener {
        /**
         * screenWidth is the display width in pixels, not the strip's width.
         */
        void onSelected(View tabView, int screenWidth, int position);

        void onUnselected(View tabView, int screenWidth, int position);
    }

    private TabGenerator tabGenerator;

    private OnTabSelectedListener onTabSelectedListener;

    public TabPagePatientIndicator(Context context) {
        this(context, null);
    }

    public TabPagePatientIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabGenerator(TabGenerator generator) {
        this.tabGenerator = generator;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.onTabSelectedListener = listener;
    }

    @Override
    protected View createTab(int position, PagerAdapter adapter) {
        // A generated tab keeps its own gravity and padding; only a default TabView is styled
        // here.
        TabView tab = tabGenerator != null ? tabGenerator.generate(position, getContext()) : new TabView(getContext());
        if (tabGenerator == null) {
            // a plain tab stands apart from its neighbours, as the other indicators' tabs do
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(36, 24, 36, 24);
        }
        // Set after generation, so the adapter's title always replaces any text the generator set.
        tab.setText(adapter.getPageTitle(position));
        return tab;
    }

    @Override
    protected void onTabSelected(View tab, int position, boolean selected) {
        // The base call marks the view selected whether or not a listener styles it.
        super.onTabSelected(tab, position, selected);
        if (onTabSelectedListener == null) {
            // a plain tab: the chosen one in the accent colour, the others grey
            ((TextView) tab).setTextColor(selected ? Color.parseColor("#0288CE") : Color.parseColor("#666666"));
        } else {
            // Every tab is reported on each selection: the chosen one to onSelected, all others to
            // onUnselected.
            int width = getResources().getDisplayMetrics().widthPixels;
            if (selected) {
                onTabSelectedListener.onSelected(tab, width, position);
            } else {
                onTabSelectedListener.onUnselected(tab, width, position);
            }
        }
    }
}
