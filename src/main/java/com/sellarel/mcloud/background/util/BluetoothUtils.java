package com.sellarel.mcloud.background.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * The mCloud device frames and Bluetooth helpers. A command frame is the 8 byte head
 * {@link #FRAME_HEAD}, a length byte (the command byte and its payload), the command byte, its
 * payload, a check byte (0xFF XOR the command and payload bytes) and the end mark 0x7E; the workers
 * copy the head and length of {@link #MEASURE_CMD_QUERY_TERMINAL} to build their own frames.
 */
public final class BluetoothUtils {

	/** The serial port profile the devices speak over RFCOMM. */
	public static final UUID PRIVATE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/** The frame head every device frame starts with. */
	public static final int[] FRAME_HEAD = { 0xFE, 0x6A, 0x75, 0x5A, 0x55, 0xAA, 0xBB, 0xCC };

	/**
	 * Each constant is one shared mutable array, so writing into it changes the frame for every
	 * user.
	 */
	public static final int[] MEASURE_CMD_QUERY_TERMINAL = frame(0x01);
	public static final int[] MEASURE_CMD_START = frame(0x02);
	public static final int[] MEASURE_CMD_STOP = frame(0x03);
	public static final int[] MEASURE_CMD_DETECT_STATIC_PRESSURE = frame(0x04);
	public static final int[] MEASURE_CMD_RESEND_LAST_DATA = frame(0x05);
	public static final int[] MEASURE_CMD_CLOSE_DEVICE = frame(0x06);
	public static final int[] MEASURE_CMD_UNIT_MMHG = frame(0x08, 0x00);
	public static final int[] MEASURE_CMD_UNIT_KPA = frame(0x08, 0x01);
	public static final int[] MEASURE_CMD_VOICE_CLOSE = frame(0x09, 0x00);
	public static final int[] MEASURE_CMD_VOICE_OPEN = frame(0x09, 0x01);
	public static final int[] MEASURE_CMD_UNIT_KG = frame(0x0A, 0x00);
	public static final int[] MEASURE_CMD_UNIT_BANG = frame(0x0A, 0x01);
	public static final int[] MEASURE_CMD_MODEL_QUERY = frame(0x0B);
	public static final int[] MEASURE_CMD_BF_MEASURE = frame(0x0C);
	public static final int[] MEASURE_CMD_START_TEST = frame(0x10);
	public static final int[] MEASURE_CMD_PAUSE_TEST = frame(0x11);
	public static final int[] MEASURE_CMD_RESTART_TEST = frame(0x12);
	public static final int[] MEASURE_CMD_MATERNAL_AND_CHILD = frame(0x13);
	public static final int[] MEASURE_CMD_INSTANCE_DATA = frame(0x20);
	public static final int[] MEASURE_CMD_HISTORY_DATA_TREND = frame(0x21);
	public static final int[] MEASURE_CMD_HISTORY_DATA_CUMULATION = frame(0x22);
	public static final int[] MEASURE_CMD_CACHE = frame(0x23);
	public static final int[] MEASURE_CMD_RING_QUERY_TERMINAL = frame(0x24);
	public static final int[] MEASURE_CMD_TEMPERATURE_QUERY_TERMINAL = frame(0x31);
	public static final int[] MEASURE_CMD_TEMPERATURE_START = frame(0x32);
	public static final int[] MEASURE_CMD_TEMPERATURE_STOP = frame(0x33);
	public static final int[] MEASURE_CMD_TEMPERATURE_RESEND_LAST_DATA = frame(0x35);
	public static final int[] MEASURE_CMD_TEMPERATURE_CLEAR_DATA = frame(0xB7, 0x00, 0x00);

	private BluetoothUtils() {
	}

	/** A command frame: head, length, command, payload, check byte, end mark. */
	public static int[] frame(int command, int... payload) {
		// The frame is the 8 byte head plus length, command, check and end mark, 12 bytes before
		// the payload. For example, frame(0x08, 0x01) is 14 long with length byte 2 and check 0xFF
		// ^ 0x08 ^ 0x01 = 0xF6.
		int[] f = new int[FRAME_HEAD.length + 4 + payload.length];
		System.arraycopy(FRAME_HEAD, 0, f, 0, FRAME_HEAD.length);
		int i = FRAME_HEAD.length;
		// The length counts the command byte and the payload, not the check byte or the end mark.
		f[i++] = 1 + payload.length;
		f[i++] = command;
		int check = 0xFF ^ command;
		for (int p : payload) {
			f[i++] = p;
			check ^= p;
		}
		// The mask keeps the check in 0..255 even when a payload value is negative or above 0xFF.
		f[i++] = check & 0xff;
		f[i] = 0x7E;
		return f;
	}

	public static byte[] intArrayToByte(int[] values) {
		byte[] bytes = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			// The cast keeps the low 8 bits, so 0xFE becomes the byte -2 and values above 255 lose
			// their high bits.
			bytes[i] = (byte) values[i];
		}
		return bytes;
	}

	/**
	 * Looks for the frame head in buffer[from..to); returns the index of the head's last byte (the
	 * length byte follows it), or -1 when the head is not there.
	 */
	public static int decodeIdentFrameHead(short[] buffer, int from, int to) {
		// A match may only start before to, but it may run past it. The scan also stops where a
		// whole head no longer fits in the buffer, and a negative from starts at 0.
		for (int start = Math.max(0, from); start + FRAME_HEAD.length <= buffer.length && start < to; start++) {
			int k = 0;
			// Each sample is masked to its low byte before it is compared with the head.
			while (k < FRAME_HEAD.length && (buffer[start + k] & 0xff) == FRAME_HEAD[k]) {
				k++;
			}
			if (k == FRAME_HEAD.length) {
				// For example, a head starting at 3 gives 10, and buffer[11] is then the length
				// byte.
				return start + FRAME_HEAD.length - 1;
			}
		}
		return -1;
	}

	/**
	 * The device identity of an answer to the terminal query: production year, month, day, batch and
	 * serial number ("2016-03-08-2-00017"); an answer shorter than 6 bytes gives "".
	 */
	public static String translateDeviceId(byte[] id) {
		if (id == null || id.length < 6) {
			return "";
		}
		// Bytes 16, 3, 8, 2, 0, 17 give "2016-03-08-2-00017". The serial is bytes 4 and 5 read
		// big-endian, up to 65535. The year prints "20" followed by the byte, so two digits only
		// come out for bytes 0..99.
		return String.format("20%02d-%02d-%02d-%d-%05d", id[0] & 0xff, id[1] & 0xff, id[2] & 0xff, id[3] & 0xff,
				((id[4] & 0xff) << 8) | (id[5] & 0xff));
	}

	/** The same identity read from 16-bit sample values, each holding one byte. */
	public static String translateDeviceId(short[] id) {
		if (id == null) {
			return "";
		}
		byte[] bytes = new byte[id.length];
		for (int i = 0; i < id.length; i++) {
			// Each sample keeps only its low byte, and the byte overload's length check then
			// applies.
			bytes[i] = (byte) id[i];
		}
		return translateDeviceId(bytes);
	}

	public static boolean isMacAddr(String address) {
		// The address is upper-cased first because checkBluetoothAddress only accepts upper-case
		// hex digits.
		return address != null && BluetoothAdapter.checkBluetoothAddress(address.toUpperCase());
	}

	public static boolean createBond(BluetoothDevice device) {
		return device != null && device.createBond();
	}

	public static boolean removeBond(BluetoothDevice device) {
		try {
			// removeBond is not public API, so it is looked up by reflection. Any failure,
			// including a null device, returns false.
			Method m = device.getClass().getMethod("removeBond");
			return (Boolean) m.invoke(device);
		} catch (Exception e) {
			return false;
		}
	}

	/** Sets the PIN the pairing answers with (the hidden convert call keeps the bytes as typed). */
	public static boolean setPin(Class<?> deviceClass, BluetoothDevice device, String pin) {
		try {
			// The method is looked up on the given class, not on the device's own class. The PIN
			// is sent as UTF-8 bytes, and any failure, including a null pin, returns false.
			Method m = deviceClass.getMethod("setPin", byte[].class);
			return (Boolean) m.invoke(device, new Object[] { pin.getBytes("UTF-8") });
		} catch (Exception e) {
			return false;
		}
	}

}
