/*
 * Adapts the shared upload-image controller to follow-up plan commits. Each picked LocalMedia
 * gives its local path to the upload entity and gets a timestamped file name. After the upload,
 * the item kept is just the remote path string.
 */
package com.sellarel.doctor.team.patient.followup.presenter;

import com.luck.picture.lib.entity.LocalMedia;
import com.sellarel.cloud.upload.EventUpload;
import com.sellarel.doctor.image.AbsSimpleUploadImageController;
import com.sellarel.doctor.image.MultipleImageContract;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.mcloud.data.bean.dbtable.UploadEntity;

public class FollowUpPlanCommitImageController extends AbsSimpleUploadImageController<String, LocalMedia> {

    public FollowUpPlanCommitImageController(MultipleImageContract.MultipleImageView iView,
                                             Account loginAccount,
                                             int patientId,
                                             int doctorId) {
        super(iView, loginAccount, patientId, doctorId);
    }

    @Override
    protected void fillEntity(UploadEntity entity, LocalMedia localMedia) {
        entity.setLocalFilePath(localMedia.getPath());
    }

    @Override
    protected String fileNameOf(LocalMedia item) {
        // Sleep briefly so consecutive names get distinct timestamps
        try {
            // An interruption during the sleep is only printed, and the name is still built from
            // the current time; for example, millis 1700000000000 gives
            // follow_up_plan_commit-1700000000000.jpg.
            Thread.sleep(1L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return "follow_up_plan_commit" + "-" + System.currentTimeMillis() + ".jpg";
    }

    @Override
    protected String createItem(EventUpload event, UploadEntity entity) {
        return event.remotePath;
    }
}
