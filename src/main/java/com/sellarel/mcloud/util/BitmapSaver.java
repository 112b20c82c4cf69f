/*
 * Saves a bitmap as a JPEG at quality 60 into a fixed folder under external storage, names it by
 * the current time in milliseconds, registers it with the media store and asks the media scanner
 * to index it.
 */
package com.sellarel.mcloud.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapSaver {

	public static String saveToGallery(Context context,Bitmap bitmap) {
		String dirPath = Environment.getExternalStorageDirectory()
		.getAbsolutePath() + File.separator + "心云";
		
		File dir = new File(dirPath);
		if(!dir.exists()){
			dir.mkdir();
		}
		boolean result = false;
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(dir, fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			result = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
			out.flush();
			out.close();
			MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);	
			Uri uri = Uri.fromFile(file);
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			// The folder path comes back only when compression succeeded; a failed compress or an
			// IOException gives null.
			if(result){
				return dirPath;
			}
		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return null;
	}
}
