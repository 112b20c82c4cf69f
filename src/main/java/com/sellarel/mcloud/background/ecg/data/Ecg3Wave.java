/*
 * Collects one second of three-channel ECG samples (250 × 3 shorts) that arrive split across six
 * frames. Each call to fromBinary copies one frame's bytes into its own slice of the shared
 * ecgChanel array. The return value tells the caller when the sixth frame has completed the
 * second.
 */
package com.sellarel.mcloud.background.ecg.data;

import com.sellarel.mcloud.background.util.IOUtils;

/**
 * 3通道数据
 * 
 *
 */

public class Ecg3Wave {

	private static final int CHANEL_3 = 3;
	private static final int SMAPLE_RATE = 250;

	public short[] ecgChanel = null;
	public int channelMode = CHANEL_3;

	/**
	 * 标签值.通知此数据是来自哪一秒.
	 */
	public int second;

	public Ecg3Wave(int second) {
		ecgChanel = new short[SMAPLE_RATE * CHANEL_3];
	}

	/**
	 * 返回0，表示跨函数，正常。<br>
	 * 返回1，表示一个周期（秒，单位为秒）数据已完整，可以存储本次收取的原始数据到缓存文件中。<br>
	 * 返回-1，表示格式不正确。 <br>
	 * 返回-2，表示数据不完整，包括timestamp,mode,描述字;
	 * */
	public int fromBinary(int currentFrameIndex, byte[] frame, int offsetBuffer, int length) {
		if (currentFrameIndex < 0 || currentFrameIndex >= 6) {
			return -1;
		}

		// Returns -2 when the requested byte range runs past the end of the frame, before anything
		// is copied.
		if (offsetBuffer + length > frame.length) {
			return -2;
		}

		// Shift binds after multiply, so the slice starts at (index × 250) / 2 = index × 125;
		// frame 3 starts at sample 375.
		int startIndex = currentFrameIndex * SMAPLE_RATE >> 1;
		for (int index = 0; index < length / 2; index++) {
			ecgChanel[startIndex + index] = IOUtils.byteArrayToShort(frame, index * 2 + offsetBuffer);
		}

		// Only frame index 5, the last of six, reports the second as complete.
		return currentFrameIndex < 5 ? 0 : 1;
	}
}
