/*
 * Manages two editable string lists for a service, order remarks and face settings, through one
 * attached view and one cached items list. The load calls fetch a list and keep it in items; the
 * index-based submit and delete calls read their entry from items, so they do nothing until a load
 * has filled it. Saves send "N" and deletes send "Y" to the same update endpoint, and a delete
 * replaces items with the list the server returns. Each request is tracked in a
 * CompositeSubscription that detachView unsubscribes.
 */
package com.sellarel.doctor.team.msg.controller;

import android.content.Context;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.team.msg.api.FaceSettingApi;
import com.sellarel.doctor.team.msg.api.ServiceRemarkApi;
import com.sellarel.doctor.team.msg.remark.ActionContract;
import com.sellarel.framework.network.ApiClient;
import com.sellarel.framework.util.CollectionUtils;
import com.sellarel.framework.util.NetworkUtils;
import com.sellarel.framework.util.RxSchedulers;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import java.util.List;

public class RemarkOrAddressController implements ActionContract.ActionView {

    /**
     * Receives the progress, list, message and saved-item callbacks; set by attachView and cleared
     * by detachView.
     */
    private ActionContract.ActionPresenter view;
    private ServiceRemarkApi remarkApi;
    private FaceSettingApi addressApi;
    private CompositeSubscription subscriptions;
    private Context context;
    /**
     * Last list loaded or returned by a delete. It is shared by remarks and addresses, so the
     * index-based methods act on whichever list arrived most recently.
     */
    private List<String> items;

    public RemarkOrAddressController(Context context){
        // Only the application context is kept, so the controller holds no reference to the
        // caller's context.
        this.context = context.getApplicationContext();
        subscriptions = new CompositeSubscription();
    }

    private FaceSettingApi getAddressApi() {
        if (addressApi == null)
            addressApi = ApiClient.createService(FaceSettingApi.class);
        return addressApi;
    }

    private ServiceRemarkApi getRemarkApi() {
        if (remarkApi == null)
            remarkApi = ApiClient.createService(ServiceRemarkApi.class);
        return remarkApi;
    }

    @Override
    public void loadAddresses(int serviceId,int editType) {

        // isOffline has already shown its message when it returns true, so the method returns
        // without showing progress.
        if(isOffline()){
            return ;
        }

        if(view!=null) {
            view.showProgress("加载中...");
        }
        // The token is read when the call is made, so each request uses the account that is
        // current at that moment.
        String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();

        addSubscription(getAddressApi().getFaceSettings(token, serviceId, editType)
                .compose(RxSchedulers.observableSchedulers())
                .subscribe(d1 -> {
                    // The fetched list becomes the source for later index-based submit and delete
                    // calls.
                    items = d1;
                    if(view!=null){
                        view.showItems(d1);
                        view.dismissProgress();
                    }
                }, e -> view.showMessage(ErrorMessageResolver.instance.getThrowableMessage(context, e))));
    }

