/*
 * Runs one background sync round for a single record type against the server and hands what comes
 * back to a SynchronousProcesser. requestData first sends an optional delete request for
 * deleteKey, then one combined upload/download request. The response's delete, download and upload
 * lists, plus the new down serial, are turned into processor calls. The resulting sparse arrays
 * and change flags are fields written on the background side and read later by onPostExecute. On
 * success those arrays go back to the processor and a refresh property change is fired. On
 * failure, a processor that is a PagingController is asked to load a local page instead.
 */
package com.sellarel.cloud.base.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.base.api.DoctorApi;
import com.sellarel.base.cache.SynchronousProcesser;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.base.task.BaseControllerDataTask;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.bean.BaseIdDatabaseObject;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygen;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygenLong;
import com.sellarel.mcloud.data.bean.dbtable.BloodPressure;
import com.sellarel.mcloud.data.bean.dbtable.BloodSugar;
import com.sellarel.mcloud.data.bean.dbtable.CheckListFactor;
import com.sellarel.mcloud.data.bean.dbtable.EarTemperature;
import com.sellarel.mcloud.data.bean.dbtable.FetalHeart;
import com.sellarel.mcloud.data.bean.dbtable.FetalMovement;
import com.sellarel.mcloud.data.bean.dbtable.Urinalysis;
import com.sellarel.mcloud.data.bean.dbtable.UrinaryProduction;
import com.sellarel.mcloud.data.bean.dbtable.WeightEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <b>功能描述：</b>数据分页读取器。将读取得到的数据交给{@link SynchronousProcesser}
 * 处理，给调用者提供SynchronousProcesser{@link SynchronousProcesser}接口。<br>
 */
public class PagingLoader<T extends BaseIdDatabaseObject> extends BaseControllerDataTask<T> {

    /**
     * <b>功能描述：</b> 数据同步处理器。数据的保存、读取后续处理等.<br>
     */
    protected SynchronousProcesser processor;

    /**
     * <b>功能描述：</b> 上传对象列表.<br>
     */
    protected SparseArray<T> uploaded;

    /**
     * <b>功能描述：</b> 下载对象列表.<br>
     */
    protected SparseArray<T> downloaded;

    /**
     * <b>功能描述：</b>服务器删除的对象列表.<br>
     */
    protected SparseArray<T> deleted;

    /**
     * <b>功能描述：</b> 判断是否有下传数据数据用于设置监听者返回事件.<br>
     */
    protected boolean downloadChanged;

    /**
     * <b>功能描述：</b> 判断是否有上传数据可以用于设置监听者返回事件.<br>
     */
    protected boolean uploadChanged;

    /**
     * <b>功能描述：</b>判断是否有已经删除的数据，可以用于设置监听者返回事件.<br>
     */
    protected boolean deleteChanged;

    /**
     * <b>功能描述：</b>授权码access_token.<br>
     */
    protected String accessToken;

    /**
     * <b>功能描述：</b> 同步的数据类型.<br>
     */
    protected String dataType;

    /**
     * <b>功能描述：</b> 上传的数据（打包的待上传记录）.<br>
     */
    protected String uploadData;

    /**
     * <b>功能描述：</b>删除的Key，如果为空，不进行删除.<br>
     */
    protected String deleteKey;

    /**
     * <b>功能描述：</b> 范围下限.<br>
     */
    protected Integer fromId;

    /**
     * <b>功能描述：</b> 本地下行执行序列号.<br>
     */
    protected Long localDownSerial;

    /**
     * <b>功能描述：</b> 获取的条数.<br>
     */
    protected Integer limit;

    /**
     * <b>功能描述：</b> 同步的方式.<br>
     */
    protected Integer syncType;

    /**
     * <b>功能描述：</b> 同步版本号，传给同步处理器.<br>
     */
    private int syncVersion;

    /**
     * <b>功能描述：</b> 构建一个任务.<br>
     * <b>操作方法：</b> 同步处理器用于处理接口返回的对象列表和序列号.<br>
     * 授权码.<br>
     * 数据类型，血压、体重、尿常规等.<br>
     * 上传的数据.<br>
     * 数据删除关键字.<br>
     */
    public PagingLoader(Context context, String accessToken, SynchronousProcesser processor, String dataType, String uploadData, String deleteKey, Integer fromId, Integer limit, Integer syncType) {
        // The processor is dereferenced here, so it must be non-null; accessToken may be empty,
        // which makes requestData skip all network work.
        this.processor = processor;
        this.accessToken = accessToken;
        this.dataType = dataType;
        this.uploadData = uploadData;
        this.deleteKey = deleteKey;
        this.fromId = fromId;
        // The processor's down serial is captured once, at construction, and is the value sent to
        // the server; doUploadAndDownloadBackground compares it with the processor's serial at run
        // time to detect that another sync has moved ahead.
        this.localDownSerial = processor.getDownSerial();
        this.limit = limit;
        this.syncType = syncType;
        if (localDownSerial == 0) {
        }
    }

