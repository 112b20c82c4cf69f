/*
 * Implements the upload hooks of AbsSimpleUploadImageController for images picked in a custom
 * check entry. The local path of each picked LocalMedia is copied into its upload entity. The
 * remote name is built from the account id, the "check" folder and the fixed "CUSTOM" type. Once
 * an upload finishes, the item kept is the remote path carried by the upload event.
 */
package com.sellarel.doctor.team.check.controller;

import com.luck.picture.lib.entity.LocalMedia;
import com.sellarel.cloud.upload.EventUpload;
import com.sellarel.doctor.image.AbsSimpleUploadImageController;
import com.sellarel.doctor.image.MultipleImageContract;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.mcloud.data.bean.dbtable.UploadEntity;
import com.sellarel.mcloud.util.FilePathBuilder;

public class CustomAddCheckImageController extends AbsSimpleUploadImageController {

    /**
     * Each hook casts its argument to LocalMedia, so any other object throws ClassCastException.
     */
    @Override
    protected String fileNameOf(Object o) {
        LocalMedia lm = (LocalMedia) o;
        return buildCustomRemoteName(lm);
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

    public CustomAddCheckImageController(MultipleImageContract.MultipleImageView multipleImageView, Account account, int syncId, int groupKey) {
        super(multipleImageView, account, syncId, groupKey);
    }

    protected void setMediaPath(UploadEntity uploadEntity, LocalMedia localMedia) {
        uploadEntity.setLocalFilePath(localMedia.getPath());
    }

    /**
     * localMedia is not used; the name depends only on the inherited account's id and fixed parts.
     */
    protected String buildCustomRemoteName(LocalMedia localMedia) {
        return FilePathBuilder.build(account.getId(), "check", "CUSTOM", "jpg");
    }

    /**
     * entity is not used; the result is taken from the event alone.
     */
    protected String resolveRemotePath(EventUpload eventUpload, UploadEntity entity) {
        return eventUpload.remotePath;
    }
}
