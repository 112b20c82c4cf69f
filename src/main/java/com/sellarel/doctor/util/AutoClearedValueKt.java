/*
 * Factory that builds an AutoClearedValue tied to a support fragment's lifecycle, so the value is
 * cleared when that fragment is destroyed.
 */
package com.sellarel.doctor.util;

import android.arch.lifecycle.LifecycleOwner;
import android.support.v4.app.Fragment;

public final class AutoClearedValueKt {
    public static final <T extends Object> AutoClearedValue<T> autoCleared(Fragment $receiver) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return new AutoClearedValue<>((LifecycleOwner) $receiver);
    }
}
