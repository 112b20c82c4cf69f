/*
 * Uploads images picked for a patient remark and posts a remark carrying each upload's remote
 * path. fileNameOf and fillEntity cast their argument to LocalMedia and pass it to buildRemotePath
 * and fillUploadEntity. onUploadStart calls PatientApi.addPatientRemark and, on success, passes
 * the remote path to the RemarkUploadListener. onCleared sets the listener to null, so a response
 * that arrives later reaches no one.
 */
package com.sellarel.doctor.team.patient.comment.controller;

import com.luck.picture.lib.entity.LocalMedia;
import com.sellarel.cloud.upload.EventUpload;
import com.sellarel.doctor.image.AbsSimpleUploadImageController;
import com.sellarel.doctor.image.MultipleImageContract;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.PatientApi;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.mcloud.data.bean.dbtable.UploadEntity;
import com.sellarel.mcloud.util.FilePathBuilder;

public class PatientCommentImageController extends AbsSimpleUploadImageController {

    private int patientId;
    private int serviceId;
    /**
     * Set to null in onCleared and checked before each callback.
     */
    private RemarkUploadListener listener;

    public PatientCommentImageController(MultipleImageContract.MultipleImageView view, RemarkUploadListener listener, Account account, int patientId, int serviceId) {
        super(view, account, patientId, serviceId);
        this.listener = listener;
        this.patientId = patientId;
        this.serviceId = serviceId;
    }

    protected void fillUploadEntity(UploadEntity entity, LocalMedia item) {
        entity.setLocalFilePath(item.getPath());
    }

    protected String buildRemotePath(LocalMedia item) {
        // The remote path depends only on patientId and the fixed parts, not on the chosen file.
        return FilePathBuilder.build(patientId, "service", "remark", "jpg");
    }

    @Override
    protected Object createItem(EventUpload upload, UploadEntity uploadEntity) {
        // Each item produced for an upload is its remote path string.
        return getRemotePath(upload, uploadEntity);
    }

    protected String getRemotePath(EventUpload upload, UploadEntity uploadEntity) {
        return upload.remotePath;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        listener = null;
    }

    @Override
    protected void onUploadStart(final EventUpload upload) {
        // The remark request is sent from onUploadStart with the upload's remote path and null as
        // the last argument; addSubscription registers the request with the controller.
        addSubscription(PatientApi.addPatientRemark(account.getAccessToken(),
                patientId, serviceId, upload.remotePath, null)
                .subscribe(new DispatchSubscribe<TaskResult>(view.getContextReference().get()) {

                    @Override
                    public void onNext(TaskResult taskResult) {
                        super.onNext(taskResult);
                        // The listener may already have been cleared by onCleared when the
                        // response arrives.
                        if (listener != null) {
                            listener.onUploaded(upload.remotePath);
                        }
                    }
                }));
    }

    @Override
    protected String fileNameOf(Object o) {
        // Both this method and fillEntity cast to LocalMedia, so any other argument type throws
        // ClassCastException.
        return buildRemotePath((LocalMedia) o);
    }

    @Override
    protected void fillEntity(UploadEntity entity, Object o) {
        fillUploadEntity(entity, (LocalMedia) o);
    }

}
