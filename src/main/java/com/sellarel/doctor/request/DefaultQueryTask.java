/*
 * Fetches the follow list through DoctorApi.getFollowList in the background, always sending an
 * empty parameter map, so nothing from the caller shapes the request.
 */
package com.sellarel.doctor.request;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.task.BaseAsyncTask;
import com.sellarel.framework.task.TaskResult;

import java.util.HashMap;

public class DefaultQueryTask extends BaseAsyncTask {
	public DefaultQueryTask() {
		super(0);
	}

	@Override
	protected TaskResult executeRequest(Void... params) {
		return DoctorApi.getInstance().getFollowList(
				new HashMap<String, Object>());
	}

}
