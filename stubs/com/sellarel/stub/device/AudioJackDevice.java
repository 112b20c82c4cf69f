package com.sellarel.stub.device;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the audio-jack measuring devices (the ear thermometer mCloud-E and the glucose meter
 * EMP-Ui): it hears the command sound the phone plays (32 samples a bit, a 1 dips before it rises,
 * a 0 rises before it dips, a 0 stuffed after five 1 bits from the length byte on, frames marked by
 * 7x0xAA+0xAB) and answers with frames of the same sound, which the phone records:
 * body = type, param, status, data (see com.dalravik.communicate.MeasureMachine).
 * To the query (command type 1) it answers "I respond" (type 1), then its identity (type 3, param
 * 1, data = the 6 id bytes); to the start (type 2) its state (type 2) and then the reading (type 3,
 * param 2): the ear thermometer whole degrees and hundredths, the glucose meter mmol/L x 100 as two
 * bytes, with its state "measured, take the strip out" (0x50).
 */
public class AudioJackDevice {
	private static final int BIT = 32;

	private final int kind;
	private final int[] reading;
	private final int[] id;
	private final List<Short> out = new ArrayList<Short>();
	private final List<Integer> heard = new ArrayList<Integer>();

	/**
	 * kind 4 = ear thermometer, 5 = glucose meter; reading = the data bytes of the result; id = the
	 * 6 identity bytes (year, month, day, batch, serial high, serial low).
	 */
	public AudioJackDevice(int kind, int[] reading, int[] id) {
		this.kind = kind;
		this.reading = reading;
		this.id = id;
	}

	/** The command types heard so far. */
	public synchronized List<Integer> heard() {
		return new ArrayList<Integer>(heard);
	}

	/** The phone played these samples (one command, from its first sample). */
	public synchronized void hear(short[] pcm) {
		int slots = pcm.length / BIT;
		int[] bits = new int[slots];
		for (int j = 0; j < slots; j++) {
			long first = 0;
			long second = 0;
			for (int k = 0; k < BIT / 2; k++) {
				first += pcm[j * BIT + k];
				second += pcm[j * BIT + BIT / 2 + k];
			}
			bits[j] = second > first ? 1 : 0;
		}
		int marker = 0;
		for (int j = 0; j + 64 <= slots; j++) {
			int v1 = 0;
			for (int k = 0; k < 64; k++) {
				int expected = k < 56 ? (k % 2 == 0 ? 1 : 0) : ((0xAB >> (63 - k)) & 1);
				if (bits[j + k] != expected) {
					v1 = -1;
					break;
				}
			}
			if (v1 == 0) {
				marker = j + 64;
				break;
			}
		}
		if (marker == 0) {
			return;
		}
		int[] pos = { marker };
		int[] ones = { 0 };
		int length = readByte(bits, pos, ones);
		if (length < 1) {
			return;
		}
		int body = readByte(bits, pos, ones);
		if (body < 0 || (body >> 4) != kind) {
			return;
		}
		int type = body & 0x0F;
		heard.add(type);
		int ok = kind; // status low nibble = kind, high nibble 0 = normal
		if (type == 1) {
			send(1, 0, ok);
			int[] answer = new int[3 + id.length];
			answer[0] = 3;
			answer[1] = 1;
			answer[2] = kind == 4 ? 0x04 : 0x05;
			System.arraycopy(id, 0, answer, 3, id.length);
			sendBody(answer);
		} else if (type == 2) {
			send(2, 0, ok | (kind == 5 ? 0x30 : 0));
			int[] answer = new int[3 + reading.length];
			answer[0] = 3;
			answer[1] = 2;
			answer[2] = ok | (kind == 5 ? 0x50 : 0); // the glucose meter: measured, take the strip out
			System.arraycopy(reading, 0, answer, 3, reading.length);
			sendBody(answer);
		}
	}

	private static int readByte(int[] bits, int[] pos, int[] ones) {
		int value = 0;
		for (int i = 0; i < 8; i++) {
			if (pos[0] >= bits.length) {
				return -1;
			}
			int bit = bits[pos[0]++];
			value = (value << 1) | bit;
			ones[0] = bit == 1 ? ones[0] + 1 : 0;
			if (ones[0] == 5) {
				pos[0]++;
				ones[0] = 0;
			}
		}
		return value;
	}

	private void send(int type, int param, int status) {
		sendBody(new int[] { type, param, status });
	}

	private void sendBody(int[] body) {
		List<Integer> bits = new ArrayList<Integer>();
		for (int i = 0; i < 8; i++) {
			addByte(bits, i < 7 ? 0xAA : 0xAB, null);
		}
		int[] ones = { 0 };
		addByte(bits, body.length, ones);
		int check = 0xFF;
		for (int b : body) {
			addByte(bits, b, ones);
			check ^= b;
		}
		addByte(bits, check, ones);
		for (int i = 0; i < 8; i++) {
			bits.add(0); // a little quiet after the frame
		}
		for (int bit : bits) {
			for (int k = 0; k < BIT; k++) {
				double s = Math.sin(Math.PI * 2 * k / BIT);
				// a 1 dips first, a 0 rises first
				out.add((short) (bit == 1 ? -16000 * s : 16000 * s));
			}
		}
	}

	private static void addByte(List<Integer> bits, int value, int[] ones) {
		for (int i = 7; i >= 0; i--) {
			int bit = (value >> i) & 1;
			bits.add(bit);
			if (ones != null) {
				ones[0] = bit == 1 ? ones[0] + 1 : 0;
				if (ones[0] == 5) {
					bits.add(0);
					ones[0] = 0;
				}
			}
		}
	}

	/** The phone records: fills buffer with what the device sends, silence when it sends nothing. */
	public synchronized int read(short[] buffer, int offset, int size) {
		for (int i = 0; i < size; i++) {
			buffer[offset + i] = out.isEmpty() ? 0 : out.remove(0);
		}
		return size;
	}
}
