/*
 * Keeps one shared in-memory view of the ECG recording that is open or being captured: Record
 * objects keyed by measure uid, plus heart rates, events, stored segments and two slice caches for
 * that record. Live device data comes in through startRecord, cacheVrgData and cacheSlice.
 * cacheVrgData calls saveRecord at intervals, and saveRecord packs events and per-minute heart
 * rates into the Record and updates it through RecordCache. createSegment turns the cached slices
 * of one 30-second window into an EcgSegment and saves it. openRecord resets all per-record state
 * and reloads it from a stored Record, after which loadSegment and getSlice serve playback; the
 * current uid, times and device id are static and shared by every caller.
 */
package com.sellarel.cloud.measure.electrocardiogram.cache;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.electrocardiogram.EcgConfig;
import com.sellarel.cloud.measure.electrocardiogram.b.TimeUtils;
import com.sellarel.mcloud.data.bean.dbtable.DeviceKeyInfo;
import com.sellarel.mcloud.data.bean.dbtable.EcgSegment;
import com.sellarel.mcloud.data.bean.dbtable.Record;
import com.sellarel.mcloud.data.bean.java.EcgSlice;
import com.sellarel.mcloud.data.bean.java.Event;
import com.sellarel.mcloud.data.bean.java.HeartRate;
import com.sellarel.mcloud.data.bean.java.MachineState;
import com.sellarel.mcloud.data.bean.java.VRG;
import com.sellarel.cloud.measure.electrocardiogram.b.ByteUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class EcgRecordCache {
    /**
     * Start and end of the open record in milliseconds; openRecord derives them from the record's
     * measure time in seconds, and reset sets both back to 0.
     */
    public static long segmentStartTime = 0, endTime = 0;
    private static EcgRecordCache instance = null;
    /**
     * formatMeasureUid uses only the first six characters, so any value set here needs at least
     * six characters.
     */
    public static String deviceId = "AABBCC";
    /**
     * Uid of the record that createSegment, getCurrentRecord and cacheVrgData work on; set by
     * openRecord or startRecord and cleared by reset.
     */
    private static String currentMeasureUid = null;
    private RecordCache recordCache = new RecordCache();
    /**
     * Keyed by measure uid; these entries outlive reset, which clears only the per-record
     * collections below.
     */
    public HashMap<String, Record> recordsByUid = new HashMap<String, Record>();
    /**
     * Heart rates, events and segments are keyed by timestamp or segment id, so a second entry at
     * the same key replaces the first.
     */
    public SparseArray<HeartRate> heartRates = new SparseArray<HeartRate>();
    public SparseArray<Event> events = new SparseArray<Event>();
    public SparseArray<EcgSegment> segments = new SparseArray<EcgSegment>();
    /**
     * waveSlices holds live slices from cacheVrgData (getSlice type 1). ecgSlices holds slices
     * from cacheSlice and from stored segments (type 3) and feeds buildSegmentBytes.
     */
    private WaveCache waveSlices = new WaveCache();
    private WaveCache ecgSlices = new WaveCache();

    private EcgRecordCache() {
    }

    /**
     * Creates the single instance lazily on the first call.
     */
    public static EcgRecordCache getInstance() {
        if (null == instance) {
            instance = new EcgRecordCache();
        }
        return instance;
    }

    /**
     * Also passes the id to Record so both classes use the same value.
     */
    public static void setDeviceId(String deviceId) {
        EcgRecordCache.deviceId = deviceId;
        Record.setDeviceID(deviceId);
    }

    public void cacheRecord(Record r) {
        if (r != null) {
            recordsByUid.put(r.getMeasureUID(), r);
        }
    }

    /**
     * Writes a DeviceKeyInfo only when dkey is non-empty and differs, ignoring case, from what
     * DeviceKeyCache already returns for deviceAddr, so repeating a call with the same key writes
     * only once.
     */
    public static void saveDeviceKey(String deviceAddr, String dkey) {
        String number = DeviceKeyCache.findDeviceAddress(deviceAddr);
        if (!TextUtils.isEmpty(dkey)
                && (number == null || !TextUtils.equals(number.toLowerCase(), dkey.toLowerCase()))) {
            DeviceKeyInfo msg = new DeviceKeyInfo();
            msg.setDevKey(deviceAddr);
            msg.setDeviceAddr(dkey);
            DeviceKeyCache.saveDeviceKey(msg);
        }
    }

    public static String getDeviceAddress(String deviceAddr) {
        return DeviceKeyCache.findDeviceAddress(deviceAddr);
    }

    /**
     * Recomputes each record's uid from its measure time, which is in seconds and so is multiplied
     * by 1000. A record whose uid is already cached updates the cached copy instead of replacing
     * it. matchRecords and its elements must not be null.
     */
    public void cacheRecords(Record[] matchRecords) {
        String measureuid = null;
        for (int i = 0; i < matchRecords.length; i++) {
            Record r = matchRecords[i];
            Log.v("RecordDataCache", " Record[" + i + "] = " + r.deviceRecordId + ", duration =" + r.getRecordDuration());
            measureuid = formatMeasureUid(r.getMeasureTime() * 1000, deviceId);

            r.setMeasureUID(measureuid);
            if (recordsByUid.get(measureuid) != null) {
                Record record = recordsByUid.get(measureuid);
                record.setRecordUId(r.deviceRecordId);
                record.setRecordDuration(r.getRecordDuration());
                // The duration is recomputed and flushed only when the device reports a longer
                // recording than the cached one; a shorter or equal report changes just the id and
                // recorded-duration fields.
                if (record.getDuration() < r.getRecordDuration()) {
                    record.setDuration();
                    record.invalidate();
                    recordCache.flush(record);
                }
                Log.v("RecordDataCache", "update record " + measureuid + ", record id =" + record.deviceRecordId + ", to duration" + record.getRecordDuration() +"record=" + record);
            } else if (r != null) {
                Log.v("RecordDataCache", "add record to mRecords " + measureuid + ", record id =" + measureuid + ", id =" + r.deviceRecordId);
                recordsByUid.put(measureuid, r);
            }
        }
    }

    /**
     * Returns null when RecordCache already holds a record for the uid. That record gets the new
     * device record id and is cached, but callers of startRecord then see null instead of the
     * record.
     */
    private Record createRecord(short recordId, long startTime) {
        // startTime is a packed device time, and ByteUtils.toDate turns it into a Date before the
        // uid is built.
        String measureUid = formatMeasureUid(ByteUtils.toDate((int) startTime).getTime(), deviceId);
        Record record = recordCache.readByMeasureUID(measureUid);
        if (record != null) {
            record.deviceRecordId = recordId;
            recordsByUid.put(measureUid, record);
            return null;
        }
        record = new Record();
        record.setBelongAccount(AccountProxy.getInstance().getCurrentAccount());
        record.setActionFlag(1000);
        record.setStateFlag(2);

        record.deviceRecordId = recordId;
        record.setMeasureUID(measureUid);

        // Cached in memory before it is persisted, so getRecord finds it right away.
        cacheRecord(record);
        RecordCache.persist(record);
        Log.v("RecordDataCache", "create record " + measureUid + ", record id =" + recordId);
        return record;
    }

    /**
     * Produces 14 date digits in the default time zone followed by the first six characters of
     * number, 20 characters in all. A number shorter than six characters throws
     * StringIndexOutOfBoundsException, and two records starting in the same second on one device
     * share a uid.
     */
    private String formatMeasureUid(long time, String number) {
        Date dt = new Date(time);
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
        String measureTime = fmt.format(dt);
        return measureTime + number.substring(0, 6);
    }

    /**
     * Returns null for an unknown uid. Otherwise it packs all cached events and the per-minute
     * heart thumbnail into the record, resets its state flag, action flag and owning account,
     * recomputes the duration and writes the record through RecordCache.updateRecord.
     */
    public synchronized Record saveRecord(String measureUid) {
        Log.v("RecordDataCache", "RelayEnd updateRecord" + currentMeasureUid);
        Record record = recordsByUid.get(measureUid);
        if (record == null) {
            return null;
        }
        Log.v("RecordDataCache", "RelayEnd generateEventBytes" + currentMeasureUid);
        byte[] event_bytes = Event.writeSparseArray(events);
        byte[] heartBytes = buildHeartBytes();
        if (heartBytes == null) {
            return null;
        }
        record.setStateFlag(2);
        record.setActionFlag(1000);
        record.setBelongAccount(AccountProxy.getInstance().getCurrentAccount());
        record.setEventList(event_bytes);
        record.setHeartThumbnail(heartBytes);
        record.setDuration();
        Log.e("RecordDataCache", "0605 [2] heartBytes duration= " + record.getDuration());
        RecordCache.updateRecord(record);
        return record;
    }

    public Record getRecord(String measureUid) {
        if (measureUid == null) {
            return null;
        }
        return recordsByUid.get(measureUid);
    }

    public Record getCurrentRecord() {
        return getRecord(currentMeasureUid);
    }

    public Record openRecord(String _measureUid) {
        Log.v("RecordDataCache", "[record] open record +" + _measureUid);
        Record record = recordsByUid.get(_measureUid);
        if (record == null) {
            return null;
        }
        // reset must run before currentMeasureUid and the times are set, because it clears them.
        reset();
        currentMeasureUid = _measureUid;
        segmentStartTime = record.getMeasureTime() * 1000;
        // When there is no duration yet, endTime stays at the 0 left by reset.
        if (record.getDuration() > 0) {
            endTime = segmentStartTime + record.getDuration() * 1000;
        }
        loadRecordData(record);

        return record;
    }

    public synchronized void reset() {
        currentMeasureUid = null;
        currentMeasureUid = null;
        segmentStartTime = 0;
        endTime = 0;
        heartRates.clear();
        events.clear();
        segments.clear();
        waveSlices.clear();
        ecgSlices.clear();
    }

    /**
     * Returns -1 for a null record and 0 otherwise. Loaded data is added to what is already cached
     * rather than replacing it, which is why openRecord resets first.
     */
    public int loadRecordData(Record record) {
        if (record == null) {
            return -1;
        }
        addEvents(record.getEvents(), false);
        addHeartRates(record.getHeartRates());

        EcgSegmentCache ecgSegmentCache = new EcgSegmentCache();
        List<EcgSegment> ses = ecgSegmentCache.listSegments(record.getMeasureUID());
        if (ses != null) {
            for (EcgSegment ecgSegment : ses) {
                // SparseArray.append is fastest for ascending ids and still inserts ids that
                // arrive out of order in the right place.
                segments.append(ecgSegment.getSegmentId(), ecgSegment);
            }
        }
        return 0;
    }

    /**
     * A rate at a timestamp below 65536 is still stored, but as 0.
     */
    public void addHeartRate(int time, short rate) {
        HeartRate hr = new HeartRate();
        if (time < 65536) {
            rate = 0;
        }
        hr.timeStamp = time;
        hr.heartRate = rate;
        heartRates.put(time, hr);
    }

    public void addHeartRates(HeartRate[] rates) {
        if (rates != null) {
            // Holds the same monitor as saveRecord and reset while the rates are added.
            synchronized (this) {
                int length = rates.length;
                for (int i = 0; i < length; i++) {
                    HeartRate r = rates[i];
                    if (r.timeStamp < 65536) {
                        r.heartRate = 0;
                    }
                    heartRates.put(r.timeStamp, r);
                }
            }
        }
    }

    /**
     * Walks minute offsets 0, 1, 2 … up to the number of stored rates, looks each up by its packed
     * time and stops at the first missing minute. Each rate becomes two bytes, high byte first.
     * Example: rates at minutes 0, 1 and 3 give a size of 3, minute 2 is missing, so realLen is 2
     * and a 4-byte array is returned.
     */
    private byte[] buildHeartBytes() {
        int totalHeartBytes = heartRates.size();
        byte[] heartBytes = new byte[totalHeartBytes * 2];
        int realLen = 0;
        for (int j = 0; j < totalHeartBytes; j++) {
            int time = TimeUtils.packTime(j * 60 * 1000);
            HeartRate heart = heartRates.get(time);
            if (heart == null) {
                break;
            }
            heartBytes[2 * j] = (byte) (heart.heartRate >> 8);
            heartBytes[2 * j + 1] = (byte) (heart.heartRate);

            realLen++;
        }
        Log.v("RecordDataCache", "<<>>#heartrate real len= " + realLen);
        // Trims the buffer when the walk stopped early, so the result holds only the consecutive
        // minutes counted from the start.
        if (realLen != totalHeartBytes) {
            byte[] newheartBytes = new byte[realLen * 2];
            System.arraycopy(heartBytes, 0, newheartBytes, 0, realLen * 2);
            return newheartBytes;
        }
        return heartBytes;
    }

    /**
     * 添加一些需要的事件
     *
     * @param time    时间戳
     * @param event   事件
     * @param feel    用户感受
     */
    public synchronized void addEvent(int time, int event, int feel) {
        // Zero events and timestamps below 65536 are dropped. At a timestamp that already has an
        // event, the type and feel bits are OR-merged: a stored type 0x02 plus event 0x04 gives
        // 0x06.
        if (event == 0 || time < 65536) {
            return;
        }
        Event eventExist = events.get(time);
        Event msg = new Event();
        msg.timeStamp = time;
        if (eventExist == null) {
            msg.type = event;
            msg.feel = (byte) feel;
        } else {
            msg.type = eventExist.type | event;
            msg.feel = (byte) (eventExist.feel | feel);
        }
        events.put(msg.timeStamp, msg);
    }

    /**
     * Keeps only events whose timestamp is above 65536 and replaces any event already at that key
     * without merging, unlike addEvent.
     */
    public void addEvents(Event[] _events, boolean hasOffset) {
        if (_events != null) {
            synchronized (this) {

                Log.d("RecordDataCache", "[device] Event length =" + _events.length);
                for (Event event : _events) {
                    Log.d("RecordDataCache", "[device] Event event =" + event.timeStamp);
                    if (event.timeStamp > 65536) {
                        events.put(event.timeStamp, event);
                    }
                }
            }
        }
    }

    public void clearRatesAndEvents() {
        synchronized (this) {
            synchronized (this) {
                heartRates.clear();
                events.clear();
            }
        }
    }

    /**
     * 利用心电数据和对应的事件信息创建 一个波形段对象
     *
     * @param segmentId 波形段编号
     * @param note      备注数据
     * @return 波形段，无心电数据时为 null
     */
    public EcgSegment createSegment(short segmentId, byte[] note) {
        // Returns null when no ECG slice exists at the segment's first position. The segment's
        // event is looked up at the packed time of its start, segmentId times 30 seconds, and its
        // type and feel are copied, or set to 0 when there is no event. The segment takes
        // currentMeasureUid, so a record must have been started or opened first.
        Log.v("RecordDataCache", "RelayEnd createSegment" + segmentId);
        byte[] ecgSegment = buildSegmentBytes(segmentId);
        if (ecgSegment == null) {
            return null;
        }
        EcgSegmentCache segmentCache = new EcgSegmentCache();
        int time = TimeUtils.packTime(segmentId * 30 * 1000);
        Event event = events.get(time);
        EcgSegment segment = new EcgSegment();
        segment.setMeasureUID(currentMeasureUid);
        segment.setSegmentId(segmentId);
        segment.setEventType(event != null ? (event.type) : 0);
        segment.setFeelType(event != null ? (event.feel) : 0);
        segment.setEcgSegments(ecgSegment);
        segment.setNote(note);
        segment.invalidate();

        segmentCache.saveSegment(segment);
        segments.put(segmentId, segment);
        return segment;
    }

    public boolean loadSegment(int cursor) {
        // Segments are 30 seconds long, so integer division maps a cursor in milliseconds to an
        // id; 65000 gives segment 2.
        short segmentId = (short) (cursor / 30000);
        EcgSegment segment = segments.get(segmentId);
        if (segment != null) {
            cacheSegmentSlices(segment);
            return true;
        }
        return false;
    }

    public void cacheSlice(EcgSlice slice) {
        synchronized (this) {
            ecgSlices.putSlice(slice.timeStamp, slice);
        }
    }

    public void cacheSegmentSlices(EcgSegment segment) {
        // The slices per second passed to toSlice depend on EcgConfig.isEnabled: 90 when it is
        // set, 120 otherwise.
        int CONFIG_SLICE_PER_SEC = EcgConfig.isEnabled ? 90 : 120;
        for (EcgSlice slice : segment.toSlice(segment.getChanel(), CONFIG_SLICE_PER_SEC)) {
            ecgSlices.putSlice(slice.timeStamp, slice);
        }
    }

    public EcgSlice getSlice(Integer time, int type) {
        if (type == 1) {
            return waveSlices.getSlice(time);
        } else if (type == 3) {
            return ecgSlices.getSlice(time);
        }
        return null;
    }

    /**
     * Fills 250 × 30 × 3 = 22500 shorts starting at slice key segmentId × 7500 and steps the key
     * by a third of each slice length. Copying stops at the first missing slice. Samples are
     * written low byte first, and the method returns null when the very first slice is missing.
     */
    private byte[] buildSegmentBytes(short segmentId) {
        Log.v("RecordDataCache", "RelayEnd generateEcgSegmentBytes" + segmentId);
        short[] ecg = new short[250 * 30 * 3];
        int timeIndex = segmentId * 250 * 30;
        // Each slice is 90 samples long when EcgConfig.isEnabled is set and 120 otherwise.
        short sl = (short) ((EcgConfig.isEnabled ? 60 * 3 : 80 * 3) / 2);
        int i = 0, total = 0;
        while (i < ecg.length) {
            int time = i / 3 + timeIndex;
            EcgSlice slice = ecgSlices.getSlice(time);
            if (slice == null) {
                break;
            }
            // the last slice may not fit completely into the segment buffer
            System.arraycopy(slice.ecgChanel, 0, ecg, i, Math.min(sl, ecg.length - i));
            i += sl;
            total += sl;
        }
        Log.v("RecordDataCache", "RelayEnd generateEcgSegmentBytes result = " + total);
        byte[] segmentBytes = null;
        if (total != 0) {
            // With 120-sample slices, 187 full slices reach 22440, and the 188th copies only 60
            // samples but adds 120, so total reaches 22560 and is capped to the buffer's 22500.
            total = total > ecg.length ? ecg.length : total;
            segmentBytes = new byte[total * 2];
            for (int j = 0; j < total; j++) {
                segmentBytes[2 * j] = (byte) ecg[j];
                segmentBytes[2 * j + 1] = (byte) (ecg[j] >> 8);
            }
        }
        Log.v("RecordDataCache", "RelayEnd generateEcgSegmentBytes result = " + ByteUtils.toHexString(segmentBytes));
        return segmentBytes;
    }

    /**
     * Uses the same device start time as createRecord, so currentMeasureUid matches the uid of the
     * record that is created or reloaded.
     */
    public Record startRecord(MachineState ms) {
        segmentStartTime = ByteUtils.toDate(ms.startTime).getTime();
        currentMeasureUid = formatMeasureUid(segmentStartTime, deviceId);
        return createRecord((short) ms.currentRecord, ms.startTime);
    }

    public void cacheVrgData(VRG vrg) {

        int event = vrg.event;
        // When bits 8 to 15 of the timestamp are zero, this keeps the timestamp with its low 16
        // bits cleared; otherwise it yields 0, which addEvent then drops. For example, 0x20000
        // gives 0x20000, while 0x20100 gives 0.
        int time = (vrg.timeStamp & 0x00ff00) > 0 ? 65536 : 0;
        time -= 65536;
        time &= vrg.timeStamp;
        //缓存VRG对应的事件，key由VRG的时间戳计算得出
        addEvent(time, event, 0);
        // Only timestamps whose low 17 bits are all zero add a heart rate and save the record, so
        // this happens once per 131072 steps of the timestamp.
        if ((vrg.timeStamp & 131071) == 0) {
            addHeartRate(vrg.timeStamp, vrg.heartRate);
            saveRecord(currentMeasureUid);
        }
        synchronized (this) {
            waveSlices.putSlice(vrg.timeStamp, vrg.slice);
        }
    }

    /**
     * Wall-clock time in milliseconds, the same unit as segmentStartTime.
     */
    public void updateEndTime() {
        endTime = System.currentTimeMillis();
    }

}
