/*
 * Turns pedometer commands into byte frames and counts steps from the accelerometer samples
 * carried in replies. unpack decodes each frame, turns the detail of commands 1 and 2 into 12-bit
 * signed values that it queues in rawData, and rewrites that detail as padded decimal text. Every
 * fourth reply with detail moves the batch into prePrograssData and runs analysis. analysis takes
 * the axis with the widest swing, smooths it, counts peak-to-valley swings whose spacing looks
 * like a step, and reports steps to PedometerData. The buffers, average, lastIndex, count and
 * stepsNumber persist across calls, so one instance follows one continuous stream.
 */
package com.sellarel.mcloud.background.pedometer;

import android.util.Log;

import com.sellarel.mcloud.background.abHelper.Decode;
import com.sellarel.mcloud.background.abHelper.IProtocal;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.abHelper.Request;
import com.sellarel.mcloud.background.util.BluetoothUtils;
import com.sellarel.mcloud.background.util.IOUtils;

public class PProtocal implements IProtocal {

	private final static String TAG = "PProtocal";
	/**
	 * Values from the current batch of replies, filled by bytesToString and emptied into
	 * prePrograssData every fourth reply; values past 600 are dropped.
	 */
	private int[] rawData = new int[600];
	/**
	 * Interleaved X, Y, Z samples waiting for analysis, capacity 1000; analysis keeps only the
	 * part after the last detected peak or valley.
	 */
	private int[] prePrograssData = new int[1000];
	private int rawDataLen = 0;
	private int prePrograssDataLen = 0;
	/**
	 * Midpoint of the chosen axis's minimum and maximum, set by getprocessedtdata and used by
	 * analysis as the crossing level.
	 */
	private int average = 0;
	/**
	 * Index of the previous step's crossing point, relative to the current window; starting at 100
	 * takes 100 off the first interval measured by a fresh instance.
	 */
	private int lastIndex = 100;
	/**
	 * Samples elapsed since the last counted crossing, carried between windows.
	 */
	private int count = 0;
	/**
	 * Length of the current run of step-like intervals.
	 */
	private int stepsNumber = 0;
	private int analysisNumber = 0;

	@Override
	public byte[] pack(Request request) {
		byte[] ret = null;
		int[] is = null;
		// Commands 1, 3 and 2 pick the start, pause and restart sequences; any other command
		// leaves is null and pack returns null.
		switch (request.command) {
		case 1:
			is = BluetoothUtils.MEASURE_CMD_START_TEST;
			break;
		case 3:
			is = BluetoothUtils.MEASURE_CMD_PAUSE_TEST;
			break;
		case 2:
			is = BluetoothUtils.MEASURE_CMD_RESTART_TEST;
		}
		if (is != null) {
			ret = BluetoothUtils.intArrayToByte(is);
		}
		return ret;
	}

	@Override
	public Reply[] unpack(int cmd, byte[] data) {
		if (data == null) {
			return null;
		}

		// Only replies that carry detail advance analysisNumber, but the check below runs for
		// every reply, so a reply without detail also triggers a transfer while the counter is
		// zero.
		final Reply[] replies = Decode.decode(data, data.length, 201);
		for (Reply reply : replies) {
			Log.i(TAG, "hgybcg: number:" + reply.number);
			if (reply.detail != null) {
				analysisNumber++;
				switch (reply.command) {
				case 1:
					// bytesToString also appends the decoded values to rawData, so this
					// replacement is what feeds step counting.
					reply.detail = bytesToString(reply.detail).getBytes();
					PedometerData.getInstance().setPackageNumber(reply.number);
					break;
				case 2:
					reply.detail = bytesToString(reply.detail).getBytes();
					PedometerData.getInstance().setPackageNumber(reply.number);
					break;
				}
			}
			// every fourth packet, move the collected samples over and count steps
			if (analysisNumber % 4 == 0) {
				analysisNumber = 0;

				// Copying is capped at the space left in prePrograssData; samples beyond it are
				// discarded and rawData is emptied either way.
				int copyLen = Math.min(rawDataLen, prePrograssData.length
						- prePrograssDataLen);
				if (copyLen > 0) {
					System.arraycopy(rawData, 0, prePrograssData,
							prePrograssDataLen, copyLen);
					prePrograssDataLen += copyLen;
				}
				rawDataLen = 0;
				analysis();
			}
		}
		return replies;
	}

