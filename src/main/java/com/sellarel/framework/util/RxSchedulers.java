/*
 * RxJava 1 and RxJava 2 transformers that run work on the io scheduler and deliver results on the
 * Android main thread, plus a guarded unsubscribe.
 */
package com.sellarel.framework.util;

public class RxSchedulers {
    public static <T> rx.Observable.Transformer<T, T> observableSchedulers() {
        // Unsubscription also happens on io, so cleanup work stays off the main thread.
        return observable -> observable.subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static <T> io.reactivex.ObservableTransformer<T, T> flowableSchedulers() {
        return upstream -> upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static void unsubscribe(rx.Subscription subscription) {
        // The guard makes the call safe to repeat and to pass null.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
