/*
 * Fragment helpers that act only while the fragment is added. One finishes the host activity. The
 * other runs a callback when the network is connected, and otherwise shows a check-the-network
 * toast unless the fragment is hidden.
 */
package com.sellarel.doctor.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.sellarel.framework.util.NetworkUtils;
import com.sellarel.framework.util.ToastUtil;

public final class FragmentExtensionsKt {

    public static final void finishActivity(Fragment $receiver) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull($receiver, "$receiver");

        if ($receiver.isAdded()) {
            FragmentActivity activity = $receiver.getActivity();
            if (activity == null) {
                // An added fragment whose activity is null throws a NullPointerException here
                // instead of skipping the finish.
                kotlin.jvm.internal.Intrinsics.throwNpe();
            }

            activity.finish();
        }

    }

    public static final void runIfNetworkAvailable(Fragment $receiver, kotlin.jvm.functions.Function0<kotlin.Unit> invoke) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull($receiver, "$receiver");

        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(invoke, "invoke");

        if ($receiver.isAdded()) {
            Context context = $receiver.getContext();
            if (context == null) {
                kotlin.jvm.internal.Intrinsics.throwNpe();
            }

            if (NetworkUtils.isConnected(context)) {
                invoke.invoke();
            } else if (!$receiver.isHidden()) {
                context = $receiver.getContext();
                if (context == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                }

                ToastUtil.showFormattedToast(context, "请检查网络后重试", new Object[0]);
            }
        }
    }
}
