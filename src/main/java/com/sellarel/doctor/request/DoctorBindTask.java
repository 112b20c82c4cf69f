/*
 * Sends an access token, service id and doctor id to DoctorApi.getServiceDoctor in the background,
 * using a map built once in the constructor.
 */
package com.sellarel.doctor.request;

import com.sellarel.base.api.DoctorApi;
import com.sellarel.framework.task.BaseAsyncTask;
import com.sellarel.framework.task.TaskResult;

import java.util.HashMap;
import java.util.Map;

public class DoctorBindTask extends BaseAsyncTask {
	private Map<String, Object> params;

	public DoctorBindTask(String accessToken, Integer serviceId,
			Integer doctorId) {
		super(0);
		params = new HashMap<String, Object>();

		params.put("access_token", accessToken);
		params.put("serviceid", serviceId);// 服务Id
		params.put("doctorid", doctorId);// 医生Id
	}

	@Override
	protected TaskResult executeRequest(Void... params) {
		// this.params names the field; the unused varargs parameter of the same name hides it.
		return DoctorApi.getInstance().getServiceDoctor(this.params);
	}


}
