package com.sellarel.cloud.measure.electrocardiogram.widget.patch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Slide-to-stop bar of the ECG monitor: dragging the thumb to the far end toggles it on; letting go
 * before the end slides it back. reset() returns it to the start (off).
 */
public class SlideBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    private ToggleListener toggleListener;
    private boolean on = false;

    public SlideBar(Context context) {
        this(context, null);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Progress runs from 0 to 100, which makes the snap threshold below 90.
        setMax(100);
        setOnSeekBarChangeListener(this);
    }

    public void setToggleListener(ToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    public void reset() {
        on = false;
        setProgress(0);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Integer math: 100 * 9 / 10 = 90. Letting go at 90 or more counts as reaching the end,
        // and the thumb snaps to one end or the other.
        boolean reached = getProgress() >= getMax() * 9 / 10;
        if (reached) {
            setProgress(getMax());
        } else {
            setProgress(0);
        }
        // The listener hears only real changes. Letting go at the end while already on says
        // nothing. reset() turns it off without notifying.
        if (reached != on) {
            on = reached;
            if (toggleListener != null) {
                toggleListener.onToggled(on);
            }
        }
    }
}
