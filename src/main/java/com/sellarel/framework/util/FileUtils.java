/*
 * Helpers for file URIs, recursive deletion and quiet stream closing. getFileUri and
 * grantFileUriPermission are split by Android version: from API 24 (N) on, files are shared as
 * content URIs from a FileProvider with read permission granted; older versions use plain file
 * URIs.
 */
package com.sellarel.framework.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {
    public static void grantFileUriPermission(Context context, Intent intent, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.grantUriPermission(context.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    public static Uri getFileUri(Context context, String filePath) {
        Uri imgUri;
        File file = new File(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority string must match a FileProvider declared in the manifest, or
            // getUriForFile throws.
            imgUri = FileProvider.getUriForFile(context, "com.sellarel.doctor.kidney", file);
        } else {
            imgUri = Uri.fromFile(new File(filePath));
        }
        return imgUri;
    }

    /**
     * 删除文件或文件夹，如果是文件夹将进行递归操作。<br>
     * <b>警告</b>此方法将进行全量删除，文件夹本身也会被删除。<br>
     * 路径为空或文件不存在时返回TRUE，否则返回最后一次删除操作的结果。
     *
     * @param fullFolderPath
     * @return
     */
    public static boolean deleteRecursively(String fullFolderPath) {
        // A null or blank path counts as success and returns true.
        if (!StringUtils.isNullOrBlank(fullFolderPath)) {
            File file = new File(fullFolderPath);
            if (!file.exists()) {
                return true;
            }

            if (file.isFile()) {
                return file.delete();
            }

            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // Results of deleting children are not checked. If any child remains, the final
                // directory delete fails and false is returned.
                for (File file2 : files) {
                    if (file2.isFile()) {
                        file2.delete();
                    } else if (file2.isDirectory()) {
                        deleteRecursively(file2.getAbsolutePath());
                    }
                }
                return file.delete();
            }
            // Reached only for a path that exists but is neither a regular file nor a directory.
            return false;
        }
        return true;
    }


    /**
     * A null stream returns true. An IOException on close is printed and reported as false, not
     * rethrown.
     */
    public static boolean closeQuietly(OutputStream fos) {
        try {
            if (fos != null) {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }

}
