/*
 * Defines four integer codes, 60001 to 60004, each a step above ECG_MODULE_START, so moving the
 * base shifts all of them.
 */
package com.sellarel.mcloud.background.ecg2;

public class EcgConstant {
	public static final int	ECG_MODULE_START	= 60000;
	public static final int	ECG_WAVE			= ECG_MODULE_START + 1;
	public static final int	ECG_HEART			= ECG_MODULE_START + 2;
	public static final int	ECG_EVENT			= ECG_MODULE_START + 3;
	public static final int	ECG_STATE			= ECG_MODULE_START + 4;
}
