/*
 * Packs request commands into the byte frames of a Bluetooth blood-pressure meter and converts
 * decoded frames into Reply objects whose detail is readable text, for use by BPALLWorker. pack
 * sends fixed frames for commands 1 to 4 and the BPData setting frame for command 8. unpack runs
 * Decode on the raw bytes and rewrites command, status and detail according to command and packet
 * state. Unlike BPProtocal, it gives state 10 no special handling, takes the final reading only
 * from state 9, and reads the values as shorts through IOUtils.
 */
package com.sellarel.mcloud.background.bloodpressureall;

import android.util.Log;

import com.sellarel.mcloud.background.abHelper.BPData;
import com.sellarel.mcloud.background.abHelper.Decode;
import com.sellarel.mcloud.background.abHelper.IProtocal;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.abHelper.Request;
import com.sellarel.mcloud.background.util.BluetoothUtils;
import com.sellarel.mcloud.background.util.IOUtils;

public class BPALLProtocal implements IProtocal {
	private final static String TAG = "BPALLProtocal";
	private short[] decodeBufferArray = new short[2560];
	private int lastPos = 0;
	private String deviceTypeAndID;

	@Override
	public byte[] pack(Request request) {
		int[] buffer = null;
		switch (request.command) {
		case 1:// 查询终端 --"MEASURE_CMD_QUERY_TERMINAL"
			buffer = BluetoothUtils.MEASURE_CMD_QUERY_TERMINAL;
			break;
		case 2:// 开始测量 --"MEASURE_CMD_START"
			buffer = BluetoothUtils.MEASURE_CMD_START;
			break;
		case 3:// 停止测量 --"MEASURE_CMD_STOP"
			buffer = BluetoothUtils.MEASURE_CMD_STOP;
			break;
		case 4:// 侦测静态压力 --"MEASURE_CMD_DETECT_STATIC_PRESSURE"
			buffer = BluetoothUtils.MEASURE_CMD_DETECT_STATIC_PRESSURE;
			break;
		case 8:// 设置 --"MEASURE_CMD_SET"
			buffer = BPData.getInstance().getSettingCmd();
			break;
		default:
			break;
		}
		// Commands not listed return null.
		return buffer != null ? BluetoothUtils.intArrayToByte(buffer) : null;
	}

	@Override
	public Reply[] unpack(int cmd, byte[] raw) {
		if (raw != null) {
			// Each reply whose detail is null is logged and passed back exactly as Decode produced
			// it.
			Reply[] reply = Decode.decode(raw, raw.length, 1);
			for (Reply reply2 : reply) {
				Log.i(TAG, String.valueOf(reply2.command));
				Log.i(TAG, String.valueOf(reply2.status));
				Log.i(TAG, String.valueOf(reply2.detail == null ? 0 : reply2.detail.length));

				// 如果data没有内容则跳过
				if (reply2.detail == null) {
					continue;
				}

				switch (reply2.command) {
				case 1:// 查询终端
					reply2.detail = getID(reply2.detail);
					break;
				case 2:// 开始测量
					// An in-progress pressure reading (state 8) is reported as command 5, which
					// isValid pairs with a pending start-measure request.
					if (reply2.packgetState == 8) {
						short oxygen = IOUtils.byteArrayToShort(reply2.detail,
								0);
						reply2.command = 5;
						reply2.status = 0;
						reply2.detail = Integer.toString(oxygen).getBytes();
					} else if (reply2.packgetState == 9) {
						// Only the high nibble of the status byte remains, so 0x20 becomes 2.
						reply2.status = reply2.status >> 4;
						// The values are read as shorts, so the 0xff00 marker is also
						// compared as a short.
						short ssys = IOUtils
								.byteArrayToShort(reply2.detail, 0);
						short sdia = IOUtils
								.byteArrayToShort(reply2.detail, 2);
						int uPulse = IOUtils
								.byteArrayToShort(reply2.detail, 4);
						// When all three values equal one marker (0x1100, 0x5500 or 0xff00), the
						// reading is replaced by status 1, 2 or 3.
						if (ssys == 0x1100 && sdia == 0x1100 && uPulse == 0x1100) {
							reply2.status = 1;
						} else if (ssys == 0x5500 && sdia == 0x5500
								&& uPulse == 0x5500) {
							reply2.status = 2;
						} else if (ssys == (short) 0xff00 && sdia == (short) 0xff00
								&& uPulse == (short) 0xff00) {
							reply2.status = 3;
						} else {
							// A negative pulse is raised by 255, so -100 becomes 155. Systolic and
							// diastolic stay signed.
							if (uPulse < 0) {
								uPulse = 255 + uPulse;
							}
						}
						// Status 0 gives text such as 130;85;70, status 2 the low-battery message,
						// statuses 1 and 3 the device-error message, and any other status its
						// number.
						switch (reply2.status) {
						case 0:
							reply2.detail = (Integer.toString(ssys) + ";"
									+ Integer.toString(sdia) + ";" + Integer
										.toString(uPulse)).getBytes();
							break;
						case 1:
							reply2.detail = "设备异常，请重新测量".getBytes();
							break;
						case 2:
							reply2.detail = "电池电量不足，请更换电池".getBytes();
							break;
						case 3:
							reply2.detail = "设备异常，请重新测量".getBytes();
							break;
						default:
							reply2.detail = Integer.toString(reply2.status)
									.getBytes();
							break;
						}

					}

					// Other packet states, such as 10 or 11, leave command, status and detail as
					// decoded.
					break;
				case 4:// 侦测静态压力
					// The static pressure is the first two bytes read as a signed short and
					// written in decimal.
					reply2.detail = Integer.toString(
							IOUtils.byteArrayToShort(reply2.detail, 0))
							.getBytes();
					break;
				default:
					break;
				}
			}
			return reply;
		}
		return null;
	}

	@Override
	public int getExpiration(int cmd) {
		// Timeouts are in milliseconds: 5000 for start measure and 3000 for every other command.
		int time = 3;
		switch (cmd) {
		case 2:// 开始测量
			time = 5;
			break;
		default:
			break;
		}
		return time * 1000;
	}

	@Override
	public boolean isValid(int cmd1, int cmd2) {
		// A reply matches when the commands are equal, or when a command-5 reading answers
		// start-measure request 2.
		if (cmd1 == cmd2 || (cmd1 == 2 && cmd2 == 5)) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isIgnore(int cmd1, int cmd2) {
		return false;
	}

	/**
	 * 根据应答信息返回ID
	 */
	private byte[] getID(byte[] report) {
		// Reports shorter than 6 bytes return null instead of an id string.
		if (report.length < 6) {
			return null;
		}
		String deviceTypeAndID = BluetoothUtils.translateDeviceId(report);
		return deviceTypeAndID.getBytes();
	}
}
