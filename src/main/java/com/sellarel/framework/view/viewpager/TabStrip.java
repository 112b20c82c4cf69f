/*
 * Base of the tab indicators: a row that scrolls sideways and holds one tab per adapter page, each
 * made by the subclass's createTab. setViewPager moves the page listener from any old pager to the
 * new one and builds the tabs. After that, a page change or a tab tap runs select, which lets
 * every tab restyle itself and scrolls the chosen tab toward the centre. Page events are also
 * forwarded to one optional listener set with setOnPageChangeListener.
 */
package com.sellarel.framework.view.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * What the tab indicators share: one tab per page of a pager in a row that scrolls sideways; a tap on a tab
 * shows its page, and the tab of the shown page is selected. Subclasses make the tab views.
 */
abstract class TabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * The scroll view's only child; its children are the tabs in page order, so a child index
     * equals a page position.
     */
    protected final LinearLayout tabs;

    protected ViewPager viewPager;

    private ViewPager.OnPageChangeListener pageChangeListener;

    TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the row to at least the strip's width, which lets weighted tabs
        // share it.
        setFillViewport(true);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        tabs.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The view of the tab of a page. */
    protected abstract View createTab(int position, PagerAdapter adapter);

    protected void onTabSelected(View tab, int position, boolean selected) {
        tab.setSelected(selected);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /** Makes the tabs again from the pager's adapter. */
    public void notifyDataSetChanged() {
        tabs.removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = createTab(i, adapter);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setCurrentItem fires onPageSelected only when the page actually changes, so
                    // the direct select keeps the tab in step when the tapped page is already
                    // shown.
                    viewPager.setCurrentItem(position);
                    select(position);
                }
            });
            tabs.addView(tab);
        }
        // Marks the pager's current page so a rebuilt strip starts on the right tab.
        select(viewPager.getCurrentItem());
    }

    protected void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            onTabSelected(tabs.getChildAt(i), i, i == position);
        }
        if (position >= 0 && position < tabs.getChildCount()) {
            View tab = tabs.getChildAt(position);
            // Centres the tab: left 300, tab width 100 and strip width 400 give scroll x 150.
            // HorizontalScrollView clamps values beyond its range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
