package com.sellarel.cloud.base.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * The guide animations of the measuring screens: a frame animation or a tween played on an image, a hand moving
 * in, and frame animations that tell a handler when they have played.
 */
public final class ImageAnimator {

    static final long MOVE_DURATION = 800;

    private ImageAnimator() {
    }

    /** Plays an animation resource on the image: a tween (rotate, fade ...) or frames (animation-list), repeated. */
    public static void animate(ImageView view, int animRes) {
        if (view == null) {
            return;
        }
        Animation tween = null;
        // Loading a frame (animation-list) resource as a tween throws, and the catch sends it down
        // the frame path.
        try {
            tween = AnimationUtils.loadAnimation(view.getContext(), animRes);
        } catch (RuntimeException notATween) {
            // frames
        }
        if (tween != null) {
            view.clearAnimation();
            view.startAnimation(tween);
            return;
        }
        view.setImageResource(animRes);
        Drawable d = view.getDrawable();
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).setOneShot(false);
            ((AnimationDrawable) d).start();
        }
    }

    /** Moves the image from the horizontal position given to where it is laid out. */
    public static void animateFrom(ImageView view, float fromX) {
        if (view == null) {
            return;
        }
        // The tween works in offsets from the laid-out position: with left 200, fromX 50 starts it
        // at -150. Layout must have run first.
        TranslateAnimation move = new TranslateAnimation(fromX - view.getLeft(), 0, 0, 0);
        move.setDuration(MOVE_DURATION);
        // Keeps the image at its end position; only the drawing moves, not the view's layout.
        move.setFillAfter(true);
        view.startAnimation(move);
    }

    /** Moves the hand onto the device, then tells the handler (message 0). */
    public static void animateHand(final ImageView hand, ImageView device, final Handler handler) {
        if (hand == null || device == null) {
            return;
        }
        // The move goes centre to centre: a device at left 300, width 100 and a hand at left 0,
        // width 60 give dx 320. Lefts are relative to each view's parent, so both views must share
        // one.
        float dx = device.getLeft() + device.getWidth() / 2f - (hand.getLeft() + hand.getWidth() / 2f);
        float dy = device.getTop() + device.getHeight() / 2f - (hand.getTop() + hand.getHeight() / 2f);
        TranslateAnimation move = new TranslateAnimation(0, dx, 0, dy);
        move.setDuration(MOVE_DURATION);
        move.setFillAfter(true);
        if (handler != null) {
            move.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        hand.startAnimation(move);
    }

    /**
     * Plays the frame animation the image shows once and then tells the handler, with the step number as the
     * message (a null handler is told nothing).
     */
    public static void playAnimation(ImageView view, final Handler handler, final int step) {
        if (view == null) {
            return;
        }
        Drawable d = view.getDrawable() != null ? view.getDrawable() : view.getBackground();
        long duration = 0;
        if (d instanceof AnimationDrawable) {
            AnimationDrawable frames = (AnimationDrawable) d;
            frames.setOneShot(true);
            // Stopped first because start does nothing on a running animation; this makes it
            // restart from the first frame.
            frames.stop();
            frames.start();
            for (int i = 0; i < frames.getNumberOfFrames(); i++) {
                // Frames of 100, 100 and 200 ms send the message after 400 ms; a non-frame
                // drawable gives 0, so the message is sent at once.
                duration += frames.getDuration(i);
            }
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(step, duration);
        }
    }

}
