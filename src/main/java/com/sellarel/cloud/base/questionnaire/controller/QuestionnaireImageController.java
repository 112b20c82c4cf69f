/*
 * Adapts the generic upload controller to picked LocalMedia images. The base class calls the
 * fileNameOf, fillEntity and createItem hooks. Here they cast each bean to LocalMedia, ask the
 * caller-supplied FileNameFunction for the file name, copy the media path into the UploadEntity,
 * and turn each upload result into its remote path.
 */
package com.sellarel.cloud.base.questionnaire.controller;

import com.luck.picture.lib.entity.LocalMedia;
import com.sellarel.cloud.upload.EventUpload;
import com.sellarel.doctor.image.AbsSimpleUploadImageController;
import com.sellarel.doctor.image.MultipleImageContract;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.mcloud.data.bean.dbtable.UploadEntity;

import java.util.List;

public class QuestionnaireImageController extends AbsSimpleUploadImageController {


    /**
     * Set once in the constructor and used only by getFileName; if null, construction just logs a
     * message and getFileName throws NullPointerException when called.
     */
    private FileNameFunction nameFunction;

    @Override
    protected String fileNameOf(Object bean) {
        // Assumes every bean handed in is a LocalMedia; any other type raises ClassCastException,
        // here and in fillEntity.
        return getFileName((LocalMedia) bean);
    }

    @Override
    protected void fillEntity(UploadEntity entity, Object bean) {
        setLocalFilePath(entity, (LocalMedia) bean);
    }

    @Override
    protected Object createItem(EventUpload result, UploadEntity entity) {
        // The entity is ignored; the item is just the remote path string reported by the upload
        // result.
        return getRemotePath(result, entity);
    }

    public QuestionnaireImageController(MultipleImageContract.MultipleImageView view, Account account, FileNameFunction function, int attachmentId, int attachmentType) {
        super(view, account, attachmentId, attachmentType);

        if (null == function) {
            Logger.log(getClass().getSimpleName(), "create File name Function need you implements!");
        }
        this.nameFunction = function;
    }

    protected void setLocalFilePath(UploadEntity uploadEntity, LocalMedia localMedia) {
        uploadEntity.setLocalFilePath(localMedia.getPath());
    }

    protected String getFileName(LocalMedia localMedia) {
        return nameFunction.createFileName(localMedia);
    }

    protected String getRemotePath(EventUpload result, UploadEntity entity) {
        return result.remotePath;
    }

    @Override
    protected void onAllUploaded(List uploadedItems) {
        super.onAllUploaded(uploadedItems);
    }

    /**
     * Implemented by the caller to choose the upload file name for each picked image.
     */
    public interface FileNameFunction {
        String createFileName(LocalMedia localMedia);
    }
}
