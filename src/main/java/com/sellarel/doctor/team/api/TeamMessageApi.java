/*
 * Static helpers that wrap team-messaging requests in RxJava Observables and build the "more" tool
 * menus for the message screen. The list and detail methods wrap a request task in a hand-built
 * pipeline. That pipeline fetches on the io scheduler, then hops to the main thread to toast
 * server error codes, and emits a result object even on failure. Most other methods create a
 * DoctorApi service and compose its Observable with ApiClient.withHostAndSchedulers.
 * sendTeamMessageWithProgress runs a callback task instead and reports success only by posting a
 * CountHolder on the default EventBus. The menu builders return a new list in a fixed order on
 * every call.
 */
package com.sellarel.doctor.team.api;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.CloudApplication;
import com.sellarel.doctor.api.DoctorApi;
import com.sellarel.doctor.bean.MessageBean;
import com.sellarel.doctor.bean.MessageIdBean;
import com.sellarel.doctor.bean.ReadStatus2;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.bean.item.TeamMessageList;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.request.MessageDeleteTask;
import com.sellarel.doctor.request.MessageListTask;
import com.sellarel.doctor.request.SendMessageTask;
import com.sellarel.doctor.team.msg.adapter.MoreMenuAdapter;
import com.sellarel.doctor.team.msg.adapter.MoreMenuAdapter.MoreMenuItem;
import com.sellarel.doctor.team.msg.bean.VisitInfo;
import com.sellarel.framework.network.ApiClient;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.SimpleDialogProgress;
import com.sellarel.mcloud.util.ErrorToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no state; every method is static and creates its own task or DoctorApi service per call,
 * so calls never share objects.
 */
public class TeamMessageApi {

