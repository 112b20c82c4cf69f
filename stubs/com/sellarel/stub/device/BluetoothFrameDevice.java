package com.sellarel.stub.device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the mCloud Bluetooth measuring devices (blood pressure, oxygen, thermometer, scales,
 * card reader): it reads the command frames the phone writes on the serial line (head FE 6A 75 5A
 * 55 AA BB CC, length, command, payload, check, 7E) and writes back the answers set for each
 * command, as answer frames: head, length, command, packet state, status, data, check byte (0xFF XOR
 * command..data), 7E - the frames the workers' decoder (Decode.decode) reads. Devices that answer in
 * the command frame's own shape (the ID card reader: head, length, command, payload, check, 7E) get
 * their answers through answerPlain.
 */
public class BluetoothFrameDevice implements Runnable {
	private static final int[] HEAD = { 0xFE, 0x6A, 0x75, 0x5A, 0x55, 0xAA, 0xBB, 0xCC };

	/**
	 * The device on each line (the phone's end it reads): a device started on a line where one runs hands that one
	 * its answers (the line's pipe needs its reader).
	 */
	private static final Map<InputStream, BluetoothFrameDevice> LINES = new WeakHashMap<InputStream, BluetoothFrameDevice>();

	private final InputStream fromPhone;
	private final OutputStream toPhone;
	private final Map<Integer, List<byte[]>> answers = new HashMap<Integer, List<byte[]>>();
	private final List<Integer> heard = new ArrayList<Integer>();
	private volatile boolean running = true;
	private int repeated = -1, stopRepeating = -1;
	private long period;
	private Thread thread;

	public BluetoothFrameDevice(InputStream fromPhone, OutputStream toPhone) {
		this.fromPhone = fromPhone;
		this.toPhone = toPhone;
	}

	/** After the phone sends `command`, the device answers this frame (more calls add more frames). */
	public synchronized BluetoothFrameDevice answer(int command, int state, int status, int... data) {
		return answerTo(command, command, state, status, data);
	}

	/**
	 * After the phone sends `heard`, the device answers a frame of `command` (a device whose answer bears another
	 * command than the request, as the body-fat scale answers the person's data, 50, with its measurement, 2).
	 */
	public synchronized BluetoothFrameDevice answerTo(int heard, int command, int state, int status, int... data) {
		int length = 3 + data.length;
		byte[] f = new byte[HEAD.length + 1 + length + 2];
		int i = 0;
		for (int h : HEAD) {
			f[i++] = (byte) h;
		}
		f[i++] = (byte) length;
		int[] body = new int[length];
		body[0] = command;
		body[1] = state;
		body[2] = status;
		System.arraycopy(data, 0, body, 3, data.length);
		int check = 0xFF;
		for (int b : body) {
			f[i++] = (byte) b;
			check ^= b & 0xff;
		}
		f[i++] = (byte) check;
		f[i] = 0x7E;
		add(heard, f);
		return this;
	}

	/**
	 * After the phone sends `command`, the device sends its answers again every `period` ms until the phone sends
	 * `stop` (a device that streams its readings while it measures, as the oximeter does).
	 */
	public synchronized BluetoothFrameDevice repeat(int command, int stop, long period) {
		this.repeated = command;
		this.stopRepeating = stop;
		this.period = period;
		return this;
	}

	/** After the phone sends `command`, the device answers a frame shaped like the command's. */
	public synchronized BluetoothFrameDevice answerPlain(int command, byte... payload) {
		byte[] f = new byte[HEAD.length + 1 + 1 + payload.length + 2];
		int i = 0;
		for (int h : HEAD) {
			f[i++] = (byte) h;
		}
		f[i++] = (byte) (1 + payload.length);
		f[i++] = (byte) command;
		int check = 0xFF ^ command;
		for (byte b : payload) {
			f[i++] = b;
			check ^= b & 0xff;
		}
		f[i++] = (byte) check;
		f[i] = 0x7E;
		add(command, f);
		return this;
	}

	private void add(int command, byte[] f) {
		List<byte[]> list = answers.get(command);
		if (list == null) {
			list = new ArrayList<byte[]>();
			answers.put(command, list);
		}
		list.add(f);
	}

	/** The commands the phone sent so far. */
	public synchronized List<Integer> heard() {
		return new ArrayList<Integer>(heard);
	}

	public Thread start() {
		synchronized (LINES) {
			BluetoothFrameDevice on = LINES.get(fromPhone);
			if (on != null) {
				on.answerAs(this);
				return on.thread;
			}
			LINES.put(fromPhone, this);
		}
		thread = new Thread(this, "BluetoothFrameDevice");
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	private synchronized void answerAs(BluetoothFrameDevice other) {
		synchronized (other) {
			answers.clear();
			answers.putAll(other.answers);
			repeated = other.repeated;
			stopRepeating = other.stopRepeating;
			period = other.period;
		}
	}

	public void stop() {
		running = false;
	}

	@Override
	public void run() {
		List<Integer> buffer = new ArrayList<Integer>();
		long next = Long.MAX_VALUE;
		try {
			while (running) {
				if (fromPhone.available() == 0) {
					if (System.currentTimeMillis() >= next) {
						next += period;
						send(answers.get(repeated));
					}
					Thread.sleep(10);
					continue;
				}
				buffer.add(fromPhone.read());
				int command = frameCommand(buffer);
				if (command >= 0) {
					buffer.clear();
					List<byte[]> frames;
					synchronized (this) {
						heard.add(command);
						frames = answers.get(command);
						if (command == repeated || command == stopRepeating) {
							next = command == repeated ? System.currentTimeMillis() + period : Long.MAX_VALUE;
						}
					}
					send(frames);
				}
			}
		} catch (IOException e) {
			// the phone closed the line
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void send(List<byte[]> frames) throws IOException, InterruptedException {
		if (frames != null) {
			for (byte[] f : frames) {
				Thread.sleep(50);
				toPhone.write(f);
				toPhone.flush();
			}
		}
	}

	/** The command of the whole frame that ends the buffer, or -1. */
	private static int frameCommand(List<Integer> b) {
		int n = b.size();
		if (n < HEAD.length + 4 || b.get(n - 1) != 0x7E) {
			return -1;
		}
		for (int start = n - HEAD.length - 4; start >= 0; start--) {
			boolean head = true;
			for (int k = 0; k < HEAD.length && head; k++) {
				head = b.get(start + k) == HEAD[k];
			}
			if (head) {
				int len = b.get(start + HEAD.length);
				if (start + HEAD.length + 1 + len + 2 == n) {
					return b.get(start + HEAD.length + 1);
				}
			}
		}
		return -1;
	}
}
