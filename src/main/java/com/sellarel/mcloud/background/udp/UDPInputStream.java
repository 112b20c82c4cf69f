/*
 * Queues datagram payloads pushed by the receiver thread and hands them to a reader as a byte
 * stream. injectData and the read methods both lock mFrames, so one thread can add frames while
 * another drains them in arrival order.
 */
package com.sellarel.mcloud.background.udp;

import com.sellarel.mcloud.background.ecg.EcgLogReporter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class UDPInputStream extends InputStream {
	private int MAX_LEN = 256;
	private byte[] mReceived = new byte[MAX_LEN];
	private ArrayList<byte[]> mFrames = new ArrayList<byte[]>();
	private EcgLogReporter mLogger;

	UDPInputStream() {
		mLogger = EcgLogReporter.getInstance();
	}

	/**
	 * Splits the payload into chunks of at most MAX_LEN bytes; for example, 600 bytes become
	 * frames of 256, 256 and 88, and an empty array adds nothing.
	 */
	public void injectData(byte[] received) {
		// split into frames of at most MAX_LEN bytes
		synchronized (mFrames) {
			int len = received.length;
			while (len > 0) {
				if (len > MAX_LEN) {
					byte[] group = new byte[MAX_LEN];
					System.arraycopy(received, received.length - len, group, 0,
							MAX_LEN);
					mFrames.add(group);
					len -= MAX_LEN;
				} else {
					byte[] group = new byte[len];
					System.arraycopy(received, received.length - len, group, 0,
							len);
					mFrames.add(group);
					len = 0;
				}
			}
		}

	}

	@Override
	public void close() {
	}

	@Override
	public int read() throws IOException {
		return 0;
	}

	/**
	 * Sums the bytes of all queued frames, including what remains of a partly read frame.
	 */
	@Override
	public int available() throws IOException {
		synchronized (mFrames) {
			int available = 0;
			if (mFrames.size() != 0) {
				for (byte[] group : mFrames) {
					available += group.length;
				}
				return available;
			} else {
				return available;
			}
		}
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		return read(buffer, 0, buffer.length);
	}

	/**
	 * Never blocks and returns 0 when nothing is queued. Frames are taken from the head: with
	 * frames of 256 and 88 bytes and count 300, the first frame is removed whole, 44 bytes of the
	 * second are copied, and a 44-byte frame is left at the head.
	 */
	@Override
	public int read(byte[] buffer, int offset, int count) throws IOException {
		int n = 0;
		synchronized (mFrames) {
			if (mFrames.size() != 0) {
				for (int i = 0, size = mFrames.size(); i < size; i++) {
					byte[] group = mFrames.get(0);
					int needed = Math.min(count - n, group.length);
					System.arraycopy(group, 0, buffer, offset + n, needed);
					n += needed;
					if (needed != group.length) {
						// keep the unread rest of the frame
						byte[] left = new byte[group.length - needed];
						System.arraycopy(group, needed, left, 0,
								group.length - needed);
						mFrames.set(0, left);
						break;
					} else {
						mFrames.remove(0);
					}
				}
				return n;
			} else {
				return n;
			}
		}
	}

	@Override
	public synchronized void reset() throws IOException {
		// Drops all queued data before InputStream.reset runs, which throws IOException because
		// marks are not supported.
		synchronized (mFrames) {
			Arrays.fill(mReceived, (byte) 0);
			mFrames.clear();
			super.reset();
		}
	}
}
