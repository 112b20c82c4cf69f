package com.sellarel.stub.measure;

import com.sellarel.mcloud.background.abHelper.Decode;
import com.sellarel.mcloud.background.abHelper.EcgReply;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.ecgAnalysis.EcgResult;
import com.sellarel.mcloud.background.util.BluetoothUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device maker's native library "libmeasure", which the JNI class Decode loads and
 * which is not here: a Robolectric shadow of Decode (robolectric.properties names it), doing in Java
 * the native calls the workers make; the library load is left out.
 *
 * decode(buffer, length, kind): the device answer frames of one device kind. An answer frame is
 * BluetoothUtils.FRAME_HEAD, a length byte (the bytes from the command to the last data byte), the
 * command, the packet state, the status, the data, a check byte (0xFF XOR command..data) and 0x7E.
 * Bytes of a frame not yet complete are kept per kind and joined to the next call's bytes. Each
 * whole frame gives a Reply (command, packgetState, status, detail = data, number = its count among the frames
 * of its kind); a wrong check byte gives status -1.
 *
 * ECG: a QRS detector per handle (ecgInit ... ecgUninit; handle 0 exists without init, at 250 Hz):
 * baseline removal, a slope signal and an adaptive threshold with a 200 ms refractory time.
 */
@Implements(Decode.class)
public class ShadowDecode {

	/** In place of loading the library. */
	@Implementation
	protected static void __staticInitializer__() {
	}

	private static final Map<Integer, byte[]> pending = new HashMap<Integer, byte[]>();

	/** How many whole frames of each device kind were decoded: a reply's number is its place among them. */
	private static final Map<Integer, Integer> decoded = new HashMap<Integer, Integer>();

	/** Decodes the received bytes of the given device kind into replies (never null). */
	@Implementation
	protected static synchronized Reply[] decode(byte[] recv_buff, int len, int kind) {
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		byte[] before = pending.remove(kind);
		if (before != null) {
			all.write(before, 0, before.length);
		}
		if (recv_buff != null) {
			all.write(recv_buff, 0, Math.min(len, recv_buff.length));
		}
		byte[] data = all.toByteArray();
		short[] buffer = new short[data.length];
		for (int i = 0; i < data.length; i++) {
			buffer[i] = (short) (data[i] & 0xff);
		}
		List<Reply> replies = new ArrayList<Reply>();
		int from = 0;
		while (true) {
			int head = BluetoothUtils.decodeIdentFrameHead(buffer, from, buffer.length);
			if (head == -1) {
				// keep a possible head start
				int keep = Math.min(data.length - from, BluetoothUtils.FRAME_HEAD.length - 1);
				if (keep > 0) {
					pending.put(kind, Arrays.copyOfRange(data, data.length - keep, data.length));
				}
				break;
			}
			int start = head - BluetoothUtils.FRAME_HEAD.length + 1;
			if (head + 1 >= buffer.length) {
				pending.put(kind, Arrays.copyOfRange(data, start, data.length));
				break;
			}
			int length = buffer[head + 1];
			int end = head + 1 + length + 2; // index of 0x7E
			if (end >= buffer.length) {
				pending.put(kind, Arrays.copyOfRange(data, start, data.length));
				break;
			}
			if (length < 3) {
				from = head + 2;
				continue;
			}
			int check = 0xFF;
			for (int i = head + 2; i < head + 2 + length; i++) {
				check ^= buffer[i];
			}
			Reply reply = new Reply();
			reply.command = buffer[head + 2];
			reply.packgetState = buffer[head + 3];
			reply.status = check == buffer[end - 1] ? buffer[head + 4] : -1;
			reply.detail = Arrays.copyOfRange(data, head + 5, head + 2 + length);
			reply.number = decoded.merge(kind, 1, Integer::sum);
			replies.add(reply);
			from = end + 1;
		}
		return replies.toArray(new Reply[replies.size()]);
	}

	/** Biased cross-correlation of a and b for lags 0..n-1: sum(a[i+lag]*b[i]) / n. */
	@Implementation
	protected static double[] biasedXcorr(double[] a, double[] b) {
		int n = Math.min(a.length, b.length);
		double[] r = new double[n];
		for (int lag = 0; lag < n; lag++) {
			double sum = 0;
			for (int i = 0; i + lag < n; i++) {
				sum += a[i + lag] * b[i];
			}
			r[lag] = sum / n;
		}
		return r;
	}