	/**
	 * args are MessageListTask's positional values (serviceid, msgtype, offset, msgstate, filter,
	 * ...); the result echoes index 1 (msgtype), 3 (msgstate) and 4 (filter), so at least five
	 * values are needed and those three must be Integers or the cast throws.
	 */
	public static Observable<TeamMessageContainer.MessageListResult> getMessageContainer(final String accessToken, final Object... args) {
		// The task is built once, when the Observable is created, but fetch only runs on
		// subscription; subscribing twice fetches twice with the same task.
		final MessageListTask task = new MessageListTask(accessToken, args);
		// The emitted 1 is only a trigger and is ignored; subscribeOn(Schedulers.io()) moves this
		// first map, and so the network fetch, off the caller's thread.
		return Observable.just(Integer.valueOf(1))
				.map(new Func1<Integer, TaskResult>() {
					@Override
					public TaskResult call(Integer t1) {
						return task.fetch();
					}
				})
				.subscribeOn(Schedulers.io())
				.map(new Func1<TaskResult, TeamMessageContainer.MessageListResult>() {

					@Override
					public TeamMessageContainer.MessageListResult call(TaskResult taskResult) {
						// The cast assumes fetch returns an ApiResponse; any other TaskResult type
						// throws ClassCastException, which RxJava delivers to the subscriber's
						// onError.
						ApiResponse apiResult = (ApiResponse) taskResult;
						int errno = apiResult.getErrorCode();
						TeamMessageContainer.MessageListResult result = new TeamMessageContainer.MessageListResult();
						// isReady becomes true only after all three parsers return; if one throws,
						// the error goes to onError and no result is emitted at all.
						result.isReady = false;
						result.setErrorCode(errno);
						switch (errno) {
							case 0:
								result.menus = TeamMessageContainer.MenuItem.parseMenus(apiResult.getJson());
								result.messages = TeamMessageContainer.parseMessages(apiResult.getJson());
								result.countMenu = TeamMessageContainer.parseCountMenu(apiResult.getJson());
								result.isReady = true;

								// The request's msgtype, filter and msgstate are copied back only
								// on success, so the caller can tell which list the result
								// belongs to.
								result.msgType = (Integer) args[1];
								result.filterType = (Integer) args[4];
								result.msgState = (Integer) args[3];
								break;
							default:

								// The error code was already stored above, so the next step can
								// still read it and show the toast.
								result.isReady = false;
								break;
						}
						return result;
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.map(new Func1<TeamMessageContainer.MessageListResult, TeamMessageContainer.MessageListResult>() {

					@Override
					public TeamMessageContainer.MessageListResult call(TeamMessageContainer.MessageListResult result) {
						// This runs on the main thread after observeOn, so the toast is shown from
						// the UI thread; the failed result is still emitted, and subscribers must
						// check isReady or the error code.
						int errno = result.getErrorCode();
						if(errno != 0) {
							ErrorToastUtil.showError(CloudApplication.getInstance().getApplicationContext(), errno);
						}
						return result;
					}
				});
	}

	/**
	 * Paged consult list; filter, limit and offset are passed to listGroupConsults unchanged.
	 */
	public static Observable<TeamMessageList> getMessageResult(String accessToken, Integer filter, Integer limit, Integer offset) {

		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		return doctorApi.listGroupConsults(accessToken, filter, limit, offset).compose(ApiClient.<TeamMessageList> withHostAndSchedulers());

	}

	public static Observable<TeamMessageContainer.TeamMessageBase> getMessageDetail(final String accessToken, final int msgId, final int msgType) {
		// The detail is fetched through a MessageDeleteTask built with msgId; the request is only
		// made when the Observable is subscribed.
		final MessageDeleteTask task = new MessageDeleteTask(accessToken, msgId);
		return Observable.just(Integer.valueOf(1))
				.map(new Func1<Integer, ApiResponse>() {
					@Override
					public ApiResponse call(Integer t1) {
						return (ApiResponse) task.fetch();
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.map(new Func1<ApiResponse, TeamMessageContainer.TeamMessageBase>() {

					@Override
					public TeamMessageContainer.TeamMessageBase call(ApiResponse taskResult) {
						// The Observable emits null rather than an error on a non-zero code, a
						// missing field or a parse exception, so subscribers must handle a null
						// item.
						TeamMessageContainer.TeamMessageBase messageBase = null;
						int errno = taskResult.getErrorCode();
						switch (errno) {
							case 0:
								try {
									JSONObject obj = taskResult.getJson();
									int type = obj.getInt("msgtype");
									// Only type 17 reads "subtype" to choose the concrete class;
									// for example {"msgtype":17,"subtype":3} gives
									// createMessageOfType(17, 3), while {"msgtype":5} gives
									// createMessageOfType(5, -1).
									if(type == 17) {
										messageBase = TeamMessageContainer.createMessageOfType(type, obj.getInt("subtype"));
									} else {
										messageBase = TeamMessageContainer.createMessageOfType(type, -1);
									}
									// The value returned by parseFrom replaces messageBase; if
									// createMessageOfType returned null, this throws a
									// NullPointerException that the catch turns into a null
									// result.
									messageBase = messageBase.parseFrom(messageBase, obj);
								} catch(Exception e) {
									ThrowableExtension.printStackTrace(e);
									messageBase = null;
								}
								break;
							default:
								// A toast appears only for server error codes; a parse failure in
								// the success branch is logged without one.
								ErrorToastUtil.showError(CloudApplication.getInstance().getApplicationContext(), errno);
								break;
						}
						return messageBase;
					}
				});
	}

	/**
	 * isClosed travels as the string "Y" or "N"; telDate fills the last slot, which the two
	 * shorter overloads send as null.
	 */
	public static Observable<TaskResult> sendTeamMessageFull(String accessToken, int messageId, String content, String attachment, boolean isClosed, String voice, String telDate) {

		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		return doctorApi.postServiceMessage(accessToken, content, messageId, isClosed ? "Y" : "N", attachment, voice, telDate).compose(ApiClient.<TaskResult> withHostAndSchedulers());
	}

	public static Observable<TaskResult> sendTeamMessage(String accessToken, int messageId, String content, String attachment, boolean isClosed, String voice) {

		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		// Same call with no telephone date; the boolean flag fills the same "Y"/"N" slot.
		return doctorApi.postServiceMessage(accessToken, content, messageId, isClosed ? "Y" : "N", attachment, voice, null).compose(ApiClient.<TaskResult> withHostAndSchedulers());
	}

	public static Observable<TaskResult> sendTeamMessageBasic(String accessToken, int messageId, String content, String attachment, boolean isClosed) {
		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		// Both voice and telephone date are sent as null.
		return doctorApi.postServiceMessage(accessToken, content, messageId, isClosed ? "Y" : "N", attachment, null, null).compose(ApiClient.<TaskResult> withHostAndSchedulers());
	}

	public static Observable<MessageIdBean> postSyncedServiceMessage(String accessToken, String content, Integer serviceId, String syncId, String attachment, String voice) {
		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		// The last argument is fixed to "N"; use the overload taking isGroup to pass a different value.
		return doctorApi.postSyncedServiceMessage(accessToken, content, serviceId, syncId, attachment, voice, "N").compose(ApiClient.<MessageIdBean> withHostAndSchedulers());
	}

	/**
	 * isGroup is sent exactly as given; the six-argument overload always sends "N".
	 */
	public static Observable<MessageIdBean> postSyncedServiceMessage(final String accessToken, final String content, final Integer serviceId, final String syncId, final String attachment, final String voice, final String isGroup) {
		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		return doctorApi.postSyncedServiceMessage(accessToken, content, serviceId, syncId, attachment, voice, isGroup).compose(ApiClient.<MessageIdBean> withHostAndSchedulers());
	}

	/**
	 * doctorIds is a single string and is passed through as given, together with both attachment
	 * fields.
	 */
	public static Observable<TeamMessageContainer.ReplyStatusMessage> postGroupConsult(String accessToken, Integer serviceId, Integer syncId, String doctorIds, String content, String attachContent, String attachment) {
		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		return doctorApi.postGroupConsult(accessToken, serviceId, syncId, doctorIds, content, attachContent, attachment).compose(ApiClient.<TeamMessageContainer.ReplyStatusMessage> withHostAndSchedulers());
	}

	public static Observable<List<MessageBean>> getTeamMessageList(String accessToken, Integer limit, Integer offset) {
		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		return doctorApi.listDoctorMessages(accessToken, limit, offset).compose(ApiClient.<List<MessageBean>> withHostAndSchedulers());
	}

	/**
	 * isAccepted is a string flag and is sent unchanged.
	 */
	public static Observable<TaskResult> agreeToJoinService(String accessToken, Integer messageId, String isAccepted) {
		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		return doctorApi.agreeToJoinService(accessToken, messageId, isAccepted).compose(ApiClient.<TaskResult> withHostAndSchedulers());
	}

	public static Observable<ReadStatus2> fetchNewCount(String accessToken) {
		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		return doctorApi.fetchNewCount(accessToken).compose(ApiClient.<ReadStatus2> withHostAndSchedulers());
	}

	public static Observable<VisitInfo> fetchFaceDetail(String accessToken, int messageId) {
		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		return doctorApi.fetchFaceDetail(accessToken, messageId).compose(ApiClient.<VisitInfo> withHostAndSchedulers());
	}

	public static Observable<VisitInfo> fetchEditableFaceDetail(final String accessToken, int messageId, String address, final String remark) {
		DoctorApi doctorApi = ApiClient.createService(DoctorApi.class);
		// is_edit, the request's third field, is always "Y" here.
		return doctorApi.fetchEditableFaceDetail(accessToken, messageId, "Y", address, remark).compose(ApiClient.<VisitInfo> withHostAndSchedulers());
	}

	public static void sendTeamMessageWithProgress(Context context, final String accessToken, final Integer serviceId, final Integer syncId, final String content) {
		// This method returns nothing; the outcome arrives only in onPostExecute, after execute
		// starts the task.
		final SendMessageTask sendMessageTask = new SendMessageTask(accessToken, serviceId, syncId, content);
		// The progress dialog is tied to the given context and shows the fixed "sending" label
		// while the task runs.
		sendMessageTask.setProgress(new SimpleDialogProgress(context, "发送中..."));
		sendMessageTask.setTaskCallback(new TaskCallback2() {
			@Override
			public void onPostExecute(int taskToken, TaskResult result) {
				ApiResponse apiResult = (ApiResponse) result;
				int errno = apiResult.getErrorCode();
				switch (errno) {
				case 0:
					TeamMessageContainer.CountHolder holder = new TeamMessageContainer.CountHolder();
					// A positive syncId gives a count of 1; null, zero or negative gives 2.
					if (syncId != null && syncId > 0) {
						holder.count = 1;
					} else {
						holder.count = 2;
					}
					// Posting the holder is the only success signal; on failure nothing is posted
					// and only the toast appears.
					EventBus.getDefault().post(holder);
					break;
				default:
					ErrorToastUtil.showError(CloudApplication.getInstance().getApplicationContext(), errno);
					break;
				}
			}
		});
		sendMessageTask.execute();
	}

	/**
	 * The order is fixed, with ids 2, 4, 5, 8, 3 and 9; all flags false gives [2, 8, 3] and all
	 * flags true gives [2, 4, 5, 8, 3, 9].
	 */
	public static List<MoreMenuItem> buildDefaultMessageToolItems(boolean showPregFt, boolean showPregXt,
			boolean showVoice) {
		List<MoreMenuItem> items = new ArrayList<MoreMenuAdapter.MoreMenuItem>();
		items.add(MoreMenuItem.of(2,
				R.string.msg_use_drug, R.drawable.service_pills));
		if (showPregFt) {
			items.add(MoreMenuItem.of(4,
					R.string.msg_futou, R.drawable.service_ft));
		}
		if (showPregXt) {
			items.add(MoreMenuItem.of(5,
					R.string.msg_xuetou, R.drawable.service_xt));
		}
		items.add(MoreMenuItem.of(8,
				R.string.msg_xuanjiao, R.drawable.doctalk_paper));
		items.add(MoreMenuItem.of(3,
				R.string.msg_qa_table, R.drawable.service_table));
		if (showVoice) {
			items.add(MoreMenuItem.of(9,
					R.string.msg_voice, R.drawable.doctalk_voice));
		}

		return items;
	}

	/**
	 * serviceType 14 gives [6] whatever the flags are; any other type with all flags false gives
	 * [1, 6, 2, 3, 7], and with all flags true gives [1, 6, 2, 4, 5, 3, 7, 9].
	 */
	public static List<MoreMenuItem> buildMessageToolItems(boolean showPregFt, boolean showPregXt,
			boolean showVoice, int serviceType) {
		List<MoreMenuItem> items = new ArrayList<MoreMenuAdapter.MoreMenuItem>();
		// Service type 14 offers only the picture entry
		if (serviceType == 14) {
			items.add(MoreMenuItem.of(6,
					R.string.msg_pic, R.drawable.doctalk_pic));
		} else {

			items.add(MoreMenuItem.of(
					1,
					R.string.msg_useful_expressions, R.drawable.service_sentence));
			items.add(MoreMenuItem.of(6,
					R.string.msg_pic, R.drawable.doctalk_pic));
			items.add(MoreMenuItem.of(2,
					R.string.msg_use_drug, R.drawable.service_pills));
			if (showPregFt) {
				items.add(MoreMenuItem.of(4,
						R.string.msg_futou, R.drawable.service_ft));
			}
			if (showPregXt) {
				items.add(MoreMenuItem.of(5,
						R.string.msg_xuetou, R.drawable.service_xt));
			}
			items.add(MoreMenuItem.of(3,
					R.string.msg_qa_table, R.drawable.service_table));
			items.add(MoreMenuItem.of(7,
					R.string.msg_huizhen, R.drawable.service_hz));
			if (showVoice) {
				items.add(MoreMenuItem.of(9,
						R.string.msg_voice, R.drawable.doctalk_voice));
			}
		}

		return items;
	}

	/**
	 * Voice is always off here; for example serviceType 3 with both flags false gives [1, 6, 2, 3,
	 * 7].
	 */
	public static List<MoreMenuItem> buildMessageToolItemsByType(boolean showPregFt,
			boolean showPregXt, int serviceType) {
		return buildMessageToolItems(showPregFt, showPregXt, false, serviceType);
	}

}
