/*
 * Frames outgoing commands and parses incoming byte streams through the IProtocal interface. pack
 * checks each Request's parameter length for its command and hands it to packageData, which builds
 * 0xC6, command, length, payload and a checksum. unpack appends each received chunk to the shared
 * mDataBuffer, then repeatedly runs checkValid on the front of it. Every complete packet becomes a
 * Reply via unpackageData and the rest is shifted forward, so a packet split across calls is
 * joined on a later call. getExpiration, isValid and isIgnore give the caller a wait value and
 * tell it which reply commands to accept or skip.
 */
package com.sellarel.mcloud.background.ecg2;

import android.util.Log;

import com.sellarel.mcloud.background.abHelper.IProtocal;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.abHelper.Request;
import com.sellarel.mcloud.background.util.IOUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class EcgProtocal2 implements IProtocal {

	/*
	 * received packet structure
	 * 
	 * 1byte ver == 108,
	 * 
	 * 1byte command,
	 * 
	 * 4bits ns,
	 * 
	 * 4bits nr,
	 * 
	 * 2bytes dataSize,
	 * 
	 * data,
	 * 
	 * checksum;
	 */

	public static final class	CMD							{

		/* monitor/fetch commands */
		public static final byte	IDLE						= 0;
		public static final byte	INITIAL						= 1;
		/**
		 * sync system time
		 */
		public static final byte	SET_TIME					= 2;
		/**
		 * confirm to send network connection infomation
		 */
		public static final byte	CONFIRM_NETWORK				= 3;
		/**
		 * confirm to connect to the network connection infomation<@code
		 * CONFIRM_NETWORK>
		 */
		public static final byte	CONFIRM_SOCKET				= 4;

		public static final byte	SET_WINDOW_LEN				= 5;

		/**
		 * query SDCard Free Room
		 */

		public static final byte	QUERY_SDCARD_ROOM			= 8;
		/**
		 * query battery status
		 */
		public static final byte	QUERRY_BUTTERY				= 9;

		public static final byte	START_MONITOR				= 10;
		public static final byte	STOP_MONITOR				= 11;

		/**
		 * User Base Info
		 */

		public static final byte	SET_USER_BASE_INFO			= 12;

		/**
		 * get wifi list
		 */

		public static final byte	GET_WIFI					= 21;
		/**
		 * set current wifi
		 */
		public static final byte	SET_WIFI					= 22;
		public static final byte	SET_BT_ALARM				= 23;

		public static final byte	FILE_BROWSE					= 0x0f;
		public static final byte	FILE_OPEN					= 0x10;
		public static final byte	FILE_CLOSE					= 0x11;

		public static final byte	EXCEPTION1					= 0X1e;
		public static final byte	EXCEPTION2					= 0X1f;
		public static final byte	EXCEPTION3					= 0X20;
		public static final byte	EXCEPTION4					= 0X21;
		public static final byte	EXCEPTION5					= 0X22;
		public static final byte	EXCEPTION6					= 0X23;
		public static final byte	EXCEPTION_FILE				= 0X24;
		public static final byte	EXCEPTION8					= 0X25;
		public static final byte	EXCEPTION9					= 0X26;
		public static final byte	EXCEPTION10					= 0X27;
		public static final byte	FATAL_EXCEPTION_FORMAT		= 0X28;
		public static final byte	FATAL_EXCEPTION_FILE_SYSTEM	= 0X29;
		public static final byte	FATAL_EXCEPTION_NO_RESPONSE	= 0X2a;

		/** fetch command */
		public static final byte	FECTH_LATEST_EVENTS			= 0X33;
		public static final byte	FECTH_LATEST_HEART_RATE		= 0X34;

		public static final byte	FECTH_LATEST_ECG			= 0X35;

		public static final byte	FECTH_LATEST_VRG			= 0X36;

		public static final byte	FECTH_LATEST_VR				= 0X37;

		public static final byte	FECTH_HISTORY_EVENTS		= 0X38;
		public static final byte	FECTH_HISTORY_HEART_RATE	= 0X39;
		public static final byte	FECTH_HISTORY_ECG			= 0X3a;

		/**
		 * fetch R-R
		 */
		public static final byte	FECTH_HISTORY_RR			= 0X3b;

		public static final byte	SET_UNCONFIRTABLE				= 0X3c;
		public static final byte	FECTH_LATEST_RP				= 0X3d;
		public static final byte	FECTH_HISTORY_RP			= 0X3e;

		public static final byte	SET_HEART_RATE_LIMIT		= 100;

		public static final byte	SET_CURRENT_CHANEL			= 0X65;
		public static final byte	SET_ELECTRODE_MODE			= 0X66;
	}

	/**
	 * checkValid returns the literals -1 and -3, which share values with ERROR_READ_TIMEOUT and
	 * ERROR_OUTPUT_SOCKET_BROKEN; unpack tests those literals, and only ERROR_READ_INCOMPLETE is
	 * used by name.
	 */
	public static final int					ERROR_READ_TIMEOUT			= -1;
	/* may miss some byte */
	public static final int					ERROR_READ_INCOMPLETE		= -2;
	public static final int					ERROR_OUTPUT_SOCKET_BROKEN	= -3;
	public static final int					ERROR_INPUT_SOCKET_BROKEN	= -4;
	public static final int					ERROR_COMMAND_QUEUE_BROKEN	= -5;
	public static final int					ERROR_HEADER_MARK			= -6;
	public static final int					ERROR_NS_NR_UNMATCH			= -7;
	public static final int					ERROR_SIZE_UNMATCH			= -8;
	public static final int					ERROR_CHECK					= -9;

	private static final String				TAG							= "EcgIO";
	/**
	 * The size sits at offsets 3 and 4 and one checksum byte follows the payload, so a full
	 * received packet is payload size + 6 bytes.
	 */
	private static final int				PACKAGE_RECV_HEADER_LEN		= 3 + 1 + 1;
	/**
	 * The sent header carries a one-byte length and no ns/nr byte, hence three bytes instead of
	 * five.
	 */
	private static final int				PACKAGE_SEND_HEADER_LEN		= 1 + 1 + 1;

	public static final int					TIME_OUT_TICKS				= 100;

	/**
	 * mDataBuffer holds bytes received but not yet parsed, starting at index 0, and mDataLen
	 * counts them; both persist across unpack calls, so chunks must be passed in arrival order.
	 */
	private int								mDataLen;
	private byte[]							mDataBuffer					= new byte[2048];
	private static byte						mNS							= 0;
	private static byte						mNR							= 0;
	private EcgLogReporter					mReporter					= EcgLogReporter.getInstance();

	/**
	 * Returns null when the command is not handled here or when params is null or of the wrong
	 * length; for example, SET_TIME needs exactly 7 bytes and FECTH_HISTORY_ECG exactly 8.
	 */
	@Override
	public byte[] pack(Request request) {
		byte[] data = null;
		byte[] packet = null;
		data = request.params;

		switch (request.command) {
		// START_MONITOR and STOP_MONITOR ignore request.params and send the single byte 0x01.
		case EcgProtocal2.CMD.STOP_MONITOR:
			packet = packageData(EcgProtocal2.CMD.STOP_MONITOR, new byte[] { 0x01 });
			break;
		case CMD.IDLE:
			packet = packageData(CMD.IDLE, null);
			break;
		case CMD.INITIAL:
			packet = packageData(CMD.INITIAL, null);
			break;
		case CMD.SET_WIFI:
			if (data != null && data.length == 41) packet = packageData(CMD.SET_WIFI, data);
			break;
		case CMD.SET_BT_ALARM:
			if (data != null && data.length == 3) packet = packageData(CMD.SET_BT_ALARM, data);
			break;
		case CMD.GET_WIFI:
			packet = packageData(CMD.GET_WIFI, null);
			break;
		case CMD.QUERY_SDCARD_ROOM:
			packet = packageData(CMD.QUERY_SDCARD_ROOM, null);
			break;
		case CMD.QUERRY_BUTTERY:
			packet = packageData(CMD.QUERRY_BUTTERY, null);
			break;
		case CMD.FECTH_LATEST_EVENTS:
			packet = packageData(CMD.FECTH_LATEST_EVENTS, null);
			break;
		case CMD.FECTH_LATEST_HEART_RATE:
			packet = packageData(CMD.FECTH_LATEST_HEART_RATE, null);
			break;
		case CMD.FECTH_LATEST_ECG:
			if (data != null && data.length == 4) packet = packageData(CMD.FECTH_LATEST_ECG, data);
			break;
		case CMD.FECTH_LATEST_VRG:
			if (data != null && data.length == 4) packet = packageData(CMD.FECTH_LATEST_VRG, data);
			break;
		case CMD.FECTH_LATEST_VR:
			if (data != null && data.length == 4) packet = packageData(CMD.FECTH_LATEST_VR, data);
			break;
		case CMD.SET_TIME:
			if (data != null && data.length == 7) packet = packageData(CMD.SET_TIME, data);
			break;
		case CMD.CONFIRM_NETWORK:
			packet = packageData(CMD.CONFIRM_NETWORK, null);
			break;
		case CMD.CONFIRM_SOCKET:
			packet = packageData(CMD.CONFIRM_SOCKET, null);
			break;
		case CMD.SET_UNCONFIRTABLE:
			if (data != null && data.length == 3) packet = packageData(CMD.SET_UNCONFIRTABLE, data);
			break;
		case CMD.FILE_BROWSE:
			if (data != null && data.length == 2) {
				packet = packageData(EcgProtocal2.CMD.FILE_BROWSE, data);
			}
			break;
		case CMD.FECTH_HISTORY_HEART_RATE:
			if (data != null && data.length == 4) {
				packet = packageData(CMD.FECTH_HISTORY_HEART_RATE, data);
			}
			break;
		case CMD.FECTH_HISTORY_ECG:
			if (data != null && data.length == 8) {
				packet = packageData(CMD.FECTH_HISTORY_ECG, data);
			}
			break;
		case CMD.FECTH_HISTORY_EVENTS:
			if (data != null && data.length == 4) {
				packet = packageData(CMD.FECTH_HISTORY_EVENTS, data);
			}
			break;
		case CMD.FECTH_HISTORY_RR:
			if (data != null && data.length == 2) {
				packet = packageData(CMD.FECTH_HISTORY_RR, data);
			}
			break;
		case CMD.FILE_CLOSE:
			if (data != null && data.length == 2) {
				packet = packageData(EcgProtocal2.CMD.FILE_CLOSE, data);
			}
			break;
		case CMD.START_MONITOR:
			packet = packageData(EcgProtocal2.CMD.START_MONITOR, new byte[] { 0x01 });
			break;
		case CMD.FILE_OPEN:
			if (data != null && data.length == 2) {
				packet = packageData(EcgProtocal2.CMD.FILE_OPEN, data);
			}
			break;
		case CMD.SET_USER_BASE_INFO:
			// The only case that forwards params unchecked; null params gives a packet with length
			// 0.
			packet = packageData(CMD.SET_USER_BASE_INFO, data);
			break;
		case CMD.SET_HEART_RATE_LIMIT:
			if (data != null && data.length == 1) {
				packet = packageData(CMD.SET_HEART_RATE_LIMIT, data);
			}
			break;
		case CMD.SET_CURRENT_CHANEL:
			if (data != null && data.length == 1) {
				packet = packageData(CMD.SET_CURRENT_CHANEL, data);
			}
			break;
		case CMD.SET_WINDOW_LEN:
			if (data != null && data.length == 1) {
				packet = packageData(CMD.SET_WINDOW_LEN, data);
			}
			break;
		case CMD.SET_ELECTRODE_MODE:
			if (data != null && data.length == 1) {
				packet = packageData(CMD.SET_ELECTRODE_MODE, data);
			}
			break;

		}
		return packet;
	}

	/**
	 * Returns the complete packets as Replies in buffer order, or null rather than an empty array
	 * when none is complete. A reply whose command byte is 0 is reported as lastCmd with status 1;
	 * any other keeps its own command with status 0.
	 */
	@Override
	public Reply[] unpack(int lastCmd, byte[] data) {
		// If the chunk will not fit after the held bytes, the held bytes are dropped first: with
		// 2000 held and a 100-byte chunk, 100 > 48, so only the new 100 bytes remain.
		if (mDataLen >= mDataBuffer.length || data.length > mDataBuffer.length - mDataLen) {
			Arrays.fill(mDataBuffer, (byte) 0x00);
			mDataLen = 0;
		}

		// put in buffer
		int copyLen = Math.min(data.length, mDataBuffer.length);
		System.arraycopy(data, 0, mDataBuffer, mDataLen, copyLen);
		mDataLen += copyLen;

		Log.d(TAG, "recv for cmd =" + lastCmd + "bufferLen = " + mDataLen + ", recv =" + IOUtils.cmdToString(mDataBuffer, mDataLen));
		/* unpack */
		// fetch packet
		ArrayList<Reply> list = new ArrayList<>();
		byte[] packet = null;

		int checkResult = 0;

		do {
			checkResult = checkValid(mDataBuffer, mDataLen);
			// A result of -1 (wrong first byte, or a size outside 0..600) discards the whole
			// buffer.
			if (checkResult == -1) {
				Arrays.fill(mDataBuffer, (byte) 0x00);
				mDataLen = 0;
				Log.e(TAG, "recv for cmd =" + lastCmd + "failed = " + checkResult);
				mReporter.logCommandRecv("[error: not start with C6]：" + IOUtils.cmdToString(mDataBuffer, mDataLen));
				break;
			} else if (checkResult == ERROR_READ_INCOMPLETE) {
				// Incomplete data is left as is, so the next call can append the remaining bytes.
				break;
			} else {
				mReporter.logCommandRecv(mDataBuffer[1] + "\t" + IOUtils.cmdToString(mDataBuffer, mDataLen));
			}
			int unPackLen = 0;
			int packetLen = 0;
			// On a checksum mismatch, a packet whose command differs from lastCmd clears the whole
			// buffer. One that matches lastCmd is removed alone and later bytes are shifted
			// forward, but no reply is made for it and parsing stops until the next call.
			if (checkResult == -3) {
				mReporter.logCommandRecv("[error] check err");
				// check packets before lastcmd
				if (lastCmd != mDataBuffer[1]) {
					Arrays.fill(mDataBuffer, (byte) 0x00);
					mDataLen = 0;
					Log.e(TAG, "recv for cmd =" + lastCmd + "failed = " + checkResult);
					break;
				} else {
					// remove unused packet
					packetLen = getPackageLen(mDataBuffer);
					mDataLen -= (packetLen + 5 + 1);
					if (mDataLen < 0) mDataLen = 0;
					System.arraycopy(mDataBuffer, 5 + packetLen + 1, mDataBuffer, 0, mDataLen);
					Log.e(TAG, "recv for cmd =" + lastCmd + "failed = " + checkResult + "return cmd=" + mDataBuffer[1]);
					break;
				}
			} else {
				packetLen = getPackageLen(mDataBuffer);
				packet = unpackageData(mDataBuffer, mDataLen);
				Reply reply = new Reply();
				reply.command = mDataBuffer[1];
				reply.status = 0;
				if (reply.command == 0) {
					reply.command = lastCmd;
					reply.status = 1;
				}
				reply.detail = packet;
				int size = reply.detail == null ? 0 : reply.detail.length;
				Log.v(TAG, "send command reply cmd = " + reply.command + "[" + size + "]" + "for cmd = " + lastCmd);
				list.add(reply);

				// clear buffer
				unPackLen = 5 + packetLen + 1;
				// Each packet consumes 5 + payload + 1 bytes. A 4-byte payload uses 10, so with 14
				// bytes held the last 4 move to index 0, and the next pass finds them incomplete.
				mDataLen = mDataLen - unPackLen;
				if (mDataLen <= 0) {
					mDataLen = 0;
					break;
				}

				System.arraycopy(mDataBuffer, 5 + packetLen + 1, mDataBuffer, 0, mDataLen);

			}
		} while (true);

		Reply[] replyArray = new Reply[0];
		if (list.size() > 0) {
			replyArray = list.toArray(replyArray);
		} else {
			replyArray = null;
		}

		return replyArray;
	}

	/**
	 * Gives 2500 for START_MONITOR, STOP_MONITOR and FECTH_LATEST_ECG, and 1500 for every other
	 * command.
	 */
	@Override
	public int getExpiration(int currentCmd) {
		switch (currentCmd) {
		case CMD.START_MONITOR:
		case CMD.STOP_MONITOR:
		case EcgProtocal2.CMD.FECTH_LATEST_ECG:
			return 2500;
		default:
			return 1500;
		}
	}

	/**
	 * Accepts a reply only if its command is outside 31..35 and either equals lastCmd or is 0.
	 * With lastCmd 0x33, a reply of 0x33 or 0 gives true; a reply of 0x20 (32) gives false even
	 * when lastCmd is also 0x20.
	 */
	@Override
	public boolean isValid(int lastCmd, int receivedCmd) {

		return (receivedCmd <= 30 || receivedCmd >= 36 ? true : false) && (lastCmd == receivedCmd || receivedCmd == 0);
	}

	/**
	 * True only when the received command is FECTH_LATEST_VRG and lastCmd is something else.
	 */
	@Override
	public boolean isIgnore(int lastCmd, int receivedCmd) {
		return lastCmd != receivedCmd && (receivedCmd == EcgProtocal2.CMD.FECTH_LATEST_VRG);
	}

	/**
	 * Sums the unsigned header and payload bytes and stores IOUtils.getComplement of the sum's low
	 * byte last. An IDLE packet with no payload is 4 bytes: C6 00 00, then the checksum of a sum
	 * of 198.
	 */
	private byte[] packageData(byte command, byte[] data) {
		int len;
		if (data == null) {
			len = 0;
		} else {
			len = data.length;
		}

		byte[] dataNew = new byte[PACKAGE_SEND_HEADER_LEN + len + 1];
		int off = 0;
		dataNew[off++] = (byte) 0xc6;
		dataNew[off++] = command;
		dataNew[off++] = (byte) len;

		if (data != null) System.arraycopy(data, 0, dataNew, off, data.length);

		long sum = 0;

		for (int i = 0; i < len + PACKAGE_SEND_HEADER_LEN; i++) {
			sum += IOUtils.signedConvertToUnsigned(dataNew[i]);
		}

		byte scheck = IOUtils.getComplement((byte) sum);
		dataNew[PACKAGE_SEND_HEADER_LEN + len] = scheck;

		return dataNew;
	}

	/**
	 * get package len
	 */
	private int getPackageLen(byte[] data) {
		// The two size bytes are read as a short, so a size with the high bit set comes out
		// negative, which checkValid rejects with -1.
		return IOUtils.byteArrayToShort(data, 3);
	}

	/**
	 * check if the byte array is valid.
	 * 
	 * @return 0 if valid, -1 on bad header mark or size, -2 if incomplete, -3
	 *         on checksum mismatch
	 */
	private int checkValid(byte[] data, int dataLen) {
		if (IOUtils.signedConvertToUnsigned(data[0]) != 0x6c) {
			return -1;
		}
		// parse header
		byte mns = (byte) ((data[2] >>> 4) & 0x0f);

		// header not complete
		if (dataLen < PACKAGE_RECV_HEADER_LEN) {
			return ERROR_READ_INCOMPLETE;
		}

		int packetLen = getPackageLen(data);

		// The 600 cap means an accepted packet is at most 606 bytes, which fits the 2048-byte
		// buffer.
		if (packetLen < 0 || packetLen > 600) {
			return -1;
		}

		// not complete
		if (dataLen < (packetLen + PACKAGE_RECV_HEADER_LEN + 1)) {
			// A complete packet needs payload + 6 bytes, e.g. 10 for a 4-byte payload; fewer means
			// it is still arriving.
			return ERROR_READ_INCOMPLETE;
		}

		// TODO check ns and nr here?
		// check sum check
		long sum = 0;
		// The sum covers the five header bytes and the payload and is compared with the byte right
		// after the payload, the same rule packageData uses for sending.
		for (int i = 0; i < packetLen + PACKAGE_RECV_HEADER_LEN; i++) {
			sum += IOUtils.signedConvertToUnsigned(data[i]);
		}
		byte check = IOUtils.getComplement((byte) sum);
		if (check != data[packetLen + PACKAGE_RECV_HEADER_LEN]) {
			String key = "check = " + check + ", slave check = " + data[packetLen + 4];
			return -3;
		}

		return 0;
	}

	/**
	 * unpack for data.
	 */
	private byte[] unpackageData(byte[] data, int dataLen) {
		// Returns null unless the front packet is complete and its checksum matches, and also
		// returns null for a zero-length payload; otherwise it copies the payload that starts at
		// offset 5.
		int ret = checkValid(data, dataLen);
		if (ret != 0) {
			return null;
		}

		int packetLen = getPackageLen(data);
		byte[] realData = null;

		if (dataLen >= (4) && packetLen > 0) {
			realData = new byte[packetLen];
			System.arraycopy(data, PACKAGE_RECV_HEADER_LEN, realData, 0, packetLen);
		}
		return realData;
	}

}
