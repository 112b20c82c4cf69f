package com.sellarel.doctor.team.api;

import android.app.Activity;
import android.content.Context;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.share.ShareContent;
import com.sellarel.cloud.share.client.ShareService;
import com.sellarel.cloud.share.model.ShareResult;
import com.sellarel.doctor.bean.MenuItem;
import com.sellarel.doctor.bean.PatientRemark;
import com.sellarel.doctor.request.PatientUpdateTask;
import com.sellarel.doctor.request.PatientUploadTask;
import com.sellarel.doctor.team.patient.a.RecordListResponse;
import com.sellarel.framework.network.ApiClient;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskRequest;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.SimpleDialogProgress;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.mcloud.util.ErrorToastUtil;

import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Static calls about a team's patients: the Rx ones wrap com.sellarel.doctor.api.PatientApi through
 * ApiClient.createService and ApiClient.withHostAndSchedulers(); the callback ones run the older
 * requests of com.sellarel.base.api.DoctorApi and the patient tasks, and tell a TaskCallback the
 * error code (0 on success) and what was produced.
 */
public class PatientApi {

    /**
     * A service is created on every call; nothing is cached here.
     */
    private static com.sellarel.doctor.api.PatientApi getApi() {
        return ApiClient.createService(com.sellarel.doctor.api.PatientApi.class);
    }

    // ---- members of a team ----

    public static Observable<List<Patient>> getPatients(String token, int serviceId, Integer limit, Integer offset,
                                                        Integer endTime, String keyword) {
        return getApi().searchServiceMembers(token, serviceId, limit, offset, endTime, keyword)
                .compose(ApiClient.<List<Patient>>withHostAndSchedulers());
    }

    /**
     * The same request as getPatients, under the name the search screens use.
     */
    public static Observable<List<Patient>> searchPatients(String token, int serviceId, Integer limit, Integer offset,
                                                           Integer endTime, String keyword) {
        return getPatients(token, serviceId, limit, offset, endTime, keyword);
    }

    /**
     * The patient a phone number (or id) stands for, with whether he is already a member.
     */
    public static Observable<Patient> searchPatient(String token, String target, int serviceId) {
        return getApi().getUser(token, target, serviceId).compose(ApiClient.<Patient>withHostAndSchedulers());
    }

    /**
     * The same request as searchPatient; serviceId here may be null.
     */
    public static Observable<Patient> fetchPatient(String token, String patientId, Integer serviceId) {
        return getApi().getUser(token, patientId, serviceId).compose(ApiClient.<Patient>withHostAndSchedulers());
    }

    public static Observable<TaskResult> removePatient(String token, int serviceId, int syncId) {
        return getApi().deleteMember(token, serviceId, syncId).compose(ApiClient.<TaskResult>withHostAndSchedulers());
    }

    public static Observable<TaskResult> callPatient(String token, int serviceId, int messageId) {
        return getApi().callPatient(token, serviceId, messageId).compose(ApiClient.<TaskResult>withHostAndSchedulers());
    }

    // ---- a patient's menus, records and remarks ----

    public static Observable<List<MenuItem>> fetchMenuItems(String token, int serviceId, int syncId, int type) {
        return getApi().getUserMenus(token, serviceId, syncId, type).compose(ApiClient.<List<MenuItem>>withHostAndSchedulers());
    }

    /**
     * The same request as fetchMenuItems.
     */
    public static Observable<List<MenuItem>> getPatientMenus(String token, int serviceId, int syncId, int type) {
        return fetchMenuItems(token, serviceId, syncId, type);
    }

    public static Observable<RecordListResponse> fetchRecords(String token, int serviceId, int syncId, Integer type,
                                                              Integer endTime, Integer limit) {
        return getApi().getDynamicList(token, serviceId, syncId, type, endTime, limit)
                .compose(ApiClient.<RecordListResponse>withHostAndSchedulers());
    }

    /**
     * syncId comes before serviceId, as in addRemark.
     */
    public static Observable<List<PatientRemark>> getRemarks(String token, int syncId, int serviceId, Integer limit,
                                                             Integer offset) {
        return getApi().getUserRemarks(token, syncId, serviceId, limit, offset)
                .compose(ApiClient.<List<PatientRemark>>withHostAndSchedulers());
    }

    public static Observable<TaskResult> addRemark(String token, int syncId, int serviceId, String content,
                                                   String attachment) {
        return getApi().addUserRemark(token, syncId, serviceId, content, attachment)
                .compose(ApiClient.<TaskResult>withHostAndSchedulers());
    }

    /**
     * A remark holding an uploaded picture (attachment) and optional text.
     */
    public static Observable<TaskResult> addPatientRemark(String token, int serviceId, int syncId, String attachment,
                                                          String content) {
        // The arguments are reordered. This takes serviceId, syncId, attachment, content;
        // addRemark takes syncId, serviceId, content, attachment.
        return addRemark(token, syncId, serviceId, content, attachment);
    }

    // ---- callback calls ----

    /**
     * Looks the patient up by ID card number; 0 with the patient when found, else the server's code
     * (41200: no such user).
     */
    public static void queryPatientByIdCard(Activity activity, final String token, final int serviceId,
                                            final String idCard, TaskCallback callback) {
        runLegacy(new Callable<TaskResult>() {
            @Override
            public TaskResult call() {
                // A successful answer is read as a Patient (asPatient true).
                return com.sellarel.base.api.DoctorApi.getInstance().queryUser(token, idCard, serviceId);
            }
        }, true, callback);
    }

