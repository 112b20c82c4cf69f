/*
 * Lists the calls an upload controller makes on its view: showing and updating progress, adding
 * each uploaded item, reporting failure, and closing the dialog.
 */
package com.sellarel.doctor.image;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.List;

public interface MultipleImageContract {

    interface MultipleImageView<VM> {

        void showUploadDialog(int successCount, int totalCount);

        void onAllUploaded(List<VM> uploadedItems);

        void onItemAdded(List<VM> list, VM addedItem);

        void showUploadFailure();

        void onUploadProgress(int successCount, int totalCount);

        WeakReference<Context> getContextReference();

        boolean isDialogShowing();

        void dismissDialog();
    }

}
