/*
 * Opens the PictureSelector gallery for picking several images, with an optional camera entry.
 * Both entry points use configureSelector with no preselected images and the same folder for
 * camera output; the picked media are returned to the activity or fragment as a result with
 * request code 188.
 */
package com.sellarel.doctor.image;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.sellarel.doctor.kidney.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePicker {

    /**
     * Built once, when the class loads, under the root of external storage.
     */
    private static final String storageDir = Environment.getExternalStorageDirectory() + "/sellarel/selector";

    private static final String selectorDir = storageDir;

    public static void openGallery(Activity activity,
                                   int minSelectNum, int maxSelectNum, boolean isCamera) {
        PictureSelector selector = PictureSelector.create(activity);
        configureSelector(selector, null, minSelectNum, maxSelectNum, selectorDir, isCamera);
    }

    public static void openGalleryFromFragment(Fragment fragment,
                                               int minSelectNum, int maxSelectNum, boolean isCamera) {
        PictureSelector selector = PictureSelector.create(fragment);
        configureSelector(selector, null, minSelectNum, maxSelectNum, selectorDir,isCamera);
    }


    /**
     * A null selectedMedia list is replaced by an empty one, so the gallery opens with nothing
     * preselected.
     */
    public static void configureSelector(PictureSelector selector,
                                         List<LocalMedia> selectedMedia,
                                         int minSelectNum, int maxSelectNum,
                                         String outputCameraPath, boolean isCamera) {
        // Only images are listed; results come back in the caller's onActivityResult under request
        // code 188, which the receiving code has to check for.
        selector.openGallery(PictureMimeType.ofImage())
                .theme(R.style.cloud_image_mutiple_selector_default)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(minSelectNum)
                .imageSpanCount(4)
                .selectionMode(2) // multiple selection
                .previewImage(true)
                .isCamera(isCamera)
                .imageFormat(".png")
                .sizeMultiplier(0.5f)
                .setOutputCameraPath(outputCameraPath) // 自定义拍照时保存的路径
                .enableCrop(false)// 是否裁剪
                .compress(false)
                .glideOverride(200, 200)
                .isGif(false)
                .selectionMedia(selectedMedia == null ? new ArrayList<LocalMedia>() : selectedMedia)
                .previewEggs(true)
                .forResult(188);
    }
}