    public static void addPatient(String token, Patient patient, int type, TaskCallback callback) {
        // Without a progress indicator; runTask reads a successful answer as a Patient.
        runTask(new PatientUploadTask(token, patient, type), null, callback);
    }

    /**
     * As addPatient, showing a progress dialog on the activity while the request runs.
     */
    public static void addPatientInActivity(Activity activity, String token, Patient patient, int type,
                                            TaskCallback callback) {
        runTask(new PatientUploadTask(token, patient, type), new SimpleDialogProgress(activity, ""), callback);
    }

    /**
     * Saves the patient's details; profiles is the JSON of the patient's profile answers, or null.
     * Success posts a Patient.ChangePatientRec on EventBus, failure shows the error code's toast.
     */
    public static void updatePatient(final Context context, Patient patient, String profiles) {
        // This writes the current account's token onto the caller's Patient object.
        patient.setAccessToken(AccountProxy.getInstance().getCurrentAccount().getAccessToken());
        // The callback treats taskId as the error code: 0 is success, any other value, -1
        // included, goes to the error toast.
        runTask(new PatientUpdateTask(patient, profiles), null, new TaskCallback() {
            @Override
            public void onResult(int taskId, Object taskResult) {
                if (taskId == 0) {
                    EventBus.getDefault().post(new Patient.ChangePatientRec());
                } else {
                    ErrorToastUtil.showError(context, taskId);
                }
            }
        });
    }

    /**
     * Saves the patient's care flag (the caller has already switched it).
     */
    public static void changeCare(Context context, Patient patient, TaskCallback callback) {
        patient.setAccessToken(AccountProxy.getInstance().getCurrentAccount().getAccessToken());
        // null profiles: only the patient's own fields are sent.
        runTask(new PatientUpdateTask(patient, null), null, callback);
    }

    /**
     * The profile questions a patient can be asked; the callback gets the JSON object.
     */
    public static void fetchProfiles(final TaskCallback callback) {
        final String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
        runLegacy(new Callable<TaskResult>() {
            @Override
            public TaskResult call() {
                // The answer's JSON is handed over as is (asPatient false); the second argument is
                // null.
                return com.sellarel.base.api.DoctorApi.getInstance().getProfile(token, null);
            }
        }, false, callback);
    }

    /**
     * Fills the team's share content (title, text, link, picture) from the server and hands it to
     * the callback; on failure the callback gets -1 and the content as it was.
     */
    public static void getTeamShareContent(String token, int teamId, final ShareContent shareContent,
                                           final SimpleDialogProgress progress, final TaskCallback callback) {
        // Shown before subscribing; both onError and onNext dismiss it.
        if (progress != null) {
            progress.showProgress();
        }
        ShareService.invite(token, "team", teamId).subscribe(new Subscriber<ShareResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (progress != null) {
                    progress.dismissProgress();
                }
                // -1 marks failure; shareContent comes back untouched.
                callback.onResult(-1, shareContent);
            }

            @Override
            public void onNext(ShareResult result) {
                if (progress != null) {
                    progress.dismissProgress();
                }
                // This fills the caller's ShareContent in place, and only these four fields;
                // e-mail and SMS texts are left as they were.
                shareContent.setTitle(result.title);
                shareContent.setDescription(result.description);
                shareContent.setUrl(result.url);
                shareContent.setBitmap(result.bitmap);
                callback.onResult(0, shareContent);
            }
        });
    }

    /**
     * Runs a blocking request off the main thread and tells the callback on the main thread; with
     * asPatient the JSON of a successful answer is read as a Patient, else the JSON itself is handed
     * over.
     */
    private static void runLegacy(final Callable<TaskResult> request, final boolean asPatient,
                                  final TaskCallback callback) {
        // Subscribed right here and the Subscription is not returned, so callers cannot cancel the
        // request.
        Observable.fromCallable(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TaskResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown by the request ends here as -1 with nothing
                        // produced.
                        if (callback != null) {
                            callback.onResult(-1, null);
                        }
                    }

                    @Override
                    public void onNext(TaskResult result) {
                        deliver(result, asPatient, callback);
                    }
                });
    }

    /**
     * Every task run here has a successful answer read as a Patient.
     */
    private static void runTask(com.sellarel.framework.task.BaseAsyncTask task, TaskRequest progress,
                                final TaskCallback callback) {
        if (progress != null) {
            task.setProgress(progress);
        }
        // The callback is attached before execute() so the result always has somewhere to go.
        task.setTaskCallback(new TaskCallback2() {
            @Override
            public void onPostExecute(int taskId, TaskResult result) {
                deliver(result, true, callback);
            }
        });
        task.execute();
    }

    /**
     * Codes: -1 when there is no result, otherwise the result's own code. Something is produced
     * only for 0 from an ApiResponse; a success of another TaskResult type gives 0 with null.
     */
    private static void deliver(TaskResult result, boolean asPatient, TaskCallback callback) {
        if (callback == null) {
            return;
        }
        if (result == null) {
            callback.onResult(-1, null);
            return;
        }
        int code = result.getErrorCode();
        Object produced = null;
        if (code == 0 && result instanceof ApiResponse) {
            ApiResponse response = (ApiResponse) result;
            // The JSON is parsed with null as the second argument.
            produced = asPatient ? Patient.parse(response.getJson(), null) : response.getJson();
        }
        callback.onResult(code, produced);
    }
}
