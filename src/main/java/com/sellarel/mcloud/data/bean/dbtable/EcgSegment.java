/*
 * Stores one 30-second piece of an ECG record as ORMLite columns: its segment number, an event
 * code, a feel code, interleaved 16-bit samples and a note. parseValues fills these from a server
 * object by Base64-decoding the wave, note and event fields. getEventBytes packs the two codes
 * back into the same 8-byte layout that parseValues reads. toSlice turns the stored sample bytes
 * into EcgSlice objects whose time stamps place each slice within the whole record, counting 250 *
 * 30 = 7500 samples per segment.
 */
package com.sellarel.mcloud.data.bean.dbtable;

import android.util.Base64;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.mcloud.data.bean.java.EcgSlice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 心电记录中的一段 30 秒波形：段号、该段的事件与感受、各通道交替的采样（2 字节，低位在前，250 Hz）与备注。
 */
@DatabaseTable(tableName = "EcgSegment")
public class EcgSegment extends BaseMeasureData {

    private static final long serialVersionUID = 1L;

    public static final Creator<EcgSegment> CREATOR = creator(EcgSegment.class);

    /** 每秒每通道的采样数 */
    public static final int SAMPLE_RATE = 250;
    /** 每段的秒数 */
    public static final int SEGMENT_SECONDS = 30;

    @DatabaseField(columnName = "segmentId")
    private short segmentId;

    @DatabaseField(columnName = "eventType")
    private int eventType;

    @DatabaseField(columnName = "feelType")
    private int feelType;

    /**
     * Defaults to 3; toSlice takes its channel count as an argument rather than reading this
     * field.
     */
    @DatabaseField(columnName = "chanel")
    private int chanel = 3;

    @DatabaseField(columnName = "ecgSegments", dataType = DataType.BYTE_ARRAY)
    private byte[] ecgSegments;

    @DatabaseField(columnName = "note", dataType = DataType.BYTE_ARRAY)
    private byte[] note;

    public short getSegmentId() {
        return segmentId;
    }

    public void setSegmentId(short segmentId) {
        this.segmentId = segmentId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setFeelType(int feelType) {
        this.feelType = feelType;
    }

    public int getChanel() {
        return chanel;
    }

    public byte[] getEcgBytes() {
        return ecgSegments;
    }

    public void setEcgSegments(byte[] ecgSegments) {
        this.ecgSegments = ecgSegments;
    }

    public byte[] getNote() {
        return note;
    }

    public void setNote(byte[] note) {
        this.note = note;
    }

    /** 该段的事件类型与感受，各 4 字节，高位在前 */
    public byte[] getEventBytes() {
        // Example: eventType 1 and feelType 2 give the bytes 00 00 00 01 00 00 00 02, which is the
        // layout parseValues decodes.
        return ByteBuffer.allocate(8).putInt(eventType).putInt(feelType).array();
    }

    /**
     * 把采样切成每片 shortsPerSlice 个采样的心电片（类型 3），时间戳为该片第一个采样在记录中的序号。
     */
    public List<EcgSlice> toSlice(int chanel, int shortsPerSlice) {
        List<EcgSlice> slices = new ArrayList<EcgSlice>();
        // A missing waveform or a non-positive slice size returns an empty list rather than null,
        // and the size check also keeps the loop below from stepping by zero.
        if (ecgSegments == null || shortsPerSlice <= 0) {
            return slices;
        }
        // A channel count below 1 is treated as 1, so the time stamp division never divides by
        // zero.
        int channels = Math.max(1, chanel);
        // Each sample takes two bytes, so an odd trailing byte is dropped.
        int total = ecgSegments.length / 2;
        // Index of the segment's first sample within the record: segment 2 starts at 2 * 250 * 30
        // = 15000.
        int base = segmentId * SAMPLE_RATE * SEGMENT_SECONDS;
        for (int start = 0; start < total; start += shortsPerSlice) {
            // The last slice may be shorter: 1000 samples at 300 per slice give slices of 300,
            // 300, 300 and 100.
            int n = Math.min(shortsPerSlice, total - start);
            EcgSlice slice = new EcgSlice();
            slice.type = 3;
            slice.chanel = channels;
            // Samples are interleaved across channels, so dividing the offset by the channel count
            // gives the time index. With segment 2, three channels and 300 samples per slice, the
            // second slice is stamped 15000 + 300 / 3 = 15100.
            slice.timeStamp = base + start / channels;
            slice.ecgChanel = new short[n];
            for (int i = 0; i < n; i++) {
                int j = 2 * (start + i);
                // Little-endian: the low byte is masked to 0..255 and the high byte keeps its
                // sign, so the bytes 0x10 0xFF become 0xFF10, which is -240.
                slice.ecgChanel[i] = (short) ((ecgSegments[j] & 0xff) | (ecgSegments[j + 1] << 8));
            }
            slices.add(slice);
        }
        return slices;
    }

    /**
     * 服务器的波形段：segmentid、wave（采样的 Base64）、event（getEventBytes 的 Base64）与 note（备注的 Base64）。
     */
    public static List<EcgSegment> createEcgSegment(JSONArray array, Account account) throws JSONException {
        return parseList(array, account, EcgSegment.class);
    }

    @Override
    protected void parseValues(JSONObject o) {
        // A missing segmentid gives segment 0 through optInt.
        segmentId = (short) o.optInt("segmentid");
        String wave = optString(o, "wave");
        String event = optString(o, "event");
        String text = optString(o, "note");
        ecgSegments = wave == null ? null : Base64.decode(wave, Base64.DEFAULT);
        note = text == null ? null : Base64.decode(text, Base64.DEFAULT);
        // Without an event field, both codes keep their current values. With a short field, any
        // code whose 4 bytes are missing becomes 0.
        if (event != null) {
            ByteBuffer buffer = ByteBuffer.wrap(Base64.decode(event, Base64.DEFAULT));
            eventType = buffer.remaining() >= 4 ? buffer.getInt() : 0;
            feelType = buffer.remaining() >= 4 ? buffer.getInt() : 0;
        }
    }
}
