/*
 * Process-wide measurement and signal-processing settings, kept in static fields with built-in
 * defaults. configure overwrites only the entries whose keys appear in the given map, and the
 * static getters expose the values. Every caller shares the same values, and readers see the
 * defaults until configure has run. AudioHelper's log and print helpers read isDebug from here.
 */
package com.dalravik.eartemp;

import java.util.Map;

/**
 * <p/>
 * 提供测量设置接口
 * <p/>
 * 以及算法参数设置接口
 */
public class AudioConfig {
	// 阈值比例
	private static float thresholdRatio = 0.80f;
	// 一次平滑窗宽度
	private static int smoothWindowFirst = 7;
	// 二次平滑窗宽度
	private static int smoothWindowSecond = 5;
	// 脉冲阈值
	private static int pulseThreshold = 24;
	/**
	 * No configure key sets this, so it stays 80.
	 */
	private static int bufferSize = 80;
	// 保存波形到文件
	private static boolean saveWaveToFile = false;
	// 保存结果到文件
	private static boolean saveResultToFile = false;
	// 保存结果到数据库
	private static boolean saveResultToDb = false;

	// 显示所有结果
	private static boolean showAllResults = false;

	// 测量类型
	private static String measureType = "EarTemperatureMachine";
	// 调试模式
	private static boolean debug = true;

	// 录音线程优先级启用标志
	private static boolean recordThreadPriorityEnabled = false;
	// 录音线程优先级
	private static int recordThreadPriority = -16;

	/**
	 * A null map changes nothing, and a missing or null-valued key keeps the current value.
	 * Numeric entries go through Float.valueOf or Integer.valueOf and throw NumberFormatException
	 * on unparsable text, such as "7.5" for an int; entries applied before the failing one stay
	 * changed. Boolean entries become true only for "true" in any letter case; any other text
	 * gives false.
	 */
	public static void configure(Map<String, String> configs) {
		if (configs != null) {
			if (configs.get("阈值比例") != null) {
				thresholdRatio = Float.valueOf(configs.get("阈值比例"));
			}
			if (configs.get("一次平滑滑窗宽度") != null) {
				smoothWindowFirst = Integer.valueOf(configs.get("一次平滑滑窗宽度"));
			}
			if (configs.get("二次平滑滑窗宽度") != null) {
				smoothWindowSecond = Integer.valueOf(configs.get("二次平滑滑窗宽度"));
			}
			if (configs.get("宽脉冲下阈值") != null) {
				pulseThreshold = Integer.valueOf(configs.get("宽脉冲下阈值"));
			}
			// Both pulse keys write pulseThreshold, so when both are present the upper value is
			// kept, because it is applied second.
			if (configs.get("宽脉冲上阈值") != null) {
				pulseThreshold = Integer.valueOf(configs.get("宽脉冲上阈值"));
			}
			if (configs.get("保存波形到文件") != null) {
				saveWaveToFile = Boolean.valueOf(configs.get("保存波形到文件"));
			}
			if (configs.get("保存结果到文件") != null) {
				saveResultToFile = Boolean.valueOf(configs.get("保存结果到文件"));
			}
			if (configs.get("保存结果到数据库") != null) {
				saveResultToDb = Boolean.valueOf(configs.get("保存结果到数据库"));
			}
			if (configs.get("显示所有结果") != null) {
				showAllResults = Boolean.valueOf(configs.get("显示所有结果"));
			}
			if (configs.get("测量类型") != null) {
				measureType = configs.get("测量类型");
			}
			if (configs.get("调试") != null) {
				debug = Boolean.valueOf(configs.get("调试"));
			}
			// Any value here turns the priority on, and no key turns it off again. The flag is set
			// before parsing, so an unparsable value leaves it on with the previous priority.
			if (configs.get("录音线程优先级") != null) {
				recordThreadPriorityEnabled = true;
				recordThreadPriority = Integer.valueOf(configs.get("录音线程优先级"));
			}
		}
	}

	public static float getThresholdRatio() {
		return thresholdRatio;
	}

	public static int getSmoothWindowFirst() {
		return smoothWindowFirst;
	}

	public static int getSmoothWindowSecond() {
		return smoothWindowSecond;
	}

	public static int getPulseThreshold() {
		return pulseThreshold;
	}

	public static int getBufferSize() {
		return bufferSize;
	}

	public static boolean isSaveWaveToFile() {
		return saveWaveToFile;
	}

	public static boolean isShowAllResults() {
		return showAllResults;
	}

	public static String getMeasureType() {
		return measureType;
	}

	public static boolean isDebug() {
		return debug;
	}

	public static int getRecordThreadPriority() {
		return recordThreadPriority;
	}

	public static boolean isRecordThreadPriorityEnabled() {
		return recordThreadPriorityEnabled;
	}
}
