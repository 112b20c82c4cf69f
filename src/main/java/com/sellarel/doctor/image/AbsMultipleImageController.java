/*
 * Uploads a list of images one at a time and collects a view item for each success. upload
 * converts the caller's items into UploadEntity objects, then startUpload queues them and starts
 * the head of the queue: preparePhoto processes the local file, and the subclass's uploadTo sends
 * it. Completion arrives later as an EventUpload on the EventBus; the event is matched to
 * currentUpload by file name, turned into an item, and the next queued entity is started until the
 * queue is empty. The queue, counters and currentUpload are shared between these callbacks, and
 * reset clears them all.
 */
package com.sellarel.doctor.image;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import com.sellarel.cloud.upload.EventUpload;
import com.sellarel.cloud.upload.UpLoadHelper;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.util.CollectionUtils;
import com.sellarel.framework.util.RxSchedulers;
import com.sellarel.mcloud.data.bean.dbtable.UploadEntity;

import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;
import rx.Subscriber;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

abstract public class AbsMultipleImageController<VM, FM> extends ViewModel implements LifecycleObserver {

    /**
     * The head of this queue is the entity being uploaded; it is removed only once its event
     * reports success.
     */
    private List<UploadEntity> pendingUploads;
    private List<VM> uploadedItems;

    protected Account account;
    protected MultipleImageContract.MultipleImageView<VM> view;
    private int successCount;
    private int totalCount;
    /**
     * Set when an entity starts preparing and cleared on its success event; while it is set,
     * onCompleted does not start another upload.
     */
    private UploadEntity currentUpload;

