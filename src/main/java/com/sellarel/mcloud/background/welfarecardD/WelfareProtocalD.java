/*
 * Turns numeric request codes into fixed reader frames, and turns raw reply bytes back into one
 * Reply. pack only picks one of the static frames. unpack passes the buffer to decodeDataFrame,
 * which first checks that the frame is complete (isFrameComplete, findFrameHead) and then copies
 * the payload into Reply.detail. It marks status 1 when that payload is the three-byte no-card
 * pattern. No state is kept between calls.
 */
package com.sellarel.mcloud.background.welfarecardD;

import android.util.Log;

import com.sellarel.mcloud.background.abHelper.IProtocal;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.abHelper.Request;
import com.sellarel.mcloud.background.util.IOUtils;

public class WelfareProtocalD implements IProtocal {

	private static final String TAG = "WelfareProtocal";

	/**
	 * Each frame is sent byte for byte; pack returns these shared arrays themselves, so callers
	 * must not change their contents.
	 */
	public static final byte[] cmd_fare_cpu_on = { 0x02, 0x00, 0x03, (byte) 0xC0, 0x30, (byte) 0xC1, 0x31, 0x03 };

	public static final byte[] cmd_fare_microphone = { 0x02, 0x00, 0x06, 0x00, 0x02, (byte) 0xC1, 0x03, 0x02, 0x02,
			(byte) 0xC0, 0x03 };

	public static final byte[] cmd_fare_mf_select = { 0x02, 0x00, 0x17, (byte) 0xC0, 0x31, (byte) 0xF9, 0x00,
			(byte) 0xA4, 0x04, 0x00, 0x0F, 0x73, 0x78, 0x31, 0x2E, 0x73, 0x68, 0x2E, (byte) 0xC9, (byte) 0xE7, (byte) 0xBB,
			(byte) 0xE1, (byte) 0xB1, (byte) 0xA3, (byte) 0xD5, (byte) 0xCF, (byte) 0xFA, 0x03 };

	public static final byte[] cmd_fare_id_select = { 0x02, 0x00, 0x0B, (byte) 0xC0, 0x31, (byte) 0xf9, 0x00,
			(byte) 0xa4, 0x02, 0x00, 0x02, (byte) 0xef, 0x06, 0x00, 0x45, 0x03 };

	public static final byte[] cmd_fare_id_read = { 0x02, 0x00, 0x08, (byte) 0xC0, 0x31, (byte) 0xf9, 0x00,
			(byte) 0xb2, 0x00, 0x00, 0x00, (byte) 0xba, 0x03 };

	public static final byte[] cmd_fare_id_read2 = { 0x02, 0x00, 0x08, (byte) 0xC0, 0x31, (byte) 0xf9, 0x00,
			(byte) 0xb2, 0x01, 0x04, 0x00, (byte) 0xbf, 0x03 };

	public static final byte[] cmd_fare_name_read = { 0x02, 0x00, 0x08, (byte) 0xC0, 0x31, (byte) 0xf9, 0x00,
			(byte) 0xb2, 0x02, 0x04, 0x00, (byte) 0xbc, 0x03 };

	public static final byte[] cmd_fare_wel_select = { 0x02, 0x00, 0x0B, (byte) 0xC0, 0x31, (byte) 0xf9, 0x00,
			(byte) 0xa4, 0x02, 0x00, 0x02, (byte) 0xef, 0x05, 0x00, 0x46, 0x03 };

	public static final byte[] cmd_fare_wel_read = { 0x02, 0x00, 0x08, (byte) 0xC0, 0x31, (byte) 0xf9, 0x00,
			(byte) 0xb2, 0x07, 0x00, 0x00, (byte) 0xbd, 0x03 };

	@Override
	public byte[] pack(Request request) {
		byte[] bytes = null;

		// Commands 1, 2, 3 and 101 all send the same frame; any code not listed returns null.
		switch (request.command) {
		case 1:
			bytes = cmd_fare_cpu_on;
			break;
		case 2:
			bytes = cmd_fare_cpu_on;
			break;
		case 3:
			// 取消操作
			bytes = cmd_fare_cpu_on;
			break;
		case 6:
			bytes = cmd_fare_microphone;
			break;
		case 101:
			bytes = cmd_fare_cpu_on;
			break;
		case 102:
			bytes = cmd_fare_mf_select;
			break;
		case 103:
			bytes = cmd_fare_id_select;
			break;
		case 104:
			bytes = cmd_fare_id_read2;
			break;
		case 105:
			bytes = cmd_fare_name_read;
			break;
		case 106:
			bytes = cmd_fare_wel_select;
			break;
		case 107:
			bytes = cmd_fare_wel_read;
			break;

		default:
			break;
		}

		return bytes;
	}

