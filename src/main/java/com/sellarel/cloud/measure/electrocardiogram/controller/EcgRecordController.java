/*
 * Manages ECG measurement records: it pages them from the server through a PagingLoader keyed by
 * measure time, builds per-month statistics groups and per-month record lists for a year/month
 * view, uploads records, reports and wave segments to the cloud, and routes device messages into
 * the shared EcgRecordCache. The list data made by createData is a RecordCache, and every method
 * reaches it through getData with a cast. Device messages enter through onMessageReceived, where a
 * MachineState starts a record that uploadRecord registers remotely and then stamps with the
 * returned record id. Segment upload is two-step: requestSegment/scheduleSegment store
 * segmentIndex and noteBytes and issue command 58, and the later 1284 reply uses those fields to
 * build and upload the segment.
 */
package com.sellarel.cloud.measure.electrocardiogram.controller;

import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.PagingController;
import com.sellarel.cloud.base.controller.PagingLoader;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.base.task.BaseControllerDataTask;
import com.sellarel.cloud.base.task.MultiParamTask;
import com.sellarel.cloud.base.task.StringParamsTask;
import com.sellarel.cloud.measure.electrocardiogram.cache.EcgRecordCache;
import com.sellarel.cloud.measure.electrocardiogram.cache.RecordCache;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgReporter.TypeAndTime;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.framework.data.sequence.Navigable;
import com.sellarel.framework.data.sequence.SequenceIndex;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.bean.BasePagingContent;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.mcloud.data.bean.dbtable.EcgSegment;
import com.sellarel.mcloud.data.bean.dbtable.Record;
import com.sellarel.mcloud.data.bean.java.EcgSlice;
import com.sellarel.mcloud.data.bean.java.Event;
import com.sellarel.mcloud.data.bean.java.HeartRate;
import com.sellarel.mcloud.data.bean.java.MachineState;
import com.sellarel.mcloud.data.bean.java.MeasureStatistical;
import com.sellarel.mcloud.data.bean.java.VRG;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paging controller whose list data is a RecordCache; the record, device and measurement
 * singletons below are shared with the rest of the app.
 */
public class EcgRecordController extends PagingController {

    public static final String TAG = EcgRecordController.class.getName();
    private EcgRecordCache ecgCache = EcgRecordCache.getInstance();
    private EcgMeasureController measureController = EcgMeasureController.getInstance();

    /**
     * Set by scheduleSegment to the 30000-wide slot number of the requested time and reset to -1
     * after upload; only a positive value triggers an upload, so slot 0 (time below 30000) is
     * never uploaded from the 1284 reply.
     */
    private short segmentIndex;
    /**
     * Note attached to the next uploaded segment; cleared together with segmentIndex after upload.
     */
    private byte[] noteBytes;


    /**
     * The paging position of each item is its measure time, so every paged item must be a Record
     * or the cast throws ClassCastException.
     */
    @Override
    protected Navigable getMarker(BasePagingContent t) {
        return toSequenceIndex((Record) t);
    }

    // 转化成通用的索引基类
    protected SequenceIndex toSequenceIndex(Record r) {
        return new SequenceIndex((long) r.getMeasureTime());
    }

    @Override
    protected FlushableCache createData() {
        // Everything in this class that casts getData() to RecordCache depends on this returning
        // the result of createRecordCache.
        return createRecordCache();
    }

    @Override
    protected BaseControllerDataTask<Record> createTask(Object... params) {
        // params[1] is the page limit; at least two params are required, and a null limit is
        // passed through unchanged.
        Integer limit = params[1] != null ? (Integer) params[1] : null;
        Account account = AccountProxy.getInstance().getCurrentAccount();
        // A missing account yields a null token here instead of the NullPointerException that
        // getAccessToken would throw.
        String accessToken = account != null ? account.getAccessToken() : null;
        String sourcePacked1001 = ((RecordCache) getData()).getSourcePacked(1001);
        String sourcePacked1201 = ((RecordCache) getData()).getSourcePacked(1201);
        // The loader is tied to this controller and to the "ecg" type, with the two packed source
        // values read from the cache.
        return new PagingLoader<Record>(null, accessToken, this, "ecg", sourcePacked1001, sourcePacked1201, null, 0, limit);
    }

    protected RecordCache createRecordCache() {
        return new RecordCache();
    }

    public EcgRecordCache getEcgCache() {
        // Returns the same singleton that the ecgCache field already holds.
        return EcgRecordCache.getInstance();
    }

