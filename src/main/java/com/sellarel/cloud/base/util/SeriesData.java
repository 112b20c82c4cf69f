package com.sellarel.cloud.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes a picture file for upload, scaled down by a power of two until its longer side is at most 1280 pixels.
 */
public final class SeriesData {

    static final int MAX_SIDE = 1280;

    private SeriesData() {
    }

    public static Bitmap decodeBitmap(File file) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the size is read, with no pixels, so a large file costs no memory here.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int sample = 1;
        // Doubles the sample until the longer side fits, e.g. 4000 px gives sample 4, decoded at
        // 1000 px.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }
}
