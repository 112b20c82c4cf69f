/*
 * Reassembles BLE glucose meter notifications into fixed 8-byte frames and turns each frame into a
 * Reply. unpack appends incoming bytes to a persistent buffer, checks the frame at its start with
 * checkValid, and consumes frames from the front until fewer than eight bytes remain or a header
 * error discards everything. Frames with command byte 0xBB become status replies with command 1,
 * and frames with 0x88 become readings with command 2. The buffer persists between calls, so one
 * instance must see a single byte stream in order. pack returns null.
 */
package com.sellarel.mcloud.background.bglu;

import android.util.Log;

import com.sellarel.mcloud.background.abHelper.IProtocal;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.abHelper.Request;
import com.sellarel.mcloud.background.util.IOUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class BGluProtocal implements IProtocal {

	private static final String TAG = "BleGluProtocal";
	/**
	 * Holds 2560 bytes, of which the first mDataLen are not yet consumed.
	 */
	private byte[] mDataBuffer = new byte[2 * 1024 + 512];
	private int mDataLen = 0;

	@Override
	public byte[] pack(Request request) {
		return null;
	}

	/**
	 * Returns -1 below 8 bytes, -2 to -5 for a mismatch in header bytes 0 to 3, -6 when byte 6 is
	 * neither 0x88 nor 0xBB, and otherwise 0.
	 */
	private int checkValid(byte[] buffer, int len) {

		if (len < 8)
			return -1;

		short b1 = IOUtils.signedConvertToUnsigned(buffer[0]);
		if (b1 != 0xfe)
			return -2;

		b1 = IOUtils.signedConvertToUnsigned(buffer[1]);
		if (b1 != 0x6a)
			return -3;

		b1 = IOUtils.signedConvertToUnsigned(buffer[2]);
		if (b1 != 0x75)
			return -4;

		b1 = IOUtils.signedConvertToUnsigned(buffer[3]);
		if (b1 != 0x5a)
			return -5;

		// command 6
		b1 = IOUtils.signedConvertToUnsigned(buffer[6]);
		if ((b1 != 0x88) && (b1 != 0xBB))
			return -6;

		// a checksum mismatch is only logged
		long sum = 0;
		// Adds signed bytes 0 to 6 and compares the low 8 bits with byte 7.
		for (int i = 0; i < 7; i++)
			sum += buffer[i];
		byte checksum = (byte) (sum & 0xff);
		if (buffer[7] != checksum) {
			Log.v(TAG, "recv for cmd check=" + buffer[7] + ", while compute=" + checksum);
			return 0;
		}

		return 0;
	}

	@Override
	public Reply[] unpack(int cmd, byte[] buffer) {
		int validCode;
		if (buffer == null)
			return null;

		// A chunk larger than the whole buffer is dropped, and the stored bytes stay untouched.
		if (buffer.length > mDataBuffer.length)
			return null;

		// If the chunk does not fit after the stored bytes, those bytes are discarded first, e.g.
		// 2550 stored plus 20 arriving resets to 0.
		if (mDataLen >= mDataBuffer.length || buffer.length > mDataBuffer.length - mDataLen) {
			Arrays.fill(mDataBuffer, (byte) 0);
			mDataLen = 0;
		}

		System.arraycopy(buffer, 0, mDataBuffer, mDataLen, buffer.length);
		mDataLen += buffer.length;

		Log.v(TAG, "recv for cmd =" + cmd + "bufferLen = " + mDataLen + ", recv content="
				+ IOUtils.cmdToString(mDataBuffer, mDataLen));

		ArrayList<Reply> replys = new ArrayList<Reply>();
		do {
			validCode = checkValid(mDataBuffer, mDataLen);

			Log.v(TAG, "recv for cmd err check =" + validCode);
			if (validCode == -1)
				break;
			else if ((validCode < -1 && validCode > -7)) {
				// A header error drops the whole buffer, including any later frames in it.
				Arrays.fill(mDataBuffer, (byte) 0);
				mDataLen = 0;
				break;
			} else if (validCode == -7) {
				mDataLen = mDataLen - 8;
				if (mDataLen <= 0) {
					mDataLen = 0;
					Arrays.fill(mDataBuffer, (byte) 0);
				} else {
					System.arraycopy(mDataBuffer, 8, mDataBuffer, 0, mDataLen);
				}
				break;
			}

			Reply reply = new Reply();
			short b1 = IOUtils.signedConvertToUnsigned(mDataBuffer[6]);
			if (b1 == 0xbb) {
				// Byte 4 must be 0x55; otherwise the reply keeps its default fields but is still
				// added.
				b1 = IOUtils.signedConvertToUnsigned(mDataBuffer[4]);
				if (b1 == 0x55) {
					b1 = IOUtils.signedConvertToUnsigned(mDataBuffer[5]);
					if (b1 == 0xaa) {
						reply.command = 1;
						reply.status = 0;
						reply.detail = "connected".getBytes();
					} else if (b1 == 0xbb) {
						reply.command = 1;
						reply.status = 0;
						reply.detail = "please insert the paper & drop the blood".getBytes();
					} else {
						reply.command = 1;
						reply.status = 0;
						String s = "measuring left = " + (int) b1;
						reply.detail = s.getBytes();
					}
				}
			} else if (b1 == 0x88) {
				float f1 = 0.0f;
				int h1 = IOUtils.signedConvertToUnsigned(mDataBuffer[4]);
				int h2 = IOUtils.signedConvertToUnsigned(mDataBuffer[5]);
				// Big-endian bytes 4 and 5 divided by 18, e.g. 0x00 0x5A gives 90 / 18 = 5.0 and
				// "5.0 mmol/L".
				f1 = ((float) (h1 * 256 + h2)) / 18.0f;

				reply.command = 2;
				reply.status = 0;
				String s = f1 + " mmol/L";
				reply.detail = s.getBytes();

			}
			replys.add(reply);

			// Consumes one frame and shifts the rest to index 0, so the next checkValid sees the
			// following frame.
			mDataLen = mDataLen - 8;
			if (mDataLen <= 0) {
				mDataLen = 0;
				break;

			} else {
				System.arraycopy(mDataBuffer, 8, mDataBuffer, 0, mDataLen);
			}
		} while (validCode == 0);

		Reply[] arrayReplys = new Reply[] {};
		// Returns null instead of an empty array when no full frame was found.
		return replys.size() > 0 ? replys.toArray(arrayReplys) : null;
	}

	@Override
	public int getExpiration(int cmd) {
		return 3000;
	}

	@Override
	public boolean isValid(int sendCmd, int recvCmd) {
		return true;
	}

	@Override
	public boolean isIgnore(int sendCmd, int recvCmd) {
		return false;
	}

}