    public String getAccessToken() {
        // Throws NullPointerException when no account is logged in.
        return AccountProxy.getInstance().getCurrentAccount().getAccessToken();
    }

    /**
     * ECG测量设备作用于指定用户的授权验证，这是一个单步操作，直接返回结果。
     *
     * @param mac MAC地址
     * @return true权限认证成功 / false权限认证失败
     */
    public boolean checkDevice(String mac) {
        // The value stored for this MAC is used as the password for the check.
        String pwd = EcgRecordCache.getDeviceAddress(mac);
        return checkDevicePassword(mac, pwd);
    }

    public boolean checkDevicePassword(String mac, String pwd) {
        // The MAC is not used; only the password reaches the measurement controller.
        return measureController.checkPassword(pwd);
    }

    /**
     * 保存用于硬件通信的密码Key
     *
     * @param password
     */
    public void saveDeviceKey(String mac, String password) {
        // Stores the key per MAC so a later checkDevice(mac) can read it back.
        EcgRecordCache.saveDeviceKey(mac, password);
    }

    /**
     * 云端首次注册MEASUREUID，得到recordID
     */
    public void uploadFirstReport(Record current, String deviceId, TaskCallback2 cb) {
        Log.v(TAG, "cloud ecgFirstUploadReport");
        String measureuid = current.getMeasureUID();
        String accessToken = getAccessToken();

        JSONArray insert = new JSONArray();
        JSONObject data = new JSONObject();

        try {
            data.put("measureuid", measureuid);
            // The device-side record id is sent as text in "readme" alongside the measure UID.
            data.put("readme", "" + current.deviceRecordId);

            insert.put(data);

            // The body is a one-element JSON array, for example
            // [{"measureuid":"...","readme":"7"}].
            MultiParamTask task = new MultiParamTask(accessToken, "ecg", insert.toString(), null, 0L, 1);
            Log.v(TAG, "cloud ecgFirstUploadReport" + insert.toString());
            // A caller-supplied callback replaces the default one, which only logs cancellation
            // and completion.
            if (cb != null) {
                task.setTaskCallback(cb);
            } else {
                task.setTaskCallback(new TaskCallback2() {

                    @Override
                    public void onCancelled(int taskid) {
                        Log.v(TAG, "cloud canceled " + taskid);
                        super.onCancelled(taskid);
                    }

                    @Override
                    public void onPostExecute(int taskid, TaskResult r) {
                        Log.v(TAG, "cloud return " + taskid + "result" + r.getErrorMessage());
                        super.onPostExecute(taskid, r);
                    }

                });
            }
            task.execute();
        } catch (JSONException e) {
            // On a JSON error nothing is sent and no callback is invoked.
            e.printStackTrace();

        }
    }

