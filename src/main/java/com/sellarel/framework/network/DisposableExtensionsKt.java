/*
 * Adds a disposable to a composite container, so disposing the container later also disposes it.
 */
package com.sellarel.framework.network;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import kotlin.jvm.internal.Intrinsics;

public final class DisposableExtensionsKt {
    public static final void addTo(Disposable $receiver, CompositeDisposable compositeDisposable) {
        // A null disposable or container fails these checks before anything is added.
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(compositeDisposable, "compositeDisposable");
        compositeDisposable.add($receiver);
    }
}
