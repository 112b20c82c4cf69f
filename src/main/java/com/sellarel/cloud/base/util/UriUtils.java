/*
 * Turns a picked picture's URI into a file path. File URIs and URIs without a scheme give their
 * own path; other URIs are looked up through the content resolver's data column. Null comes back
 * when nothing is found or the query fails.
 */
package com.sellarel.cloud.base.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a picked picture's URI: a file URI's own path, or the data column of a content URI.
 */
public final class UriUtils {

    private UriUtils() {
    }

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A URI with no scheme is treated as a plain path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            // The finally block closes the cursor on every path, including the early return of a
            // found path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
