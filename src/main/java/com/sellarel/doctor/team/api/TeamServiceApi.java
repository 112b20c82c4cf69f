/*
 * Static helpers for team service requests: most map one-to-one onto a DoctorApi call composed
 * with ApiClient.withHostAndSchedulers. addDoctorAndFetchAccount instead runs a callback task and
 * posts the parsed Account on the default EventBus. The last two helpers turn a weekly TimeSlot
 * list into a 21-entry grid keyed by weekday and slot, and into a JSON array string.
 */
package com.sellarel.doctor.team.api;

import android.util.SparseArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.CloudApplication;
import com.sellarel.doctor.api.DoctorApi;
import com.sellarel.doctor.bean.Appointment;
import com.sellarel.doctor.bean.Doctor;
import com.sellarel.doctor.bean.ServiceInfo;
import com.sellarel.doctor.bean.ServiceItemDes;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.bean.TimeSlot;
import com.sellarel.doctor.request.DoctorBindTask;
import com.sellarel.doctor.team.member.suspend.SuspendInfo;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.network.ApiClient;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.mcloud.util.ErrorToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

public class TeamServiceApi {

	public static Observable<TeamReferBean> getTeamRefer(String accessToken, int serviceId) {

		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		// serviceId is boxed to Integer here because fetchServiceData takes the boxed type.
		return doctorApi.fetchServiceData(accessToken, Integer.valueOf(serviceId)).compose(ApiClient.<TeamReferBean> withHostAndSchedulers());
	}

	/**
	 * Sends a name, while updateServiceSchedule2 sends a remark through a separate DoctorApi
	 * method; upData is forwarded as given in both.
	 */
	public static Observable<TaskResult> updateServiceSchedule(final String accessToken, final int serviceId, final String name, final String upData) {

		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		return doctorApi.updateServiceSchedule(accessToken, serviceId, name, upData).compose(ApiClient.<TaskResult> withHostAndSchedulers());
	}

	public static Observable<TaskResult> addDoctor(final String accessToken, final int serviceId, final String username, final String phone, final String gender) {

		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		return doctorApi.addDoctor(accessToken, serviceId, username, phone, gender).compose(ApiClient.<TaskResult> withHostAndSchedulers());
	}

	public static Observable<Doctor> getDoctor(final String accessToken, final String target, final Integer serviceId) {

		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		return doctorApi.fetchProfile(accessToken, target, serviceId).compose(ApiClient.<Doctor> withHostAndSchedulers());
	}

	public static Observable<ServiceInfo> getServiceInfo(final String accessToken, final int serviceId) {

		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		return doctorApi.fetchServiceInfo(accessToken, serviceId).compose(ApiClient.<ServiceInfo> withHostAndSchedulers());
	}

	/**
	 * serviceId is a String here, unlike the int used by most other methods in this class.
	 */
	public static Observable<ServiceItemDes> getServiceItemDes(final String accessToken, final String serviceId, final String itemName) {

		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		return doctorApi.fetchServiceItem(accessToken, serviceId, itemName).compose(ApiClient.<ServiceItemDes> withHostAndSchedulers());
	}

	/**
	 * All eight values go to updateServiceItemPrice in the same order, as strings, with no
	 * conversion or checks.
	 */
	public static Observable<TaskResult> updateServiceItem(final String accessToken, final String serviceId, final String itemName, final String isOpen, final String price, String name, String upData, String autoAcceptFace) {
		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		return doctorApi.updateServiceItemPrice(accessToken, serviceId, itemName, isOpen, price, name, upData, autoAcceptFace).compose(ApiClient.<TaskResult> withHostAndSchedulers());
	}

	public static Observable<List<Doctor>> getDoctorList(String accessToken, final Integer limit, final Integer offset, final String keyword) {
		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		return doctorApi.searchDoctors(accessToken, limit, offset, keyword).compose(ApiClient.<List<Doctor>> withHostAndSchedulers());
	}

	public static Observable<TaskResult> openServiceVerify(String accessToken, int serviceId, String open) {
		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		return doctorApi.openServiceVerify(accessToken, serviceId, open).compose(ApiClient.<TaskResult> withHostAndSchedulers());
	}