	@Override
	public Reply[] unpack(int reqCommand, byte[] data) {
		Reply[] result = null;

		if (data != null) {
			// Decoding starts at offset 0 and yields at most one Reply, so a second frame in the
			// same buffer is not returned.
			Reply reply = decodeDataFrame(data, 0, null);

			if (reply != null) {
				// The reply is tagged with the command that was sent, since no command code is
				// read from the frame here.
				reply.command = reqCommand;
				reply.status = (isNoCard(reply.detail) ? 1 : 0);
				result = new Reply[] { reply };
			}
		}

		return result;
	}

	@Override
	public int getExpiration(int reqCommand) {
		int expiration = 1;
		switch (reqCommand) {
		case 3:
			expiration = 3;
			break;
		}
		// Command 3 gives 3 * 2000 = 6000; every other command gives 2000.
		return expiration * 2000;
	}

	@Override
	public boolean isValid(int reqCommand, int resCommand) {
		return (reqCommand == resCommand);
	}

	@Override
	public boolean isIgnore(int reqCommand, int resCommand) {
		return false;
	}

	private boolean isNoCard(byte[] data) {
		// Matches only an exact three-byte payload; longer payloads that start the same way count
		// as a card present.
		return (data != null && data.length == 3 && data[0] == 0x03 && data[1] == (byte) 0xC0 && data[2] == 0x01);
	}

	/**
	 * Returns the index of a 0x00 that follows a 0x02, scanning from start + 1 up to end clipped
	 * to the array length. A real match is never below 1, so 0 means not found; e.g. {02, 00, 05}
	 * gives 1.
	 */
	private short findFrameHead(byte[] data, int start, int end) {
		end = Math.min(end, data.length);
		for (short i = (short) (start + 1); i < end; i++) {
			if (data[i - 1] == 0x02 && data[i] == 0x0) {
				return i;
			}
		}

		return 0;
	}

	private boolean isFrameComplete(byte[] data) {
		boolean result = false;

		short index = findFrameHead(data, 0, data.length);

		// The byte after the head holds the size, and head + 2 + size must fit in the array; e.g.
		// head 1 and size 3 need at least 6 bytes. The size is a signed byte, so values from 0x80
		// up read as negative.
		if (index <= data.length - 3) {
			byte bodySize = data[index + 1];

			if (index <= data.length - 2 - bodySize) {
				result = true;
			}
		}

		return result;
	}

	private Reply decodeDataFrame(byte[] data, int start, int[] pk) {
		Reply reply = null;

		Log.v(TAG, "recv bytes content= " + IOUtils.bytesToHexString(data));

		if (isFrameComplete(data)) {
			reply = new Reply();

			// Here the head is searched only within the first four bytes after start.
			int headIndex = findFrameHead(data, start, start + 4);

			if (headIndex > 0 && headIndex + 1 < data.length) {
				int index = headIndex + 1;
				byte bodySize = data[index];

				// When the size byte is followed by 00 00 F9, the reply uses a wrapped layout and
				// index moves onto the F9.
				if (index + 3 < data.length && data[index + 1] == 0x0 && data[index + 2] == 0x0
						&& data[index + 3] == (byte) 0xF9) {
					index += 3;

					// Short wrapped reply: the payload is the size minus 3 bytes after F9, so size
					// 3 gives an empty detail and size 5 gives two bytes.
					if (bodySize <= 5) {
						if (bodySize >= 3 && index + 1 + (bodySize - 3) <= data.length) {
							reply.detail = new byte[bodySize - 3];
							System.arraycopy(data, index + 1, reply.detail, 0, bodySize - 3);
						} else {
							reply = null;
						}
					} else if (index + 2 < data.length) {
						// Long wrapped reply: the second byte after F9 is an inner length, and the
						// payload starts right after it.
						bodySize = data[index + 2];
						if (bodySize >= 0 && index + 3 + bodySize <= data.length) {
							reply.detail = new byte[bodySize];
							System.arraycopy(data, index + 3, reply.detail, 0, bodySize);
						} else {
							reply = null;
						}
					} else {
						reply = null;
					}
				} else {
					// Copies size bytes starting at the size byte itself, so that byte comes first
					// in detail; e.g. 02 00 03 C0 01 gives {03, C0, 01}, the no-card pattern.
					if (bodySize >= 0 && index + bodySize <= data.length) {
						reply.detail = new byte[bodySize];
						System.arraycopy(data, index, reply.detail, 0, bodySize);
					} else {
						reply = null;
					}
				}
			}
		}

		return reply;
	}

}
