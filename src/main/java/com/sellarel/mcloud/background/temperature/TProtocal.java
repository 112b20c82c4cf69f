/*
 * Translates thermometer commands into byte frames and turns device frames into readable text
 * replies. pack() picks a fixed command table from BluetoothUtils, or for commands 7 and 8 a frame
 * built by the TemperatureData singleton, and converts it to bytes. unpack() splits raw bytes into
 * Reply objects with Decode. It then rewrites each non-null detail in place as the
 * platform-default-charset bytes of a formatted string chosen by the reply's command. Reading a
 * measurement reply with index 0 while TemperatureData's send flag is set marks the last package
 * and clears the send flag, state shared with the frame builders.
 */
package com.sellarel.mcloud.background.temperature;

import android.util.Log;

import com.sellarel.mcloud.background.abHelper.Decode;
import com.sellarel.mcloud.background.abHelper.IProtocal;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.abHelper.Request;
import com.sellarel.mcloud.background.util.BluetoothUtils;

public class TProtocal implements IProtocal {

	private static final String TAG = "TProtocal";
	/**
	 * Bytes per stored history record consumed by getHistoryResult.
	 */
	private static int HISTORY_RESULT_LTN = 8;
	/**
	 * For pause and clear replies, the low nibble of the status must equal this value to count as
	 * succeeded; an empty history reply whose status equals it means no data.
	 */
	private int BASAL_BODY_TEMPERATERU = 8;

	@Override
	public byte[] pack(Request request) {
		int[] data = null;
		// Commands 4, 6 and any other number leave data null, so pack() returns null.
		switch (request.command) {
		case 1:
			data = BluetoothUtils.MEASURE_CMD_TEMPERATURE_QUERY_TERMINAL;
			break;
		case 2:
			data = BluetoothUtils.MEASURE_CMD_TEMPERATURE_START;
			break;
		case 3:
			data = BluetoothUtils.MEASURE_CMD_TEMPERATURE_STOP;
			break;
		case 5:
			data = BluetoothUtils.MEASURE_CMD_TEMPERATURE_RESEND_LAST_DATA;
			break;
		case 7:
			data = TemperatureData.getInstance().getDeleteResultCmd();
			break;
		case 8:
			data = TemperatureData.getInstance().getCalabrateCmd();
			break;
		}

		if (data != null) {
			return BluetoothUtils.intArrayToByte(data);
		}
		return null;
	}

	@Override
	public Reply[] unpack(int cmd, byte[] data) {
		Reply[] replys = null;
		if (data == null) {
			return null;
		}
		replys = Decode.decode(data, data.length, 8);
		// Replies without detail are passed through unchanged.
		for (Reply r : replys) {
			if (r.detail == null) {
				continue;
			}
			switch (r.command) {
			case 2:
				// The index is read from detail bytes 6 and 7 before detail is replaced, so it
				// must come first; with fewer than 8 bytes the index is left empty.
				String index = r.detail.length < 8 ? "" : String
						.valueOf(getIntFromTwoByte(r.detail, 6, 7));
				r.detail = getMeasureResult(r.detail);
				if (TemperatureData.getInstance().isSend() && index.equals("0")) {
					TemperatureData.getInstance().setPackageType(true);
					TemperatureData.getInstance().setSendType(false);
				}
				break;
			case 3:
				if ((r.status & 0x0F) == BASAL_BODY_TEMPERATERU
						&& ((r.status & 0xF0) >> 4) == 0x0) {
					r.detail = stringToByteArray("pause measure succeed");
				} else {
					r.detail = stringToByteArray("pause measure fail");
				}
				break;
			case 5:
				// An empty detail with any other status falls through to getHistoryResult and
				// yields an empty string's bytes.
				if (r.detail.length == 0 && r.status == BASAL_BODY_TEMPERATERU) {
					r.detail = stringToByteArray("no data");
				} else {
					r.detail = getHistoryResult(r.detail);
				}
				break;
			case 7:
				if ((r.status & 0x0F) == BASAL_BODY_TEMPERATERU
						&& ((r.status & 0xF0) >> 4) == 0x0) {
					r.detail = stringToByteArray("clear histort data succeed");
				} else {
					r.detail = stringToByteArray("clear histort data fail");
				}
				break;
			case 8:
				// Only a low nibble of 9 is failure, so any other status, including 0, reports
				// success.
				if ((r.status & 0x0F) == 0x09) {
					r.detail = stringToByteArray("recalibrate time fail");
				} else {
					r.detail = stringToByteArray("recalibrate time succeed");
				}
				break;
			case 1:
				r.detail = getID(r.detail);
				break;
			}
		}
		return replys;
	}

	public void progressing(Reply reply) {
	}

