/*
 * Loads duty roster lists for a list view. load picks one of two OrderListApi calls by duty type,
 * runs it through the shared host-and-scheduler transformer and logs the API host through
 * HostLogger. It then reports progress, an empty state, the data or a resolved error message to
 * the attached view. The view is held only between attachView and detachView, so each callback
 * checks it for null; the API client is created on first use through RosterApiLocator.
 */
package com.sellarel.doctor.team.msg.controller;

import android.content.Context;

import com.sellarel.doctor.team.msg.api.OrderListApi;
import com.sellarel.doctor.team.msg.bean.DutyRosterItem;
import com.sellarel.doctor.team.msg.remark.ListContract;
import com.sellarel.framework.network.ApiClient;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import rx.functions.Action1;

import java.util.List;

/**
 * 获取值班信息相关数据
 */
public final class DutyRosterController implements ListContract.ListPresenter {

    private final Context context;
    private ListContract.ListView view;
    /**
     * Lazy holder whose initializer is RosterApiLocator, so the OrderListApi service is created on
     * the first getNetApi call and reused on later loads.
     */
    private final Lazy netApi = LazyKt.lazy(RosterApiLocator.INSTANCE);

    public DutyRosterController(Context mAppContext) {

        Intrinsics.checkParameterIsNotNull(mAppContext, "mAppContext");
        this.context = mAppContext;
    }

    @Override
    public void load(int dutyType, String accessToken, int serviceId) {
        Intrinsics.checkParameterIsNotNull(accessToken, "accessToken");
        // Progress is shown before the request is built; dutyType 0 selects the bed order list,
        // and any other value, e.g. 1, selects the check order list.
        ListContract.ListView currentView = view;
        if (currentView != null) {
            currentView.showProgress();
        }

        (dutyType == 0
                ? getNetApi().getBedOrderList(accessToken, serviceId)
                : getNetApi().getCheckOrderList(accessToken, serviceId))
                .compose(ApiClient.withHostAndSchedulers())
                .map(HostLogger.INSTANCE).subscribe(/* onSuccess = */ new Action1<List<DutyRosterItem>>() {
            @Override
            public final void call(List<DutyRosterItem> list) {
                ListContract.ListView view2 = DutyRosterController.this.view;
                if (view2 != null) {
                    view2.dismissProgress();
                    // An empty result shows the empty state instead of handing an empty list to
                    // showDuties.
                    if (list.isEmpty()) {
                        view2.showEmpty();
                    } else {
                        Intrinsics.checkExpressionValueIsNotNull(list, "it");
                        view2.showDuties(list);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public final void call(Throwable e) {

                // Any Exception raised while reporting the error, including the
                // NullPointerException from the null-message branch, is caught here, so none
                // escapes the error callback.
                try {
                    ListContract.ListView view2 = DutyRosterController.this.view;
                    if (view2 != null) {
                        view2.dismissProgress();
                        String throwableMessage = ErrorMessageResolver.instance.getThrowableMessage(context, e);
                        if (throwableMessage != null) {
                            view2.showMessage(throwableMessage);
                        } else {
                            Intrinsics.throwNpe();
                        }
                    }
                } catch (Exception ignored) {

                }
            }
        });
    }

    @Override
    public void attachView(ListContract.ListView listView) {
        Intrinsics.checkParameterIsNotNull(listView, "view");
        this.view = listView;
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * Returns the shared service, cast from the untyped Lazy value.
     */
    private OrderListApi getNetApi() {
        Lazy lazy = netApi;
        KProperty kProperty = propertyRefs[0];
        return (OrderListApi) lazy.getValue();
    }

    static final KProperty[] propertyRefs = new KProperty[]{
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DutyRosterController.class), "netApi", "getNetApi()Lcom/sellarel/doctor/team/msg/api/OrderListApi;"))
    };
}
