/*
 * Wraps a set of doctor-side HTTP endpoints as methods that build a JSON request body, hand it
 * with a path to AppConfig.execute through a RequestBuilder, and return the resulting TaskResult.
 * init must run first. It builds the shared instance, prepares a Looper when the calling thread
 * lacks one, creates a Handler that passes apiversion and ruleversion fields to VersionHandler,
 * and registers that Handler and the version string with AppConfig.init. getInstance hands out
 * that instance and destroy releases AppConfig. Most request methods catch exceptions while
 * building or sending, print them and return null, so callers must handle a null TaskResult.
 */
package com.sellarel.base.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.controller.module.ModuleSpecification;
import com.sellarel.framework.network.AppConfig;
import com.sellarel.framework.network.HttpMethod;
import com.sellarel.framework.network.RequestBuilder;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.DateUtil;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定义医生通用SDK的API接口。
 */
public final class DoctorApi {

    /**
     * The one shared instance. Only init writes it and getInstance reads it. It stays null until
     * init has run, and destroy does not clear it.
     */
    private static DoctorApi instance;

    /** The application the instance was built for. */
    private static Context initedFor;

    /**
     * Builds the instance for one application. It makes sure the calling thread can host a
     * Handler, creates the Handler that reacts to version fields, and registers it with AppConfig
     * together with getVersion(). It is called only from init.
     */
    private DoctorApi(final Context context) {
        // The no-argument Handler below binds to the calling thread's Looper. A background thread
        // that has none gets one prepared here first. The main thread already has its own Looper
        // and is left alone.
        if (Looper.getMainLooper().getThread() != Thread.currentThread() && Looper.myLooper() == null) {
            Looper.prepare();
        }

        // Bound to the Looper of the thread that runs init, so its messages are handled on that
        // thread.
        Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only a JSONObject payload is processed. instanceof already rejects null, so any
                // other obj, including null, falls through without effect.
                if (msg.obj != null && msg.obj instanceof JSONObject) {
                    Log.e(getClass().getSimpleName(), "handleMessage" + "+" + ((JSONObject) msg.obj).toString());
                    JSONObject mObject = ((JSONObject) msg.obj);
                    try {
                        // An absent key and an explicit JSON null are both treated as missing, so
                        // the api version is handled only when it has a real value. Example:
                        // {"apiversion":"2"} calls handleApiVersion with a null json, because
                        // there is no message key.
                        if (mObject.has("apiversion") && !mObject.isNull("apiversion")) {
                            String apiversion = mObject.getString("apiversion");
                            JSONObject json = null;
                            // The optional message object is passed along unchanged. When it is
                            // missing or JSON null, VersionHandler receives null.
                            if (mObject.has("message") && !mObject.isNull("message")) {
                                json = (JSONObject) mObject.get("message");
                            }
                            VersionHandler.handleApiVersion(context, apiversion, json);
                        }

                        // Checked independently of apiversion. A payload carrying both keys
                        // triggers both handlers, api version first, then rule version.
                        if (mObject.has("ruleversion") && !mObject.isNull("ruleversion")) {
                            String ruleversion = mObject.getString("ruleversion");
                            VersionHandler.handleRuleVersion(context, ruleversion);
                        }
                    } catch (JSONException e) {
                        // A JSONException is printed and the rest of this payload is skipped. The
                        // Handler keeps serving later messages.
                        ThrowableExtension.printStackTrace(e);
                    }
                }
            }
        };
        // The Handler and getVersion() are handed to AppConfig here. Every request method below
        // calls AppConfig.execute without any setup of its own, so init must have run before they
        // are used.
        AppConfig.init(context, getVersion(), handler);
    }

    public static String format(String query, Object... values) {
        // Formatting is fully delegated to AppConfig.format with the same query and values.
        return AppConfig.format(query, values);
    }

    /**
     * Lazy singleton without synchronization. Only the first Context of an application is kept; later
     * calls for the same application are ignored. getInstance() returns null until this has run.
     */
    public static void init(Context context) {
        // a new application (a new process) builds its own, reading the settings again
        if (instance == null || initedFor != context.getApplicationContext()) {
            // Application contexts are compared by identity. An Activity and a Service of the same
            // app therefore yield the same key, and passing either of them later does not rebuild
            // the instance.
            initedFor = context.getApplicationContext();
            // The caller's own context goes to the constructor, while only its application context
            // is remembered for the comparison above.
            instance = new DoctorApi(context);
        }
    }

    public static void destroy() {

        // Only AppConfig is released. instance and initedFor keep their values, so getInstance
        // still returns the old object afterwards. A later init with the same application neither
        // rebuilds it nor calls AppConfig.init again.
        AppConfig.release();
    }

    public static DoctorApi getInstance() {
        // Returns null until init has run. It never creates the instance itself.
        return instance;
    }

    // 版本
    public String getVersion() {

        // The constructor passes this string to AppConfig.init as the SDK version.
        return "3.2.24.1";
    }

    public TaskResult createDefaultTask() {
        // Runs AppConfig.execute with a null path and an empty RequestBuilder. Every other method
        // names a /doctor path or a caller-given URL.
        return AppConfig.execute(null, RequestBuilder.create());
    }

    /**
     * 医生登录
     *
     * @return {@link TaskResult}*
     */
    public TaskResult login(Account account) {
        // The body is built field by field. target is always set; the other fields appear only
        // when the account holds a value.
        JSONObject mObject = new JSONObject();
        TaskResult result = null;
        try {
            mObject.put("target", TextUtils.isEmpty(account.getPhone()) ? account.getEmail() : account.getPhone());
            // Password is tested only for null, so an empty password is still sent. Token and push
            // id below are skipped when empty as well.
            if (account.getPassword() != null) {
                mObject.put("password", account.getPassword());
            }
            if (!TextUtils.isEmpty(account.getAccessToken())) {
                // An access token the account already holds is sent under the key token_old.
                mObject.put("token_old", account.getAccessToken());
            }
            if (!TextUtils.isEmpty(account.getPushID())) {
                mObject.put("push_id", account.getPushID());
            }
            // Login sets 3000 for both connect and read timeouts. uploadRecord uses 15000, and the
            // other calls keep the RequestBuilder defaults.
            RequestBuilder mRequestBuilder = RequestBuilder.create().setConnectTimeout(3000).setReadTimeout(3000).setBody(mObject);
            result = AppConfig.execute("/doctor/login", mRequestBuilder);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The result is null when building the body failed with a JSONException; otherwise it is
        // whatever AppConfig.execute returned. The other methods follow the same pattern.
        return result;
    }

    /**
     * 医生登出
     *
     * @return {@link TaskResult}*
     */
    public TaskResult logout(String access_token) {
        JSONObject mObject = new JSONObject();
        TaskResult result = null;
        try {
            // This method catches any Exception, not only JSONException. Runtime failures thrown
            // from AppConfig.execute therefore end in a null result rather than reaching the
            // caller.
            mObject.put("access_token", access_token);
            RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(mObject);
            result = AppConfig.execute("/doctor/logout", mRequestBuilder);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 验证码
     *
     * @return {@link TaskResult}*
     */
    public TaskResult verifyCode(String phone, String template,
                                 Boolean checkExist, String checkCode) {
        JSONObject mObject = new JSONObject();
        TaskResult result = null;
        try {
            // The phone goes out as target with no empty check. template and check_code are
            // dropped when null or empty.
            mObject.put("target", phone);
            if (!TextUtils.isEmpty(template)) {
                mObject.put("template", template);
            }
            if (checkExist != null) {
                // Three states: null omits check_exist, true sends "Y", false sends "N".
                mObject.put("check_exist", checkExist ? "Y" : "N");
            }
            if (!TextUtils.isEmpty(checkCode)) {
                mObject.put("check_code", checkCode);
            }
            RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(
                    mObject);
            result = AppConfig.execute("/doctor/verify", mRequestBuilder);

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 获取个人资料
     *
     * @return {@link TaskResult}*
     */
    public TaskResult getProfile(String access_token, Integer otherid) {
        JSONObject mObject = new JSONObject();
        TaskResult result = null;
        try {
            mObject.put("access_token", access_token);
            if (otherid != null) {
                // otherid is optional. Without it the body holds only the token.
                mObject.put("otherid", otherid);
            }
            RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(mObject);
            result = AppConfig.execute("/doctor/profile", mRequestBuilder);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 编辑个人资料
     */
    public TaskResult editProfile(String access_token, Integer otherid,
                                  Account details, String... verifyCodes) {
        // Each Account field is copied only when non-null. An Account with just a nickname set, no
        // otherid and two null codes produces a body with access_token and nickname alone.
        TaskResult result = null;
        JSONObject mObject = new JSONObject();
        try {
            mObject.put("access_token", access_token);

            if (otherid != null) {
                mObject.put("otherid", otherid);
            }

            if (details.getPassword() != null) {
                mObject.put("password", details.getPassword());
            }
            if (details.getPhone() != null) {
                mObject.put("phone", details.getPhone());
            }
            // verifyCodes must hold at least two entries. Reading index 0 or 1 of a shorter array
            // throws ArrayIndexOutOfBoundsException, which the JSONException catch does not
            // handle. Pass null for unused positions, e.g. editProfile(t, null, d, oldCode, null).
            if (verifyCodes[0] != null) {
                mObject.put("phone_code_old", verifyCodes[0]);
            }
            if (verifyCodes[1] != null) {
                // The second code is sent under two keys, phone_code_new and phone_code.
                mObject.put("phone_code_new", verifyCodes[1]);
                mObject.put("phone_code", verifyCodes[1]);
            }
            if (details.getEmail() != null) {
                mObject.put("email", details.getEmail());
            }
            if (verifyCodes[0] != null) {
                // The first code is reused as email_code. A non-null verifyCodes[0] is therefore
                // sent both as phone_code_old and as email_code, whichever of phone or email is
                // being changed.
                mObject.put("email_code", verifyCodes[0]);
            }
            if (details.isMale() != null) {
                // Gender is sent as the text 男 for true and 女 for false; null leaves it out.
                mObject.put("gender", details.isMale() ? "男" : "女");
            }
            if (details.getBirthday() != null) {
                // The birthday's getTime() value is formatted by DateUtil with DATE_FORMAT, so the
                // body carries text rather than a raw time value.
                mObject.put("birthday", DateUtil.format(
                        details.getBirthday().getTime(),
                        DateUtil.DATE_FORMAT));
            }
            if (details.getLocation() != null) {
                mObject.put("location", details.getLocation());
            }
            if (details.getRealName() != null) {
                // The real name travels under the key username, while the nickname has its own key
                // below.
                mObject.put("username", details.getRealName());
            }
            // The avatar is taken from getHeadPortRait.
            if (details.getHeadPortRait() != null) {
                mObject.put("avatar", details.getHeadPortRait());
            }
            if (details.getLocation() != null) {
                mObject.put("location", details.getLocation());
            }
            if (details.getNickname() != null) {
                mObject.put("nickname", details.getNickname());
            }
            if (details.getIDCard() != null) {
                // The ID card value goes out under idcode.
                mObject.put("idcode", details.getIDCard());
            }
            if (details.getEmail2() != null) {
                mObject.put("email2", details.getEmail2());
            }
            if (details.getPhone2() != null) {
                mObject.put("phone2", details.getPhone2());
            }
            if (details.getTall() != null) {
                // Height goes out as an int via intValue(), so any fractional part is dropped.
                mObject.put("tall", details.getTall().intValue());
            }
            if (details.getWeight() != null) {
                mObject.put("weight", details.getWeight());
            }
            if (details.getPrebornday() != null) {
                mObject.put("prebornday", details.getPrebornday());
            }
            if (details.getAthleteType() != null) {
                mObject.put("athletetype", details.getAthleteType());
            }
            RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(
                    mObject);
            result = AppConfig.execute("/doctor/profileEdit", mRequestBuilder);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 上传数据到服务器。<br/>
     * 从服务器下载数据。
     *
     * @return {@link TaskResult}*
     */
    public TaskResult uploadRecord(String access_token, String type,
                                   String up_data, Integer up_syncid, Long down_serial,
                                   Integer down_limit) {
        JSONObject mObject = new JSONObject();
        TaskResult result = null;
        try {
            mObject.put("access_token", access_token);
            // type and up_data are put without null checks. With Android's JSONObject, putting a
            // null value removes the key, so a null up_data is simply left out of the body.
            mObject.put("type", type);
            mObject.put("up_data", up_data);
            if (up_syncid != null) {
                mObject.put("up_syncid", up_syncid);
            }

            if (down_serial != null) {
                // down_serial is narrowed from Long to int. Values beyond the int range wrap, e.g.
                // 2147483648L is sent as -2147483648.
                mObject.put("down_serial", down_serial.intValue());
            }
            if (down_limit != null) {
                mObject.put("down_limit", down_limit.intValue());
            }
            // This call, which both sends up_data and asks for down data, raises both timeouts to
            // 15000.
            RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(mObject).setConnectTimeout(15000).setReadTimeout(15000);
            result = AppConfig.execute("/doctor/memberRecordUpload", mRequestBuilder);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Only down_syncid is checked explicitly. The other arguments are put directly, and any that
     * are null drop out of the body, because putting null removes the key. Example: limit null and
     * offset 0 sends offset 0 and no limit.
     */
    public TaskResult downloadRecord(String access_token, String type,
                                     String value_type, String time_range, Integer end_id,
                                     Integer down_serial, Integer limit, Integer offset, String sort,
                                     Integer down_syncid) {
        JSONObject mObject = new JSONObject();
        TaskResult result = null;
        try {
            mObject.put("access_token", access_token);
            mObject.put("type", type);
            mObject.put("value_type", value_type);
            mObject.put("time_range", time_range);
            mObject.put("end_id", end_id);
            mObject.put("down_serial", down_serial);
            mObject.put("limit", limit);
            mObject.put("offset", offset);
            mObject.put("sort", sort);
            if (down_syncid != null) {
                mObject.put("down_syncid", down_syncid);
            }

            RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(
                    mObject);
            result = AppConfig.execute("/doctor/recordDownload", mRequestBuilder);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 删除指定的记录
     *
     * @return {@link TaskResult}*
     */
    public TaskResult deleteRecord(String access_token, String type,
                                   String recordid) {
        JSONObject mObject = new JSONObject();
        TaskResult result = null;
        try {
            mObject.put("access_token", access_token);
            mObject.put("type", type);
            // recordid is taken as a String, so it is sent as JSON text rather than a number.
            mObject.put("recordid", recordid);

            RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(
                    mObject);
            result = AppConfig.execute("/doctor/recordDel", mRequestBuilder);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 上传应用模块
     *
     * @return {@link TaskResult}*
     */
    public TaskResult uploadAppModules(String access_token,
                                       List<ModuleSpecification> modules, Integer syncid) {
        JSONObject mObject = new JSONObject();
        TaskResult result = null;
        try {
            mObject.put("access_token", access_token);
            // A null list leaves up_data out. An empty list sends the string "[]".
            if (modules != null) {
                JSONArray mArray = new JSONArray();
                for (ModuleSpecification mSpecification : modules) {
                    JSONObject object = new JSONObject();
                    // Each module becomes one object. If getDisplayMode() returns null, the
                    // resulting NullPointerException is caught by the broad catch below, so the
                    // whole call returns null and no request is executed.
                    object.put("moduleid", mSpecification.getModuleId());
                    object.put("category", mSpecification.getCategory());
                    object.put("classname", mSpecification.getClassName());
                    object.put("link", mSpecification.getDownloadLink());
                    object.put("packagename", mSpecification.getPackageName());
                    object.put("order", mSpecification.getOrderInCategory());
                    object.put("status", mSpecification.getDisplayMode().getValue());
                    object.put("settings", mSpecification.getSettings());
                    // false is passed as the fallback for each of the three module flags.
                    object.put("default_install", mSpecification.getBoolean("default_install", false));
                    object.put("default_show_in_homepage", mSpecification.getBoolean("default_show_in_homepage", false));
                    object.put("is_uninstallable", mSpecification.getBoolean("is_uninstallable", false));
                    mArray.put(object);
                }
                // The array is serialized to a string first, so up_data is a JSON string inside
                // the body, not a nested array.
                mObject.put("up_data", mArray.toString());
            }
            if (syncid != null) {
                mObject.put("syncid", syncid);
            }
            RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(
                    mObject);
            result = AppConfig.execute("/doctor/appModule", mRequestBuilder);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return result;
    }

    /**
     * 发送邮件
     *
     * @return {@link TaskResult}*
     */
    public TaskResult sendMail(String access_token, String address,
                               String subject, String body) {

        JSONObject mObject = new JSONObject();
        TaskResult result = null;
        try {
            // All four values are put directly; any null one is dropped from the body.
            mObject.put("access_token", access_token);
            mObject.put("address", address);
            mObject.put("subject", subject);
            mObject.put("body", body);
            RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(
                    mObject);
            result = AppConfig.execute("/doctor/sendmail", mRequestBuilder);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 获取 监测数据规则信息
     */
    public TaskResult getRuleList(Integer measuretype) {

        JSONObject mObject = new JSONObject();
        TaskResult result = null;
        try {
            // No access token is sent. The body carries only measuretype, and a null measuretype
            // leaves the body empty.
            mObject.put("measuretype", measuretype);
            RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(
                    mObject);
            result = AppConfig.execute("/doctor/ruleList", mRequestBuilder);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 获取成员自定义的资料
     */
    public TaskResult getMemberProfile(String access_token, String type,
                                       String up_data, Integer otherid, String full, String prefix) {

        JSONObject mObject = new JSONObject();
        TaskResult result = null;
        try {
            mObject.put("access_token", access_token);
            // Every argument except access_token is optional and omitted when null. Empty strings
            // are still sent, since only null is tested here.
            if (type != null) {
                mObject.put("type", type);
            }
            if (up_data != null) {
                mObject.put("up_data", up_data);
            }
            if (otherid != null) {
                mObject.put("otherid", otherid);
            }
            if (full != null) {
                mObject.put("full", full);
            }
            if (prefix != null) {
                mObject.put("prefix", prefix);
            }

            RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(
                    mObject);
            result = AppConfig.execute("/doctor/memberProfileEx", mRequestBuilder);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 上传附件；serviceId 与 syncId 均小于0时改为向后台申请证书。
     *
     * @return {@link TaskResult}*
     */
    public TaskResult uploadAttachment(String access_token, String filename, long size, int serviceId, int syncId) {

        TaskResult mTaskResult = null;

        // When both ids are negative, the certificate request is used instead; it sends only
        // token, filename and size. Example: (-1, -1) goes to /doctor/certificate, while (-1, 5)
        // goes to /doctor/doctorAttachment with serviceid -1.
        if (serviceId < 0 && syncId < 0) {
            mTaskResult = requestCertificate(access_token, filename, size);
        } else {
            JSONObject mObject = new JSONObject();
            try {
                mObject.put("access_token", access_token);
                mObject.put("filename", filename);
                // size and both ids are primitives, so all three are always present in the
                // attachment body.
                mObject.put("size", size);
                mObject.put("serviceid", serviceId);
                mObject.put("syncid", syncId);
                RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(mObject);
                mTaskResult = AppConfig.execute("/doctor/doctorAttachment", mRequestBuilder);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return mTaskResult;
    }

    /**
     * <p><b>向后台申请证书</b></p>
     *
     * @return {@link TaskResult}*
     */
    private TaskResult requestCertificate(String access_token, String filename, long size) {

        // Reached only through uploadAttachment, when both ids are negative.
        JSONObject mObject = new JSONObject();
        TaskResult result = null;
        try {
            mObject.put("access_token", access_token);
            mObject.put("filename", filename);
            mObject.put("size", size);
            RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(
                    mObject);
            result = AppConfig.execute("/doctor/certificate", mRequestBuilder);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 上传文件
     */
    public TaskResult uploadFile(String name, String url,
                                 HttpMethod requestType, byte[] fileData) {
        TaskResult result = null;

        // Unlike the other calls, the URL is passed as given instead of a /doctor path. The
        // payload is raw bytes set with setData rather than a JSON body, and the caller picks the
        // HTTP method.
        RequestBuilder mRequestBuilder = RequestBuilder.create()
                .setName(name)
                .setMethod(requestType)
                .setData(fileData);

        // There is no try block here. Anything thrown while building or executing reaches the
        // caller instead of becoming a null result.
        result = AppConfig.execute(url, mRequestBuilder);
        return result;
    }

    /**
     * 获取任务列表
     */
    public TaskResult getTaskList(String access_token) {

        JSONObject mObject = new JSONObject();
        TaskResult result = null;
        try {
            // The token is the whole body of this request.
            mObject.put("access_token", access_token);
            RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(
                    mObject);
            result = AppConfig.execute("/doctor/taskList", mRequestBuilder);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 建立绑定关系
     *
     * @param mobile      手机号(账号)
     * @param code        验证码
     * @param openCode    开放权限代号
     * @param open_grants 开放权限范围
     */
    public TaskResult openConnect(String mobile, String code, String openCode, String open_grants) {
        JSONObject mObject = new JSONObject();
        TaskResult result = null;
        try {
            // No access token is sent. The body identifies the account by phone and phone_code
            // alone, and open_grants is dropped when null or empty.
            mObject.put("phone", mobile);
            mObject.put("phone_code", code);
            mObject.put("open_code", openCode);
            if (!TextUtils.isEmpty(open_grants)) {
                mObject.put("open_grants", open_grants);
            }

            RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(mObject);
            result = AppConfig.execute("/doctor/openConnect", mRequestBuilder);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 开放式登录
     */
    public TaskResult openRequest(String partnerData, String access_token, String pushId) {
        JSONObject mObject = new JSONObject();
        TaskResult result = null;
        try {
            // partner_data is put directly. The token and push id are added only when non-empty,
            // so null is accepted for both.
            mObject.put("partner_data", partnerData);
            if (!TextUtils.isEmpty(access_token)) {
                mObject.put("access_token", access_token);
            }
            if (!TextUtils.isEmpty(pushId)) {
                mObject.put("push_id", pushId);
            }
            RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(mObject);
            result = AppConfig.execute("/doctor/openRequest", mRequestBuilder);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * 更新任务的执行状态，再将数据提交的服务器之前，需要向服务器告诉已经启动该动作。
     */
    public TaskResult updateTaskData(String access_token, int taskid,
                                     Boolean isopen, Boolean isfinished) {
        JSONObject mObject = new JSONObject();
        TaskResult result = null;
        try {
            mObject.put("access_token", access_token);
            // taskid is a primitive int and is always sent. isopen and isfinished use the Y/N text
            // form and are omitted when null.
            mObject.put("taskid", taskid);
            if (isopen != null) {
                mObject.put("isopen", isopen ? "Y" : "N");
            }
            if (isfinished != null) {
                mObject.put("isfinished", isfinished ? "Y" : "N");
            }
            RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(
                    mObject);
            result = AppConfig.execute("/doctor/taskData", mRequestBuilder);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * ECG data sync
     */
    public TaskResult syncEcgData(String access_token, String api_op,
                                  String measureuid, Integer recordid, String segmentid,
                                  String updata) {
        JSONObject mObject = new JSONObject();
        TaskResult result = null;
        try {
            mObject.put("access_token", access_token);
            if (api_op != null) {
                // api_op is sent under the key op. Each optional value is skipped when null.
                mObject.put("op", api_op);
            }
            if (measureuid != null) {
                mObject.put("measureuid", measureuid);
            }
            if (recordid != null) {
                mObject.put("recordid", recordid);
            }
            if (segmentid != null) {
                mObject.put("segmentid", segmentid);
            }
            if (updata != null) {
                // updata goes out under the key up_data.
                mObject.put("up_data", updata);
            }
            RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(
                    mObject);
            result = AppConfig.execute("/doctor/ecgDataSync", mRequestBuilder);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /**
     * Send the service request message
     */
    public TaskResult sendServiceMessage(String access_token, Map<String, Object> paramsMap) {

        JSONObject mObject = new JSONObject();
        TaskResult result = null;
        try {
            // access_token is put before the map entries, so a map entry with the key access_token
            // replaces it. Null values are skipped. A null map throws NullPointerException inside
            // the try, which gives a null result.
            mObject.put("access_token", access_token);
            for (Entry<String, Object> entry : paramsMap.entrySet()) {
                if ((entry.getValue() != null)) {
                    mObject.put(entry.getKey(), entry.getValue());
                }
            }
            RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(mObject);
            result = AppConfig.execute("/doctor/serviceMessage2", mRequestBuilder);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }
    
    /**
     * Password reset
     */
    public TaskResult resetPassword(Map<String, String> params){
    	JSONObject mObject = new JSONObject();
    	TaskResult result = null;
    	try {
    		// There is no separate token: the body is exactly the map's non-null entries.
    		for(Entry<String, String> entry : params.entrySet()){
	    		if(entry.getValue() != null){
	    			mObject.put(entry.getKey(), entry.getValue());
	    		}
	    	}
	    	RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(mObject);	
	    	result = AppConfig.execute("/doctor/passwdReset", mRequestBuilder);
    	} catch (Exception e) {
    		ThrowableExtension.printStackTrace(e);
    	}
    	return result;
    }

    /**
     * Query user
     */
    public TaskResult queryUser(String access_token, String target, int serviceid) {
   
    	 JSONObject mObject = new JSONObject();  
         TaskResult result = null;
         try {
				mObject.put("access_token", access_token);
				mObject.put("target", target); 
	            // serviceid is a primitive int, so 0 is sent as 0 and the key cannot be omitted.
	            mObject.put("serviceid", serviceid);
				RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(mObject);
				result = AppConfig.execute("/doctor/userQuery", mRequestBuilder);
	    	} catch (Exception e) {
	            ThrowableExtension.printStackTrace(e);
		    }
	    return result;
    }
    
    /**
     * Get service message data
     */
    public TaskResult getServiceMessageData(Map<String, Object> paramsMap) {

        JSONObject mObject = new JSONObject();
        TaskResult result = null;
        try {
            // No token is added here, so any access_token must come from the map. Null values are
            // skipped, and a null map ends in a null result through the broad catch.
            for (Entry<String, Object> entry : paramsMap.entrySet()) {
                if ((entry.getValue() != null)) {
                    mObject.put(entry.getKey(), entry.getValue());
                }
            }
            RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(mObject);
            result = AppConfig.execute("/doctor/serviceMessageData", mRequestBuilder);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }
    
    /**
     * 消息公告发送 
     */
    public TaskResult postServiceMessage(Map<String, Object> paramsMap){
    	
    	JSONObject mObject = new JSONObject();
    	TaskResult result = null;
    	try {
	    	// The same map-to-body copy as getServiceMessageData; only the path differs.
	    	for(Entry<String, Object> entry : paramsMap.entrySet()){
	    		if(entry.getValue() != null){
	    			mObject.put(entry.getKey(), entry.getValue());
	    		}
	    	}
	    	RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(mObject);	
	    	result = AppConfig.execute("/doctor/serviceMessagePost", mRequestBuilder);
    	} catch (Exception e) {
    		ThrowableExtension.printStackTrace(e);
    	}
    	return result;
    }
    
    /**
     * API http post member add
     */
    public TaskResult addMember(Map<String, Object> paramsMap){
    	
    	JSONObject mObject = new JSONObject();
    	TaskResult result = null;
    	try {
	    	// The map's non-null entries form the whole body; nothing is added or renamed.
	    	for(Entry<String, Object> entry : paramsMap.entrySet()){
	    		if(entry.getValue() != null){
	    			mObject.put(entry.getKey(), entry.getValue());
	    		}
	    	}
	    	RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(mObject);	
	    	result = AppConfig.execute("/doctor/memberAdd", mRequestBuilder);
    	} catch (Exception e) {
    		ThrowableExtension.printStackTrace(e);
    	}
    	return result;
    }
    
    /**
     * api http post user edit
     */
    public TaskResult editUser(Map<String, Object> paramsMap){
    	
    	JSONObject mObject = new JSONObject();
    	TaskResult result = null;
    	try {
	    	// The same copy rule applies: keys go out exactly as the caller named them.
	    	for(Entry<String, Object> entry : paramsMap.entrySet()){
	    		if(entry.getValue() != null){
	    			mObject.put(entry.getKey(), entry.getValue());
	    		}
	    	}
	    	RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(mObject);	
	    	result = AppConfig.execute("/doctor/userEdit", mRequestBuilder);
    	} catch (Exception e) {
    		ThrowableExtension.printStackTrace(e);
    	}
    	return result;
    }
    
    /**
     * api http post member record upload 
     */
    public TaskResult uploadMemberRecord(Map<String, Object> paramsMap){
    	
    	JSONObject mObject = new JSONObject();
    	TaskResult result = null; 
    	try {
	    	for(Entry<String, Object> entry : paramsMap.entrySet()){
	    		if(entry.getValue() != null){
	    			mObject.put(entry.getKey(), entry.getValue());
	    		}
	    	}
	    	RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(mObject);	
	    	// This shares /doctor/memberRecordUpload with uploadRecord. It sends only the map
	    	// entries and keeps the RequestBuilder default timeouts instead of 15000.
	    	result = AppConfig.execute("/doctor/memberRecordUpload", mRequestBuilder);
    	} catch (Exception e) {
    		ThrowableExtension.printStackTrace(e);
    	}
    	return result;
    }
    
    /**
     * API 请求邀请码
     */
    public TaskResult requestInvite(Map<String, Object> paramsMap){
    	
    	JSONObject mObject = new JSONObject();
    	TaskResult result = null;
    	try {
	    	// A value that the map holds as null never reaches the body.
	    	for(Entry<String, Object> entry : paramsMap.entrySet()){
	    		if(entry.getValue() != null){
	    			mObject.put(entry.getKey(), entry.getValue());
	    		}
	    	}
	    	RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(mObject);	
	    	result = AppConfig.execute("/doctor/inviteRequest", mRequestBuilder);
    	} catch (Exception e) {
    		ThrowableExtension.printStackTrace(e);
    	}
    	return result;
    }
    
    /**
     * API 上传与医生服务关系
     */
    public TaskResult getServiceDoctor(Map<String, Object> paramsMap){
    	
    	JSONObject mObject = new JSONObject();
    	TaskResult result = null;
    	try {
	    	// The map is sent as the body to /doctor/serviceDoctor. Only the TaskResult comes back
	    	// from this method.
	    	for(Entry<String, Object> entry : paramsMap.entrySet()){
	    		if(entry.getValue() != null){
	    			mObject.put(entry.getKey(), entry.getValue());
	    		}
	    	}
	    	RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(mObject);	
	    	result = AppConfig.execute("/doctor/serviceDoctor", mRequestBuilder);
    	} catch (Exception e) {
    		ThrowableExtension.printStackTrace(e);
    	}
    	return result;
    }
    /**
     * API 获取我关注的用户列表
     */
    public TaskResult getFollowList(Map<String, Object> paramsMap){
    	
    	JSONObject mObject = new JSONObject();
    	TaskResult result = null;
    	try {
	    	// The map's non-null entries are copied unchanged into the body.
	    	for(Entry<String, Object> entry : paramsMap.entrySet()){
	    		if(entry.getValue() != null){
	    			mObject.put(entry.getKey(), entry.getValue());
	    		}
	    	}
	    	RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(mObject);	
	    	result = AppConfig.execute("/doctor/followList", mRequestBuilder);
    	} catch (Exception e) {
    		ThrowableExtension.printStackTrace(e);
    	}
    	return result;
    }
    
    /**
     * Get prescription
     */
    public TaskResult getPdRecipe(String access_token, Integer messageid,
    		Integer serviceid, Integer syncid) {

    	JSONObject mObject = new JSONObject();
        TaskResult result = null;
        try {
        	mObject.put("access_token", access_token);
        	// Ids are sent only when positive; null, 0 and negatives all count as absent. Example:
        	// messageid 0, serviceid 7 and syncid null sends serviceid 7 only.
        	if((messageid != null) && (messageid > 0)){
    			mObject.put("messageid", messageid);
    		}
    		if((serviceid != null) && (serviceid > 0)){
    			mObject.put("serviceid", serviceid);
    		}
    		if((syncid != null) && (syncid > 0)){
    			mObject.put("syncid", syncid);
    		}
            
            RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(
                    mObject);
            result = AppConfig.execute("/doctor/pdRecipe", mRequestBuilder);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }
    
    /**
     * Update prescription
     */
    public TaskResult updatePdRecipe(String access_token, 
    		Integer messageid, Integer serviceid, Integer syncid, String updata){
    	
    	JSONObject mObject = new JSONObject();
        TaskResult result = null;
        try {
        	mObject.put("access_token", access_token);
        	if((messageid != null) && (messageid > 0)){
    			mObject.put("messageid", messageid);
    		}
    		if((serviceid != null) && (serviceid > 0)){
    			mObject.put("serviceid", serviceid);
    		}
    		if((syncid != null) && (syncid > 0)){
    			mObject.put("syncid", syncid);
    		}
    		// This uses the same /doctor/pdRecipe path as getPdRecipe. The request differs by the
    		// updata key, spelled without the underscore used in up_data elsewhere in this class.
    		if(updata != null){
    			mObject.put("updata", updata);
    		}
            
            RequestBuilder mRequestBuilder = RequestBuilder.create().setBody(
                    mObject);
            result = AppConfig.execute("/doctor/pdRecipe", mRequestBuilder);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    	
    }

}
