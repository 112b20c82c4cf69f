/*
 * Parses ECG frames that start with a 5-byte header: a 4-byte timestamp, then a flag byte holding
 * the drop, mode, speed, accuracy and channel bits. Samples follow the header. read1Channel builds
 * a wave from a single frame. read3Channel joins six frames into one wave through the static
 * mLastWave, so for each second the frame with sequence 0 must come first. It returns the wave
 * only after sequence 5.
 */
package com.sellarel.mcloud.background.ecg.data;

import com.sellarel.mcloud.background.util.IOUtils;

@SuppressWarnings("unused")
public class EcgWave {

	private static EcgWave mLastWave = null;

	public boolean drop;
	public int timeStamp = 0;
	public byte mode = 0;
	public byte speed;
	public byte accurcy = 1; // 0:16bit
	/** 250 is the default sample rate in 1 channel */
	public static final int INTERVAL = 250;
	public static final int MIN_LEN = 25;
	public short[] ecgData = null;
	public byte chanel = 1;

	public static EcgWave read1Channel(byte[] frame, int offset, int len) {
		// Frames shorter than 25 bytes are rejected. A short len is rejected only when the frame
		// is longer than 25 bytes.
		if (frame.length < MIN_LEN || (frame.length > MIN_LEN && len < MIN_LEN)) {
			return null;
		}

		EcgWave ecgWave = new EcgWave();
		ecgWave.chanel = 1;
		ecgWave.timeStamp = IOUtils.byteArrayToInt(frame, offset);
		int flag = frame[offset + 4] & 0xFF;
		ecgWave.drop = (flag & 0x80) != 0;
		ecgWave.mode = (byte) (flag >> 4);
		ecgWave.speed = (byte) ((flag & 0x08) >> 3);
		ecgWave.accurcy = (byte) ((flag & 0x04) >> 2);
		ecgWave.chanel = (byte) (flag & 0x03);
		int cnt = 0;

		// Samples are the bytes after the 5-byte header, capped at 250; len 505 gives 250.
		cnt = Math.min((len - 5) / 2, INTERVAL);
		ecgWave.ecgData = new short[cnt];
		IOUtils.byteArrayLeToShortArray(frame, offset + 5, cnt, ecgWave.ecgData);

		return ecgWave;

	}

	public static EcgWave read3Channel(byte[] frame, int offset, int len) {
		if (frame.length < MIN_LEN || (frame.length > MIN_LEN && len < MIN_LEN)) {
			return null;
		}

		// Byte 3 of the timestamp field holds the frame's sequence number, 0 to 5.
		byte channel_sequence = frame[offset + 3];
		if (channel_sequence < 0 || channel_sequence > 5) {
			return null;
		}
		EcgWave ecgWave = null;
		if (channel_sequence == 0) {
			ecgWave = new EcgWave();
		} else {
			// Later frames extend the wave kept from the previous call. Without an earlier
			// sequence-0 frame this is null and the frame is dropped.
			ecgWave = mLastWave;
		}
		if (ecgWave == null) {
			return null;
		}

		ecgWave.chanel = 3;
		// Clears the sequence byte in the caller's array before the timestamp is read from those
		// same four bytes.
		frame[offset + 3] = 0;
		ecgWave.timeStamp = IOUtils.byteArrayToInt(frame, offset);
		int flag = frame[offset + 4] & 0xFF;
		ecgWave.mode = (byte) (flag >> 4);
		ecgWave.speed = (byte) ((flag & 0x08) >> 3);
		ecgWave.accurcy = (byte) ((flag & 0x04) >> 2);
		ecgWave.chanel = (byte) (flag & 0x03);
		int cnt = 0;

		// At most 125 samples per frame; len 255 gives min(250, 250) >> 1 = 125.
		cnt = (Math.min(len - 5, INTERVAL)) >> 1;
		if (channel_sequence == 0) {
			ecgWave.ecgData = new short[3 * INTERVAL];
		}

		// Frame n fills samples n × 125 onward; sequence 5 fills 625 to 749.
		IOUtils.byteArrayToShortArray(frame, offset + 5, cnt, ecgWave.ecgData, (channel_sequence * INTERVAL) >> 1);
		mLastWave = ecgWave;
		// 如果收取返回的是半秒，那么就返回null，以便等待收取完整的一秒数据。
		if (channel_sequence != 5) {
			ecgWave = null;
		}

		return ecgWave;

	}

	public EcgWave() {
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		String divider = "\r\n";
		String tagTimeStamp = "timestamp   ";
		String tagAccurcy = "accurcy     ";
		String tagAdc = "16bit";
		String tagSpeed = "speed     ";
		String tagSpeedHz = "250S/S";
		String tagMode = "mode        ";
		String tagChanel = "chanel      ";
		sb.append(tagTimeStamp).append(timeStamp).append(divider);
		if (accurcy == 0) {
			sb.append(tagAccurcy).append(tagAdc).append(divider);
		}
		if (speed == 0) {
			sb.append(tagSpeed).append(tagSpeedHz).append(divider);
		}
		sb.append(tagMode).append(mode).append(divider);
		sb.append(tagChanel).append(chanel).append(divider);
		return sb.toString();
	}

}
