/*
 * Implements the same upload hooks as the custom-check image controller: it copies the picked
 * media's local path into the entity and keeps the event's remote path after an upload. The one
 * difference is that the remote name uses the check type passed to the constructor, not a fixed
 * "CUSTOM".
 */
package com.sellarel.doctor.team.check.presenter;

import com.luck.picture.lib.entity.LocalMedia;
import com.sellarel.cloud.upload.EventUpload;
import com.sellarel.doctor.image.AbsSimpleUploadImageController;
import com.sellarel.doctor.image.MultipleImageContract;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.mcloud.data.bean.dbtable.UploadEntity;
import com.sellarel.mcloud.util.FilePathBuilder;

public class CheckListInputImageController extends AbsSimpleUploadImageController {
    /**
     * Each hook casts its argument to LocalMedia, so any other object throws ClassCastException.
     */
    @Override
    protected String fileNameOf(Object o) {
        LocalMedia lm = (LocalMedia) o;
        return buildCheckRemoteName(lm);
    }

    @Override
    protected void fillEntity(UploadEntity entity, Object data) {
        LocalMedia lm = (LocalMedia) data;
        setMediaPath(entity, lm);
    }

    @Override
    protected Object createItem(EventUpload eventUpload, UploadEntity entity) {
        return resolveRemotePath(eventUpload, entity);
    }

    /**
     * Set once in the constructor and passed unchanged to FilePathBuilder for every image name.
     */
    private String checkType;

    public CheckListInputImageController(MultipleImageContract.MultipleImageView imageView,
                                         Account account, int syncId, int groupKey, String checkType) {
        super(imageView, account, syncId, groupKey);
        this.checkType = checkType;
    }

    protected void setMediaPath(UploadEntity uploadEntity, LocalMedia localMedia) {
        uploadEntity.setLocalFilePath(localMedia.getPath());
    }

    /**
     * localMedia is not used; the name depends only on the account id and checkType.
     */
    protected String buildCheckRemoteName(LocalMedia localMedia) {
        return FilePathBuilder.build(account.getId(), "check",
                checkType, "jpg");
    }

    /**
     * entity is not used; the result is taken from the event alone.
     */
    protected String resolveRemotePath(EventUpload eventUpload, UploadEntity entity) {
        return eventUpload.remotePath;
    }
}