    public AbsMultipleImageController(MultipleImageContract.MultipleImageView<VM> view, Account account) {
        this.view = view;
        this.account = account;
        uploadedItems = new ArrayList<>();
        pendingUploads = new ArrayList<>();

        // Registration happens here so events can arrive even before observeLifecycle is called;
        // the isRegistered check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The ON_START and ON_DESTROY handlers below run only after this has been called with the
     * owning screen.
     */
    public void observeLifecycle(LifecycleOwner lifecycleOwner) {
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final EventUpload event) {
        rx.Observable.just(event)
                .doAfterTerminate(() -> onUploadFinished(event))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .filter(uploadEntity -> {
                    // Events for other files are filtered out; the chain then completes without
                    // onNext, and onCompleted returns early because currentUpload is still set.
                    return currentUpload != null && TextUtils.equals(currentUpload.getFileName(), event.fileName);
                })
                .doOnCompleted(() -> {
                    onUploadStart(event);
                })
                .doOnCompleted(() -> {
                    if (pendingUploads.isEmpty()) {
                        onAllUploaded(uploadedItems);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {

                    @Override
                    public void onNext(Object uploadEntity) {
                        onItemUploaded((EventUpload)uploadEntity);
                    }

                    public void onItemUploaded(EventUpload uploadEntity) {
                        // Only uploadState 2 is treated as success; any other state goes to this
                        // subscriber's own onError, which drops the queue but leaves currentUpload
                        // set, so the following onCompleted stops at its first check.
                        if (uploadEntity.uploadState != 2) {
                            onError(new IllegalStateException("upload fail."));
                            return;
                        }
                        final VM addedItem = createItem(event, currentUpload);
                        uploadedItems.add(addedItem);
                        // Removing index 0 assumes the matched event belongs to the queue head,
                        // which is the entity uploadPhoto was last given.
                        pendingUploads.remove(0);
                        view.onItemAdded(uploadedItems, addedItem);
                        currentUpload = null;
                        ++successCount;
                        view.onUploadProgress(successCount, totalCount);
                    }

                    @Override
                    public void onCompleted() {
                        // Reached after a filtered-out event or after a failed state, in both
                        // cases without starting anything new.
                        if (currentUpload != null) {
                            // The current upload has not finished yet.
                            return;
                        }
                        if (!pendingUploads.isEmpty()) {
                            //continue upload.
                            uploadPhoto(pendingUploads.get(0));
                        } else {
                            // With an empty queue and no collected items there is nothing to
                            // report, so the dialog is left as it is.
                            if (uploadedItems.size() > 0) {
                                view.dismissDialog();
                                view.onAllUploaded(uploadedItems);
                                // Reset after notifying, because reset clears the list that
                                // onAllUploaded receives.
                                reset();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        //clear queue.
                        pendingUploads.clear();
                        if (view.isDialogShowing()) {
                            view.dismissDialog();
                        }
                        view.showUploadFailure();
                    }
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onViewStart(LifecycleOwner source) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Brings the dialog back when the screen starts again while uploads are still queued,
        // using the saved counters.
        if (pendingUploads != null && !pendingUploads.isEmpty() && !view.isDialogShowing()) {
            view.showUploadDialog(successCount, totalCount);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onViewDestroy(LifecycleOwner source) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // reset runs before view is set to null, since it calls view.isDialogShowing.
        reset();
        view = null;
        account = null;
    }

    private void uploadPhoto(UploadEntity entity) {
        // No event would ever arrive for this entity, so the queue is dropped and a failure is
        // shown.
        if (TextUtils.isEmpty(entity.getLocalFilePath()) || account == null) {
            pendingUploads.clear();
            if (view != null) {
                view.dismissDialog();
                view.showUploadFailure();
            }
            return;
        }
        // Set before preparation starts, so an event for this file name is accepted even before
        // uploadTo is reached.
        currentUpload = entity;
        addSubscription(preparePhoto(entity).compose(RxSchedulers.observableSchedulers())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        onPrepared((UploadEntity) o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    public void onPrepared(UploadEntity uploadEntity) {
                        // An empty prepared path is treated as a failure, and uploadTo is not
                        // called.
                        if (!TextUtils.isEmpty(uploadEntity.getLocalFilePath())) {
                            uploadTo(account, uploadEntity);
                        } else {
                            view.dismissDialog();
                            view.showUploadFailure();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.dismissDialog();
                        view.showUploadFailure();
                    }
                }));
    }

    /**
     * Replaces the entity's local path with the path returned by UpLoadHelper.handlePhoto, so
     * uploadTo sends the processed file; the same entity object is emitted.
     */
    protected rx.Observable<UploadEntity> preparePhoto(UploadEntity entity) {
        return UpLoadHelper.handlePhoto(entity.getLocalFilePath(), entity.getFileName())
                .flatMap(path -> {
                    if (!TextUtils.isEmpty(path)) {
                        entity.setLocalFilePath(path);
                        return rx.Observable.just(entity);
                    }
                    return null;
                });
    }


    protected void onUploadFinished(EventUpload event) {

    }

    protected void onUploadStart(EventUpload event) {

    }

    protected void onAllUploaded(List<VM> uploadedItems) {

    }

    public void startUpload(List<UploadEntity> entities) {
        // Null or empty input is ignored, and any batch already running is left untouched.
        if (CollectionUtils.isEmpty(entities)) return;
        // A new batch replaces an unfinished one: reset cancels its subscriptions and clears its
        // queue and counters.
        if (!pendingUploads.isEmpty()) {
            reset();
        }
        successCount = 0;
        totalCount = entities.size();
        uploadedItems.clear();
        pendingUploads.addAll(entities);
        // If the dialog is already up, it is only updated to show 0 of the new total.
        if (!view.isDialogShowing()) {
            view.showUploadDialog(successCount, totalCount);
        } else {
            view.onUploadProgress(successCount, totalCount);
        }
        uploadPhoto(pendingUploads.get(0));
    }

    public void reset() {
        successCount = 0;
        totalCount = 0;
        currentUpload = null;
        pendingUploads.clear();
        uploadedItems.clear();
        if (uploadSubscription != null) {
            if (!uploadSubscription.isUnsubscribed()) {
                uploadSubscription.unsubscribe();
            }
            uploadSubscription.clear();
            uploadSubscription = null;
        }
        if (view.isDialogShowing()) {
            view.dismissDialog();
        }
    }

    protected List<UploadEntity> toUploadEntities(List<FM> list) {
        List<UploadEntity> entities = new ArrayList<>();
        for (FM item : list) {
            entities.add(toUploadEntity(item));
        }
        return entities;
    }

    private UploadEntity toUploadEntity(FM item){
        UploadEntity result = new UploadEntity();
        // The file name is set before fillEntity, so fillEntity can see it or overwrite it; events
        // are later matched against this name.
        result.setFileName(fileNameOf(item));
        fillEntity(result,item);
        return result;
    }

    protected abstract void fillEntity(UploadEntity result, FM item);

    protected abstract String fileNameOf(FM item);


    private CompositeSubscription uploadSubscription;

    protected void addSubscription(Subscription subscription) {
        if (subscription == null) return;
        if (uploadSubscription == null || !uploadSubscription.isUnsubscribed()) {
            uploadSubscription = new CompositeSubscription();
        }
        uploadSubscription.add(subscription);
    }

    protected abstract void uploadTo(Account account, UploadEntity entity);

    protected abstract VM createItem(EventUpload event, UploadEntity entity);

    /**
     * Example: three items become three entities with totalCount 3; each success event raises the
     * progress shown from 0/3 to 3/3.
     */
    public void upload(List<FM> items) {
        startUpload(toUploadEntities(items));
    }
}
