package com.sellarel.doctor.team.extraneal.controller;

import android.content.Context;

import com.sellarel.doctor.request.ServiceCreateTask;
import com.sellarel.doctor.request.ServiceOrderTask;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.progress.SimpleDialogProgress;

/**
 * Responsible for obtaining the online recipe and sending an online recipe.
 * Note that this class does not update any view.
 */
public class RecipeUploader {

	/**
	 * 获取在线处方
	 *
	 * @param accessToken
	 * @param msgId
	 * @param serviceId
	 * @param patientId
	 * @param callback
	 */
	public void fetchRecipe(String accessToken, Integer msgId, Integer serviceId, Integer patientId, TaskCallback2 callback) {
		// The callback receives the result; this class never touches views, so the caller must
		// handle a null result and non-zero error codes.
		ServiceOrderTask task = new ServiceOrderTask(accessToken, msgId, serviceId, patientId);
		task.setTaskCallback(callback);
		task.execute();
	}

	/**
	 * 发送处方签
	 *
	 * @param ctx
	 * @param accessToken
	 * @param msgId
	 * @param serviceId
	 * @param patientId
	 * @param content
	 * @param callback
	 */
	public void uploadRecipeWithProgress(Context ctx, String accessToken, Integer msgId, Integer serviceId, Integer patientId, String content, TaskCallback2 callback) {
		// Unlike the fetch, this send shows a blocking progress dialog, so ctx must be a live
		// Activity context while the upload runs.
		ServiceCreateTask task = new ServiceCreateTask(accessToken, msgId, serviceId, patientId, content);
		task.setProgress(new SimpleDialogProgress(ctx, null, "正在上传，请稍候……"));
		task.setTaskCallback(callback);
		task.execute();
	}


}