	/**
	 * The suspend flag and description are passed as given, and the response is parsed as
	 * SuspendInfo.
	 */
	public static Observable<SuspendInfo> suspendService(final String accessToken, final int serviceId, String suspend, String suspendDesc) {

		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		return doctorApi.suspendService(accessToken, serviceId, suspend, suspendDesc).compose(ApiClient.<SuspendInfo> withHostAndSchedulers());
	}

	public static Observable<TaskResult> updateServiceSchedule2(final String accessToken, final int serviceId, String remark, String upData) {

		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		return doctorApi.updateServiceSchedule2(accessToken, serviceId, remark, upData).compose(ApiClient.<TaskResult> withHostAndSchedulers());
	}

	public static Observable<TaskResult> editServiceProfile(String accessToken, int serviceId, String description, String image) {
		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		return doctorApi.editServiceProfile(accessToken, serviceId, description, image).compose(ApiClient.<TaskResult> withHostAndSchedulers());
	}

	public static Observable<List<Appointment>> getDoctorSchedules(final String accessToken, final int serviceId) {
		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		return doctorApi.listServiceFaces(accessToken, serviceId).compose(ApiClient.<List<Appointment>> withHostAndSchedulers());
	}


	public static void addDoctorAndFetchAccount(String accessToken, Integer serviceId, Integer doctorId) {
		// Runs as a task with a callback, not an Observable; the caller gets no return value and
		// must listen for an Account event.
		DoctorBindTask task = new DoctorBindTask(accessToken, serviceId, doctorId);
		task.setTaskCallback(new TaskCallback2() {
			@Override
			public void onPostExecute(int taskToken, TaskResult result) {
				// A null result is dropped with no toast and no event.
				if(result != null) {
					ApiResponse apiResult = (ApiResponse) result;
					int errno = apiResult.getErrorCode();
					switch (errno) {
					case 0:
							// A new Account is filled from the response JSON and posted, so
							// Account subscribers on the default EventBus receive it.
							Account t = new Account();
							Account.parse(apiResult.getJson(),t);
							EventBus.getDefault().post(t);
						break;
					default:
						ErrorToastUtil.showError(CloudApplication.getInstance().getApplicationContext(), errno);
						break;
					}
				}
			}
		});
		task.execute();
	}
	// Keyed by weekday * 10 + duration slot; entries from the list replace the empty defaults.
	public static SparseArray<TimeSlot> buildWeekSchedule(List<TimeSlot> list) {
		SparseArray<TimeSlot> sparseArray = new SparseArray<>();
		// Prefills all 21 keys, weekdays 1 to 7 crossed with slots 1 to 3, as inactive defaults;
		// for example weekday 3, slot 2 gives key 32, so keys run from 11 to 73.
		for (int t = 1; t <= 3; t++) {
			for (int k = 1; k <= 7; k++) {
				sparseArray.put(k * 10 + t,
						TimeSlot.create(k, t, false));
			}
		}
		if (list != null && !list.isEmpty()) {
			for (TimeSlot slot : list) {
				// Null or invalid slots are skipped, leaving that key's default in place; when two
				// valid slots share a key, the later one wins.
				if (slot == null || !slot.isValid()) {
					continue;
				}
				int key = slot.week * 10 + slot.duration;
				// This marks the caller's own TimeSlot active, and the array holds that same
				// object, so the input list is changed too.
				slot.active = true;
				sparseArray.put(key, slot);
			}
		}
		return sparseArray;
	}
	public static String serializeWeekSchedule(List<TimeSlot> result) {
		JSONArray array = new JSONArray();
		// A null or empty list gives "[]".
		if(result!=null && !result.isEmpty()) {
			// The try covers the whole loop, so an exception stops adding entries but the objects
			// already added are still serialized; for example a null slot throws at slot.week.
			try {
				for (TimeSlot slot : result) {
					JSONObject jo = new JSONObject();
					jo.put("week", slot.week);
					jo.put("duration", slot.duration);
					jo.put("num", slot.num);
					jo.put("time", slot.time);
					// In org.json, putting a null value removes the key, so a null note or address
					// is left out of that object.
					jo.put("note", slot.note);
					jo.put("address", slot.address);
					array.put(jo);
				}
			} catch(Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			return array.toString();
		} else {
			return array.toString();
		}
	}
}
