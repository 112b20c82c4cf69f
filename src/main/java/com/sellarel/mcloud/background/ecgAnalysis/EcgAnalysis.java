/*
 * Wraps the native Decode ECG routines: per-sample R-peak detection into packed ints, per-handle
 * wave analysis with resets on packet gaps, and an 80-tap baseline-removal filter. Each instance
 * holds filter buffers and a map of handle to last packet number.
 */
package com.sellarel.mcloud.background.ecgAnalysis;

import com.sellarel.mcloud.background.abHelper.Decode;
import com.sellarel.mcloud.background.abHelper.EcgReply;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EcgAnalysis {
	
	private static EcgAnalysis ecgAnalysis = null;

	public static EcgAnalysis getInstance() {
		if (null == ecgAnalysis) {
			ecgAnalysis = new EcgAnalysis();
		}
		return ecgAnalysis;
	}

	private Map<Integer, Integer> mAnalysis = new HashMap<Integer, Integer>();
	private final static int SAMPLE_RATE = 250;

	private int[] filterData = new int[SAMPLE_RATE];

	/**
	 * Input longer than 250 samples overflows filterData. Example: index 3, i 10, delay 40 gives
	 * rIndex 750 + 10 - 40 = 720, with rWidth packed above bit 30.
	 */
	public int[] analysisBuffer(int index, int[] input) {

		List<EcgReply> temp = new ArrayList<EcgReply>();

		for (int i = 0; i < input.length; i++) {

			EcgReply ecg = Decode.ecgAnalysis(input[i], 0);

			filterData[i] = ecg.fdatum;

			if (ecg.delay != 0) {
				ecg.rIndex = index * SAMPLE_RATE + i - ecg.delay;
				ecg.content = ecg.rIndex | (ecg.rWidth << 30);
				temp.add(ecg);
			}
		}

		int[] result = new int[temp.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = temp.get(i).content;
		}

		return result;
	}

	public int initAnalysis(int sampleRate) {
		int handle = Decode.ecgInit(sampleRate);

		mAnalysis.put(handle, Integer.valueOf(0));

		return handle;
	}

	public int uninitAnalysis(int handle) {
		return Decode.ecgUninit(handle);
	}

	/**
	 * initAnalysis must have registered the handle first, or the map lookup is null. Example with
	 * last 100: no 102 resets the decoder, no 39 resets (below 40), and no 50 doesn't.
	 */
	public EcgResult analysisWave(int handle, int no, byte[] input,
			int offset, int len) {

		int last = mAnalysis.get(handle).intValue();
		if (last > 0) {
			if (no > last + 1) {
				Decode.ecgReset(handle);
			}
		}
		
		last -= 60;
		
		if (no < last) {
			Decode.ecgReset(handle);
		}

		mAnalysis.put(handle, no);

		return Decode.ecgAnalysisArray(handle, input, offset, len);
	}

	/**
	 * Returns the internal array, which the next analysisBuffer call overwrites.
	 */
	public int[] getFilterData() {
		return filterData;
	}

	public int[] handleBaseLineShift(int[] ecgOrigin) {
		int[] ecgNew = new int[ecgOrigin.length];

		// Clears the filter state; this call also feeds one zero sample, whose output is
		// discarded.
		hpfilt(0, 1);
		for (int i = 0; i < ecgOrigin.length; ++i) {
			ecgNew[i] = hpfilt(ecgOrigin[i], 0);
		}

		return ecgNew;
	}
	
	
	private int HPBUFFER_LGTH = 80;
	private int dataHFlt[] = new int[HPBUFFER_LGTH];

	private long yH = 0;
	private int ptr2 = 0;

	/**
	 * Returns the input sample from 40 steps earlier minus the mean of the last 80 inputs kept in
	 * yH.
	 */
	private int hpfilt(int x, int clearFlags) {

		int m, n, n_bd, y;

		if (clearFlags == 1) {
			for (m = 0; m < HPBUFFER_LGTH; ++m) {
				dataHFlt[m] = 0;
			}
			ptr2 = 0;
			yH = 0;
		}

		yH += x - dataHFlt[ptr2];

		n_bd = ptr2 - HPBUFFER_LGTH / 2;
		n = n_bd < 0 ? n_bd + HPBUFFER_LGTH : n_bd;

		y = (int) (dataHFlt[n] - (yH / HPBUFFER_LGTH));

		dataHFlt[ptr2] = x;

		if (++ptr2 == HPBUFFER_LGTH) {
			ptr2 = 0;
		}

		return y;
	}
}
