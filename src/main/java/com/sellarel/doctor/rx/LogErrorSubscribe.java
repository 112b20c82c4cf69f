/*
 * Subscriber that ignores items and completion and only prints an error's stack trace through
 * ThrowableExtension.
 */
package com.sellarel.doctor.rx;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import rx.Subscriber;

public class LogErrorSubscribe<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        ThrowableExtension.printStackTrace(e);
    }

    @Override
    public void onNext(T t) {
    }
}
