/*
 * Sends an access token and message id to DoctorApi.getServiceMessageData in the background, keyed
 * by the class's static key names.
 */
package com.sellarel.doctor.request;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.task.BaseAsyncTask;
import com.sellarel.framework.task.TaskResult;

import java.util.HashMap;
import java.util.Map;

public class MessageDeleteTask extends BaseAsyncTask {
	/**
	 * These keys are public and not final, so reassigning them changes the keys of every task
	 * built afterwards.
	 */
	public static String accessTokenKey = "access_token";
	public static String messageIdKey = "messageid";
	/**
	 * The map is public, so callers can add or replace fields before the task runs.
	 */
	public Map<String, Object> params = new HashMap<String, Object>();

	public MessageDeleteTask(String accessToken, Integer messageId) {
		super(0);
		params.put(accessTokenKey, accessToken);
		params.put(messageIdKey, messageId);
	}

	@Override
	protected TaskResult executeRequest(Void... params) {
		return DoctorApi.getInstance().getServiceMessageData(this.params);
	}

}
