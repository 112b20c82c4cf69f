package com.sellarel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pulse wave of the long-term oximeter measurement (the same wave; it receives through the same handler).
 */
public class OxygenWaveView extends WaveView {

    /**
     * Building one replaces WaveView's static handler, so the raw data goes to this view.
     */
    public OxygenWaveView(Context context, AttributeSet attrs, int screenWidth, int screenHeight) {
        super(context, attrs, screenWidth, screenHeight);
    }
}