	/**
	 * Reads result as pairs, low byte first, and ignores a trailing odd byte. Each value goes to
	 * the next free rawData slot while there is room and is appended as decimal text padded with
	 * spaces to five characters; longer values get no padding. For example bytes 0x10 0x00 give 16
	 * followed by three spaces.
	 */
	private String bytesToString(byte[] result) {
		int len = result.length;
		String mHex = IOUtils.bytesToHexString(result);
		int x = 0;
		StringBuilder strbuilder = new StringBuilder();
		for (int i = 0; i < len / 2; i++) {
			x = result[i * 2 + 1] & 0x0F;
			x = intFromByte(result[i * 2]);
			int value = intFromTwoBytes(result, 0 + i * 2, 1 + i * 2);
			if (rawDataLen + i < rawData.length) {
				rawData[rawDataLen + i] = value;
			}
			mHex = Integer.toHexString(intFromTwoBytes(result, i * 2, 1 + i
					* 2) & 0xffff);
			mHex = mHex.toUpperCase();
			mHex = "" + value;
			strbuilder.append(mHex);
			for (int j = 0; j < 5 - mHex.length(); j++) {
				strbuilder.append(" ");
			}
		}
		// Advances the queue length by every pair, capped at the array size, matching the guarded
		// writes above.
		rawDataLen = Math.min(rawDataLen + len / 2, rawData.length);
		return strbuilder.toString();
	}

	// 12-bit signed value: low byte at index, upper nibble at index2
	private int intFromTwoBytes(byte[] data, int index, int index2) {
		int result;
		if (data[index2] >> 4 >= 0) {
			result = (data[index2] & 0x0F) * 256 + intFromByte(data[index]);
		} else {
			result = (data[index2] & 0x0F) * 256 + intFromByte(data[index])
					- 4096;
		}
		return result;
	}

	private int intFromByte(byte data) {
		int x = data;
		if (x < 0)
			x = x + 256;
		return x;
	}

	private void analysis() {
		// Two separate arrays: processedData stays raw while filterData is overwritten with
		// averages, except its last seven entries, which keep raw values.
		int[] processedData = getprocessedtdata();
		int[] filterData = getprocessedtdata();
		// moving average over 8 samples
		for (int i = 0; i < processedData.length - 7; i++) {
			int sum = 0;
			for (int j = i; j <= i + 7; j++) {
				sum += processedData[j];
			}
			// filterData[i] averages samples i to i+7, so the smoothed curve leads the raw one by
			// a few samples.
			filterData[i] = sum / 8;
		}
		Log.i(TAG, "hgybcg: processedData:" + arraytoString(processedData));
		Log.i(TAG, "hgybcg: filterData:" + arraytoString(filterData));

		int diffIndex = 0;
		int peakIndex = 0;
		int averageIndex = 0;
		int valleyIndex = 0;
		// Stopping 8 short keeps i+1 inside the averaged part of filterData; with fewer than 9
		// values no loop runs and nothing is discarded.
		for (int i = 1; i < filterData.length - 8; i++) {
			if (filterData[i] >= filterData[i - 1]
					&& filterData[i] > filterData[i + 1]) {
				peakIndex = i;
			}
			// averageIndex tracks the last falling sample at or below the crossing level.
			if (filterData[i] <= average && filterData[i] > filterData[i + 1]) {
				averageIndex = i;
			}
			if (filterData[i] <= filterData[i - 1]
					&& filterData[i] < filterData[i + 1]) {
				valleyIndex = i;
				if (filterData[peakIndex] >= average
						&& filterData[valleyIndex] <= average) {
					// When the last fall through the level came before this peak it belongs to an
					// earlier swing, so the valley stands in as the crossing point.
					if (averageIndex >= peakIndex) {

					} else {
						averageIndex = valleyIndex;
					}
					Log.i(TAG, "hgybcg===================");
					Log.i(TAG, "hgybcg: peakIndex :" + peakIndex);
					Log.i(TAG, "hgybcg: peakIndexvalue :" + filterData[peakIndex]);
					Log.i(TAG, "hgybcg: valleyIndex :" + valleyIndex);
					Log.i(TAG,
							"hgybcg: valleyIndexvalue :"
									+ filterData[valleyIndex]);
					Log.i(TAG, "hgybcg: averageIndex :" + averageIndex);
					Log.i(TAG,
							"hgybcg: averageIndexvalue :"
									+ filterData[averageIndex]);
					Log.i(TAG, "hgybcg===================");
					Log.i(TAG, "hgybcg: count:" + count);
					Log.i(TAG, "hgybcg: lastIndex:" + lastIndex);
					// Interval since the previous crossing. Example: count 0, lastIndex 100,
					// averageIndex 130 gives 30, inside the window below, so the run grows and
					// lastIndex becomes 130.
					count = count - lastIndex + averageIndex;
					Log.i(TAG, "hgybcg: count:" + count);
					lastIndex = averageIndex;
					// Steps are held back until five intervals in a row qualify, then all five are
					// added at once and each later one adds a single step; an interval outside the
					// window resets the run without removing steps already added.
					if (count < 100 && count > 10) {
						stepsNumber++;
						if (stepsNumber == 5) {
							PedometerData.getInstance().addStepsNumber(
									stepsNumber);
						}
						if (stepsNumber > 5) {
							PedometerData.getInstance().addStepsNumber(1);
						}
					} else {
						stepsNumber = 0;
					}
					Log.i(TAG, "hgybcg: stepsNumber:" + stepsNumber);

					count = 0;
				}
				diffIndex = valleyIndex;
			}
		}
		// The later of the last valley and last peak marks where this window's finished swings
		// end.
		peakIndex = diffIndex > peakIndex ? diffIndex : peakIndex;
		// Indices count per axis, so the buffer offset is three times larger; earlier samples are
		// dropped and the rest shifted to the front.
		for (int i = peakIndex * 3; i < prePrograssDataLen; i++) {
			prePrograssData[i - peakIndex * 3] = prePrograssData[i];
		}
		// Index 0 of the next window is this peakIndex, so count keeps the distance already run.
		// Example: lastIndex 130, peakIndex 150 gives count 20; lastIndex resets to 0, and a
		// crossing at 40 next time yields 60. A non-positive lastIndex is lowered by 100 instead,
		// adding 100 to the next interval.
		count = peakIndex - lastIndex;
		if (lastIndex <= 0) {
			lastIndex = lastIndex - 100;
		} else {
			lastIndex = 0;
		}
		prePrograssDataLen = prePrograssDataLen - peakIndex * 3;
	}

