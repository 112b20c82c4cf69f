/*
 * Lays out key/value rows as a wrapping flow. Each KeyValueItem becomes a horizontal LinearLayout
 * holding a key TextView and a value TextView. Rows are placed left to right, and a new line
 * starts when the remaining width runs out. Spacing and font sizes come from XML attributes in the
 * two-argument constructor, and setItems rebuilds all rows. Child positions are assigned inside
 * onMeasure by calling layout on each row, so onLayout does nothing and every line uses the first
 * row's height.
 */
package com.sellarel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class AdaptiveTextGroup extends ViewGroup {

    /**
     * Semi-transparent black, used as the key text color when an item has none.
     */
    private final static int DEFAULT_COLOR = Color.parseColor("#40000000");
    /**
     * When this is null or empty, refreshViews shows a single placeholder row instead.
     */
    private List<KeyValueItem> items;
    /**
     * Padding and margins are pixel values: padding is applied inside every row, while margins
     * separate rows from each other and from the group's edges.
     */
    private int verticalPadding;
    private int horizontalPadding;
    private int horizontalMargin;
    private int verticalMargin;
    private Context context;
    /**
     * Read with getFloat and passed to TextView.setTextSize, which treats the number as scaled
     * pixels.
     */
    private float keyFontSize;
    private float valueFontSize;

    public AdaptiveTextGroup(Context context) {
        super(context);
        this.context = context;
        // Without attributes, all spacing and both font sizes stay 0, and the placeholder row is
        // built at once.
        refreshViews();
    }

    public AdaptiveTextGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        loadAttributes(attrs);
        // Attributes must be read before rows are built, because addRow copies the paddings and
        // font sizes into each new view.
        refreshViews();
    }

    /**
     * Rebuilds every row at once; later edits to the same list are not shown until refreshViews
     * runs again.
     */
    public void setItems(List<KeyValueItem> items) {
        this.items = items;
        refreshViews();
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.adaptiveTextView);
        // getDimension returns the default unconverted, so a missing attribute gives 2 or 8 raw
        // pixels, not dp.
        verticalMargin = (int) array.getDimension(R.styleable.adaptiveTextView_vertical_margin, 2);
        horizontalMargin = (int) array.getDimension(R.styleable.adaptiveTextView_horizal_margin, 2);
        verticalPadding = (int) array.getDimension(R.styleable.adaptiveTextView_vertical_padding, 8);
        horizontalPadding = (int) array.getDimension(R.styleable.adaptiveTextView_horizal_padding, 8);
        keyFontSize = array.getFloat(R.styleable.adaptiveTextView_key_font_size, 16);
        valueFontSize = array.getFloat(R.styleable.adaptiveTextView_value_font_size, 16);
        // Recycling releases the TypedArray, so it must come after every value has been read.
        array.recycle();
    }

    private void refreshViews() {
        // Clearing first keeps repeated rebuilds from stacking duplicate rows.
        removeAllViews();
        if (items == null || items.size() == 0) {
            KeyValueItem item = new KeyValueItem();
            item.setKey("Key : ");
            item.setValue("value");
            addRow(item);
        } else {
            for (int i = 0; i < items.size(); i++) {
                addRow(items.get(i));
            }
        }
    }

    /**
     * Builds one wrap-content row. Loop index 0 makes the key view and index 1 makes the value
     * view, and each takes its color, size and typeface from the item or its defaults.
     */
    private void addRow(KeyValueItem item) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(params);
        // add key and value
        for (int index = 0; index < 2; index++) {
            TextView view = new TextView(context);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            view.setText(index == 0 ? item.getKey() : item.getValue());
            view.setTextColor(index == 0 ? item.getKeyColor() : item.getValueColor());
            view.setTextSize(index == 0 ? keyFontSize : valueFontSize);
            view.setTypeface(index == 0 ? item.getKeyTypeface() : item.getValueTypeface());
            // Single-line text keeps each row one line tall, which onMeasure relies on when it
            // reuses the first row's height for every line.
            view.setSingleLine();
            view.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            view.setLayoutParams(params2);
            view.setGravity(Gravity.CENTER_VERTICAL);
            layout.addView(view);
        }
        layout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        addView(layout);
    }

    /**
     * Left empty because onMeasure has already placed every row; a layout pass without a new
     * measure keeps the previous positions.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // children are positioned in onMeasure

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size this call measures is replaced by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // override onMeasure to handle the size of each child
        // Limit row width
        int widthLimit = MeasureSpec.getSize(widthMeasureSpec);
        // globalWidth is the width still free on the current line, and index is the 1-based line
        // number.
        int globalWidth = widthLimit;
        boolean heightRead = false;
        int preHeight = 0;
        int index = 1;
        // handle the position of each child
        int childWidth;
        // set the size of each child
        measureChildren(MeasureSpec.makeMeasureSpec(widthLimit - horizontalMargin * 2, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.UNSPECIFIED));
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            // the row height is taken from the first child only
            if (!heightRead) {
                preHeight = childView.getMeasuredHeight();
                heightRead = true;
            }
            childWidth = childView.getMeasuredWidth();
            // A row wraps when it is wider than the free width minus one margin.
            if (childWidth > (globalWidth - horizontalMargin)) {
                index++;
                // The free width equals the full width only before anything has been placed,
                // meaning this row alone is too wide for a line.
                if (globalWidth == widthLimit) {
                    Log.d("wrapperitem", "the row is too long so that can not display in one screen");
                    childView.layout(horizontalMargin, (index - 1) * preHeight + verticalMargin * index,
                            widthLimit - horizontalMargin, (preHeight + verticalMargin) * index);
                    Log.d("wrapperitem", "left:" + horizontalMargin + ",right:" + (widthLimit - horizontalMargin) + ",top:" + ((index - 1) * preHeight + verticalMargin * index) + ",bottom:"
                            + ((preHeight + verticalMargin) * index));
                    // The wide row is clipped to the full width minus both margins, and only one
                    // margin of space is left, so any following row of nonzero width wraps.
                    globalWidth = widthLimit - (widthLimit - horizontalMargin);
                } else {
                    childView.layout(horizontalMargin, (index - 1) * preHeight + verticalMargin * index, horizontalMargin + childWidth, (preHeight + verticalMargin) * index);
                    Log.d("wrapperitem", "left:" + horizontalMargin + ",right:" + (horizontalMargin + childWidth) + ",top:" + ((index - 1) * preHeight + verticalMargin * index) + ",bottom:"
                            + ((preHeight + verticalMargin) * index));
                    // The new line now holds this row plus its left margin.
                    globalWidth = widthLimit - (horizontalMargin + childWidth);
                }

            } else {
                // The left edge is the width already used on this line plus one margin.
                childView.layout(widthLimit - globalWidth + horizontalMargin, (index - 1) * preHeight + verticalMargin * index, widthLimit - globalWidth + horizontalMargin + childWidth, (preHeight + verticalMargin) * index);
                Log.d("wrapperitem", "left:" + (widthLimit - globalWidth + horizontalMargin) + ",right:" + (widthLimit - globalWidth + horizontalMargin + childWidth) + ",top:" + ((index - 1) * preHeight + verticalMargin * index)
                        + ",bottom:" + ((preHeight + verticalMargin) * index));
                // Each placed row uses its width plus one margin of the line.
                globalWidth -= childWidth + horizontalMargin;
            }
        }
        // The height covers every line, plus a margin above each line and one below the last: 2
        // lines of 40 with margins of 2 give 80 + 6 = 86.
        setMeasuredDimension(widthLimit, index * preHeight + (index + 1) * verticalMargin);
    }

    /**
     * 信息封装类
     */
    public class KeyValueItem {
        /**
         * As an inner class, each item belongs to a group instance, so outside code creates one
         * with group.new KeyValueItem(). Typeface and color fields may be null; the getters then
         * fall back to Typeface.DEFAULT, DEFAULT_COLOR for keys, and black for values.
         */
        private String key;
        private String value;
        private Typeface keyTypeface;
        private Typeface valueTypeface;
        private Integer keyColor;
        private Integer valueColor;

        public Typeface getKeyTypeface() {
            return keyTypeface == null ? Typeface.DEFAULT : keyTypeface;
        }

        public Typeface getValueTypeface() {
            return valueTypeface == null ? Typeface.DEFAULT : valueTypeface;
        }

        public int getKeyColor() {
            return keyColor == null ? DEFAULT_COLOR : keyColor;
        }

        public int getValueColor() {
            return valueColor == null ? Color.BLACK : valueColor;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

    }

}
