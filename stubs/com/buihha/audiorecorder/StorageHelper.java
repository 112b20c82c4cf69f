// Stand-in for com.buihha.audiorecorder.StorageHelper (MP3 recorder library, not served): where recordings go.
package com.buihha.audiorecorder;

import android.os.Environment;

public final class StorageHelper {

    private StorageHelper() {
    }

    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
