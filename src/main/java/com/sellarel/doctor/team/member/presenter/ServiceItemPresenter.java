/*
 * Fetches the detail of one service item, keeps the fetched copy as the current item and shows it,
 * and saves an edited item back to the server. The caller sets the starting item with
 * setServiceItem, then attachContext loads it by serviceId and itemName. saveServiceItem works
 * from the item it is given, not the stored one, and closes the view once the update returns a
 * result.
 */
package com.sellarel.doctor.team.member.presenter;

import android.content.Context;

import com.sellarel.doctor.bean.ServiceItemDes;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.TeamServiceApi;
import com.sellarel.doctor.team.member.presenter.view.ServiceItemContract;
import com.sellarel.framework.presenter.RxPresenter;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.CustomDialogProgress;

public class ServiceItemPresenter extends RxPresenter<ServiceItemContract.ServiceItemPresenter>
        implements ServiceItemContract.ServiceItemView {

    /**
     * This must be set through setServiceItem before attachContext runs, or the request
     * dereferences null.
     */
    private ServiceItemDes serviceItem;

    public void setServiceItem(ServiceItemDes item) {
        this.serviceItem = item;
    }

    @Override
    public void attachContext(final Context context, String token) {
        // The serviceId is sent as text, alongside the stored item's name.
        addSubscription(
                TeamServiceApi.getServiceItemDes(token, "" + serviceItem.serviceId, serviceItem.itemName)
                .subscribe(new DispatchSubscribe<ServiceItemDes>(context) {
                    @Override
                    public void onNext(ServiceItemDes serviceItemDes) {
                        super.onNext(serviceItemDes);
                        //把原Item的名称和选中状态赋值给新实体
                        serviceItemDes.itemName=serviceItem.itemName;
                        serviceItemDes.checked=serviceItem.checked;
                        setServiceItem(serviceItemDes);
                        attachedView.showServiceItem(serviceItemDes);
                    }
                })
        );
    }

    public void saveServiceItem(final Context context, String token, ServiceItemDes serviceItemDes) {
        // The week schedule is serialized to a JSON string first and then sent with the other item
        // fields in one update call.
        final String json = TeamServiceApi.serializeWeekSchedule(serviceItemDes.schedule);
        addSubscription(TeamServiceApi.updateServiceItem(token, "" + serviceItemDes.serviceId,
                serviceItemDes.itemName, serviceItemDes.isOpen,
                serviceItemDes.price, serviceItemDes.faceDoctor, json, serviceItemDes.autoAcceptFace)
                .subscribe(new DispatchSubscribe<TaskResult>(context, new CustomDialogProgress(context)) {
                    @Override
                    public void onNext(TaskResult result) {
                        super.onNext(result);
                        // The view is detached only in onNext, that is after the update has
                        // returned a result.
                        attachedView.detachView();
                    }
                }));
    }
}
