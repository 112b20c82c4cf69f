/*
 * Adapts the shared upload-image controller to notice pictures: it takes items picked as
 * LocalMedia, builds an upload record from each file's local path, and gives each file a
 * timestamped name. When an upload completes, the item kept for it is the remote path from the
 * upload event, which gives the String item type.
 */
package com.sellarel.doctor.team.bulletinboard.controller;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.luck.picture.lib.entity.LocalMedia;
import com.sellarel.cloud.upload.EventUpload;
import com.sellarel.doctor.image.AbsSimpleUploadImageController;
import com.sellarel.doctor.image.MultipleImageContract;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.mcloud.data.bean.dbtable.UploadEntity;

public class BulletinBoardImageController extends AbsSimpleUploadImageController<String, LocalMedia> {

    public BulletinBoardImageController(MultipleImageContract.MultipleImageView mImageView,
                                        Account account,
                                        int ownerId,
                                        int ownerType) {
        super(mImageView, account, ownerId, ownerType);
    }

    @Override
    protected void fillEntity(UploadEntity uploadEntity, LocalMedia localMedia) {
        uploadEntity.setLocalFilePath(localMedia.getPath());
    }

    /**
     * An interrupt only prints its stack trace and a name is still returned. Two calls less than a
     * millisecond apart would otherwise both produce notice_<millis>.jpg with the same millis.
     */
    @Override
    protected String fileNameOf(LocalMedia localMedia) {
        // wait 1 ms so that consecutive file names get different timestamps
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return "notice_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Only the remote path from the upload event is kept; nothing from uploadEntity is used.
     */
    @Override
    protected String createItem(EventUpload eventUpload, UploadEntity uploadEntity) {
        return eventUpload.remotePath;
    }

}
