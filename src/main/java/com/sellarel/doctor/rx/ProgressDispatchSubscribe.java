/*
 * DispatchSubscribe whose progress listener is a CustomDialogProgress built from the given context
 * and text.
 */
package com.sellarel.doctor.rx;

import android.content.Context;

import com.sellarel.framework.task.progress.CustomDialogProgress;

public class ProgressDispatchSubscribe<T> extends DispatchSubscribe<T> {

    public ProgressDispatchSubscribe(Context context, String content) {
        super(context);
        setListener(new CustomDialogProgress(context, content));
    }
}
