package com.sellarel.cloud.upload;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.network.HttpMethod;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.mcloud.data.bean.dbtable.UploadEntity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Uploads one record's file: asks the server where to put it (an attachment of a team/patient, or
 * a certificate for a plain file), sends the bytes there, writes how it went into the record and
 * posts an {@link EventUpload}. Runs on the caller's thread (the upload executor's, or a worker).
 */
public final class UploadManager {

	private static final String TAG = UploadManager.class.getSimpleName();

	private UploadManager() {
	}

	/**
	 * Always ends by saving the state on the record and posting an EventUpload, even when the
	 * upload threw. A null entity does nothing and posts nothing.
	 */
	public static void startUpload(UploadEntity entity) {
		if (entity == null) {
			return;
		}
		String remotePath = null;
		try {
			// Any exception here (unreadable file, network) is logged and counts as a failure, the
			// same as a null path.
			remotePath = upload(entity);
		} catch (Exception e) {
			Logger.e(TAG, "upload " + entity.getLocalFilePath() + " failed: " + e.getMessage());
		}
		int state = remotePath != null ? EventUpload.STATE_SUCCESS : EventUpload.STATE_FAILED;
		entity.setState(state);
		entity.invalidate();
		new UploadCache().flush(entity);
		EventBus.getDefault().post(new EventUpload(entity.getFileName(), entity.getLocalFilePath(), state, remotePath));
	}

	/** The file's remote path, or null when the server refused it. */
	private static String upload(UploadEntity entity) throws IOException {
		File file = new File(entity.getLocalFilePath());
		if (!file.isFile()) {
			Logger.w(TAG, "no file at " + entity.getLocalFilePath());
			return null;
		}
		// The record's own account is used only when it has an access token; otherwise the current
		// account is used.
		Account account = entity.getBelongAccount() != null && entity.getBelongAccount().getAccessToken() != null
				? entity.getBelongAccount() : AccountProxy.getInstance().getCurrentAccount();
		if (account == null) {
			return null;
		}
		String name = entity.getFileName() != null ? entity.getFileName() : file.getName();
		// A missing service or patient id is sent as -1.
		int serviceId = entity.getServiceId() == null ? -1 : entity.getServiceId();
		int syncId = entity.getPatientId() == null ? -1 : entity.getPatientId();
		TaskResult grant = DoctorApi.getInstance().uploadAttachment(account.getAccessToken(), name, file.length(),
				serviceId, syncId);
		// The grant counts only as an ApiResponse with error code 0 and a JSON body holding both
		// "url" and "path".
		if (!(grant instanceof ApiResponse) || grant.getErrorCode() != 0 || ((ApiResponse) grant).getJson() == null) {
			return null;
		}
		JSONObject json = ((ApiResponse) grant).getJson();
		String url = json.optString("url", null);
		String path = json.optString("path", null);
		if (url == null || path == null) {
			return null;
		}
		// The whole file is read into memory and sent by PUT to the granted url. The path returned
		// comes from the grant, not from the PUT.
		TaskResult put = DoctorApi.getInstance().uploadFile(name, url, HttpMethod.PUT, Files.readAllBytes(file.toPath()));
		return put != null && put.getErrorCode() == 0 ? path : null;
	}

}
