/*
 * Sends a doctor's refusal as a service message and reports the outcome to an attached DetailView.
 * submit wraps the reason in fixed HTML text and posts it through ServiceMessagePostApi with the
 * current account's token. Each callback re-reads the view field, dismisses progress, and then
 * shows either success on error code 0 or a resolved error text. attachView sets the view and
 * detachView clears it. Subscriptions go into a CompositeDisposable owned by the caller, so
 * whoever created the presenter controls cancellation. The API object is created on first use
 * through a Lazy.
 */
package com.sellarel.doctor.team.msg.fragment;

import android.content.Context;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.api.ServiceMessagePostApi;
import com.sellarel.doctor.team.msg.controller.ErrorMessageResolver;
import com.sellarel.doctor.team.msg.remark.DetailContract;
import com.sellarel.framework.network.ApiClient;
import com.sellarel.framework.network.DisposableExtensionsKt;
import com.sellarel.framework.task.TaskResult;

import org.jetbrains.annotations.NotNull;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ReservationRefusePresenter implements DetailContract.DetailPresenter {
    @Override
    public void submit(final int messageId, @NotNull final String refuseCause) {
        // The token is read at submit time, so it belongs to whichever account is current when
        // send is tapped.
        Disposable disposable = getApi().postServiceMessage(AccountProxy.getInstance()
                                                                        .getCurrentAccount()
                                                                        .getAccessToken(),
                                                            "\n                    <html>\n                        医生拒绝了您的预约！<br>\n                        " + refuseCause + "\n                    </html>\n                ",
                                                            messageId,
                                                            "Y",
                                                            null)
                                       .compose(ApiClient.applySchedulers())
                                       .subscribe((Consumer<TaskResult>) result -> {
                                                     // The view is read from the field on each callback
                                                     // instead of being captured, so a detachView between
                                                     // request and response turns these calls into
                                                     // no-ops.
                                                     DetailContract.DetailView detailView = ReservationRefusePresenter.this.view;
                                                     if (detailView != null) {
                                                         detailView.dismissProgress();
                                                     }
                                                     // Only error code 0 counts as success; every other
                                                     // code, positive or negative, takes the error
                                                     // branch.
                                                     if (result.getErrorCode() == 0) {
                                                         DetailContract.DetailView it = ReservationRefusePresenter.this.view;
                                                         if (it != null) {
                                                             it.onSubmitSuccess();
                                                         }
                                                     } else {
                                                         // The code is resolved to text with the application
                                                         // context; a null result is replaced by the fixed
                                                         // fallback message.
                                                         String msg = ErrorMessageResolver.instance.getErrorMessage(
                                                                 appContext,
                                                                 result.getErrorCode());
                                                         if (msg == null) {
                                                             msg = "未知错误";
                                                         }
                                                         DetailContract.DetailView messageView = ReservationRefusePresenter.this.view;
                                                         if (messageView != null) {
                                                             messageView.showMessage(
                                                                     msg);
                                                         }
                                                     }
                                                 },
                                                 (Consumer<Throwable>) (it -> {
                                                     // The failure path also dismisses progress first, so
                                                     // the dialog closes whether the request fails at the
                                                     // transport level or returns an error code.
                                                     DetailContract.DetailView detailView = ReservationRefusePresenter.this.view;
                                                     if (detailView != null) {
                                                         detailView.dismissProgress();
                                                     }
                                                     DetailContract.DetailView messageView = ReservationRefusePresenter.this.view;
                                                     if (messageView != null) {
                                                         String message = ErrorMessageResolver.instance.getThrowableMessage(
                                                                 appContext,
                                                                 it);
                                                         if (message == null) {
                                                             Intrinsics.throwNpe();
                                                         }

                                                         messageView.showMessage(
                                                                 message);
                                                     }
                                                 }));
        // Added to the caller's container, so the fragment's onDestroyView dispose cancels this
        // request.
        DisposableExtensionsKt.addTo(disposable, this.disposables);
    }

    @Override
    public void attachView(@NotNull final DetailContract.DetailView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // clear disposes the current subscriptions but, unlike dispose, leaves the container
        // usable for later submits.
        this.disposables.clear();
        this.view = null;
    }

    /**
     * The fragment passes its application context here; that context is used only for resolving
     * error text.
     */
    public ReservationRefusePresenter(Context mAppContext, CompositeDisposable compositeDisposable) {
        appContext = mAppContext;
        disposables = compositeDisposable;

        // ReservationApiProvider is consulted only when getApi is first called, not at
        // construction.
        apiLazy$delegate = LazyKt.lazy(ReservationApiProvider.INSTANCE);
    }

    static final KProperty[] delegatedProperties = new KProperty[]{
            (KProperty) Reflection.property1(new PropertyReference1Impl(
                    Reflection.getOrCreateKotlinClass(ReservationRefusePresenter.class),
                    "mApi",
                    "getMApi()Lcom/sellarel/doctor/netservice/ReservationApi;"))};

    /**
     * Null before attachView and after detachView; every callback checks it before use.
     */
    private DetailContract.DetailView view;

    private final Context appContext;
    private final CompositeDisposable disposables;
    private final Lazy apiLazy$delegate;

    /**
     * The first call creates the API through the Lazy, and later calls return that same instance.
     */
    private final ServiceMessagePostApi getApi() {
        Lazy lazy = this.apiLazy$delegate;
        KProperty property = delegatedProperties[0];
        return (ServiceMessagePostApi) lazy.getValue();
    }

}
