package com.sellarel.mcloud.background.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.sellarel.mcloud.background.idcard.IDInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The ID card reader (CVR-100B) over its Bluetooth serial port. Work runs on its own thread and is
 * told to the handler given: what 1 = connection (arg1 0 connected, obj the address; -2 no address
 * known, search for the reader; -3 connecting failed), what 2 = a read (arg1 0 and obj an
 * {@link IDInfo}; -1 no card or unreadable).
 *
 * <p>A read sends the command frame {@link BluetoothUtils#frame(int, int...)} 0x30; the reader
 * answers with a frame of the same shape whose payload is "name;idNumber" in UTF-8.
 */
public class IDCReader {

	private static final int CMD_READ_CARD = 0x30;

	private final Handler callback;

	private final Handler worker;

	private BluetoothSocket socket;

	/**
	 * Each reader starts its own looper thread, and only disconnect() ends it.
	 */
	public IDCReader(Context context, Handler callback) {
		this.callback = callback;
		HandlerThread thread = new HandlerThread("IDCReader");
		thread.start();
		worker = new Handler(thread.getLooper());
	}

	public void connect(final String address) {
		// All work is posted to the one thread, so connect, read and disconnect run in call order
		// and only that thread touches socket.
		worker.post(new Runnable() {
			@Override
			public void run() {
				BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
				if (address == null || adapter == null || !BluetoothUtils.isMacAddr(address)) {
					report(1, -2, null);
					return;
				}
				try {
					// Any open socket is closed first, so a reconnect never keeps the old one.
					close();
					socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(BluetoothUtils.PRIVATE_UUID);
					socket.connect();
					report(1, 0, address);
				} catch (IOException | RuntimeException e) {
					close();
					report(1, -3, null);
				}
			}
		});
	}

	public void read() {
		worker.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (socket == null) {
						throw new IOException("not connected");
					}
					OutputStream out = socket.getOutputStream();
					out.write(BluetoothUtils.intArrayToByte(BluetoothUtils.frame(CMD_READ_CARD)));
					out.flush();
					// readFrame waits until the whole frame has arrived. A write or read failure,
					// or a closed stream, reports -1.
					IDInfo info = parse(readFrame(socket.getInputStream()));
					report(2, info == null ? -1 : 0, info);
				} catch (IOException e) {
					report(2, -1, null);
				}
			}
		});
	}

	public void disconnect() {
		worker.post(new Runnable() {
			@Override
			public void run() {
				close();
				// quitSafely still runs work posted before it. Work posted after it is dropped, so
				// calls after disconnect do nothing.
				worker.getLooper().quitSafely();
			}
		});
	}

	/** The card in an answer frame's payload, or null when the frame holds none. */
	static IDInfo parse(byte[] frame) {
		int head = BluetoothUtils.FRAME_HEAD.length;
		// The shortest frame is head + length + command + check + end mark = 12 bytes; frame[head
		// + 1] is the command byte.
		if (frame == null || frame.length < head + 4 || (frame[head + 1] & 0xff) != CMD_READ_CARD) {
			return null;
		}
		int len = frame[head] & 0xff;
		// The frame must hold the len command and payload bytes, the check byte and the end mark.
		// The end mark's value is not compared.
		if (frame.length < head + 3 + len) {
			return null;
		}
		// This is the same check as BluetoothUtils.frame: 0xFF XOR the command and payload bytes.
		int check = 0xFF;
		for (int i = head + 1; i < head + 1 + len; i++) {
			check ^= frame[i] & 0xff;
		}
		if ((frame[head + 1 + len] & 0xff) != check) {
			return null;
		}
		// The payload runs from after the command byte up to the check byte. For example, len 5
		// holds the command and 4 payload bytes.
		String[] parts = new String(Arrays.copyOfRange(frame, head + 2, head + 1 + len), StandardCharsets.UTF_8).split(";");
		// The payload needs exactly one ';' with text on both sides, so "a;b;c", ";b" and "a;" all
		// give null.
		if (parts.length != 2 || parts[0].isEmpty() || parts[1].isEmpty()) {
			return null;
		}
		return new IDInfo(parts[0], parts[1]);
	}

	private static byte[] readFrame(InputStream in) throws IOException {
		int head = BluetoothUtils.FRAME_HEAD.length;
		// Reads the head and the length byte first, then len + 2 more bytes: command and payload,
		// check, end mark. The head bytes are read but not compared.
		byte[] start = readFully(in, head + 1);
		int len = start[head] & 0xff;
		byte[] rest = readFully(in, len + 2);
		byte[] frame = Arrays.copyOf(start, start.length + rest.length);
		System.arraycopy(rest, 0, frame, start.length, rest.length);
		return frame;
	}

	private static byte[] readFully(InputStream in, int n) throws IOException {
		byte[] b = new byte[n];
		int got = 0;
		// read may return fewer bytes than asked for, so it loops until n bytes have arrived. End
		// of stream becomes an IOException.
		while (got < n) {
			int r = in.read(b, got, n - got);
			if (r < 0) {
				throw new IOException("reader closed");
			}
			got += r;
		}
		return b;
	}

	private void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// closing anyway
			}
			// socket is cleared even when close failed, so a later read reports not connected.
			socket = null;
		}
	}

	private void report(int what, int arg1, Object obj) {
		// Without a callback, results are dropped.
		if (callback != null) {
			Message.obtain(callback, what, arg1, 0, obj).sendToTarget();
		}
	}

}
