/*
 * Builds ordered lists of raw audio resource ids that, played in sequence, read out a measurement:
 * a fixed lead-in, the numbers as separate clips, and a unit. Whole numbers from 0 to 999 become
 * hundreds, tens and units clips; decimal parts add a point clip followed by one clip per
 * fractional digit.
 */
package com.sellarel.cloud.base.util;

import com.sellarel.doctor.kidney.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 构建需要通过语音播报的内容
 */
public class SpeechPromptBuilder {

	/**
	 * 血氧测量结束语音播放
	 * 
	 * @param bt
	 *            血氧值
	 * @param pr
	 *            脉率值
	 */
	public static List<Integer> buildOxygenPrompt(int bt, int pr) {
		List<Integer> lists = new LinkedList<Integer>();
		lists.add(R.raw.yours);
		lists.add(R.raw.blood_oxygen);
		lists.add(R.raw.the_result_is);
		lists.add(R.raw.oxygen_saturation);
		// The percent clip is placed before the saturation number, not after it.
		lists.add(R.raw.percent);
		lists.addAll(getNumberResIds(bt));

		lists.add(R.raw.heart_rate);
		lists.addAll(getNumberResIds(pr));

		return lists;
	}

	/**
	 * 血压测量结束语音播放
	 * 
	 * @param sys
	 *            收缩压
	 * @param dia
	 *            舒张压
	 */
	public static List<Integer> buildBloodPressurePrompt(float sys, float dia, boolean isKpa) {
		List<Integer> list = new LinkedList<Integer>();
		list.add(R.raw.yours);
		list.add(R.raw.blood_pressure);
		list.add(R.raw.the_result_is);

		list.add(R.raw.systolic_pressure);
		list.addAll(getFloatResIds(sys));
		// The unit clip after each pressure value is kPa or mmHg, chosen by the flag.
		if (isKpa)
			list.add(R.raw.kpa);
		else
			list.add(R.raw.mmhg);

		list.add(R.raw.diastolic_pressure);
		list.addAll(getFloatResIds(dia));
		if (isKpa)
			list.add(R.raw.kpa);
		else
			list.add(R.raw.mmhg);
		return list;
	}

	/**
	 * 耳温测量结束语音播放
	 * 
	 * @param temp
	 *            温度
	 */
	public static List<Integer> buildEarTemperaturePrompt(String temp) {
		List<Integer> list = new LinkedList<Integer>();
		list.add(R.raw.yours);
		list.add(R.raw.ear_temperature);
		list.add(R.raw.the_result_is);

		list.addAll(getDecimalResIds(temp));
		list.add(R.raw.degree_celsius);

		return list;
	}

	/**
	 * 血糖测量结束语音播放
	 * 
	 * @param glu
	 *            血糖值
	 */
	public static List<Integer> buildBloodGlucosePrompt(float glu) {
		List<Integer> list = new LinkedList<Integer>();
		list.add(R.raw.yours);
		list.add(R.raw.blood_glucose);
		list.add(R.raw.the_result_is);
		list.addAll(getFloatResIds(glu));
		list.add(R.raw.mmol_per_l);

		return list;
	}

	/**
	 * Clips exist only for 0 to 9, multiples of ten up to 90, and 100, 200 and 300; any other
	 * value returns 0.
	 */
	private static Integer getDigitResId(int digit) {
		Integer id = 0;

		switch (digit) {
		case 0:
			id = R.raw.n_0;
			break;
		case 1:
			id = R.raw.n_1;
			break;
		case 2:
			id = R.raw.n_2;
			break;
		case 3:
			id = R.raw.n_3;
			break;
		case 4:
			id = R.raw.n_4;
			break;
		case 5:
			id = R.raw.n_5;
			break;
		case 6:
			id = R.raw.n_6;
			break;
		case 7:
			id = R.raw.n_7;
			break;
		case 8:
			id = R.raw.n_8;
			break;
		case 9:
			id = R.raw.n_9;
			break;
		case 10:
			id = R.raw.n_10;
			break;
		case 20:
			id = R.raw.n_20;
			break;
		case 30:
			id = R.raw.n_30;
			break;
		case 40:
			id = R.raw.n_40;
			break;
		case 50:
			id = R.raw.n_50;
			break;
		case 60:
			id = R.raw.n_60;
			break;
		case 70:
			id = R.raw.n_70;
			break;
		case 80:
			id = R.raw.n_80;
			break;
		case 90:
			id = R.raw.n_90;
			break;
		case 100:
			id = R.raw.n_100;
			break;
		case 200:
			id = R.raw.n_200;
			break;
		case 300:
			id = R.raw.n_300;
			break;
		}
		return id;
	}

	private static List<Integer> getNumberResIds(int number) {
		List<Integer> lists = new LinkedList<Integer>();
		// Negative numbers, and numbers of 1000 or more, give an empty list.
		if (number < 0) {
			return lists;
		}

		if (number < 10) {
			lists.add(getDigitResId(number));
		} else if (number < 100) {
			// 47 gives the clips 40 and 7; 40 gives only 40.
			int tenBit = number / 10 * 10;
			int unitBit = number % 10;

			lists.add(getDigitResId(tenBit));
			if (unitBit != 0) {
				lists.add(getDigitResId(unitBit));
			}
		} else if (number < 1000) {
			// 305 gives 300, 0, 5 with the zero spoken; 320 gives 300, 20; 300 gives 300 alone.
			// Hundreds above 300 have no clip and map to 0.
			int hundredBit = number / 100 * 100;
			int tenBit = number / 10 % 10 * 10;
			int unitBit = number % 10;

			lists.add(getDigitResId(hundredBit));
			if (tenBit != 0 || unitBit != 0) {
				lists.add(getDigitResId(tenBit));
			}
			if (unitBit != 0) {
				lists.add(getDigitResId(unitBit));
			}
		}

		return lists;
	}

	private static List<Integer> getDecimalResIds(String numberStr) {

		// Throws NumberFormatException if numberStr does not parse as a float.
		List<Integer> lists = getNumberResIds(Float.valueOf(numberStr).intValue());

		// The integer part is truncated toward zero, so "37.5" speaks 30, 7, then point, 5.
		String floatStr = null;
		// Every character after the first dot is spoken as a digit, trailing zeros included:
		// "36.50" ends with point, 5, 0.
		if (numberStr.split("[.]").length > 1) {
			floatStr = numberStr.split("[.]")[1];
		}
		if (floatStr != null) {
			lists.add(R.raw.point);
			for (int i = 0; i < floatStr.length(); i++) {
				char c = floatStr.charAt(i);
				int n = Integer.valueOf("" + c);
				lists.add(getDigitResId(n));
			}
		}

		return lists;
	}

	private static List<Integer> getFloatResIds(float number) {
		List<Integer> lists = getNumberResIds((int) number);
		// The fraction comes from String.valueOf, so 5.0 speaks no point and 7.25 speaks point, 2,
		// 5.
		String floatStr = null;
		if (String.valueOf(number).split("[.]").length > 1)
			floatStr = String.valueOf(number).split("[.]")[1];

		if (floatStr != null) {
			if (!floatStr.equals("0")) {
				lists.add(R.raw.point);
				for (int i = 0; i < floatStr.length(); i++) {
					char c = floatStr.charAt(i);
					int n = Integer.valueOf("" + c);
					lists.add(getDigitResId(n));
				}
			}
		}

		return lists;
	}

}
