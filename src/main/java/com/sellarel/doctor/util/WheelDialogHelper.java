/*
 * Builds and immediately shows a titled dialog whose body is a wheel picker inflated from a
 * layout, with items, start selection, offset and all listeners supplied by the caller.
 */
package com.sellarel.doctor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.WheelView;

import java.util.Arrays;

public class WheelDialogHelper {
    /**
     * Shows an AlertDialog holding a WheelView filled from wheelDatas, with listener hearing its
     * selection. A null context shows nothing.
     */
    public static void showWheelDialog(Context context, int currentId, int viewCount, String[] wheelDatas,
                                       String title, String negativeStr, String positiveStr,
                                       WheelView.OnWheelViewListener listener,
                                       DialogInterface.OnClickListener negativeBtn,
                                       DialogInterface.OnClickListener positiveBtn) {
        if (context != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent because the dialog builder attaches it through setView.
            View dialogView = inflater.inflate(R.layout.wheel_view_dialog, null, false);
            WheelView wheelView = (WheelView) dialogView.findViewById(R.id.whv_wheel_view);
            wheelView.setOnWheelViewListener(listener);
            wheelView.setSelection(currentId);
            // Arrays.asList gives a fixed-size list backed by wheelDatas.
            wheelView.setItems(Arrays.asList(wheelDatas));
            wheelView.setOffset(viewCount);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            // Both buttons close the dialog after calling their listener, as AlertDialog does by
            // default.
            builder
                    .setTitle(title)
                    .setView(dialogView)
                    .setNegativeButton(negativeStr, negativeBtn)
                    .setPositiveButton(positiveStr, positiveBtn);

            // The dialog is not returned, so callers interact with it only through the supplied
            // listeners.
            builder.create().show();
        }
    }
}
