/*
 * Hooks message image sending into the shared simple-upload image flow. Each picked LocalMedia
 * becomes an upload record pointing at its local path and is given a remote file name built from
 * the doctor id and the current time. Once the upload finishes, it becomes a BindableBean carrying
 * the file name as text and the remote path as subtitle.
 */
package com.sellarel.doctor.team.msg.controller;

import com.luck.picture.lib.entity.LocalMedia;
import com.sellarel.cloud.upload.EventUpload;
import com.sellarel.doctor.bean.BindableBean;
import com.sellarel.doctor.image.AbsSimpleUploadImageController;
import com.sellarel.doctor.image.MultipleImageContract;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.mcloud.data.bean.dbtable.UploadEntity;

public class SendMsgImageController extends AbsSimpleUploadImageController<BindableBean, LocalMedia> {


    public SendMsgImageController(MultipleImageContract.MultipleImageView view, Account account, int attachmentId, int mediaTypeId) {
        super(view, account, attachmentId, mediaTypeId);
    }

    @Override
    protected void fillEntity(UploadEntity localTask, LocalMedia localMedia) {
        localTask.setLocalFilePath(localMedia.getPath());
    }

    @Override
    protected String fileNameOf(LocalMedia localMedia) {
        try {
            // The one-millisecond pause keeps names generated back to back from sharing the same
            // currentTimeMillis value; if the thread is interrupted, the trace is printed and a
            // name is still returned.
            Thread.sleep(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // For example, doctor id 12 at millisecond 1234 gives "tp12_1234.jpg".
        return "tp" + account.getDoctorId() + "_" + System.currentTimeMillis() + ".jpg";
    }

    @Override
    protected BindableBean createItem(EventUpload eventUpload, UploadEntity taskFromDatabase) {
        BindableBean imageApply = new BindableBean();
        imageApply.setText(eventUpload.fileName);
        imageApply.setSubtitle(eventUpload.remotePath);
        return imageApply;
    }
}
