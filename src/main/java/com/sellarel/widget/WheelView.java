/*
 * Shows a list of strings as a vertical wheel whose middle row, of 2×offset+1 visible rows, holds
 * the selection. The items sit in one vertical layout with offset blank rows at each end, so
 * scrolling to selectedIndex×itemHeight puts the selected item in the middle row. setOffset and
 * setItems rebuild the rows, which recolours them and scrolls back to the selection. A tap on a
 * row, or a finger lift after a drag, goes through select, which scrolls and recolours and tells
 * the listener only when the index changed.
 */
package com.sellarel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the items scroll past a middle row, and the item on it is the selection. {@code offset}
 * rows show above and below it. Scrolling settles on the nearest item; tapping an item selects it. The
 * listener hears every new selection.
 */
public class WheelView extends ScrollView {

    /** Told of the selected index and item. */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    /**
     * Children are offset blank rows, then one row per item, then offset blank rows, so child i
     * shows item i - offset.
     */
    private final LinearLayout views;

    private final List<String> items = new ArrayList<>();

    private int offset = 1;

    private int selectedIndex;

    /**
     * Row height in pixels: 40dp times the screen density, e.g. 80 at density 2.
     */
    private int itemHeight;

    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        itemHeight = Math.round(40 * getResources().getDisplayMetrics().density);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    /** Rows shown above and below the selection. */
    public void setOffset(int offset) {
        this.offset = Math.max(0, offset);
        rebuild();
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // An index past the new list's end falls back to 0, and so does any index when the list is
        // empty.
        if (selectedIndex >= items.size()) {
            selectedIndex = 0;
        }
        rebuild();
    }

    public void setSelection(int index) {
        if (index < 0) {
            return;
        }
        // With no items the index is kept as given; otherwise it is capped at the last item. The
        // scroll is posted, so it runs later on the UI thread rather than inside this call.
        selectedIndex = items.isEmpty() ? index : Math.min(index, items.size() - 1);
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, selectedIndex * itemHeight);
            }
        });
        refreshColors();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedItem() {
        return selectedIndex >= 0 && selectedIndex < items.size() ? items.get(selectedIndex) : null;
    }

    private void rebuild() {
        // Blank rows get index -1, so they take no taps and never match the selection colour; the
        // height is then set to show exactly 2×offset+1 rows, e.g. 3 rows of 80px = 240px for
        // offset 1.
        views.removeAllViews();
        for (int i = 0; i < offset; i++) {
            views.addView(row("", -1));
        }
        for (int i = 0; i < items.size(); i++) {
            views.addView(row(items.get(i), i));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(row("", -1));
        }
        setHeight(itemHeight * (offset * 2 + 1));
        refreshColors();
        setSelection(selectedIndex);
    }

    private TextView row(String text, final int index) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(text);
        if (index >= 0) {
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
        }
        return tv;
    }

    private void select(int index) {
        // Compared before setSelection, which overwrites selectedIndex; the listener then gets the
        // capped index.
        boolean changed = index != selectedIndex;
        setSelection(index);
        if (changed && onWheelViewListener != null) {
            onWheelViewListener.onSelected(selectedIndex, getSelectedItem());
        }
    }

    private void refreshColors() {
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            // Every child is a TextView made by row, so the cast holds.
            tv.setTextColor(i - offset == selectedIndex ? Color.parseColor("#0288CE") : Color.parseColor("#BBBBBB"));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean r = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP && itemHeight > 0 && !items.isEmpty()) {
            // After super has handled the drag, the scroll position is rounded to the nearest row
            // and clamped to the item range: scrollY 130 with 80px rows gives 1.625, so item 2.
            int index = Math.round(getScrollY() / (float) itemHeight);
            select(Math.max(0, Math.min(items.size() - 1, index)));
        }
        return r;
    }

    /** Sets the wheel's own height to show exactly its rows. */
    private void setHeight(int height) {
        // Before the wheel has layout params, e.g. during construction, only a minimum height can
        // be set.
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = height;
            setLayoutParams(lp);
        } else {
            setMinimumHeight(height);
        }
    }
}