	// picks the axis with the largest range and returns its samples
	private int[] getprocessedtdata() {
		int group = 0;
		int maxX = -10000, minX = 10000;
		int maxY = -10000, minY = 10000;
		int maxZ = -10000, minZ = 10000;
		for (int i = 0; i < prePrograssDataLen / 3; i++) {
			if (prePrograssData[i * 3] > maxX) {
				maxX = prePrograssData[i * 3];
			}
			if (prePrograssData[i * 3] < minX) {
				minX = prePrograssData[i * 3];
			}
			if (prePrograssData[i * 3 + 1] > maxY) {
				maxY = prePrograssData[i * 3 + 1];
			}
			if (prePrograssData[i * 3 + 1] < minY) {
				minY = prePrograssData[i * 3 + 1];
			}
			if (prePrograssData[i * 3 + 2] > maxZ) {
				maxZ = prePrograssData[i * 3 + 2];
			}
			if (prePrograssData[i * 3 + 2] < minZ) {
				minZ = prePrograssData[i * 3 + 2];
			}
		}
		if (maxX - minX > maxY - minY) {
			if (maxX - minX > maxZ - minZ) {
				group = 0;
				average = (maxX + minX) / 2;
			} else {
				group = 2;
				average = (maxZ + minZ) / 2;
			}
		} else {
			if (maxY - minY > maxZ - minZ) {
				group = 1;
				average = (maxY + minY) / 2;
			} else {
				group = 2;
				average = (maxZ + minZ) / 2;
			}
		}
		Log.i(TAG, "hgybcg: group" + group);
		Log.i(TAG, "hgybcg: average" + average);
		int tmpData[] = new int[prePrograssDataLen / 3];
		for (int i = 0; i < prePrograssDataLen / 3; i++) {
			tmpData[i] = prePrograssData[i * 3 + group];
		}
		return tmpData;
	}

	private String arraytoString(int[] data) {
		String msg = "";
		for (int i = 0; i < data.length; i++) {
			msg = msg + data[i] + " ";
		}
		return msg;
	}

	@Override
	public int getExpiration(int command) {
		// Every command gets the same 5000 timeout; the switch has only a default branch.
		int slot = 5 * 1000;
		switch (command) {
		default:
			break;
		}
		return slot;
	}

	@Override
	public boolean isValid(int sendCmd, int recvCmd) {
		if (sendCmd == recvCmd) {// 应答序列号相同，则是该指令的应答，则处理，否则忽略
			return true;
		}
		return false;
	}

	@Override
	public boolean isIgnore(int sendCmd, int recvCmd) {
		// No reply is ever ignored.
		return false;
	}

}
