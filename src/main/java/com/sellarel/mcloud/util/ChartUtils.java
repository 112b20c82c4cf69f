/*
 * Time helpers for charts: ChartInterval names four visible spans, getIntervalSpan gives each span
 * in milliseconds, and periodMillis gives the shorter label period that several getters forward
 * to. interpolate maps a value across paired breakpoint arrays by straight segments, using
 * findSegmentIndex to locate the segment.
 */
package com.sellarel.mcloud.util;

import java.util.Calendar;

public class ChartUtils {

	public enum ChartInterval{
		Day,Week,Week_two,Month;
		/**
		 * 0 to 3 pick Day, Week, Week_two and Month in that order; any other index maps to Day.
		 */
		public static ChartInterval fromIndex(int index){
			return index >= 0 && index < values().length ? values()[index] : Day;
		}
		/**
		 * Only 1, 7, 14 and 30 days are recognised; any other count falls back to Day.
		 */
		public static ChartInterval fromDays(int days){
			ChartInterval interval;
			switch (days) {
			case 1:
				interval = Day;
				break;
			case 7:
				interval = Week;
				break;
			case 14:
				interval = Week_two;
				break;
			case 30:
				interval = Month;
				break;
			default:
				interval = Day;
				break;
			}
			return interval;
		}
	}
	
	public static long getCurrentTime(){
		return System.currentTimeMillis();
	}

	/**
	 * 可见的一段：一天、一周、两周或一个月的毫秒数
	 */
	public static double getIntervalSpan(ChartInterval interval){
		int days = interval == ChartInterval.Week ? 7 : interval == ChartInterval.Week_two ? 14
				: interval == ChartInterval.Month ? 30 : 1;
		// Week gives 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms; the 24.0 keeps the arithmetic in
		// double.
		return days * 24.0 * 60 * 60 * 1000;
	}

	/**
	 * 时间轴标签的间隔，即 periodMillis
	 */
	public static double getLabelInterval(ChartInterval interval){
		return periodMillis(interval);
	}

	/**
	 * This getter and the three after it return periodMillis unchanged.
	 */
	public static double getLabelStep(ChartInterval interval){
		return periodMillis(interval);
	}

	public static double getIntervalLength(ChartInterval interval){
		return periodMillis(interval);
	}

	public static double getIntervalMillis(ChartInterval interval){
		return periodMillis(interval);
	}

	public static double getIntervalValue(ChartInterval interval){
		return periodMillis(interval);
	}

	/**
	 * 获取一段时间的毫秒数
	 * @param interval 间隔
	 * @return
	 */
	public static double periodMillis(ChartInterval interval){
		double result;
		switch (interval) {
		case Day:
			// Label periods are 4, 24, 48 and 120 hours; the int products stay in range, the
			// largest being 432,000,000 ms.
			result = 4*60*60*1000;
			break;
		case Week:
			result = 24*60*60*1000;
			break;
		case Week_two:
			result = 48*60*60*1000;
			break;
		case Month:
			result = 120*60*60*1000;
			break;
		default:
			result = 4*60*60*1000;
			break;
		}
		return result;
	}

	/**
	 * 一维线性插值
	 * 
	 * @param origins
	 *            原始的值列表
	 * @param destinations
	 *            目标的分段点列表
	 * @param originValue
	 *            原始坐标
	 * @return 返回插值后的值
	 */
	public static double interpolate(double[] origins, double[] destinations,
			double originValue) {
		// Empty arrays also raise NullPointerException; values at or beyond either end clamp to
		// that end's origin.
		if (origins == null || destinations == null || origins.length == 0
				|| destinations.length == 0) {
			throw new NullPointerException();
		}
		if (origins.length != destinations.length) {
			throw new IllegalArgumentException(
					"the origin length must be equal with destinations' length");
		}
		// 大于最后一个点，则返回最后一个
		if (originValue >= destinations[destinations.length - 1]) {
			return origins[origins.length - 1];
		}
		// 小于第一个点，则返回第一个
		if (originValue <= destinations[0]) {
			return origins[0];
		}

		// 在中间段则落在两个点之间的位置
		double destXStart = destinations[findSegmentIndex(destinations,
				originValue) - 1];
		double destXEnd = destinations[findSegmentIndex(destinations,
				originValue)];
		double destYStart = origins[findSegmentIndex(destinations, originValue) - 1];
		double destYEnd = origins[findSegmentIndex(destinations, originValue)];

		return destYStart
				+ (destYEnd - destYStart) * (originValue - destXStart)
				/ (destXEnd - destXStart);
	}

	/**
	 * 查找origin中大于等于originValue的第一个点,并返回其index
	 * 
	 * @param origin
	 * @param originValue
	 * @return 当越界时，返回起始点
	 */
	private static int findSegmentIndex(double[] origin, double originValue) {
		if (origin == null || origin.length == 0) {
			throw new NullPointerException();
		}
		for (int i = 0; i < origin.length; i++) {
			if (origin[i] >= originValue) {
				return i;
			}
		}
		// interpolate's end checks guarantee a hit at index 1 or later, so its index − 1 stays
		// valid.
		return 0;
	}
	
	/**
	 * 截止到今天的23点59分的毫秒数
	 */
	public static long nextDayCutoffMillis(){
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, 1);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		// Tomorrow at 00:00:00 less one minute is today at 23:59:00; the millisecond field is left
		// as it was.
		calendar.add(Calendar.MINUTE, -1);
		return calendar.getTimeInMillis();
	}
}
