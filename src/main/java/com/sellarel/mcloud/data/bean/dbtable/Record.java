/*
 * Represents one ECG recording from a recorder, combining values read from the recorder's record
 * table with what the server returns. readArray decodes the recorder table into records carrying a
 * record number, a start time and a recorder duration, with the number and duration held in
 * transient fields. parseValues fills the stored columns from a server object: the per-minute
 * heart rate thumbnail, the event table, the duration, the full-data flag and the waveform, report
 * and PDF addresses. Event counts and heart rate objects are decoded from the stored bytes on each
 * call. isDirty compares the recorder's duration with the stored one.
 */
package com.sellarel.mcloud.data.bean.dbtable;

import android.util.Base64;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sellarel.cloud.measure.electrocardiogram.b.ByteUtils;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.mcloud.data.bean.java.Event;
import com.sellarel.mcloud.data.bean.java.HeartRate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * 一次心电记录：记录仪上的记录号与时长、每分钟一个的心率缩略图（2 字节，高位在前）、事件表，以及服务器给出的报告。
 */
@DatabaseTable(tableName = "record")
public class Record extends BaseMeasureData {

    private static final long serialVersionUID = 1L;

    public static final Creator<Record> CREATOR = creator(Record.class);

    /** 记录仪记录表中每条的字节数：记录号 short、开始与结束（打包的日期，见 ByteUtils.toDate），高位在前 */
    public static final int DEVICE_ENTRY_SIZE = 10;

    /** 当前连接的记录仪 */
    private static String deviceID;

    /** 记录仪上的记录号 */
    public transient short deviceRecordId;

    /** 记录仪报告的时长，秒 */
    private transient long recordDuration;

    /** 时长，秒 */
    @DatabaseField(columnName = "duration")
    private long duration;

    @DatabaseField(columnName = "heartRateThumbnail", dataType = DataType.BYTE_ARRAY)
    public byte[] heartRateThumbnail;

    @DatabaseField(columnName = "eventList", dataType = DataType.BYTE_ARRAY)
    private byte[] eventList;

    @DatabaseField(columnName = "avgHeartRate")
    public int avgHeartRate;

    @DatabaseField(columnName = "maxHeartRate")
    public int maxHeartRate;

    @DatabaseField(columnName = "minHeartRate")
    public int minHeartRate;

    @DatabaseField(columnName = "ecgUrl")
    public String ecgUrl;

    @DatabaseField(columnName = "pdfUrl")
    public String pdfUrl;

    @DatabaseField(columnName = "reportUrl")
    private String reportUrl;

    /** 0 时须下载完整波形 */
    @DatabaseField(columnName = "fulldataFlag")
    private int fulldataFlag;

    @DatabaseField(columnName = "conclusion")
    private String conclusion;

    public static void setDeviceID(String id) {
        deviceID = id;
    }

    public static String getDeviceID() {
        return deviceID;
    }

    /** 记录仪的记录表：每条的测量时间取开始时间，时长取结束减开始 */
    public static Record[] readArray(byte[] data, int offset, int len) {
        if (data == null) {
            return null;
        }
        // The range is clipped to the end of the array and partial entries are dropped. For
        // example, offset 0 and len 25 on a 25-byte array give 2 records and ignore the last 5
        // bytes; an offset past the end gives an empty array.
        int end = Math.min(data.length, offset + len);
        int count = Math.max(0, (end - offset) / DEVICE_ENTRY_SIZE);
        Record[] records = new Record[count];
        for (int i = 0; i < count; i++) {
            // wrap places the buffer at this entry's first byte, so the reads below take the
            // record number, then the start, then the stop, all big-endian.
            ByteBuffer buffer = ByteBuffer.wrap(data, offset + i * DEVICE_ENTRY_SIZE, DEVICE_ENTRY_SIZE);
            Record record = new Record();
            record.deviceRecordId = buffer.getShort();
            long start = ByteUtils.toDate(buffer.getInt()).getTime() / 1000;
            long stop = ByteUtils.toDate(buffer.getInt()).getTime() / 1000;
            record.setMeasureTime(start);
            // A stop time earlier than the start gives 0 rather than a negative duration.
            record.recordDuration = Math.max(0, stop - start);
            records[i] = record;
        }
        return records;
    }

    public short getRecordId() {
        return deviceRecordId;
    }

    public void setRecordUId(short deviceRecordId) {
        this.deviceRecordId = deviceRecordId;
    }

    public long getRecordDuration() {
        return recordDuration;
    }

