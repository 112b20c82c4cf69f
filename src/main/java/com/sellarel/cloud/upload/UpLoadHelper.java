/*
 * Launches gallery picks and camera captures for either a fragment or an activity, and builds file
 * paths under external storage. The camera methods create the target directory and hand the
 * capture app an output URI, so the caller later reads storePath/storeFileName when the result
 * arrives. It also recompresses a chosen photo into a temporary JPEG, doing the work only when the
 * returned observable is subscribed. It queues attachments through UploadCache and UploadManager,
 * and shows or hides a request's progress.
 */
package com.sellarel.cloud.upload;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.util.SeriesData;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.util.IoUtil;
import com.sellarel.framework.util.StorageUtil;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskRequest;
import com.sellarel.mcloud.data.bean.dbtable.UploadEntity;
import com.sellarel.doctor.util.PermissionUtil;

import rx.Observable;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class UpLoadHelper {
    public static final int CODE_OPENCAMERA = 0x65;//101
    public static final int CODE_OPENALARM = 0x66;//102

    /**
     * The external storage root is read once, when the class loads, so both prefixes stay fixed
     * for the life of the process.
     */
    public static final String IMAGE_PATH_PREFIX = Environment.getExternalStorageDirectory()
            + "/sellarel/selector";// 图片储存的路径
    /** 音频储存的路径 */
    public static final String AUDIO_PATH_PREFIX = Environment.getExternalStorageDirectory()
            + "/sellarel/audio";

    // 存储从选相册获得照片的file文件名.
    public static String getStoreFileName(int state) {
        // Creates the selector directory if missing so the returned path can be written at once;
        // the name joins state and the current milliseconds, e.g. state 2 gives
        // selector/tp2_<millis>.jpg, so two calls share a name only with the same state in the
        // same millisecond.
        File f = new File(IMAGE_PATH_PREFIX);
        if (!f.exists()) {
            f.mkdirs();
        }
        return IMAGE_PATH_PREFIX + "/tp" + state + "_" + System.currentTimeMillis() + ".jpg";
    }

    public static String getAudioPath(String audioName) {
        // Ensures the audio directory exists; audioName is appended unchanged, with no extension
        // added.
        File f = new File(AUDIO_PATH_PREFIX);
        if (!f.exists()) {
            f.mkdirs();
        }
        return AUDIO_PATH_PREFIX + "/" + audioName;
    }

    /**
     * 打开相册
     */
    public static void openAlbum(BaseFragment fragment, int requestCode) {
        boolean storageStage = StorageUtil.isExternalStorageUsable();
        // When external storage is not usable, only a permission request is made and no picker
        // opens, so openAlbum has to be called again afterwards.
        if (!storageStage) {
            //需要进行存储卡权限判断
            PermissionUtil.requestPermission(fragment.getContext(), 10004);
            return;
        }
        Intent wrapperIntent = new Intent();
        wrapperIntent.setAction(Intent.ACTION_GET_CONTENT);
        wrapperIntent.setType("image/*");
        wrapperIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fragment.startActivityForResult(wrapperIntent, requestCode);
    }

    /**
     * 打开相机
     */
    public static void openCamera(BaseFragment fragment, int requestCode, String storePath, String storeFileName) {
        Intent wrapperIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The directory has to exist before the capture app writes storePath/storeFileName.
        File f = new File(storePath);
        if (!f.exists()) {
            f.mkdirs();
        }
        android.net.Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues contentValues = new ContentValues(1);
            File file = new File(storePath + "/" + storeFileName);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            fileUri = fragment.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues);
        } else {
            fileUri = Uri.fromFile(new File(storePath + "/" + storeFileName));
        }
        // EXTRA_OUTPUT makes the camera write the full image to that URI instead of returning a
        // thumbnail in the result intent.
        wrapperIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        fragment.startActivityForResult(wrapperIntent, requestCode);
    }

    /**
     * 打开相册
     */
    public static void openAlbum(BaseActivity act, int requestCode) {
        boolean storageStage = StorageUtil.isExternalStorageUsable();
        // Same storage check as the fragment overload; nothing is launched until storage is
        // usable.
        if (!storageStage) {
            //需要进行存储卡权限判断
            PermissionUtil.requestPermission(act, 10004);
            return;
        }
        Intent wrapperIntent = new Intent();
        wrapperIntent.setAction(Intent.ACTION_GET_CONTENT);
        wrapperIntent.setType("image/*");
        wrapperIntent.addCategory(Intent.CATEGORY_OPENABLE);
        act.startActivityForResult(wrapperIntent, requestCode);
    }


    /**
     * 打开相机
     */
    public static void openCamera(BaseActivity act, int requestCode, String storePath, String storeFileName) {
        // Activity twin of the fragment openCamera; the result returns to the activity's
        // onActivityResult.
        Intent wrapperIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File f = new File(storePath);
        if (!f.exists()) {
            f.mkdirs();
        }
        android.net.Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ContentValues contentValues = new ContentValues(1);
            File file = new File(storePath + "/" + storeFileName);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            fileUri = act.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues);
        } else {
            fileUri = Uri.fromFile(new File(storePath + "/" + storeFileName));
        }
        wrapperIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        act.startActivityForResult(wrapperIntent, requestCode);
    }

    /**
     * 上传附件
     *
     * @param absAccount    用户
     * @param serviceId     会话ID
     * @param patientId     患者ID
     * @param localFilePath 本地路径
     * @param fileName      文件名
     */
    public static void uploadAttachment(Account absAccount, Integer serviceId, Integer patientId,
                                        String localFilePath, String fileName) {


        // A null or empty path skips the whole step: nothing is cached and no upload starts.
        if (!TextUtils.isEmpty(localFilePath)) {
            UploadEntity uploadEntity = new UploadEntity();
            uploadEntity.setBelongAccount(absAccount);
            uploadEntity.setLocalFilePath(localFilePath);
            uploadEntity.setLocalRecordId(-1L);
            uploadEntity.setFileName(fileName);
            uploadEntity.setServiceId(serviceId);
            uploadEntity.setPatientId(patientId);
            uploadEntity.setState(-1);
            //标记记录
            uploadEntity.invalidate();
            new UploadCache().flush(uploadEntity);

            UploadManager.startUpload(uploadEntity);
        }


    }

    /**
     * 处理一下图片
     */
    public static Observable<String> handlePhoto(final String localPath, final String outFileName) {
        // Unlike the class prefixes, this temporary directory is built again on every call.
        final String PATH_PREFIX_TMP = Environment.getExternalStorageDirectory()
                + "/sellarel/tmp";// 图片储存的路径
        // Wrapping the work in just(1).map defers it until subscription, so the file I/O runs on
        // whatever scheduler the subscriber picks; the emitted value is the new JPEG path or an
        // empty string.
        return Observable.just(1).map(new rx.functions.Func1<Integer, String>() {
            @Override
            public String call(Integer integer) {
                boolean sdCardStage = StorageUtil.isExternalStorageUsable();
                // An unusable storage card yields an empty string rather than an error, so callers
                // must test the result for emptiness.
                if (!sdCardStage) {
                    return "";
                }
                BufferedOutputStream bos = null;
                FileOutputStream fos = null;
                ByteArrayOutputStream baos = null;
                Bitmap bitmap = null;
                try {
                    File f = new File(PATH_PREFIX_TMP);
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    // 定义需要保存的文件
                    fos = new FileOutputStream(PATH_PREFIX_TMP + "/" + outFileName);
                    // FileOutputStream truncates an existing file of that name, so reusing an
                    // outFileName overwrites the earlier output.
                    bos = new BufferedOutputStream(fos);
                    // If the decode yields null, the compress call below throws and the catch
                    // returns an empty string.
                    bitmap = SeriesData.decodeBitmap(new File(localPath));
                    baos = new ByteArrayOutputStream();
                    // 压缩图片，压缩类型为JPEG，80表示图片质量
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                    // 将压缩后的图片写到输出流中
                    bos.write(baos.toByteArray());

                    // The path is computed here, but the finally block still runs before it is
                    // returned, and closing bos there flushes the buffered bytes into the file.
                    return PATH_PREFIX_TMP + "/" + outFileName;
                } catch (Exception e) {
                    // Every exception is printed and swallowed, so a failure shows up only as an
                    // empty string.
                    ThrowableExtension.printStackTrace(e);
                    return "";
                } finally {
                    // bos is closed before fos so its buffer is flushed into the still-open file
                    // stream; the bitmap is recycled because its compressed bytes have already
                    // been copied.
                    IoUtil.closeQuietly(bos);
                    IoUtil.closeQuietly(fos);
                    IoUtil.closeQuietly(baos);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }
            }

        });
    }

    public static void startProgress(TaskRequest request) {
        // A null request is ignored; otherwise progress is reset to 0 as soon as it is shown.
        if (request != null) {
            request.showProgress();
            request.updateProgress(0);
        }

    }

    public static void finishProgress(TaskRequest request) {
        if (request != null) {
            // Progress is set to 100 before the display is dismissed; a null request is ignored.
            request.updateProgress(100);
            request.dismissProgress();
        }
    }
}
