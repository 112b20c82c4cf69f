/*
 * Follows the same command table, decoding and reply rewriting as BPAProtocal. It differs in two
 * places: time calibration (6) reports English success or failure text, and settings (8) only
 * shifts the status and keeps the raw detail bytes. pack builds frames from constants or from
 * BPData, and unpack rewrites each reply by its command code. isValid lets a command 5 pressure
 * update count as the answer to a start request.
 */
package com.sellarel.mcloud.background.bloodpressuretwo;

import android.util.Log;

import com.sellarel.mcloud.background.abHelper.BPData;
import com.sellarel.mcloud.background.abHelper.Decode;
import com.sellarel.mcloud.background.abHelper.IProtocal;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.abHelper.Request;
import com.sellarel.mcloud.background.util.BluetoothUtils;
import com.sellarel.mcloud.background.util.IOUtils;

public class BPTProtocal implements IProtocal {

	private static final String TAG = "BPProtocal";

	@Override
	public byte[] pack(final Request request) {
		byte[] data = null;
		int[] cmd = null;
		switch (request.command) {
		case 3:
			cmd = BluetoothUtils.MEASURE_CMD_STOP;
			break;
		case 2:
			cmd = BluetoothUtils.MEASURE_CMD_START;
			break;
		case 6:
			cmd = BPData.getInstance().getCalabateTimeCmd();
			break;
		case 8:
			cmd = BPData.getInstance().getSettingCmd();
			break;
		case 4:
			cmd = BluetoothUtils.MEASURE_CMD_DETECT_STATIC_PRESSURE;
			break;
		case 1:
			cmd = BluetoothUtils.MEASURE_CMD_QUERY_TERMINAL;
			break;
		default:
			break;
		}

		if (cmd != null) {
			data = BluetoothUtils.intArrayToByte(cmd);
		}
		return data;
	}

	@Override
	public Reply[] unpack(int request, final byte[] data) {
		Reply[] reply = null;
		if (data != null) {
			reply = Decode.decode(data, data.length, 8);
			for (Reply r : reply) {
				Log.i(TAG, String.valueOf(r.command));
				Log.i(TAG, String.valueOf(r.status));
				Log.i(TAG, String.valueOf(r.detail == null ? 0 : r.detail.length));
				if (r.detail != null) {
					switch (r.command) {
					case 1:
						// A detail shorter than six bytes becomes null here.
						r.detail = getID(r.detail);
						break;

					case 2:
						if (r.packgetState == 10) {
							r.command = 2;
							r.status = 0;
						} else if (r.packgetState == 8) {
							short statPress = IOUtils
									.byteArrayToShort(r.detail, 0);
							r.command = 5;
							r.status = 0;
							r.detail = Integer.toString(statPress).getBytes();
						} else if (r.packgetState == 9
								|| r.packgetState == 11) {
							// Only the upper four bits of the status remain, so a raw 0x20 becomes
							// 2. Readings of 118, 76 and 65 with status 0 give "118;76;65".
							r.status = r.status >> 4;
							int SBP = BPData.getInstance().byteArrayToShort(
									r.detail, 0);
							int DBP = BPData.getInstance().byteArrayToShort(
									r.detail, 2);
							int PR = BPData.getInstance().byteArrayToShort(
									r.detail, 4);

							String runStatus = "";
							// the device reports errors as three equal marker values
							if (SBP == 0x1100 && DBP == 0x1100 && PR == 0x1100) {
								r.status = 0x01;
							} else if (SBP == 0x5500 && DBP == 0x5500
									&& PR == 0x5500) {
								r.status = 0x2;
							} else if (SBP == 0xff00 && DBP == 0xff00
									&& PR == 0xff00) {
								r.status = 0x3;
							} else if (PR < 0) {
								PR = PR + 255;
							}

							switch (r.status) {
							case 0:
								runStatus = Integer.toString(SBP) + ";"
										+ Integer.toString(DBP) + ";"
										+ Integer.toString(PR);
								break;
							case 01:
								runStatus = "设备异常，请重新测量";
								break;
							case 02:
								runStatus = "电池电量不足，请更换电池";
								break;
							case 03:
								runStatus = "设备异常，请重新测量";
								break;
							// Statuses other than 0 to 3 are reported as the number itself.
							default:
								runStatus = Integer.toString(r.status);
								break;
							}
							r.detail = runStatus.getBytes();
						}
						break;

					case 3:
						r.command = 3;
						break;
					case 6:
						r.command = 6;
						r.status = r.status >> 4;
						if (r.status == 0) {
							r.detail = "succeed".getBytes();
						} else {
							r.detail = "failed".getBytes();
						}
						break;
					case 8:
						r.command = 8;
						// Unlike command 6, the detail keeps the device's raw bytes, so the worker
						// turns those bytes into a String as they are.
						r.status = r.status >> 4;
						break;
					case 4:
						r.command = 4;
						int statPress = IOUtils.byteArrayToShort(r.detail, 0);
						r.detail = Integer.toString(statPress).getBytes();
						break;
					default:
						break;
					}
				}
			}
		}
		return reply;
	}

	@Override
	public int getExpiration(int command) {
		// 3000 unless the command is start (2), which waits 5000.
		int delay = 3 * 1000;
		switch (command) {
		case 2:
			delay = 5 * 1000;
			break;

		default:
			break;
		}
		return delay;
	}

	@Override
	public boolean isValid(int request, int reply) {
		// Command 5 answers request 2 because unpack re-labels state-8 replies to a start as 5.
		boolean valid = (request == reply);
		if (!valid) {
			valid = (request == 2 && reply == 5);
		}
		return valid;
	}

	@Override
	public boolean isIgnore(int request, int reply) {
		return false;
	}

	private byte[] getID(final byte[] data) {
		if (data.length < 6) {
			return null;
		}
		return BluetoothUtils.translateDeviceId(data).getBytes();
	}
}