	@Override
	public int getExpiration(int command) {
		// Every command, listed or not, gets the same 3000 ms expiration, since the cases change
		// nothing.
		int time = 3000;
		switch (command) {
		case 1:
		case 2:
		case 3:
		case 5:
		case 8:
		case 7:
		}
		return time;
	}

	@Override
	public boolean isValid(int request, int response) {
		// A response is accepted only when its command number equals the request's.
		return request == response;
	}

	@Override
	public boolean isIgnore(int request, int response) {
		return false;
	}

	private byte[] stringToByteArray(String str) {
		return str.getBytes();
	}

	// 解析设备编号
	private byte[] getID(byte[] data) {
		byte[] result = null;
		// Fewer than 6 bytes turns the reply's detail into null.
		if (data.length < 6) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// Bytes 0 to 3 are read unsigned and bytes 4 and 5 form a big-endian serial, e.g.
		// {1,2,3,4,0x01,0x00} gives "1年2月3日第4批,序列号:256".
		sb.append(getInt(data[0])).append("年").append(getInt(data[1]))
				.append("月").append(getInt(data[2])).append("日第")
				.append(getInt(data[3])).append("批,").append("序列号:")
				.append(String.valueOf(getIntFromTwoByte(data, 4, 5)));
		result = sb.toString().getBytes();
		return result;
	}

	// 存储测量结果解析
	private byte[] getHistoryResult(byte[] data) {
		byte[] result = null;
		StringBuffer buff = new StringBuffer();
		// Only whole 8-byte records are read; trailing bytes past the last multiple of 8 are
		// ignored, and each record ends with a space.
		for (int i = 0; i < data.length / HISTORY_RESULT_LTN; i++) {
			if ((i + 1) * HISTORY_RESULT_LTN > data.length) {
				return null;
			}
			// Bytes 2 to 7 are appended as signed values, the first after "20", e.g. record
			// {36,50,1,2,3,4,5,6} gives "36.50℃201年2月3日4时5分6秒 ".
			buff.append(getTemperature(data, i * HISTORY_RESULT_LTN,
					i * HISTORY_RESULT_LTN + 1)).append("℃").append("20")
					.append(String.valueOf(data[i * HISTORY_RESULT_LTN + 2]))
					.append("年")
					.append(String.valueOf(data[i * HISTORY_RESULT_LTN + 3]))
					.append("月")
					.append(String.valueOf(data[i * HISTORY_RESULT_LTN + 4]))
					.append("日")
					.append(String.valueOf(data[i * HISTORY_RESULT_LTN + 5]))
					.append("时")
					.append(String.valueOf(data[i * HISTORY_RESULT_LTN + 6]))
					.append("分")
					.append(String.valueOf(data[i * HISTORY_RESULT_LTN + 7]))
					.append("秒").append(" ");
		}
		String str = buff.toString();
		Log.i(TAG, str);
		result = str.getBytes();
		return result;
	}

	// 获取测量结果
	private byte[] getMeasureResult(byte[] data) {
		byte[] result = null;
		if (data.length < 8) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// Three temperatures come from byte pairs 0–1, 2–3 and 4–5, followed by the unsigned index
		// in bytes 6–7; e.g. 0x24,0x05 as the first pair gives "36.05℃;".
		sb.append(getTemperature(data, 0, 1)).append("℃;")
				.append(getTemperature(data, 2, 3)).append("℃;")
				.append(getTemperature(data, 4, 5)).append("℃;")
				.append(getIntFromTwoByte(data, 6, 7));
		result = sb.toString().getBytes();
		return result;
	}

	private int getIntFromTwoByte(byte[] data, int first, int second) {
		int result = 0;
		// Big-endian unsigned, e.g. bytes 0x01,0x02 give 258.
		result = getInt(data[first]) * 256 + getInt(data[second]);
		return result;
	}

	private int getInt(byte data) {
		int result = data;
		// Maps a signed byte to 0–255, e.g. -1 becomes 255.
		if (data < 0) {
			result = data + 256;
		}
		return result;
	}

	private String getTemperature(byte[] data, int integerIndex, int hundredthsIndex) {
		String str = "";
		// The nibble arithmetic equals the byte's unsigned value, so 0x24 becomes 36.
		int integerPart = ((data[integerIndex] & 0xF0) >> 4) * 16
				+ (data[integerIndex] & 0x0F);
		int hundredths = ((data[hundredthsIndex] & 0xF0) >> 4) * 16
				+ (data[hundredthsIndex] & 0x0F);
		StringBuffer buff = new StringBuffer();
		buff.append(integerPart).append(".");
		// Pads single-digit hundredths so 5 prints as "05" rather than "5".
		if (hundredths < 10) {
			buff.append("0");
		}
		buff.append(hundredths);
		str = buff.toString();
		return str;
	}
}
