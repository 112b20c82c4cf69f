package com.sellarel.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sellarel.doctor.kidney.R;

/**
 * Shows images (URLs, files, content URIs, resources) in image views through Glide. Avatars are cut to a
 * circle and show a grey placeholder until loaded or when there is none.
 */
public final class ImageLoader {

    /** Loads with a placeholder shown meanwhile and on failure. */
    public static final RequestOptions DEFAULT_OPTIONS = new RequestOptions()
            .placeholder(R.drawable.core_image_placeholder)
            .error(R.drawable.core_image_placeholder);

    /**
     * Avatars are circle-cropped; the placeholder covers both loading and failure.
     */
    private static final RequestOptions AVATAR_OPTIONS = RequestOptions.circleCropTransform()
            .placeholder(R.drawable.core_avatar_placeholder)
            .error(R.drawable.core_avatar_placeholder);

    private static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * Set by init; null before it, which makes clearCache do nothing.
     */
    private static Context appContext;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Keeps the application context, for clearing the cache. */
    public static void init(Context context) {
        // The application context is kept, so no Activity is held by the static field.
        appContext = context.getApplicationContext();
    }

    public static void displayImage(String url, ImageView view) {
        displayImage(url, view, DEFAULT_OPTIONS);
    }

    public static void displayImage(String url, ImageView view, RequestOptions options) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // Clearing first cancels any pending load for this view, so an older URL cannot land
            // over the placeholder. Clearing can also reset the drawable, hence setting the
            // placeholder after it.
            Glide.with(view).clear(view);
            view.setImageResource(R.drawable.core_image_placeholder);
            return;
        }
        Glide.with(view).load(url).apply(options).into(view);
    }

    /** As {@link #displayImage(String, ImageView)}, cropped to fill the view when asked. */
    public static void displayImage(String url, ImageView view, boolean centerCrop) {
        // Cloned because RequestOptions are mutable; centerCrop on the shared DEFAULT_OPTIONS
        // would change it for every caller.
        displayImage(url, view, centerCrop ? DEFAULT_OPTIONS.clone().centerCrop() : DEFAULT_OPTIONS);
    }

    public static void displayImage(String url, ImageView view, int placeholderRes) {
        displayImage(url, view, new RequestOptions().placeholder(placeholderRes).error(placeholderRes));
    }

    public static void displayImage(String url, ImageView view, int placeholderRes, int errorRes) {
        displayImage(url, view, new RequestOptions().placeholder(placeholderRes).error(errorRes));
    }

    /** Loads the picture as a bitmap for the target (which decides what to do with it) instead of the view. */
    public static void displayImage(String url, ImageView view, Target<Bitmap> target) {
        if (view != null && !TextUtils.isEmpty(url)) {
            // The view only ties the request to Glide's lifecycle; the bitmap goes to the target.
            // A null view or an empty URL loads nothing.
            Glide.with(view).asBitmap().load(url).into(target);
        }
    }

    public static void displayAvatar(String url, ImageView view) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // Loaded through Glide so it is circle-cropped too and replaces any pending request.
            Glide.with(view).load(R.drawable.core_avatar_placeholder).apply(AVATAR_OPTIONS).into(view);
            return;
        }
        Glide.with(view).load(url).apply(AVATAR_OPTIONS).into(view);
    }

    public static void loadResource(int resId, ImageView view) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    /** Shows an animation resource (frames) and starts it. */
    public static void loadAnimatedResource(int resId, ImageView view) {
        if (view == null) {
            return;
        }
        view.setImageResource(resId);
        Drawable d = view.getDrawable();
        // Only frame animations are started; other drawables are simply shown.
        if (d instanceof AnimationDrawable) {
            ((AnimationDrawable) d).start();
        }
    }

    /** Empties the memory cache of loaded images. */
    public static void clearCache() {
        // Does nothing before init. Glide requires clearMemory on the main thread.
        if (appContext != null) {
            Glide.get(appContext).clearMemory();
        }
    }
}
