/*
 * Plugs into the shared simple-upload image flow: the base class drives each upload, and this
 * subclass supplies three steps. It turns each picked LocalMedia into an upload record that points
 * at its local file, picks the remote path to store it under, and, once the upload finishes,
 * produces the remote path string as the resulting item.
 */
package com.sellarel.doctor.team.msg.controller;

import com.luck.picture.lib.entity.LocalMedia;
import com.sellarel.cloud.upload.EventUpload;
import com.sellarel.doctor.image.AbsSimpleUploadImageController;
import com.sellarel.doctor.image.MultipleImageContract;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.mcloud.data.bean.dbtable.UploadEntity;
import com.sellarel.mcloud.util.FilePathBuilder;

public class AlinicSheetImageController extends AbsSimpleUploadImageController<String, LocalMedia> {


    /**
     * Kept here because fileNameOf builds the remote path from it; the same value is also passed
     * to the superclass constructor.
     */
    private int attachmentId;

    public AlinicSheetImageController(MultipleImageContract.MultipleImageView view, Account account, int attachmentId, int mediaTypeId) {
        super(view, account, attachmentId, mediaTypeId);
        this.attachmentId = attachmentId;
    }

    @Override
    protected void fillEntity(UploadEntity localTask, LocalMedia localMedia) {
        localTask.setLocalFilePath(localMedia.getPath());
    }

    @Override
    protected String fileNameOf(LocalMedia localMedia) {
        // The path is built only from attachmentId and fixed segments, so it does not depend on
        // the media passed in.
        return FilePathBuilder.buildPath(attachmentId, "service", "msg", "jpg");
    }

    @Override
    protected String createItem(EventUpload eventUpload, UploadEntity taskFromDatabase) {
        return eventUpload.remotePath;
    }
}
