package com.dalravik.communicate;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Process;

import com.dalravik.eartemp.AudioConfig;
import com.dalravik.eartemp.AudioHelper;
import com.dalravik.eartemp.AudioPacket;

import java.util.concurrent.BlockingQueue;

/**
 * Listens to the audio-jack machine: records the microphone line, turns the sound back into bits
 * (each bit is CommandWriter.SAMPLES_PER_BIT samples; a 1 dips before it rises, a 0 rises before it
 * dips), finds the 7x0xAA+0xAB marker, removes the 0 stuffed after five 1 bits and hands every frame
 * with a right check byte to the callback (and to the queue, when one is given) as an AudioPacket.
 * Frame body: type, param, status, data...
 */
public class MeasureMachine {
	private static final String TAG = "MeasureMachine";
	private static final int BIT = CommandWriter.SAMPLES_PER_BIT;
	private static final int HALF = BIT / 2;
	/** Samples kept while no marker shows up: one second. */
	private static final int MAX_SAMPLES = CommandWriter.SAMPLE_RATE;

	private Handler handler;
	private CommunicateManager.DataAnalyzeCallback callback;
	private final BlockingQueue<AudioPacket> queue;
	private AudioRecord record;
	private Thread thread;
	private volatile boolean running;

	/**
	 * Twice one second, so a block can still be appended when up to a second of samples is kept.
	 */
	private short[] samples = new short[MAX_SAMPLES * 2];
	private int count;

	public MeasureMachine(Handler handler, CommunicateManager.DataAnalyzeCallback callback,
			BlockingQueue<AudioPacket> queue) {
		this.handler = handler;
		this.callback = callback;
		this.queue = queue;
	}

