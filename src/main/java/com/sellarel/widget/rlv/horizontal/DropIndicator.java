package com.sellarel.widget.rlv.horizontal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dots of a paged list: the dot of the current page is drawn larger and filled.
 */
public class DropIndicator extends View {

    private final Paint normal = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint selected = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Two dots show before any move. The count grows with move and never shrinks.
     */
    private int count = 2;

    private int current;

    public DropIndicator(Context context) {
        this(context, null);
    }

    public DropIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        normal.setColor(0xFFCFD8DC);
        selected.setColor(0xFF0288CE);
    }

    /** Moves the selection from one page's dot to another's. */
    public void move(int from, int to) {
        // A page past the last dot adds dots. For example, move(0, 4) on two dots makes five.
        count = Math.max(count, Math.max(from, to) + 1);
        current = to;
        requestLayout(); // as wide as its dots
        invalidate();
    }

    /** A row of dots 12dp high, as wide as its dots, unless the layout sets a size. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The dots are one height apart. At density 2 this is 24 px high, so 5 dots make 120 px
        // wide.
        int h = Math.round(12 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(h * count, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is a quarter of the height, and centres are a height apart. With 120×24 and 5
        // dots: r 6, gap 24, first centre (120 - 96) / 2 = 12. The current dot, at r × 1.5, fills
        // three quarters of the height.
        float r = getHeight() / 4f;
        float gap = r * 4;
        float start = (getWidth() - (count - 1) * gap) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + i * gap, getHeight() / 2f, i == current ? r * 1.5f : r, i == current ? selected : normal);
        }
    }
}