    /**
     * 云端上传某测量record
     *
     * @param current
     * @param deviceId
     */
    public void uploadReport(Record current, String deviceId, TaskCallback2 cb) {

        String measureuid = current.getMeasureUID();
        // The report is sent only for a record already held in EcgRecordCache; otherwise it
        // returns without calling the callback.
        Record upload = getEcgCache().getRecord(measureuid);

        if (upload == null) {
            Log.v(TAG, "uploadReport post error Record");
            return;
        }

        String accessToken = getAccessToken();

        // Event list and heart-rate thumbnail come from the passed record, while the duration
        // comes from the cached copy.
        byte[] tab_event = current.getEventList();
        byte[] tab_bloodbreathrate = current.getHeartRateThumbnail();

        // Missing arrays become empty so Base64 encoding yields an empty string instead of
        // failing.
        if (tab_event == null) {
            tab_event = new byte[0];
        }
        if (tab_bloodbreathrate == null) {
            tab_bloodbreathrate = new byte[0];
        }

        JSONArray insert = new JSONArray();
        JSONObject data = new JSONObject();

        try {
            data.put("measureuid", measureuid);

            // Base64.DEFAULT wraps output with line breaks, so long payloads carry newlines inside
            // the JSON string.
            String bloodbreathrate = Base64.encodeToString(tab_bloodbreathrate, Base64.DEFAULT);
            String event = Base64.encodeToString(tab_event, Base64.DEFAULT);

            data.put("value1", bloodbreathrate);
            data.put("value2", event);
            // A duration of zero or less leaves "value_duration" out entirely.
            if (upload.getDuration() > 0) {
                data.put("value_duration", upload.getDuration());
            }
            insert.put(data);
            MultiParamTask task = new MultiParamTask(accessToken, "ecg", insert.toString(), null, 0L, 1);
            task.setTaskCallback(cb);
            task.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 云端上传某测量record的segment
     *
     * @param s
     * @param deviceId
     */
    public void uploadSegment(EcgSegment s, String deviceId, TaskCallback2 cb) {
        String accessToken = getAccessToken();
        Log.v(EcgRecordController.class.getName(), "uploadSegment post Record=" + s);

        // The segment is uploaded only if its measure UID matches a record cached in
        // EcgRecordCache.
        Record upload = getEcgCache().getRecord(s.getMeasureUID());

        System.err.println("<<>>#uid" + s.getMeasureUID());

        if (upload == null) {
            Log.v(TAG, "uploadSegment post error Record");
            return;
        }
        String measureuid = upload.getMeasureUID();
        short segmentid = s.getSegmentId();
        byte[] tab_wave = s.getEcgBytes();

        JSONObject newData = new JSONObject();
        JSONArray insert = new JSONArray();
        JSONObject data = new JSONObject();

        try {

            String wave = Base64.encodeToString(tab_wave, Base64.DEFAULT);
            String event = Base64.encodeToString(s.getEventBytes(), Base64.DEFAULT);

            // The note is optional and is sent Base64-encoded like the wave and event bytes.
            if (s.getNote() != null) {
                data.put("note", new String(Base64.encode(s.getNote(), Base64.DEFAULT)));
            }
            data.put("segmentid", segmentid);
            data.put("event", event);
            data.put("wave", wave);
            Log.v(TAG, "<<>>#uploadSegment post wave size=" + wave.length());
            insert.put(data);
            // The request body nests one segment, for example
            // {"segments":[{"segmentid":2,"event":"...","wave":"..."}]}.
            newData.put("segments", insert);
            // Measure UID and segment id also travel as separate string parameters of the
            // "put-segment" request.
            StringParamsTask task = new StringParamsTask(accessToken, "put-segment", measureuid, segmentid + "", newData.toString());
            task.setTaskCallback(cb);
            task.execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 云端 下载某测量record某segment wave & event
     *
     * @param key
     * @param segmentid
     * @param measureuid
     */
    public void downloadSegment(String measureuid, Integer segmentid, String key, TaskCallback2 cb) {
        String accessToken = getAccessToken();
        // The result of the "get-segment" request reaches the caller only through cb.
        StringParamsTask task = new StringParamsTask(accessToken, "get-segment", measureuid, segmentid, key, null);
        task.setTaskCallback(cb);
        task.execute();
    }

    /**
     * 获得本地最早测量时间
     */
    public Long getFirstMeasureTime() {
        // The stored time is in seconds; computeFirstMonth multiplies it by 1000 before using it
        // as milliseconds.
        return ((RecordCache) getData()).readFristMeasureTime();
    }

    /**
     * 获取某一年月统计信息列表
     *
     * @return
     */
    public List<HashMap<String, String>> getStatListByYear(Integer year) {
        return ((RecordCache) getData()).readStatListByYear(year);
    }

    /**
     * Returns null when there is no local record, the 1-based month of the earliest measurement
     * when it falls in the selected year, and 1 otherwise; e.g. a first measurement in March 2023
     * gives 3 for a 2023 selection and 1 for 2024.
     */
    private Integer computeFirstMonth(long selectedTime) {
        Calendar calendarSelected = Calendar.getInstance();
        calendarSelected.setTimeInMillis(selectedTime);

        Calendar calendar = Calendar.getInstance();
        Integer firstMonth = null;
        if (getFirstMeasureTime() == null) {
            firstMonth = null;
        } else {
            calendar.setTimeInMillis(getFirstMeasureTime() * 1000);
            Log.d(EcgRecordController.class.getSimpleName(), "first time:" + DateUtil.formatDate(getFirstMeasureTime() * 1000));
            if (calendar.get(Calendar.YEAR) == calendarSelected.get(Calendar.YEAR)) {
                // Calendar.MONTH is zero-based, hence the +1.
                firstMonth = calendar.get(Calendar.MONTH) + 1;
            } else {
                firstMonth = 1;
            }
        }
        return firstMonth;
    }


    // 循环加载年、月group数据，加载月数据（测量记录数据列表）
    public void loadStatistics(long selectedTime) {
        ((RecordCache) getData()).clearChildData();
        ((RecordCache) getData()).clearGroupData();

        // Group and child lists have just been cleared, so each call rebuilds the view from
        // scratch instead of appending to the previous one.
        Calendar currentCalendar = Calendar.getInstance();
        Calendar calendarSelected = Calendar.getInstance();
        calendarSelected.setTimeInMillis(selectedTime);
        int selectYear = calendarSelected.get(Calendar.YEAR);
        int selectMonth = calendarSelected.get(Calendar.MONTH) + 1;

        Integer firstMonth = computeFirstMonth(selectedTime);
        // Without any local record both lists stay empty, but listeners are still notified below.
        if (firstMonth != null) {
            List<HashMap<String, String>> monthstatisticList = getStatListByYear(selectYear);
            // An empty statistics list for the year also leaves the view empty even if records
            // exist.
            if (monthstatisticList != null && monthstatisticList.size() > 0) {
                // For a past year the months run from December down; for the current year they
                // start at the selected month. Example: selecting June 2022 in 2024 with a first
                // record in April 2022 gives months 12 down to 4, nine groups.
                if (currentCalendar.get(Calendar.YEAR) > selectYear) {
                    selectMonth = 12;
                }
                // Months are counted from the newest down to firstMonth, so groups and children
                // are added newest first and stay aligned by index.
                for (int month = selectMonth; month >= firstMonth; month--) {
                    addGroupData(monthstatisticList, selectYear, month);
                    addChildData(month, selectYear);
                }
            }
        }
        notifyDataChanged();
    }

    // 测量记录列表，单月份所有测量
    public List<Record> getMonthlyRecords(Integer year, Integer month) {
        return ((RecordCache) getData()).readMonthlyAllData(year, month);
    }

    /**
     * 将指定月的测量记录列表数据添加到缓存列表里
     *
     * @param month
     */
    private void addChildData(int month, int year) {
        // Appends one child list per call, so its position matches the group added just before it.
        List<Record> list = getMonthlyRecords(year, month);
        ((RecordCache) getData()).addChildDataItem(list);
    }

    /**
     * 将月测量统计数据添加到缓存列表里
     *
     * @param list
     * @param year
     * @param month
     */
    private void addGroupData(List<HashMap<String, String>> list, int year, int month) {
        MeasureStatistical item = new MeasureStatistical();
        // Month bounds are built from an unpadded "year-month" text such as "2023-3".
        item.setMeasureMonth(DateUtil.getMonthText(month));
        item.setMeasureMonthStart(DateUtil.getMonthStart(year + "-" + month));
        item.setMeasureMonthEnd(DateUtil.getMonthEnd(year + "-" + month));
        // Index list.size()-1-i walks every entry from first to last; the last entry whose "month"
        // equals this month sets the counts, and with no match they stay unset. A missing or
        // non-numeric "month" throws NumberFormatException.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (Integer.valueOf(list.get(list.size() - 1 - i).get("month")) == month) {
                item.setMeasureSumTimes(list.get(list.size() - 1 - i).get("all_count"));
                item.setMeasureExceptionTimes(list.get(list.size() - 1 - i).get("exception_count"));
            }
        }
        ((RecordCache) getData()).addGroupDataItem(item);
    }

    /**
     * 获取缓存的测量统计信息，年、月的统计
     *
     * @return
     */
    public List<MeasureStatistical> getGroupData() {
        return ((RecordCache) getData()).getGroupData();
    }

    /**
     * 获取某月测量记录，所有测量信息
     *
     * @return
     */
    public List<List<Record>> getChildData() {
        return ((RecordCache) getData()).getChildData();
    }


    /**
     * 异步加入任务队列里云端上传某测量record
     *
     * @param current
     */
    private void uploadRecord(Record current) {
        // Registers the record remotely and, on success, writes the returned record id back into
        // the local record.
        uploadFirstReport(current, ecgCache.deviceId, new TaskCallback2() {

            @Override
            public void onPostExecute(int taskId, TaskResult taskResult) {
                super.onPostExecute(taskId, taskResult);
                ApiResponse o = (ApiResponse) taskResult;
                JSONObject json = o.getJson();

                // A response without JSON leaves the local record untouched.
                if (json == null) return;
                try {
                    // Only the first record of the "up" array is used to match the local record by
                    // measure UID.
                    if (json.has("up")) {
                        List<Record> records = Record.createRecordList(o.getJson().getJSONArray("up"), EcgRecordController.this.getAccount());

                        Record upitem = records.get(0);

                        // The local copy is invalidated, given the server record id, flushed back
                        // to the RecordCache, then re-read so EcgRecordCache caches the stored
                        // version.
                        Record read = ((RecordCache) getData()).read(upitem.getMeasureUID());

                        read.invalidate();

                        read.setRecordID(records.get(0).getRecordID());

                        ((RecordCache) getData()).flush(read);


                        Record record = ((RecordCache) getData()).read(read.getMeasureUID());
                        ecgCache.cacheRecord(record);// cache record
                        // Listeners of "property_refresh_my_modules" are told only when the
                        // re-read record has a local id.
                        if (record != null && record.getId() != null) {
                            PropertyCenter.getInstance().firePropertyChange("property_refresh_my_modules", null, null);
                        }
                    }

                } catch (Exception ex) {
                    // Any failure here, including an empty "up" array or a missing local record,
                    // is only printed.
                    ex.printStackTrace();
                }
            }
        });

    }

    //@formatter:off
    public synchronized static ArrayList<ArrayList<TypeAndTime>> reorderGroups(ArrayList<ArrayList<EcgReporter.TypeAndTime>> groups) {
        // 将各组内数据反转，首组保持在最前，其余组按预警标记分区排列
        if (groups.size() > 2) {
            // Lists of two or fewer groups are returned as they are. Otherwise "warned" comes from
            // the first item of the last group only: true when its feel description is empty,
            // false when the last group is empty.
            boolean warned = false;

            List<TypeAndTime> items = groups.get(groups.size() - 1);
            for (TypeAndTime i : items) {
                warned = TextUtils.isEmpty(i.getFeelDescription());
                break;
            }

            // Every group is reversed in place, changing the caller's lists; "left" gets all
            // groups but the first, and also skips the last one when warned is false.
            ArrayList<ArrayList<TypeAndTime>> left = new ArrayList<>();
            for (int i = 0; i < groups.size(); i++) {
                ArrayList<TypeAndTime> list = groups.get(i);
                Collections.reverse(list);
                if (i != 0) {
                    if (i == groups.size() - 1 && !warned) {
                    } else {
                        left.add(list);
                    }
                }
            }

            // After partitioning, the first group goes back to the front.
            ArrayList<ArrayList<TypeAndTime>> listByPartition = partitionByFlag(left);
            // 首组放回最前
            listByPartition.add(0, groups.get(0));
            // 最后一组未参与分区时，放在第二位
            if (!warned) {
                // After the first group is re-added, size is groups.size()-1, which indexes the
                // last group. Example: with 5 groups, left holds 3, the first makes 4, and
                // groups.get(4), the last, is inserted at position 1.
                listByPartition.add(1, groups.get(listByPartition.size()));
            }
            groups = listByPartition;
        }
        return groups;
    }

    //@formatter:on
    // 数据分区排列，有标记的组在前，其余组在后
    private static ArrayList<ArrayList<TypeAndTime>> partitionByFlag(ArrayList<ArrayList<TypeAndTime>> input) {
        // Two passes keep the original order inside each part; each group is classed by its first
        // item, so an empty group throws.
        ArrayList<ArrayList<TypeAndTime>> out = new ArrayList<>();
        for (int i = 0; i < input.size(); i++) {
            ArrayList<TypeAndTime> ll = input.get(i);
            TypeAndTime tat = ll.get(0);
            if (tat.updateWarning()) {
                out.add(ll);
            }
        }
        for (int i = 0; i < input.size(); i++) {
            ArrayList<TypeAndTime> ll = input.get(i);
            TypeAndTime tat = ll.get(0);
            if (!tat.updateWarning()) {
                out.add(ll);
            }
        }
        return out;
    }

    /**
     * 测量策略逻辑A<br/>
     * 请求长波
     *
     * @param time
     */
    public void requestSegment(int time, byte[] note) {
        // Stores the note until the 1284 reply arrives; a new call before then replaces both the
        // note and the index.
        noteBytes = note;
        // Segment scheduling uses the stored index; the note waits in noteBytes.
        scheduleSegment(time);
    }

    /**
     * 策略逻辑B<br/>
     * 按30000对齐计算分段起点并请求该分段，必要时延迟请求<br/>
     *
     * @param time
     */
    public void scheduleSegment(int time) {
        // The time is aligned down to a 30000 boundary; e.g. 75000 gives start 60000 and
        // segmentIndex 2.
        int segmentStartTime = time - time % 30000;
        segmentIndex = (short) (time / 30000);
        // In any state other than 3 the query for command 58 goes out immediately.
        if (measureController.getStateCode() != 3) {
            measureController.queryDetail(58, segmentStartTime);
        } else {
            // Offset is how far past the segment start the current time is, measured from
            // EcgRecordCache.segmentStartTime.
            long segmentOffset = System.currentTimeMillis() - EcgRecordCache.segmentStartTime;
            int offset = (int) (segmentOffset - segmentStartTime);
            // Past 15000 the query is sent now; otherwise it is delayed until 15000 after the
            // segment start, e.g. an offset of 10000 gives a 5000 delay.
            if (offset > 15000) {
                measureController.queryDetail(58, segmentStartTime);
            } else {
                int delay = 15000 - offset;
                measureController.postCommandDelayed(58, segmentStartTime, delay);
            }
        }
    }

    public boolean hasSegment(int index) {
        // Delegates the check to EcgRecordCache for the given segment index.
        return ecgCache.loadSegment(index);
    }

    public void stopQuery() {
        // Cancels the command 58 query that scheduleSegment sends or posts.
        measureController.cancelQuery(58);
    }

    public void onMessageReceived(Message msg) {
        // arg1 packs the command in its low word and the device record id in its high word.
        int command = EcgMeasureController.getLowWord(msg.arg1);
        int recordId = EcgMeasureController.getHighWord(msg.arg1);

        Object data = msg.obj;

        // What 515 carries command replies; any other what carries a data object in msg.obj.
        if (msg.what == 515) {

            switch (command) {
                case 1284:
                    // A positive index means a segment was scheduled and not yet uploaded; after
                    // upload the index is set to -1 and the note cleared so the same 1284 reply
                    // cannot upload it twice.
                    if (segmentIndex > 0) {
                        EcgSegment ecgSegment = ecgCache.createSegment(segmentIndex, noteBytes);
                        uploadSegment(ecgSegment, ecgCache.deviceId, null);
                        segmentIndex = -1;
                        noteBytes = null;
                    }
                    break;

                case 1282:
                    // On 1282 the current record is saved and its report uploaded; without a
                    // current record nothing happens.
                    Record record = ecgCache.getCurrentRecord();
                    if (record != null) {
                        ecgCache.saveRecord(record.getMeasureUID());
                        uploadReport(record, ecgCache.deviceId, null);
                    }
                    break;
            }

        } else {

            if (data instanceof MachineState) {
                // When no time sync is needed the whole method returns, so the 514 check at the
                // end is skipped too.
                if (!EcgMeasureController.isNeedTimeSync()) return;

                Record record = ecgCache.startRecord((MachineState) data);
                if (record != null) {
                    // A newly started record is registered with the server through uploadRecord.
                    uploadRecord(record);
                }
            } else if (data instanceof VRG) {
                ecgCache.cacheVrgData((VRG) data);

                // The report is uploaded whenever the low 17 bits of the timestamp are zero, that
                // is at each multiple of 131072.
                int offset1 = ((VRG) data).timeStamp & 0x1FFFF;

                if (offset1 == 0) {
                    Record record = ecgCache.getCurrentRecord();
                    if (record != null) {
                        uploadReport(record, ecgCache.deviceId, null);
                    }
                }

            } else if (data instanceof Record[]) {
                // A batch of device records is handed to EcgRecordCache without any record id
                // check.
                ecgCache.cacheRecords((Record[]) data);
            } else if (data instanceof HeartRate[]) {
                Record record = ecgCache.getCurrentRecord();
                // Heart rates and events are kept only when the high word of arg1 matches the
                // current record's device record id; they are dropped when there is no current record.
                if (record == null || record.deviceRecordId != recordId) return;
                ecgCache.addHeartRates((HeartRate[]) data);
            } else if (data instanceof Event[]) {
                Record record = ecgCache.getCurrentRecord();
                // Same record id check as for heart rates; a mismatch returns before the 514 check
                // below.
                if (record == null || record.deviceRecordId != recordId) return;
                ecgCache.addEvents((Event[]) data, true);
            } else if (data instanceof Event) {
                Event event = (Event) data;
                // A single event is added without checking the record id.
                ecgCache.addEvent(event.timeStamp, event.type, event.feel);
            } else if (data instanceof EcgSlice) {
                ecgCache.cacheSlice((EcgSlice) data);
            }

            // A 514 message with command 11 updates the record end time after any data object
            // above has been cached.
            if (msg.what == 514) {
                if (11 == command) {
                    ecgCache.updateEndTime();
                }
            }
        }

    }

}
