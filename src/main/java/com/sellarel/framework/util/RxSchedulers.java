package com.sellarel.framework.util;

public class RxSchedulers {
    public static <T> g.d_2.c_2<T, T> observableSchedulers() {
        return observable -> observable.b(g.g.a_2.b()).c(g.g.a_2.b()).a(g.a.b.a_2.a());
    }

    public static <T> c.a.p<T, T> flowableSchedulers() {
        return flowable -> flowable.b(c.a.h.a_2.a()).a(c.a.a.b.a_2.a());
    }

    public static void unsubscribe(g.k subscription) {
        if (subscription != null && !subscription.b()) {
            subscription.d_();
        }
    }
}
