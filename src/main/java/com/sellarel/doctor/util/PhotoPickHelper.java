/*
 * Handles picking a photo with the camera or from the album, with runtime permission checks, and
 * uploading it as an attachment for the given account, module id and module type. Each pick method
 * requests camera or storage permission. Once granted, it opens the camera with request code 101
 * or the album with 102, from either a fragment or an activity. The host forwards its activity
 * result to onActivityResult or handleActivityResult, which chooses the local path by request code
 * and calls uploadPhoto. uploadPhoto opens a progress dialog kept in a field, and isUploadSuccess
 * closes it, so both calls must go through the same helper instance.
 */
package com.sellarel.doctor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.util.UriUtils;
import com.sellarel.cloud.upload.EventUpload;
import com.sellarel.cloud.upload.UpLoadHelper;
import com.sellarel.doctor.rx.LogErrorSubscribe;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskRequest;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.framework.util.RxSchedulers;
import com.sellarel.framework.util.ToastUtil;

public class PhotoPickHelper {
    private Account account;
    private int moduleId;
    private int moduleType;
    /**
     * Progress dialog from the latest uploadPhoto call. It is closed by isUploadSuccess or by the
     * empty-path branch.
     */
    private TaskRequest dialog;

    public PhotoPickHelper(Account account, int moduleId, int moduleType) {
        this.account = account;
        this.moduleId = moduleId;
        this.moduleType = moduleType;
    }

    public void takePhoto(final BaseFragment fragment, final String fileName) {
        final Context context = fragment.getContext();
        // The subscriber receives the Boolean grant result. A denial shows a toast pointing the
        // user to settings.
        PermissionUtil.requestCameraPermission(context, new LogErrorSubscribe() {
            @Override
            public void onNext(Object o) {
                onPermissionResult((Boolean) o);
            }

            public void onPermissionResult(Boolean allow) {
                super.onNext(allow);
                if (allow) {
                    // 101 is the code handleActivityResult treats as a camera result.
                    UpLoadHelper.openCamera(fragment, 101, UpLoadHelper.IMAGE_PATH_PREFIX, fileName);
                } else {
                    ToastUtil.showToast(context, "拍照权限申请失败，请在设置中打开");
                }
            }
        });
    }

    /**
     * Same flow as takePhoto, with the activity serving as both the permission context and the
     * camera host.
     */
    public void takePhotoFromActivity(final BaseActivity activity, final String fileName) {
        final Context context = activity;
        PermissionUtil.requestCameraPermission(activity, new LogErrorSubscribe() {
            @Override
            public void onNext(Object o) {
                onPermissionResult((Boolean) o);
            }

            public void onPermissionResult(Boolean allow) {
                super.onNext(allow);
                if (allow) {
                    UpLoadHelper.openCamera(activity, 101, UpLoadHelper.IMAGE_PATH_PREFIX, fileName);
                } else {
                    ToastUtil.showToast(context, "拍照权限申请失败，请在设置中打开");
                }
            }
        });
    }

    public void pickAlbum(final BaseFragment fragment) {
        final Context context = fragment.getContext();
        PermissionUtil.requestStoragePermission(context, new LogErrorSubscribe() {
            @Override
            public void onNext(Object o) {
                onPermissionResult((Boolean) o);
            }

            public void onPermissionResult(Boolean allow) {
                super.onNext(allow);
                if (allow) {
                    // 102 marks an album result, whose path is read from the returned intent.
                    UpLoadHelper.openAlbum(fragment, 102);
                } else {
                    ToastUtil.showToast(context, "存储卡权限申请失败，请在设置中打开");
                }
            }
        });
    }

    /**
     * Same flow as pickAlbum, with the activity opening the album itself.
     */
    public void pickAlbumFromActivity(final BaseActivity activity) {
        final Context context = activity;
        PermissionUtil.requestStoragePermission(activity, new LogErrorSubscribe() {
            @Override
            public void onNext(Object o) {
                onPermissionResult((Boolean) o);
            }

            public void onPermissionResult(Boolean allow) {
                super.onNext(allow);
                if (allow) {
                    UpLoadHelper.openAlbum(activity, 102);
                } else {
                    ToastUtil.showToast(context, "存储卡权限申请失败，请在设置中打开");
                }
            }
        });
    }

    /**
     * filePath has to be the file that the fileName passed to takePhoto names, since the camera
     * result carries no path.
     */
    public void onActivityResult(BaseFragment fragment, int reqCode, int resCode, Intent data, String filePath, String fileName) {
        Context context = fragment.getContext();
        handleActivityResult(context, reqCode, resCode, data, filePath, fileName);
    }

    /**
     * Results other than RESULT_OK, and request codes other than 101 and 102, are ignored.
     */
    public void handleActivityResult(Context context, int reqCode, int resCode, Intent data, String filePath, String fileName) {
        if (resCode == Activity.RESULT_OK) {
            String path = null;
            switch (reqCode) {
                case 101:
                    // The camera path comes from the caller, because the result intent is not read
                    // for code 101.
                    uploadPhoto(context, filePath, fileName);
                    break;
                case 102:
                    // data must be non-null here. UriUtils turns the picked content uri into a
                    // local file path.
                    path = UriUtils.getPath(context, data.getData());
                    uploadPhoto(context, path, fileName);
                    break;
                default:
                    break;
            }
        }
    }

    public void uploadPhoto(Context context, String localPath, final String fileName) {
        // Replaces the field on each call, so a later upload takes over the dialog that
        // isUploadSuccess will close.
        dialog = new CustomDialogProgress(context);
        UpLoadHelper.startProgress(dialog);
        // handlePhoto's result is delivered on the schedulers RxSchedulers sets up. Its output is
        // the path to upload.
        UpLoadHelper.handlePhoto(localPath, fileName).compose(RxSchedulers.observableSchedulers()).subscribe(new LogErrorSubscribe() {
            @Override
            public void onNext(Object o) {
                onUploadPath((String) o);
            }

            public void onUploadPath(String uploadPath) {
                super.onNext(uploadPath);
                if (!TextUtils.isEmpty(uploadPath)) {
                    // On this branch the dialog stays open until isUploadSuccess sees an event for
                    // the same file name.
                    UpLoadHelper.uploadAttachment(account, moduleType, moduleId, uploadPath, fileName);
                } else {
                    // An empty path ends the progress without uploading anything.
                    UpLoadHelper.finishProgress(dialog);
                }
            }
        });
    }

    /**
     * Only events whose fileName equals the given file name close the dialog; uploadState 2 counts
     * as success.
     */
    public boolean isUploadSuccess(EventUpload event, String fileName) {
        boolean result = false;
        // A matching event with any other state still closes the dialog but returns false. A null
        // event or a different file name leaves the dialog open.
        if (event != null && TextUtils.equals(event.fileName, fileName)) {
            UpLoadHelper.finishProgress(dialog);
            if (event.uploadState == 2) {
                result = true;
            }
        }
        return result;
    }

}
