/*
 * Builds Uris for a file or for an app resource; fromFile is another name for getUri.
 */
package com.sellarel.mcloud.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 文件与资源的 Uri。
 */
public class ResourceUriUtil {

    public static Uri getUri(Context context, File file) {
        // Builds a file-scheme Uri from the file's path.
        return Uri.fromFile(file);
    }

    public static Uri fromFile(Context context, File file) {
        return getUri(context, file);
    }

    /** android.resource://包名/资源ID */
    public static Uri getResourceUri(Context context, int resId) {
        // The resource id is written as a decimal path segment, with the app's package name as the
        // authority.
        return new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.getPackageName()).appendPath(String.valueOf(resId)).build();
    }
}