    @Override
    public void loadRemarks(int serviceId) {

        if(isOffline()){
            return ;
        }

        if(view!=null) {
            view.showProgress("加载中...");
        }
        String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();

        addSubscription(getRemarkApi().getServiceOrderRemarks(token, serviceId)
                .compose(RxSchedulers.observableSchedulers())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> d1) {
                        items = d1;
                        if(view!=null){
                            view.showItems(d1);
                            view.dismissProgress();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        view.showMessage(ErrorMessageResolver.instance.getThrowableMessage(context, e));

                    }
                }));
    }

    @Override
    public void submitRemarkAt(int index, int serviceId) {

        // Needs an attached view and a non-empty items list, so this does nothing until
        // loadRemarks or loadAddresses has succeeded; because of short-circuiting, isOffline runs,
        // and shows its message, only when both checks pass.
        if (view == null || CollectionUtils.isEmpty(items) || isOffline()) {
            return;
        }
        // Out-of-range indexes are ignored without feedback: with three items, -1 or 3 returns
        // before any progress is shown.
        if (index < 0 || index >= items.size()) {
            return;
        }

        view.showProgress("处理中...");
        // The chosen entry is re-sent as a save; a save does not change items.
        updateRemark(items.get(index), serviceId);
    }

    private void addSubscription(Subscription s) {

        if (s == null) {
            return;
        }
        // An unsubscribed CompositeSubscription would unsubscribe anything added to it at once, so
        // after detachView a fresh container is created here for later requests.
        if (subscriptions == null||subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(s);
    }

    @Override
    public void submitAddressAt(int index, int serviceId, int editType) {

        if (view == null || CollectionUtils.isEmpty(items) || isOffline()) {
            return;
        }
        if (index < 0 || index >= items.size()) {
            return;
        }

        view.showProgress("处理中...");

        updateAddress(items.get(index), serviceId, editType);

    }

    @Override
    public void submitRemark(String text, int serviceId) {

        // Free-text saves skip the items checks, so they work before any list is loaded; unlike
        // the index-based path, no progress indicator is shown first.
        if (view == null || isOffline()) {
            return;
        }
        updateRemark(text, serviceId);
    }

    private void updateRemark(String text, int serviceId) {

        String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
        // Save and deleteRemark use the same endpoint, one sending "N" and the other "Y"; on
        // success the view gets the saved text, not a new list.
        addSubscription(getRemarkApi().updateServiceOrderRemarks(token, serviceId, text, "N")
                .compose(RxSchedulers.observableSchedulers())
                .subscribe(d1 -> {
                            // A null response counts as no result: progress stays shown and
                            // onItemSaved is not called.
                            if(view!=null&&d1!=null){
                                view.dismissProgress();
                                view.onItemSaved(text);
                            }
                        },
                        e -> {
                            if (view != null) {
                                view.showMessage(ErrorMessageResolver.instance.getThrowableMessage(context, e));
                            }
                        }
                )
        );
    }

    private void updateAddress(String text, int serviceId, int editType) {

        String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();

        // Same save protocol as updateRemark, sent to the face-setting endpoint with editType
        // passed along.
        addSubscription(getAddressApi().updateFaceSettings(token, serviceId, editType, text, "N")
                .compose(RxSchedulers.observableSchedulers())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> d1) {
                        if(view!=null&&d1!=null){
                            view.dismissProgress();
                            view.onItemSaved(text);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (view != null) {
                            view.showMessage(ErrorMessageResolver.instance.getThrowableMessage(context, e));
                        }
                    }
                }));
    }

    @Override
    public void submitAddress(String text, int serviceId, int editType) {
        if (view == null || isOffline()) {
            return;
        }
        updateAddress(text, serviceId, editType);
    }

    @Override
    public void deleteRemarkAt(int index, int serviceId) {

        if (view == null || CollectionUtils.isEmpty(items) || isOffline()) {
            return;
        }
        if (index < 0 || index >= items.size()) {
            return;
        }
        view.showProgress("删除中...");
        deleteRemark(items.get(index), serviceId);
    }

    @Override
    public void deleteAddressAt(int index, int serviceId, int editType) {
        if (view == null || CollectionUtils.isEmpty(items) || isOffline()) {
            return;
        }

        if (index < 0 || index >= items.size()) {
            return;
        }

        view.showProgress("删除中...");

        deleteAddress(items.get(index), serviceId, editType);

    }

    private void deleteRemark(String remark, int serviceId) {
        String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
        addSubscription(getRemarkApi().updateServiceOrderRemarks(token, serviceId, remark, "Y")
                .compose(RxSchedulers.observableSchedulers())
                .subscribe(d1 -> {
                            if(view!=null&&d1!=null){
                                view.dismissProgress();
                                // A delete replaces items with the list returned by the server, so
                                // later indexes refer to the refreshed list.
                                items = d1;
                                view.showItems(items);
                            }
                        },
                        e -> {
                            if (view != null) {
                                // On failure, progress is dismissed before the message is shown,
                                // so the deleting indicator does not stay up.
                                view.dismissProgress();
                                view.showMessage(ErrorMessageResolver.instance.getThrowableMessage(context, e));
                            }
                        }
                )
        );
    }

    private void deleteAddress(String address, int serviceId, int editType) {
        String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
        // Mirrors deleteRemark for face settings, sending the entry text with "Y" to
        // updateFaceSettings.
        addSubscription(getAddressApi().updateFaceSettings(token, serviceId, editType, address, "Y")
                .compose(RxSchedulers.observableSchedulers())
                .subscribe(d1 -> {
                            if(view!=null&&d1!=null){
                                view.dismissProgress();
                                items = d1;
                                view.showItems(items);
                            }
                        },
                        e -> {
                            if (view != null) {
                                view.dismissProgress();
                                view.showMessage(ErrorMessageResolver.instance.getThrowableMessage(context, e));
                            }
                        }
                )
        );
    }

    /**
     * Returns true and shows a fixed message when there is no connection; each public load, submit
     * and delete method checks it before sending a request.
     */
    private boolean isOffline(){
        if (!NetworkUtils.isConnected(context)) {
            if (view != null) {
                view.showMessage("当前未联网,请联网后重试");
            }
            return true;
        }
        return false;
    }

    @Override
    public void attachView(ActionContract.ActionPresenter view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // With items cleared, index-based calls do nothing after reattaching until a new load
        // finishes; unsubscribing drops pending callbacks, and addSubscription creates a new
        // container for later requests.
        view = null;
        items = null;
        subscriptions.unsubscribe();
    }
}
