package com.sellarel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pulse strength bar of the oximeter: the height of the latest sample of the raw data the measuring screen
 * sends through {@link #handler}.
 */
public class HistogramView extends View {

    /** Takes the raw data (msg.obj, text) for the view on screen. */
    public static Handler handler;

    /**
     * Samples are clamped to 0..127; 127 fills the full height.
     */
    static final int MAX_SAMPLE = 127;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int level;

    public HistogramView(Context context, AttributeSet attrs, int screenWidth, int screenHeight) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#29B6F6"));
        // Each new instance replaces the static handler, so data goes to the view built last. The
        // main looper runs setRaw on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj != null) {
                    setRaw(String.valueOf(msg.obj));
                }
            }
        };
    }

    void setRaw(String raw) {
        // Splitting on non-digits leaves only unsigned numbers, plus an empty first part when the
        // text starts with a non-digit. "12,40,77" sets the level to 77; text without digits
        // leaves it unchanged.
        String[] parts = raw.split("[^0-9]+");
        for (int i = parts.length - 1; i >= 0; i--) {
            if (!parts[i].isEmpty()) {
                // At most six digits keeps parseInt within int range; "99999999" reads as 999999
                // and clamps to 127.
                level = Math.min(MAX_SAMPLE, Integer.parseInt(parts[i].length() > 6 ? parts[i].substring(0, 6) : parts[i]));
                invalidate();
                return;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Level 0 draws nothing and 127 the full height, in the middle half of the width.
        float top = getHeight() - level / (float) MAX_SAMPLE * getHeight();
        canvas.drawRect(getWidth() / 4f, top, getWidth() * 3 / 4f, getHeight(), paint);
    }
}
