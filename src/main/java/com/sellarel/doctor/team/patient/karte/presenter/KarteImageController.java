/*
 * Uploads the images picked for a karte entry by filling in three hooks of
 * AbsSimpleUploadImageController. The hooks supply the remote file name, put the picked file's
 * local path into the upload entity, and keep each finished upload as its server path. The view
 * therefore ends up holding a list of remote path strings.
 */
package com.sellarel.doctor.team.patient.karte.presenter;

import com.luck.picture.lib.entity.LocalMedia;
import com.sellarel.cloud.upload.EventUpload;
import com.sellarel.doctor.image.AbsSimpleUploadImageController;
import com.sellarel.doctor.image.MultipleImageContract;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.mcloud.data.bean.dbtable.UploadEntity;
import com.sellarel.mcloud.util.FilePathBuilder;

/**
 * Uploads the images picked for a karte entry as attachments of the patient in the service; each
 * uploaded image is kept as its server path.
 */
public class KarteImageController extends AbsSimpleUploadImageController<String, LocalMedia> {

    /**
     * Kept here as well as being passed to super, because file names are built from it.
     */
    private final int patientId;

    public KarteImageController(MultipleImageContract.MultipleImageView<String> view, Account account, int patientId, int serviceId) {
        super(view, account, patientId, serviceId);
        this.patientId = patientId;
    }

    @Override
    protected String fileNameOf(LocalMedia media) {
        // The name is built only from the account id, the "karte" folder, the patient id and the
        // jpg extension; the picked media does not take part in it.
        return FilePathBuilder.build(account.getId(), "karte", String.valueOf(patientId), "jpg");
    }

    @Override
    protected void fillEntity(UploadEntity entity, LocalMedia media) {
        entity.setLocalFilePath(media.getPath());
    }

    @Override
    protected String createItem(EventUpload eventUpload, UploadEntity entity) {
        // The item stored for a finished image is its remote path, the string later sent as an
        // attachment.
        return eventUpload.remotePath;
    }
}
