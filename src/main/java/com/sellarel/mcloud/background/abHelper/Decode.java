/*
 * Java entry points to the native "measure" library, loaded once in the static initializer when
 * the class is first used. decode turns received bytes into Reply objects for a command, getSend
 * builds send values, and the ecg calls take an int comb argument together with data.
 */
package com.sellarel.mcloud.background.abHelper;

import com.sellarel.mcloud.background.ecgAnalysis.EcgResult;

public class Decode {
	static {
		System.loadLibrary("measure");
	}

	public static native Reply[] decode(byte[] recv_buff, int cmd, int len);

	public static native int[] getSend(int cmd, int bodyTemperature);

	public static native int analysis(int recv_buff, int len, int length, int modStatus);

	public static native EcgReply ecgAnalysis(int comb, int value);

	public static native EcgResult ecgAnalysisArray(int comb, byte[] data, int lastFdr, int len);

	public static native int[] zeroPhaseFilter(int[] data);
	
	public static native int ecgReset(int comb);

	public static native int ecgInit(int comb);

	public static native int ecgUninit(int comb);

	public static native int[] handleShift(int[] temp);
	
	public static native double[] biasedXcorr(double[] a,double[] b);
}
