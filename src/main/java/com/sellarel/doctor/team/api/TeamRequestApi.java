/*
 * Two static request wrappers, for profile editing and application submission; each creates a
 * DoctorApi service and composes the returned Observable with ApiClient.withHostAndSchedulers.
 * editProfile sends the caller's map as the whole request and takes no separate access token.
 */
package com.sellarel.doctor.team.api;

import com.sellarel.doctor.api.DoctorApi;
import com.sellarel.framework.network.ApiClient;
import com.sellarel.framework.task.TaskResult;

import java.util.Map;

import rx.Observable;

public class TeamRequestApi {

	public static Observable<TaskResult> editProfile(Map<String, Object> map) {
		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		return doctorApi.editProfile(map).compose(ApiClient.<TaskResult> withHostAndSchedulers());
	}

	/**
	 * All three strings are forwarded to postApply in the order given, after the token.
	 */
	public static Observable<TaskResult> postApply(String accessToken, String attachment, String certNumber, String idCode) {
		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		return doctorApi.postApply(accessToken, attachment, certNumber, idCode).compose(ApiClient.<TaskResult> withHostAndSchedulers());
	}

}
