/*
 * Lays out one TextView per TagItem from left to right, wrapping to a new row when the next tag
 * would pass the right padding, with an 8dp gap between tags and between rows. addTag, setTags and
 * removeAllTags keep the list and the children in the same order, and styling relies on that index
 * match. A tap asks the listener first. If the listener returns false or is absent, and the view
 * is selectable, the item's selection flips. Every tag is then restyled.
 */
package com.sellarel.lib;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in rows that wrap. A click on a tag goes to the listener; when the listener does not handle it
 * and the view is selectable, the click toggles the tag's selection.
 */
public class TagView extends ViewGroup {

    private static final int COLOR_NORMAL = 0xFF666666;

    private static final int COLOR_SELECTED = 0xFFFFFFFF;

    private static final int BG_NORMAL = 0xFFF0F0F0;

    private static final int BG_SELECTED = 0xFF3DA8F5;

    /**
     * Matches the child views by index; getTags hands out this very list, and editing it adds or
     * removes no views.
     */
    private final List<TagItem> tags = new ArrayList<>();

    private TagClickListener onTagClickListener;

    private boolean selectable = true;

    private final int gap;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = dp(8);
    }

    public void setOnTagClickListener(TagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public List<TagItem> getTags() {
        return tags;
    }

    public void setTags(TagItem[] items) {
        removeAllTags();
        if (items != null) {
            for (TagItem item : items) {
                addTag(item);
            }
        }
    }

    public void removeAllTags() {
        tags.clear();
        removeAllViews();
    }

    public void addTag(final TagItem item) {
        tags.add(item);
        final TextView view = new TextView(getContext());
        view.setText(item.text);
        // A text size of 0 or below means the 14sp default.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize > 0 ? item.textSize : 14);
        view.setPadding(dp(12), dp(5), dp(12), dp(5));
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at click time, so the position follows the list's current order.
                int position = tags.indexOf(item);
                boolean handled = onTagClickListener != null && onTagClickListener.onTagClick(item, position);
                if (!handled && selectable) {
                    item.toggle();
                }
                // Restyles every tag, not just this one, so the view also shows any selection the
                // listener changed on other items.
                refresh();
            }
        });
        addView(view);
        style(view, item);
    }

    /** Shows each tag's current selection. */
    public void refresh() {
        // Stops at the shorter of the children and the list, so entries without a partner stay
        // unstyled.
        for (int i = 0; i < getChildCount() && i < tags.size(); i++) {
            style((TextView) getChildAt(i), tags.get(i));
        }
    }

    private void style(TextView view, TagItem item) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(14));
        // A selected tag always uses the fixed blue background, and only unselected tags use a
        // custom bgColor. Text takes the item's colour, white by default, when selected, and fixed
        // grey otherwise.
        bg.setColor(item.selected ? BG_SELECTED : item.bgColor != 0 ? item.bgColor : BG_NORMAL);
        view.setBackground(bg);
        view.setTextColor(item.selected ? (item.color != 0 ? item.color : COLOR_SELECTED) : COLOR_NORMAL);
    }

    private int dp(int v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = Integer.MAX_VALUE;
        }
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, maxRight = 0;
        int limit = width - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // Wraps only when the row already holds a tag, so a tag wider than the row still gets
            // a row of its own.
            if (x + child.getMeasuredWidth() > limit && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            // maxRight counts the trailing gap after the last tag of the widest row.
            maxRight = Math.max(maxRight, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int height = y + rowHeight + getPaddingBottom();
        int measuredWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec) : Math.min(maxRight + getPaddingRight(), width);
        setMeasuredDimension(measuredWidth, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        int limit = r - l - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Uses the same wrap rule and gap as onMeasure, so children land where the measured
            // height allowed for them.
            if (x + w > limit && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
