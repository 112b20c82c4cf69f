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

/**
 * Loads, edits and deletes either service remarks or face settings; both kinds share the single
 * items list.
 */
public class RemarkOrAddressController implements ActionContract.ActionView {

    private ActionContract.ActionPresenter view;
    private ServiceRemarkApi remarkApi;
    private FaceSettingApi addressApi;
    private CompositeSubscription subscriptions;
    private Context context;
    /**
     * Last list shown; index-based submit and delete calls look their text up here, so it must
     * match what the view displays.
     */
    private List<String> items;

    public RemarkOrAddressController(Context context){
        // Holds the application context so that a retained controller does not keep an Activity
        // alive.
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
    public void loadAddresses(int flag,int creatorId) {

        // When offline, the view has already been told and no progress indicator is shown.
        if(isOffline()){
            return ;
        }

        if(view!=null) {
            view.showProgress("加载中...");
        }
        String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();

        addSubscription(getAddressApi().getFaceSettings(token, flag, creatorId)
                .compose(RxSchedulers.observableSchedulers())
                .subscribe(d1 -> {
                    items = d1;
                    if(view!=null){
                        view.showItems(d1);
                        view.dismissProgress();
                    }
                }, e -> view.showMessage(ErrorMessageResolver.instance.getThrowableMessage(context, e))));
    }

    @Override
    public void loadRemarks(int id) {

        if(isOffline()){
            return ;
        }

        if(view!=null) {
            view.showProgress("加载中...");
        }
        String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();

        addSubscription(getRemarkApi().getServiceOrderRemarks(token, id)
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
                        // Same as the address load: unguarded view access, and the progress
                        // indicator stays up.
                        view.showMessage(ErrorMessageResolver.instance.getThrowableMessage(context, e));

                    }
                }));
    }

    @Override
    public void submitRemarkAt(int index, int id) {

        // Out-of-range or empty-list indexes are ignored silently, with no message to the view.
        if (view == null || CollectionUtils.isEmpty(items) || isOffline()) {
            return;
        }
        if (index < 0 || index >= items.size()) {
            return;
        }

        view.showProgress("处理中...");
        updateRemark(items.get(index), id);
    }

    private void addSubscription(Subscription s) {

        if (s == null) {
            return;
        }
        // Recreated after detachView, because an unsubscribed CompositeSubscription would cancel
        // anything added to it at once.
        if (subscriptions == null||subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(s);
    }

    @Override
    public void submitAddressAt(int index, int flag, int creatorId) {

        if (view == null || CollectionUtils.isEmpty(items) || isOffline()) {
            return;
        }
        if (index < 0 || index >= items.size()) {
            return;
        }

        view.showProgress("处理中...");

        updateAddress(items.get(index), flag, creatorId);

    }

    @Override
    public void submitRemark(String text, int id) {

        // Free-text submit has no progress indicator, yet its success path still dismisses one.
        if (view == null || isOffline()) {
            return;
        }
        updateRemark(text, id);
    }

    private void updateRemark(String text, int id) {

        String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
        // The final flag "N" saves the text; the delete paths send the same call with "Y".
        addSubscription(getRemarkApi().updateServiceOrderRemarks(token, id, text, "N")
                .compose(RxSchedulers.observableSchedulers())
                .subscribe(d1 -> {
                            // A null response leaves progress showing and reports nothing.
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

    private void updateAddress(String text, int flag, int id) {

        String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();

        addSubscription(getAddressApi().updateFaceSettings(token, flag, id, text, "N")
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
    public void submitAddress(String text, int flag, int id) {
        if (view == null || isOffline()) {
            return;
        }
        updateAddress(text, flag, id);
    }

    @Override
    public void deleteRemarkAt(int index, int id) {

        if (view == null || CollectionUtils.isEmpty(items) || isOffline()) {
            return;
        }
        if (index < 0 || index >= items.size()) {
            return;
        }
        view.showProgress("删除中...");
        deleteRemark(items.get(index), id);
    }

    @Override
    public void deleteAddressAt(int index, int flag, int id) {
        if (view == null || CollectionUtils.isEmpty(items) || isOffline()) {
            return;
        }

        if (index < 0 || index >= items.size()) {
            return;
        }

        view.showProgress("删除中...");

        deleteAddress(items.get(index), flag, id);

    }

    private void deleteRemark(String remark, int id) {
        String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
        addSubscription(getRemarkApi().updateServiceOrderRemarks(token, id, remark, "Y")
                .compose(RxSchedulers.observableSchedulers())
                .subscribe(d1 -> {
                            if(view!=null&&d1!=null){
                                view.dismissProgress();
                                // Delete replies with the updated list, which replaces items so
                                // later indexes stay aligned.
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

    private void deleteAddress(String address, int flag, int id) {
        String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
        addSubscription(getAddressApi().updateFaceSettings(token, flag, id, address, "Y")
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
     * Shows the offline message as a side effect, so callers must not show their own.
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
        view = null;
        items = null;
        // Cancels pending requests; a later addSubscription creates a new container.
        subscriptions.unsubscribe();
    }
}
