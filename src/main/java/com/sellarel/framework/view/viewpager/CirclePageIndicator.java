/*
 * Draws a row of dots, one per page of the attached pager's adapter, centred across the width,
 * with the current page's dot in the fill colour. setViewPager registers this view as a page
 * listener and reads the current page; onPageSelected then moves current and redraws. The count is
 * read from the adapter on each draw, so nothing shows until a pager with an adapter is set.
 */
package com.sellarel.framework.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * A dot per page of a pager, the dot of the shown page filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float radius = 8;

    private ViewPager viewPager;

    private int current;

    public CirclePageIndicator(Context context) {
        super(context);
        pagePaint.setColor(0xFFCCCCCC);
        fillPaint.setColor(0xFF666666);
    }

    public void setPageColor(int color) {
        pagePaint.setColor(color);
        invalidate();
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        current = pager.getCurrentItem();
        invalidate();
    }

    private int count() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits one dot diameter plus vertical padding and one extra pixel; width takes
        // whatever size the parent offers.
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) {
            return;
        }
        float gap = radius * 3;
        // Dot centres sit three radii apart and the row is centred: 3 pages, radius 8 and width
        // 200 give gap 24, start 76, and centres 76, 100 and 124.
        float start = (getWidth() - (n - 1) * gap) / 2f;
        float cy = getPaddingTop() + radius;
        for (int i = 0; i < n; i++) {
            canvas.drawCircle(start + i * gap, cy, radius, i == current ? fillPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
