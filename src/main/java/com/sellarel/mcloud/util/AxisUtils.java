/*
 * Computes chart axis ticks: computeTicks gets a start, stop and step from computeAxisRange, whose
 * step comes from niceStep, then steps from start and rounds each tick through the shared static
 * formatter, whose fraction digits both public list methods reset on each call.
 */
package com.sellarel.mcloud.util;

import android.graphics.PointF;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class AxisUtils {

	private static final NumberFormat formatter = NumberFormat
			.getNumberInstance();

	/**
	 * 计算轴上的点
	 * 
	 * @param min
	 *            最小值
	 * @param max
	 *            最大值
	 * @param labels
	 *            标签数
	 * @return 返回各点
	 */
	public static List<Double> computeTicks(double min, double max, int labels) {
		formatter.setMaximumFractionDigits(5);
		List<Double> results = new ArrayList<Double>();
		double[] range = computeAxisRange(min, max, labels);
		// With min 0, max 97 and 5 labels the range is 0, 80, 20, so count is 5 and the ticks are
		// 0, 20, 40, 60, 80; equal min and max give step 0, a NaN quotient that casts to 0, and a
		// single tick.
		int count = (int) ((range[1] - range[0]) / range[2]) + 1;
		for (int i = 0; i < count; i++) {
			double value = range[0] + i * range[2];
			try {
				// Formatting then parsing trims float noise to five fraction digits; a parse
				// failure keeps the raw value.
				value = formatter.parse(formatter.format(value)).doubleValue();
			} catch (ParseException e) {
			}
			results.add(value);
		}
		return results;
	}

	/**
	 * 轴打点算法算法计算<br>
	 * 输入最小值，最大值和轴的标签数<br>
	 * 返回Start-Stop-Step<br>
	 * 
	 * @param min
	 *            最小值
	 * @param max
	 *            最大值
	 * @param labels
	 *            最小值标签数
	 * @return 返回Start-Stop-Step
	 */
	private static double[] computeAxisRange(double min, double max, int labels) {
		boolean revert = false;
		double start, stop;
		double[] results;
		if (Math.abs(min - max) < 0.0000001f) {
			results = new double[] { min, min, 0 };
		} else {
			if (min > max) {
				revert = true;
				start = max;
				stop = min;
			} else {
				start = min;
				stop = max;
			}
			double step = niceStep(Math.abs(stop - start) / labels);
			start = Math.ceil(start / step) * step;
			stop = Math.floor(stop / step) * step;
			if (revert) {
				// When min exceeds max the bounds swap back and the step turns negative, so the
				// ticks run from high to low.
				results = new double[] { stop, start, -1 * step };
			} else {
				results = new double[] {start, stop, step};
			}
		}
		return results;
	}

	/**
	 * 计算步长值
	 * 
	 * @param value
	 * @return
	 */
	private static double niceStep(double value) {
		// Scales value into [1, 10), snaps it up to 2, 5 or 10 and scales back: 0.37 gives 3.7,
		// then 5, then 0.5.
		int magnitude = (int) Math.floor(Math.log10(value));
		double tick = Math.pow(10, -magnitude) * value;
		if (tick > 5)
			tick = 10;
		else if (tick > 2)
			tick = 5;
		else if (tick > 1)
			tick = 2;
		
		return tick * Math.pow(10, magnitude);
	}

	/**
	 * 选取均匀的测量相对值
	 * @param min 开始位置
	 * @param max 最终位置
	 * @param points 测量点个数
	 * @return 返回相对值
	 */
	public static List<Double> evenlySpacedValues(double min, double max,
			int points) {
		formatter.setMaximumFractionDigits(1);
		// The step is rounded to one decimal half-even, so 0 to 1 over 4 points gives 0, 0.3, 0.6,
		// 0.9.
		BigDecimal temp = new BigDecimal(Math.abs(max - min) / (points - 1));
		double step = temp.setScale(1, RoundingMode.HALF_EVEN).doubleValue();
		List<Double> values = new ArrayList<Double>();
		for (int i = 0; i < points; i++) {
			values.add(i * step + min);
		}
		return values;
	}
	
	public static double distance(PointF p1,PointF p2){
		return Math.sqrt((p1.x-p2.x)*(p1.x-p2.x)+(p1.y-p2.y)*(p1.y-p2.y));
	}
}
