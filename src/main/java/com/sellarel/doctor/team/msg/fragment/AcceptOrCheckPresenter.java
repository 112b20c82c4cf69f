/*
 * Sends a doctor's reservation reply to the server for AcceptBedOrCheckFragment. submit builds an
 * HTML message for the recipient with buildMessage plus a small JSON content string, shows
 * progress on the attached view, and posts both with the current account's access token through
 * the lazily built ServiceMessagePostApi. The subscription is added to the CompositeDisposable
 * passed in; detachView clears it and drops the view. Every callback null-checks the view, so
 * results arriving after detach change nothing. attachView must be called before submit for
 * progress and results to reach a screen.
 */
package com.sellarel.doctor.team.msg.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.api.ServiceMessagePostApi;
import com.sellarel.doctor.team.msg.controller.ErrorMessageResolver;
import com.sellarel.doctor.team.msg.remark.ReservationContract;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.network.ApiClient;
import com.sellarel.framework.network.DisposableExtensionsKt;
import com.sellarel.framework.task.TaskResult;

import org.json.JSONObject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class AcceptOrCheckPresenter implements ReservationContract.ReservationPresenter {

    /**
     * Property descriptor for the lazily created API, paired with api$delegate.
     */
    static final KProperty[] properties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AcceptOrCheckPresenter.class), "mApi", "getMApi()Lcom/sellarel/doctor/netservice/ReservationApi;"))};
    private final Context appContext;
    private final CompositeDisposable disposables;
    /**
     * Built in the constructor from ReservationApiProvider; the API service itself is created on
     * the first getApi call, not at construction.
     */
    private final Lazy api$delegate;
    /**
     * Set by attachView and nulled by detachView; every use below checks it for null.
     */
    private ReservationContract.ReservationView view;
    public static final PresenterFactory factory = new PresenterFactory(null);

    private ServiceMessagePostApi getApi() {
        Lazy lazy = api$delegate;
        KProperty property = properties[0];
        return (ServiceMessagePostApi) lazy.getValue();
    }

    public AcceptOrCheckPresenter(Context mAppContext, CompositeDisposable compositeDisposable) {
        Intrinsics.checkParameterIsNotNull(mAppContext, "mAppContext");
        Intrinsics.checkParameterIsNotNull(compositeDisposable, "compositeDisposable");
        appContext = mAppContext;
        this.disposables = compositeDisposable;
        api$delegate = LazyKt.lazy((Function0) ReservationApiProvider.INSTANCE);
    }

    /**
     * Holds no members and only gives the class its static factory field.
     */
    public final static class PresenterFactory {
        private PresenterFactory() {}

        public PresenterFactory(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * type 0 posts an admission reply and any other value a check reply. Progress is shown before
     * the request and dismissed in whichever callback runs.
     */
    @Override public void submit(int type, int messageId, String date, String extra, String remark) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        Intrinsics.checkParameterIsNotNull(extra, "extra");
        Intrinsics.checkParameterIsNotNull(remark, "remark");
        String message = buildMessage(type, date, extra, remark);
        ReservationContract.ReservationView reservationView = this.view;
        if (reservationView != null) {
            reservationView.showProgress();
        }
        AccountProxy proxy = AccountProxy.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(proxy, "AccountProxy.getInstance()");
        Account currentAccount = proxy.getCurrentAccount();
        // date goes between quotes as given, while extra goes through JSONObject.quote, which adds
        // the quotes and escapes characters such as quotes and backslashes. For type 0 with extra
        // Ward 3 the body holds "address":"Ward 3"; for other types the key is "type". The
        // surrounding newlines and spaces are only JSON whitespace.
        String content = "\n" +
                "                    {\n" +
                "                        \"date\":\"" + date + "\",\n" +
                "                        \"" + (type == 0 ? "address" : "type") + "\":" + JSONObject.quote(extra) + "\n" +
                "                    }\n" +
                "                ";
        // Sends the HTML message, the message id, the fixed flag "N" and the JSON content with the
        // account's token, which is read when submit is called.
        Disposable it = getApi().postServiceMessage(
                currentAccount.getAccessToken(), message, messageId, "N", content)
                .compose(ApiClient.applySchedulers()).subscribe(new Consumer<TaskResult>() {
                    @Override public void accept(TaskResult it) throws Exception {
                        handleResult(it);
                    }

                    // Progress is dismissed before the error code is checked, so the dialog closes
                    // on success and on failure alike.
                    public final void handleResult(TaskResult it) {
                        ReservationContract.ReservationView view = AcceptOrCheckPresenter.this.view;
                        if (view != null) {
                            view.dismissProgress();
                        }
                        Intrinsics.checkExpressionValueIsNotNull(it, "it");
                        // Error code 0 means success and ends the screen through onSubmitSuccess;
                        // any other code is turned into a readable message.
                        if (it.getErrorCode() == 0) {
                            ReservationContract.ReservationView view2 = AcceptOrCheckPresenter.this.view;
                            if (view2 != null) {
                                view2.onSubmitSuccess();
                            }
                        } else {
                            ReservationContract.ReservationView view3 = AcceptOrCheckPresenter.this.view;
                            if (view3 != null) {
                                view3.showMessage(
                                        ErrorMessageResolver.instance.getErrorMessage(
                                                appContext, it.getErrorCode()));
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    // Errors raised by the request stream come here; after progress is dismissed,
                    // ErrorMessageResolver turns the throwable into text for the view.
                    public final void handleError(Throwable it) {
                        ReservationContract.ReservationView view = AcceptOrCheckPresenter.this.view;
                        if (view != null) {
                            view.dismissProgress();
                        }
                        ReservationContract.ReservationView view2 = AcceptOrCheckPresenter.this.view;
                        if (view2 != null) {
                            view2.showMessage(ErrorMessageResolver.instance.getThrowableMessage(appContext, it));
                        }
                    }
                });
        Intrinsics.checkExpressionValueIsNotNull(it, "mApi.acceptOrCancelReser…it)!!)\n                })");
        // Adding the subscription to the shared container lets detachView cancel the request if
        // the screen goes away first.
        DisposableExtensionsKt.addTo(it, disposables);
    }

    /**
     * Builds the HTML shown to the recipient. detail and note pass through TextUtils.htmlEncode,
     * so a ward typed as A<3 becomes A&lt;3 and adds no markup; time is inserted as given. The
     * admission form always has a notes row, even when note is empty. The check form adds its
     * notes row only when note is non-empty, so an empty remark yields only the time and item
     * rows.
     */
    private String buildMessage(int type, String time, String detail, String note) {
        String msg;
        if (type == 0) {
            // bed
            msg = "\n" +
                    "                <html>\n" +
                    "                    医生已为您预约好床位。<br>\n" +
                    "                    <font color='#999999'>时间：</font>" + time + "<br>\n" +
                    "                    <font color='#999999'>入住病区：</font>" + TextUtils.htmlEncode(detail) + "<br>\n" +
                    "                    <font color='#999999'>注意事项：</font>" + TextUtils.htmlEncode(note) + "\n" +
                    "                </html>\n" +
                    "            ";
        } else {
            // check
            msg = "\n" +
                    "                <html>\n" +
                    "                    医生已为您预约好检查。<br>\n" +
                    "                    <font color='#999999'>时间：</font>" + time + "<br>\n" +
                    "                    <font color='#999999'>检查项目：</font>" + TextUtils.htmlEncode(detail) + "\n" +
                    "                    " + (!TextUtils.isEmpty(note) ? "<br><font color='#999999'>注意事项：</font>" + TextUtils.htmlEncode(note) : "") + "\n" +
                    "                </html>\n" +
                    "            ";
        }
        return msg;
    }

    /**
     * Must run before submit for progress and results to be shown.
     */
    @Override public void attachView(ReservationContract.ReservationView view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.view = view;
    }

    /**
     * CompositeDisposable.clear disposes every pending request but leaves the container usable, so
     * a later attachView followed by submit still works.
     */
    @Override public void detachView() {
        disposables.clear();
        this.view = null;
    }
}
