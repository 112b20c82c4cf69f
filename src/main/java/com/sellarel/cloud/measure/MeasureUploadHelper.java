/*
 * Runs one SyncUploadTask behind a progress dialog, then turns the ApiResponse error code into a
 * single callback call and, for some codes, an error toast. No result is returned: the callback is
 * the only way to learn the outcome, and a null callback means only the toasts show.
 */
package com.sellarel.cloud.measure;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.CloudApplication;
import com.sellarel.doctor.request.SyncUploadTask;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.SimpleDialogProgress;
import com.sellarel.mcloud.util.ErrorToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 
 * 功能：上传测量数据的Helper类
 *
 */ 
public class MeasureUploadHelper {
	/**
	 * Uploads one measurement record with a progress dialog; the callback gets the error code and,
	 * on success, the result page url. A record with no service (contactId) is the account's own: it
	 * goes with no person and no service, as the account's records are synchronised.
	 */
	public static void uploadMeasureData(Context context, String action, String resultId, Integer groupId, Integer contactId,
			String path, final TaskCallback callback) {
		SyncUploadTask syncupload = new SyncUploadTask(action, resultId, contactId == null ? null : groupId, contactId, path);
		SimpleDialogProgress sdp = new SimpleDialogProgress(context, "数据上传中");
		syncupload.setProgress(sdp);
		syncupload.setTaskCallback(new TaskCallback2() {
			@Override
			public void onPostExecute(int id, TaskResult taskResult) {
				super.onPostExecute(id, taskResult);
				// The task's result is assumed to be an ApiResponse; any other type throws
				// ClassCastException here.
				ApiResponse apiResponse = (ApiResponse) taskResult;
				int errorCode = apiResponse.getErrorCode();
				switch (errorCode) {
				// Success: a missing "url" key sends "" to the callback, but a response with no
				// JSON body breaks out with no callback at all.
				case 0:
					String resultUrl;
					if (callback != null) {
						JSONObject data = apiResponse.getJson();
						if (data == null) {
							break;
						}
						try {
							resultUrl = data.getString("url");
							callback.onResult(apiResponse.getErrorCode(), resultUrl);
						} catch (JSONException e) {
							ThrowableExtension.printStackTrace(e);
							callback.onResult(apiResponse.getErrorCode(), "");
						}
					}
					break;
				// These codes reach the callback with a null url and show no toast.
				case 10001:
				case 10002:
					if (callback != null) {
						callback.onResult(apiResponse.getErrorCode(), null);
					}
					break;
				// These codes show a toast chosen from the error code; all other codes fall to
				// default and show the server's own message.
				case 50000:
				case 50001:
					if (callback != null) {
						callback.onResult(apiResponse.getErrorCode(), null);
					}
					ErrorToastUtil.showErrorCode(CloudApplication.getInstance().getApplicationContext(),
							apiResponse.getErrorCode());
					break;
				default:
					if (callback != null) {
						callback.onResult(apiResponse.getErrorCode(), null);
					}
					ErrorToastUtil.showErrorMessage(CloudApplication.getInstance().getApplicationContext(),
							apiResponse.getErrorMessage());
					break;
				}

			}
		});
		syncupload.execute();
	}

}
