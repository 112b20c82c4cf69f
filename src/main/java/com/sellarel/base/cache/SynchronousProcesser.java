/*
 * Defines a processor that runs download, upload and delete syncs in the background, each tagged
 * with an int serial and returning its results keyed by int in a SparseArray. A separate
 * post-execute call receives an option string with such results, and separate methods set the next
 * serial and report the download serial.
 */
package com.sellarel.base.cache;

import android.util.SparseArray;

import com.sellarel.framework.data.bean.BaseIdDatabaseObject;

import java.util.List;

public interface SynchronousProcesser<T extends BaseIdDatabaseObject> {

    void syncCallInPostExecute(final String option, SparseArray<T> s, final int serial);

    SparseArray<T> syncDownloadBackground(List<T> downList, int serial);

    SparseArray<T> syncUploadBackground(List<T> upList, int serial);

    SparseArray<T> syncDeleteBackground(List<String> delList, int serial);

    void syncSerial(int nextSerial);

    long getDownSerial();

}
