/*
 * Holds one wave-analysis result: heart rate, event flag and delay, signal quality.
 */
package com.sellarel.mcloud.background.ecgAnalysis;

public class EcgResult {
	/**
	 * 心率
	 */
	public short heartRate;
	/**
	 * 是否有Event标志
	 */
	public int event;
	/**
	 * 距离Event标志的距离
	 */
	public int eventDelay;
	/**
	 * 信号质量
	 */
	public short quality;
}
