/*
 * Holds a record id, its start and end stamps as raw 32-bit values and as Dates, plus four
 * counters and an info string. read decodes one 10-byte entry: a 2-byte id, then two 4-byte time
 * fields that are each decoded twice, once as an int and once through bytesToDate. readArray steps
 * through a buffer in 10-byte strides calling read, and toString prints the stamps back out.
 */
package com.sellarel.mcloud.background.ecg.data;

import com.sellarel.mcloud.background.util.IOUtils;

import java.util.Date;

public class Record {

	public short		recordId;

	public long			startTime;

	public long			endTime;

	public Date			startDate;

	public Date			endDate;

	public int			ecgCount;

	public int			eventCount;

	public int			heartRateCount;

	public int			heartRateDetailCount;

	public String		info;

	public long getStartMilli() {
		return startDate.getTime();
	}

	public long getEndMilli() {
		return endDate.getTime();
	}

	public long getGapSeconds() {
		return endDate.getTime() - startDate.getTime();
	}

	public Record() {

	}

	public Record(short rec, long start, long end) {
		recordId = rec;
		startTime = start;
		endTime = end;
	}

	public static Record read(byte[] v, int offset) {
		// Returns null for an array under 2 bytes, or, when the array is longer than 2, when fewer
		// than 2 bytes follow offset.
		if (v.length < 2 || (v.length > 2 && (v.length - offset < 2))) {
			return null;
		}
		Record rec = new Record();
		rec.recordId = IOUtils.byteArrayToShort(v, 0 + offset);
		rec.startTime = IOUtils.byteArrayToInt(v, 2 + offset) & 0xffffffff;
		rec.endTime = IOUtils.byteArrayToInt(v, 6 + offset) & 0xffffffff;
		rec.startDate = IOUtils.bytesToDate(v, 2 + offset);
		rec.endDate = IOUtils.bytesToDate(v, 6 + offset);
		return rec;
	}

	public static Record[] readArray(byte[] v, int offset, int limit) {
		// Each entry is 10 bytes, so a limit of 35 gives 3 entries. Entries are read from offset,
		// and the count covers only the bytes from offset onward.
		int len = (v.length - offset > limit ? limit : v.length - offset) / 10;
		// Negative only when offset passes the array end by 10 or more: length 5 with offset 20
		// gives -15/10 = -1 and null, while offset 12 gives -7/10 = 0 and an empty array.
		if (len < 0) return null;
		Record[] rec = new Record[len];
		for (int i = 0; i < len; i++) {
			Record _r = read(v, i * 10 + offset);
			rec[i] = _r;
		}
		return rec;
	}

	@Override
	public String toString() {
		StringBuffer info = new StringBuffer();
		byte[] startTimeBt = IOUtils.intToByteArray((int) startTime);
		byte[] endTimeBt = IOUtils.intToByteArray((int) endTime);
		info.append("ID " + recordId + ":");
		info.append(IOUtils.cmdToString(startTimeBt, 4) + "~" + IOUtils.cmdToString(endTimeBt, 4) + "\r\n"
				+ startDate.toLocaleString() + "~" + endDate.toLocaleString() + "\r\n");
		return info.toString();

	}
}
