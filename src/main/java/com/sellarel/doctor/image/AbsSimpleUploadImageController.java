/*
 * Sends every prepared image as an attachment under one fixed attachment id and type, given at
 * construction; subclasses only supply the item conversion and file naming.
 */
package com.sellarel.doctor.image;

import com.sellarel.cloud.upload.UpLoadHelper;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.mcloud.data.bean.dbtable.UploadEntity;

abstract public class AbsSimpleUploadImageController<VM, FM> extends AbsMultipleImageController<VM, FM> {

    private int attachmentId;
    private int attachmentType;

    public AbsSimpleUploadImageController(MultipleImageContract.MultipleImageView view,
                                          Account account, int attachmentId, int attachmentType) {
        super(view, account);

        this.attachmentId = attachmentId;
        this.attachmentType = attachmentType;
    }

    @Override
    protected void uploadTo(Account account, UploadEntity entity) {
        // The upload result is not returned here; it arrives later as an EventUpload handled by
        // the parent controller.
        UpLoadHelper.uploadAttachment(account, attachmentType, attachmentId,
                entity.getLocalFilePath(), entity.getFileName());
    }

}