	public void prepare() {
		int min = AudioRecord.getMinBufferSize(CommandWriter.SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		record = new AudioRecord(MediaRecorder.AudioSource.MIC, CommandWriter.SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(min, 4096 * 2));
	}

	public void start() {
		if (record == null || record.getState() != AudioRecord.STATE_INITIALIZED) {
			AudioHelper.sendMessage(TAG, handler, 73, 0xff, 0xff, "录音设备无法使用");
			return;
		}
		running = true;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (AudioConfig.isRecordThreadPriorityEnabled()) {
					Process.setThreadPriority(AudioConfig.getRecordThreadPriority());
				}
				record.startRecording();
				short[] block = new short[2048];
				while (running) {
					int n = record.read(block, 0, block.length);
					if (n > 0) {
						receive(block, n);
					} else {
						AudioHelper.sleepQuietly(10);
					}
				}
			}
		}, TAG);
		thread.start();
	}

	public void release() {
		running = false;
		if (thread != null) {
			thread.interrupt();
			try {
				thread.join(500);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			thread = null;
		}
		if (record != null) {
			try {
				record.stop();
			} catch (IllegalStateException e) {
				// never started
			}
			record.release();
			record = null;
		}
	}

	public void updateCallbacks(Handler handler, CommunicateManager.DataAnalyzeCallback callback) {
		this.handler = handler;
		this.callback = callback;
	}

	/** Adds recorded samples and reports every whole frame found in them. */
	synchronized void receive(short[] block, int n) {
		// Only reached when the block would not fit: the newest samples that leave room for it are
		// kept.
		if (count + n > samples.length) {
			int keep = Math.min(count, samples.length - n);
			System.arraycopy(samples, count - keep, samples, 0, keep);
			count = keep;
		}
		System.arraycopy(block, 0, samples, count, n);
		count += n;
		while (decodeOne()) {
			// next frame
		}
		// After a second with no frame, only the last 80 bits (2560 samples) are kept, more than a
		// whole 64-bit marker.
		if (count > MAX_SAMPLES) {
			int keep = BIT * 80;
			System.arraycopy(samples, count - keep, samples, 0, keep);
			count = keep;
		}
	}

	/**
	 * A bit is 1 when its second half sums higher than its first half.
	 */
	private int bitAt(int start) {
		long first = 0;
		long second = 0;
		for (int k = 0; k < HALF; k++) {
			first += samples[start + k];
			second += samples[start + HALF + k];
		}
		return second > first ? 1 : 0;
	}

	/** Decodes the first frame in the samples; false when there is none (yet). */
	private boolean decodeOne() {
		// Bit edges are unknown, so each of the 32 sample offsets is tried, and the first one that
		// shows the marker wins.
		for (int phase = 0; phase < BIT; phase++) {
			int slots = (count - phase) / BIT;
			int run = 0;
			for (int j = 0; j < slots; j++) {
				int bit = bitAt(phase + j * BIT);
				// The first 56 bits alternate 1,0 (seven 0xAA, highest bit first), then come the
				// eight bits of 0xAB.
				int expected = run < 56 ? ((run % 2 == 0) ? 1 : 0) : ((0xAB >> (7 - (run - 56))) & 1);
				if (bit == expected) {
					run++;
				} else {
					// A wrong 1 can begin a new marker, so the count restarts at 1; a wrong 0
					// restarts at 0.
					run = (bit == 1) ? 1 : 0;
				}
				if (run == 64) {
					int end = readFrame(phase, j + 1, slots);
					// The frame is not all recorded yet, so the samples are kept and the marker is
					// found again after the next block.
					if (end == -1) {
						return false;
					}
					// Everything up to the frame's end is dropped. For example, phase 3 and end
					// slot 100 drop 3203 samples.
					int used = phase + end * BIT;
					System.arraycopy(samples, used, samples, 0, count - used);
					count -= used;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Reads length, body and check byte from slot `from`; returns the slot after the frame, or -1
	 * when the frame is not all recorded yet. A frame with a wrong check byte is skipped.
	 */
	private int readFrame(int phase, int from, int slots) {
		// One-element arrays carry the slot and the run of 1 bits across bytes, so a stuffed 0 can
		// fall in the next byte.
		int[] pos = { from };
		int[] ones = { 0 };
		int length = readByte(phase, pos, ones, slots);
		if (length < 0) {
			return -1;
		}
		short[] body = new short[length];
		int check = 0xFF;
		for (int i = 0; i < length; i++) {
			int b = readByte(phase, pos, ones, slots);
			if (b < 0) {
				return -1;
			}
			body[i] = (short) b;
			check ^= b;
		}
		int sent = readByte(phase, pos, ones, slots);
		if (sent < 0) {
			return -1;
		}
		// A body shorter than three bytes has no type, param and status, so it is dropped.
		if (sent == check && length >= 3) {
			deliver(body);
		} else {
			AudioHelper.logError(TAG, "frame dropped, length " + length + ", check " + sent + "/" + check);
		}
		return pos[0];
	}

	private int readByte(int phase, int[] pos, int[] ones, int slots) {
		int value = 0;
		for (int i = 0; i < 8; i++) {
			if (pos[0] >= slots) {
				return -1;
			}
			int bit = bitAt(phase + pos[0] * BIT);
			pos[0]++;
			value = (value << 1) | bit;
			ones[0] = bit == 1 ? ones[0] + 1 : 0;
			if (ones[0] == 5) {
				// the stuffed 0 after five 1 bits
				if (pos[0] >= slots) {
					return -1;
				}
				pos[0]++;
				ones[0] = 0;
			}
		}
		return value;
	}

	private void deliver(short[] body) {
		AudioPacket packet = new AudioPacket();
		packet.length = body.length;
		packet.type = body[0];
		packet.param = body[1];
		packet.status = body[2];
		packet.state = (short) (body[2] & 0x0F);
		// The high nibble stays in place, for example status 0x35 gives flags 0x30 and state 5.
		packet.flags = (short) (body[2] & 0xF0);
		packet.allocatePayload(body.length - 3);
		System.arraycopy(body, 3, packet.payload, 0, body.length - 3);
		AudioHelper.printDebug(TAG, "packet type=" + packet.type + ", param=" + packet.param + ", status=" + packet.status);
		if (queue != null) {
			// offer never blocks: a full bounded queue loses the packet, though the callback still
			// gets it.
			queue.offer(packet);
		}
		// Read once, so an updateCallbacks between the check and the call cannot make it null.
		CommunicateManager.DataAnalyzeCallback c = callback;
		if (c != null) {
			c.dataAnalyze(packet);
		}
	}
}
