package com.sellarel.doctor.util;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.sellarel.framework.util.NetworkUtils;
import com.sellarel.framework.util.ToastUtil;

public final class FragmentExtensionsKt {

    public static final void finishActivity(Fragment $receiver) {
        d.c.b.f_2.b($receiver, "$receiver");

        // Does nothing when the fragment is detached, so getActivity() is only read while
        // attached.
        if ($receiver.isAdded()) {
            FragmentActivity activity = $receiver.getActivity();
            if (activity == null) {
                // Fails on a null activity instead of throwing a plain NullPointerException later.
                d.c.b.f_2.a();
            }

            activity.finish();
        }

    }

    /**
     * Runs the action only when attached and online; offline it shows a toast unless the fragment
     * is hidden.
     */
    public static final void runIfNetworkAvailable(Fragment $receiver, d.c.a.a_2<d.j> invoke) {
        d.c.b.f_2.b($receiver, "$receiver");

        d.c.b.f_2.b(invoke, "invoke");

        if ($receiver.isAdded()) {
            Context context = $receiver.getContext();
            if (context == null) {
                d.c.b.f_2.a();
            }

            if (NetworkUtils.isConnected(context)) {
                invoke.a();
            } else if (!$receiver.isHidden()) {
                context = $receiver.getContext();
                if (context == null) {
                    d.c.b.f_2.a();
                }

                ToastUtil.showFormattedToast(context, "请检查网络后重试", new Object[0]);
            }
        }
    }
}