	private static final class Detector {
		final int rate;
		final int baselineSize;
		final int[] baseline;
		int baselineIndex;
		long baselineSum;
		int baselineCount;
		int lastFiltered;
		double threshold;
		double peak;
		int peakPos = -1;
		int peakWidth;
		long n;
		long lastR = -100000;
		int heartRate;
		int lastRR;

		Detector(int rate) {
			this.rate = rate <= 0 ? 250 : rate;
			baselineSize = Math.max(3, this.rate / 5);
			baseline = new int[baselineSize];
			threshold = 0;
		}

		/** One sample in; returns the reply for it. */
		EcgReply add(int value) {
			baselineSum -= baseline[baselineIndex];
			baseline[baselineIndex] = value;
			baselineSum += value;
			baselineIndex = (baselineIndex + 1) % baselineSize;
			if (baselineCount < baselineSize) {
				baselineCount++;
			}
			int filtered = (int) (value - baselineSum / baselineCount);
			int slope = Math.abs(filtered - lastFiltered);
			lastFiltered = filtered;
			EcgReply reply = new EcgReply();
			reply.fdatum = filtered;
			// adaptive threshold: decays slowly, follows the highest slopes
			threshold = Math.max(threshold * 0.999, 0);
			long refractory = rate / 5;
			if (slope > threshold * 0.5 && slope > 2 && n - lastR > refractory) {
				if (peakPos == -1 || slope > peak) {
					peak = slope;
					peakPos = (int) n;
					peakWidth = 0;
				}
				peakWidth++;
			} else if (peakPos != -1 && n - peakPos > rate / 20) {
				// the peak has passed: report it
				reply.delay = (int) (n - peakPos);
				reply.rWidth = Math.min(3, peakWidth * 4 / Math.max(1, rate / 50));
				if (lastR >= 0 && peakPos - lastR > 0) {
					lastRR = (int) (peakPos - lastR);
					heartRate = 60 * rate / lastRR;
				}
				threshold = Math.max(threshold, peak) * 0.75 + peak * 0.25;
				lastR = peakPos;
				peakPos = -1;
				peak = 0;
			}
			n++;
			return reply;
		}
	}

	private static final Map<Integer, Detector> detectors = new HashMap<Integer, Detector>();
	private static int nextHandle = 1;

	private static synchronized Detector detector(int handle) {
		Detector d = detectors.get(handle);
		if (d == null) {
			d = new Detector(250);
			detectors.put(handle, d);
		}
		return d;
	}

	/** One sample through the detector of handle comb; delay is how many samples ago an R peak was. */
	@Implementation
	protected static EcgReply ecgAnalysis(int comb, int value) {
		return detector(comb).add(value);
	}

	/**
	 * A block of 16-bit little-endian samples (data[offset..offset+len), len in bytes): the heart
	 * rate so far, whether an R peak was found (event, its distance from the block end in
	 * eventDelay) and the signal quality (100 when beats are found at a plausible rate, else 0).
	 */
	@Implementation
	protected static EcgResult ecgAnalysisArray(int comb, byte[] data, int offset, int len) {
		Detector d = detector(comb);
		EcgResult result = new EcgResult();
		int end = Math.min(data.length, offset + len);
		for (int i = offset; i + 1 < end; i += 2) {
			int value = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
			EcgReply r = d.add(value);
			if (r.delay != 0) {
				result.event = 1;
				result.eventDelay = r.delay;
			}
		}
		result.heartRate = (short) d.heartRate;
		result.quality = (short) (d.heartRate >= 30 && d.heartRate <= 250 ? 100 : 0);
		return result;
	}

	@Implementation
	protected static synchronized int ecgReset(int comb) {
		Detector old = detectors.get(comb);
		detectors.put(comb, new Detector(old == null ? 250 : old.rate));
		return 0;
	}

	@Implementation
	protected static synchronized int ecgInit(int comb) {
		int handle = nextHandle++;
		detectors.put(handle, new Detector(comb));
		return handle;
	}

	@Implementation
	protected static synchronized int ecgUninit(int comb) {
		return detectors.remove(comb) == null ? -1 : 0;
	}
}
