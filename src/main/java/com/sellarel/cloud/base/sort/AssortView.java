/*
 * Draws a vertical index bar on a Button, with one equal-height row per section from top to
 * bottom, and turns touches into section selections. A touch's y position picks a row index, which
 * is stored in selectedIndex. onDraw reads that same field to paint the chosen row black, and
 * invalidate() links the two. The listener gets the section string, its index and a sortable char,
 * then onSelectEnd when the gesture lifts or leaves the bar.
 */
package com.sellarel.cloud.base.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.Button;

public class AssortView extends Button {

    public interface SectionSelectListener {
        void onSelectChanged(String currentSection, int selectedIndex, char selectedChar);

        void onSelectEnd();
    }

    public enum SortMode {
        ALL, ONLINE
    }

    /**
     * Has 30 entries, so symbol rows sit before A and after Z.
     */
    private static final String[] ALL_SECTIONS = {"↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#", "〓"};
    private static final String[] BASIC_SECTIONS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private Paint paint = new Paint();
    private SectionSelectListener listener;
    // 当前选中索引无效默认-1
    private int selectedIndex = -1;
    private SortMode sortMode = SortMode.ALL;

    public AssortView(Context context) {
        super(context);
    }

    public AssortView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AssortView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSortMode(SortMode mode) {
        sortMode = mode;
    }

    public void setSelectListener(SectionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Both drawing and touch mapping call this, so a mode change takes effect on the next draw or
     * touch.
     */
    public String[] getSections() {
        return sortMode == SortMode.ALL ? ALL_SECTIONS : BASIC_SECTIONS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewHeight = getHeight();
        int viewWidth = getWidth();
        // Integer division, so a height of 610 with 30 sections gives 20 px rows, and the 10 px
        // left over stays empty at the bottom.
        int singleSectionHeight = viewHeight / getSections().length;

        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getContext().getResources().getDisplayMetrics());

        for (int i = 0, N = getSections().length; i < N; i++) {
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setColor(Color.GRAY);
            paint.setTextSize(textSize);
            if (i == selectedIndex) {
                paint.setColor(Color.BLACK);
                paint.setFakeBoldText(true);
            }
            float xPos = viewWidth / 2 - paint.measureText(getSections()[i]) / 2;
            // The text baseline sits at the bottom of its row: row 0 at y 20 and row 3 at y 80 for
            // 20 px rows.
            float yPos = singleSectionHeight * i + singleSectionHeight;
            canvas.drawText(getSections()[i], xPos, yPos, paint);
            // Clears the highlight colour and fake bold so that the next row starts plain.
            paint.reset();
        }

    }

    /**
     * 获取分栏对应的char
     */
    private char getIndexChar(int index) {
        // Symbols map to ASCII chars just before 'A' (space, '!') and just after 'Z' ('[', '\\'),
        // so the returned chars sort in the same order as the sections.
        char c = 0;
        switch (getSections()[index].charAt(0)) {
            case '↑':
                c = ' ';
                break;
            case '☆':
                c = '!';
                break;
            case '#':
                c = '[';
                break;
            case '〓':
                c = '\\';
                break;
            default:
                c = getSections()[index].charAt(0);
        }
        return c;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final float y = event.getY();
        // With a height of 600, 30 sections and y 250, 12.5 truncates to 12, which is "K". A y of
        // -5 gives -0.25, which truncates to row 0, while y equal to the height falls out of
        // range.
        final int newIndex = (int) ((y / getHeight()) * getSections().length);
        // 当触摸点滑动到Button范围外时，即newIndex自动出界，应设为一个无效值
        if (newIndex >= 0 && newIndex < getSections().length) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    selectedIndex = newIndex;
                    if (listener != null) {
                        listener.onSelectChanged(getSections()[selectedIndex], selectedIndex,
                                getIndexChar(selectedIndex));
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Notifies only when the finger crosses into a different row.
                    if (selectedIndex != newIndex) {
                        selectedIndex = newIndex;
                        if (listener != null) {
                            listener.onSelectChanged(getSections()[selectedIndex], selectedIndex,
                                    getIndexChar(selectedIndex));
                        }
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    if (listener != null) {
                        listener.onSelectEnd();
                    }
                    selectedIndex = -1;
                    break;

                default:
                    break;
            }
        } else {
            // Runs for every event outside the bar, including each move, so onSelectEnd can arrive
            // many times.
            selectedIndex = -1;
            if (listener != null) {
                listener.onSelectEnd();
            }
        }

        invalidate();
        // Returning true without calling super keeps every event of the gesture in this method.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
