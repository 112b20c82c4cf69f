/*
 * Turns eleven raw strip readings into a state per indicator, 1 for normal and 2 for positive,
 * plus an overall state. Most indicators are normal only at 0, the one at index 6 is normal from 1
 * to 4, and the one at index 4 is always normal. The overall state is 2 as soon as any indicator
 * is 2, else 1.
 */
package com.sellarel.cloud.measure.urinalysis.controller;

public class UrinalysisIndicatorCalculator {

	/**
	 * Needs at least eleven values; extra ones are ignored. With every value 0 except index 6 at
	 * 5, index 6 is 2 and so the overall result is 2.
	 */
	public static int[][] calculateIndicators(int[] indicatorArray) {
		int[][] indicatorAbnormalState = {
				new int[11],// [0]: 11项指标各自的状态
				new int[1] };// [1][0]: 整体检查结果

		indicatorAbnormalState[0][0] = classifyIndex0(indicatorArray[0]);
		indicatorAbnormalState[0][1] = classifyIndex1(indicatorArray[1]);
		indicatorAbnormalState[0][2] = classifyIndex2(indicatorArray[2]);
		indicatorAbnormalState[0][3] = classifyIndex3(indicatorArray[3]);
		indicatorAbnormalState[0][4] = classifyIndex4(indicatorArray[4]);
		indicatorAbnormalState[0][5] = classifyIndex5(indicatorArray[5]);
		indicatorAbnormalState[0][6] = classifyIndex6(indicatorArray[6]);
		indicatorAbnormalState[0][7] = classifyIndex7(indicatorArray[7]);
		indicatorAbnormalState[0][8] = classifyIndex8(indicatorArray[8]);
		indicatorAbnormalState[0][9] = classifyIndex9(indicatorArray[9]);
		indicatorAbnormalState[0][10] = classifyIndex10(indicatorArray[10]);

		// 设置整体测量结果状态为正常
		indicatorAbnormalState[1][0] = 1;
		// 如果存在阳性指标，则整体结果为阳性
		for (int i = 0; i < 11; i++) {
			if (indicatorAbnormalState[0][i] == 2) {
				indicatorAbnormalState[1][0] = 2;
				break;
			}
		}
		return indicatorAbnormalState;
	}

	// 1: 正常, 2: 阳性
	public static int classifyIndex0(int sampleValue) {
		return (sampleValue == 0 ? 1 : 2);
	}

	public static int classifyIndex1(int sampleValue) {
		return (sampleValue == 0 ? 1 : 2);

	}

	public static int classifyIndex2(int sampleValue) {
		return (sampleValue == 0 ? 1 : 2);

	}

	public static int classifyIndex3(int sampleValue) {
		return (sampleValue == 0 ? 1 : 2);

	}

	// 该项始终视为正常
	public static int classifyIndex4(int sampleValue) {

		int state;
		// Every value, listed or not, falls through to the same branch and is classed normal.
		switch (sampleValue) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		default:
			state = 1;
			break;
		}

		return state;
	}

	public static int classifyIndex5(int sampleValue) {
		return (sampleValue == 0 ? 1 : 2);

	}

	// 取值在 1~4 之间为正常
	public static int classifyIndex6(int sampleValue) {
		// 0 gives 2, 4 gives 1 and 5 gives 2.
		return (sampleValue > 0 && sampleValue < 5 ? 1 : 2);

	}

	public static int classifyIndex7(int sampleValue) {
		return (sampleValue == 0 ? 1 : 2);

	}

	public static int classifyIndex8(int sampleValue) {
		return (sampleValue == 0 ? 1 : 2);

	}

	public static int classifyIndex9(int sampleValue) {
		return (sampleValue == 0 ? 1 : 2);

	}

	public static int classifyIndex10(int sampleValue) {
		return (sampleValue == 0 ? 1 : 2);

	}

}