    public void setRecordDuration(long recordDuration) {
        this.recordDuration = recordDuration;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** 由心率缩略图得出时长：每个心率一分钟 */
    public void setDuration() {
        // Two bytes per minute: a 20-byte thumbnail gives 10 rates and 600 s. An odd trailing byte
        // is ignored.
        duration = heartRateThumbnail == null ? 0 : heartRateThumbnail.length / 2 * 60L;
    }

    public byte[] getHeartRateThumbnail() {
        return heartRateThumbnail;
    }

    public void setHeartThumbnail(byte[] heartRateThumbnail) {
        this.heartRateThumbnail = heartRateThumbnail;
    }

    /** 缩略图中的心率，时间戳为自记录开始的分钟（以毫秒计） */
    public HeartRate[] getHeartRates() {
        if (heartRateThumbnail == null) {
            return null;
        }
        HeartRate[] rates = new HeartRate[heartRateThumbnail.length / 2];
        for (int i = 0; i < rates.length; i++) {
            HeartRate rate = new HeartRate();
            // Entry i is read from bytes i * 2 and i * 2 + 1 by HeartRate.getHeartRate.
            rate.heartRate = (short) HeartRate.getHeartRate(heartRateThumbnail, i * 2);
            // Entry i is stamped at i * 60000 ms, passed through TimeUtils.packTime.
            rate.timeStamp = com.sellarel.cloud.measure.electrocardiogram.b.TimeUtils.packTime(i * 60000L);
            rate.step = 60;
            rates[i] = rate;
        }
        return rates;
    }

    public byte[] getEventList() {
        return eventList;
    }

    public void setEventList(byte[] eventList) {
        this.eventList = eventList;
    }

    public Event[] getEvents() {
        // The table is decoded anew on each call, so each counter below decodes the full table
        // again.
        return eventList == null ? null : Event.readArray(eventList, 0, eventList.length);
    }

    public Event[] getExtEvents() {
        return getEvents();
    }

    /** 心律事件的次数 */
    public int getEventTimes() {
        int count = 0;
        Event[] events = getEvents();
        if (events != null) {
            for (Event event : events) {
                // Any entry with a nonzero type counts once.
                if (event.type != 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /** 记下感受的次数 */
    public int getFeelTimes() {
        int count = 0;
        Event[] events = getEvents();
        if (events != null) {
            for (Event event : events) {
                // Only positive feel codes count.
                if (event.feel > 0) {
                    count++;
                }
            }
        }
        return count;
    }

    /** 须警示的事件次数 */
    public int getWarningTimes() {
        int count = 0;
        Event[] events = getEvents();
        if (events != null) {
            for (Event event : events) {
                if (Event.isWarning(event.type)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** 记录仪报告的时长比已存的长，尚未取全 */
    public boolean isDirty() {
        // Example: if the recorder reports 900 s and 600 s are stored, the record is dirty; an
        // equal or shorter recorder duration returns false.
        return recordDuration > duration;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public int getFulldataFlag() {
        return fulldataFlag;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    public String getConclusion() {
        return conclusion;
    }

    /**
     * 服务器的心电记录：value1 心率缩略图的 Base64，value2 事件表的 Base64，value3 完整波形标志，value_duration 时长（秒），
     * ecg_url、report_url、pdf_url 为波形、报告与 PDF 的地址。
     */
    public static Record createRead(JSONObject o, Account account) throws JSONException {
        Record record = new Record();
        // Single-object counterpart of createRecordList.
        record.parse(o, account);
        return record;
    }

    public static List<Record> createRecordList(JSONArray array, Account account) throws JSONException {
        return parseList(array, account, Record.class);
    }

    @Override
    protected void parseValues(JSONObject o) {
        String thumbnail = optString(o, "value1");
        String events = optString(o, "value2");
        // Missing fields leave null arrays, so getHeartRates and getEvents return null and the
        // counters return 0.
        heartRateThumbnail = thumbnail == null ? null : Base64.decode(thumbnail, Base64.DEFAULT);
        eventList = events == null ? null : Base64.decode(events, Base64.DEFAULT);
        Integer full = optInteger(o, "value3");
        // A missing value3 gives 0, which the field comment says means the full waveform must be
        // downloaded.
        fulldataFlag = full == null ? 0 : full;
        Integer seconds = optInteger(o, "value_duration");
        // The server duration takes priority. Otherwise the duration comes from the thumbnail
        // decoded above, so the thumbnail must be set first.
        if (seconds != null) {
            duration = seconds;
        } else {
            setDuration();
        }
        // The conclusion is not read here and keeps its current value.
        ecgUrl = optString(o, "ecg_url");
        reportUrl = optString(o, "report_url");
        pdfUrl = optString(o, "pdf_url");
    }
}