    /**
     * Sends the delete request for the given key and returns that response as it is.
     */
    private TaskResult deleteFromServer(String deleteKey) {
        TaskResult result = null;
        // The response is returned untouched; requestData reads its error code and, on code 0,
        // casts it to ApiResponse to read a "deleted" array of ids.
        result = DoctorApi.getInstance().deleteRecord(accessToken, dataType, deleteKey);
        return result;
    }

    /**
     * <b>功能描述：</b> 进行上传和下载的请求操作，不会立即响应结果，而交给Processor进行处理.<br>
     * <b>返回：</b> 该结果表述发起请求是否成功，而真实的数据则交给Processor处理<br>
     */
    private TaskResult doUploadAndDownloadBackground() {
        Logger.e("SynchronizationCacheTask", "+++++++doUploadAndDownloadBackground+++++++");
        TaskResult result = null;

        // Re-reads the processor's serial now that the task runs. For example, with a snapshot of
        // 5 and a current serial of 7, the request is not sent and an ApiResponse with error code
        // -2 is returned. onPostExecute then takes its failure branch. An equal or lower current
        // serial lets the request go ahead.
        long downSerial = processor.getDownSerial();
        if (localDownSerial < downSerial) {
            ApiResponse apiResult = new ApiResponse();
            apiResult.setErrorMessage("检测到downSerial < localDownSerial，取消本地同步操作");
            apiResult.setErrorCode(-2);
            result = apiResult;
            Logger.w("SynchronizationCacheTask", dataType + ":>>>检测到downSerial < localDownSerial，取消本地同步操作");
        } else {
            // One request carries the packed upload records together with fromId, the snapshot
            // serial and limit; the response may hold "down_serial", "down", "up" and "deleted".
            result = DoctorApi.getInstance().uploadRecord(accessToken, dataType, uploadData, fromId, localDownSerial, limit);

            if (result == null) {
                Logger.w("SynchronizationCacheTask", "doUploadAndDownloadBackground==>result is null");
            } else {
                // Only code 0 is parsed, and the result is then cast to ApiResponse; any other
                // code is returned as is, with no fields changed.
                if (result.getErrorCode() == 0) {
                    JSONObject json = ((ApiResponse) result).getJson();
                    Logger.e("SynchronizationCacheTask", "process background array " + json.toString());
                    try {
                        // The new serial is stored before any list is handled, so a JSONException
                        // thrown later still leaves the processor on the new serial.
                        if (json.has("down_serial") && !json.isNull("down_serial")) {
                            int downSerialSync = json.getInt("down_serial");
                            processor.syncSerial(downSerialSync);
                        }

                        if (json.has("down") && !json.isNull("down")) {
                            Logger.e("SynchronizationCacheTask", "prepared process DOWN array");
                            JSONArray downArray = json.getJSONArray("down");
                            // createModelList returns null for a dataType it does not map, which
                            // the size check below treats the same as an empty page.
                            List<T> listDownSource = createModelList(downArray);

                            // 表示有数据返回，需要刷新，否则不刷新
                            downloadChanged = false;
                            if (listDownSource != null && listDownSource.size() > 0) {
                                Logger.e("SynchronizationCacheTask", "downSerial:" + localDownSerial + ":>>>" + dataType + "下载：" + listDownSource.size() + "条");
                                downloadChanged = true;
                                // The returned sparse array is kept for onPostExecute, which
                                // passes it back to the processor on the post-execute side.
                                downloaded = processor.syncDownloadBackground(listDownSource, syncVersion);
                            }
                        }

                        if (json.has("up") && !json.isNull("up")) {
                            Logger.e("SynchronizationCacheTask", "prepared process UP array");
                            JSONArray upArray = json.getJSONArray("up");
                            List<T> listUpSource = createModelList(upArray);

                            uploadChanged = false;
                            if (listUpSource != null && listUpSource.size() > 0) {
                                uploadChanged = true;
                                Logger.e("SynchronizationCacheTask", "downSerial:" + localDownSerial + ":>>>" + dataType + "上传：" + listUpSource.size() + "条");
                                uploaded = processor.syncUploadBackground(listUpSource, syncVersion);
                            }
                        }

                        if (json.has("deleted") && !json.isNull("deleted")) {
                            Logger.e("SynchronizationCacheTask", "prepared process DELETE array");
                            JSONArray deleteArray = json.getJSONArray("deleted");
                            Logger.e("SynchronizationCacheTask", "prepared process " + deleteArray.toString());

                            // Ids are kept as strings in server order. An empty array leaves
                            // deleteChanged and deleted as they were.
                            List<String> delIDs = new ArrayList<>();
                            for (int j = 0; j < deleteArray.length(); j++) {
                                String objectId = deleteArray.getString(j);
                                delIDs.add(objectId);
                            }
                            Logger.e("SynchronizationCacheTask", "DELETE delIDs " + Arrays.toString(delIDs.toArray()));

                            if (delIDs.size() > 0) {
                                deleteChanged = true;
                                // This replaces any array stored by the delete step in
                                // requestData, so when both steps report deletions only this later
                                // array reaches onPostExecute.
                                deleted = processor.syncDeleteBackground(delIDs, syncVersion);
                                Logger.e("SynchronizationCacheTask", "同步删除：" + deleted.size());
                            } else {
                                Logger.e("SynchronizationCacheTask", "DELETE delIDs size is 0");
                            }
                        }
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                Logger.e("SynchronizationCacheTask", "-------doUploadAndDownloadBackground-------");
            }
        }

        return result;
    }

    // 根据不同的类型将返回得到的数据列
    private List<T> createModelList(JSONArray objectArray) throws JSONException {
        // The current account is passed to every factory so the parsed entities are built for that
        // account.
        List<T> objects = null;
        Account currentAccount = AccountProxy.getInstance().getCurrentAccount();

        // Each dataType code selects one entity factory, and the unchecked cast assumes T is that
        // entity's type; a mismatch surfaces only when callers use the elements.
        if (TextUtils.equals(dataType, "bp")) {
            objects = (List<T>) BloodPressure.createBloodPressureList(objectArray, currentAccount);
        } else if (TextUtils.equals(dataType, "oxy")) {
            objects = (List<T>) BloodOxygen.createBloodOxygenList(objectArray, currentAccount);
        } else if (TextUtils.equals(dataType, "oxyl")) {
            objects = (List<T>) BloodOxygenLong.createBloodOxygenList(objectArray, currentAccount);
        } else if (TextUtils.equals(dataType, "et")) {
            objects = (List<T>) EarTemperature.createEarTemperatureList(objectArray, currentAccount);
        } else if (TextUtils.equals(dataType, "bs")) {
            objects = (List<T>) BloodSugar.createBloodSugarList(objectArray, currentAccount);
        } else if (TextUtils.equals(dataType, "fh")) {
            objects = (List<T>) FetalHeart.createFetalHeartList(objectArray, currentAccount);
        } else if (TextUtils.equals(dataType, "fm")) {
            objects = (List<T>) FetalMovement.createFetalMovementList(objectArray, currentAccount);
        } else if (TextUtils.equals(dataType, "weight")) {
            objects = (List<T>) WeightEntity.createWeightEntityList(objectArray, currentAccount);
        } else if (TextUtils.equals(dataType, "ua")) {
            objects = (List<T>) Urinalysis.createUrinalysisList(objectArray, currentAccount);
        } else if (TextUtils.equals(dataType, "check")) {
            objects = (List<T>) CheckListFactor.createCheckListFactorList(objectArray, currentAccount);
        } else if (TextUtils.equals(dataType, "up")) {
            objects = (List<T>) UrinaryProduction.createUrinaryProductionList(objectArray, currentAccount);
        }


        // Stays null when dataType matches none of the codes above.
        return objects;
    }

    @Override
    protected TaskResult requestData(Void... params) {

        TaskResult result = null;

        // Without a token, or once cancelled, no request is made and a bare TaskResult with code
        // -2 is returned.
        if (!TextUtils.isEmpty(accessToken) && !isCancelled()) {
            Logger.e("SynchronizationCacheTask", "prepared to readDataInBackground DELETE array " + deleteKey);

            // The delete request goes first. Whatever its outcome, the upload/download request
            // below still runs.
            if (!TextUtils.isEmpty(deleteKey)) {
                TaskResult deleteResult = deleteFromServer(deleteKey);
                switch (deleteResult.getErrorCode()) {
                    case 0:
                        Logger.e("SynchronizationCacheTask", "待删除的数据，同步成功");
                        // This local name shadows the deleted field, which is why the processor's
                        // result below is stored through this.deleted.
                        ApiResponse deleted = (ApiResponse) deleteResult;
                        try {
                            if (deleted.getJson().has("deleted") && !deleted.getJson().isNull("deleted")) {
                                Logger.e("SynchronizationCacheTask", "prepared process DELETE array");
                                JSONArray deleteArray = deleted.getJson().getJSONArray("deleted");
                                Logger.e("SynchronizationCacheTask", "prepared process " + deleteArray.toString());

                                List<String> delIDs = new ArrayList<>();
                                for (int j = 0; j < deleteArray.length(); j++) {
                                    String objectId = deleteArray.getString(j);
                                    delIDs.add(objectId);
                                }
                                Logger.e("SynchronizationCacheTask", "DELETE delIDs " + Arrays.toString(delIDs.toArray()));

                                if (delIDs.size() > 0) {
                                    deleteChanged = true;

                                    this.deleted = processor.syncDeleteBackground(delIDs, syncVersion);
                                    Logger.e("SynchronizationCacheTask", "同步删除：" + this.deleted.size());
                                } else {
                                    Logger.e("SynchronizationCacheTask", "DELETE delIDs size is 0");
                                }
                            }
                        } catch (Exception ee) {
                            ThrowableExtension.printStackTrace(ee);
                        }
                        break;
                    default:
                        // 失败不论，只需要将本地的同步过程继续
                        Logger.e("SynchronizationCacheTask", "待删除的数据，同步失败");
                        break;
                }
            } else {
                Logger.e("SynchronizationCacheTask", "readDataInBackground DELETE  没有待删除的数据");
            }

            result = doUploadAndDownloadBackground();
        } else {
            Logger.d("SynchronizationCacheTask", "--->忽略没有提供授权参数的同步请求OR主动取消的请求");
            result = new TaskResult();
            result.setErrorCode(-2);
        }

        return result;
    }

    @Override
    protected void onPostExecute(TaskResult result) {
        super.onPostExecute(result);

        Logger.e("SynchronizationCacheTask", "onPostExecute");

        // A null result, for instance when uploadRecord returned nothing, skips both the processor
        // callbacks and the local fallback.
        if (result == null) {
            Logger.w("SynchronizationCacheTask", "onPostExecute result  null");
            return;
        }

        // The three arrays are handed over one at a time, in the order download, upload, delete,
        // each with the same dataType and syncType; null or empty arrays are skipped.
        if (result.getErrorCode() == 0) {
            if (downloaded != null && downloaded.size() > 0) {
                processor.syncCallInPostExecute(dataType, downloaded, syncType);
            }

            if (uploaded != null && uploaded.size() > 0) {
                processor.syncCallInPostExecute(dataType, uploaded, syncType);
            }

            if (deleted != null && deleted.size() > 0) {
                processor.syncCallInPostExecute(dataType, deleted, syncType);
            }

            // A single refresh event is fired for the whole round, carrying dataType as the new
            // value, when any list was non-empty in the response. A flag can be true even if the
            // processor returned an empty array.
            if (downloadChanged || uploadChanged || deleteChanged) {
                PropertyCenter.getInstance().firePropertyChange("property_refresh_history_data", null, dataType);
            }
        } else {
            // Covers every non-zero code, including the -2 returned for a stale serial or a
            // missing token.
            if (processor instanceof PagingController) {
                PagingController pagingController = (PagingController) processor;

                boolean b_continue = false;
                // syncType 1 loads the newer local page and 2 the older one. Any other value loads
                // nothing and logs false.
                switch (syncType) {
                    case 1:
                        b_continue = pagingController.loadNewerPage();
                        break;

                    case 2:
                        b_continue = pagingController.loadOlderPage();
                        break;
                }

                Logger.w("SynchronizationCacheTask", "检测到API获取失败：当前本地读取是否成功？" + b_continue);
            }
        }
    }

    @Override
    protected void handleResultError(TaskResult result) {
        // The token captured at construction is compared with the current account's token. A
        // logged-out account compares as null.
        Account account = AccountProxy.getInstance().getCurrentAccount();
        String accessToken = null;
        if (account != null)
            accessToken = account.getAccessToken();
        // Errors are forwarded to the base handling only when the tokens match. For example, a
        // task started under token A that fails after the user signs in with token B is only
        // logged.
        if (TextUtils.equals(this.accessToken, accessToken))
            super.handleResultError(result);
        else
            Logger.w("SynchronizationCacheTask", "--->检测到新登录的账号后，执行了上一个账号的回调事件#绕过了顶号检查");
    }

}
