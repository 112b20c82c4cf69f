/*
 * Converts a block of audio samples into a heart rate in beats per minute through one shared
 * instance. getFreq runs the block through an HrmeasureAudioDataProcessor and asks for a curve
 * corrected with the previous result. It then takes the lag of the highest point and computes the
 * rate as 60 * sampleFreq / lag. An accepted rate is kept in lastXcorrFreq for the next call, and
 * a rejected one resets it to 100. getXcorrFreq0 with findCrest is a second peak search that
 * requires long rising and falling flanks.
 */
package com.sellarel.mcloud.background.fetalheart;

import android.util.Log;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Locale;

public class HrmeasureGetSmoothFreq {
	private static String TAG = "MedAudioRecord";
	private HrmeasureAudioDataProcessor hrmeasureAudioDataProcessor;
	/**
	 * The value is copied once at construction, so a later setSampleFreq on the processor does not
	 * change it.
	 */
	private int sampleFreq;
	private static HrmeasureGetSmoothFreq hrmeasureGetSmoothFreq;
	/**
	 * 标记 起点、终点下标
	 */
	private int leftBoundary;
	private int rightBoundary;
	/**
	 * 波峰判定参数：波峰最大个数
	 */
	private byte maxCrestNum = 10;
	/**
	 * 标记互相关处理的有偏、无偏选择 false代表无偏，true是有偏
	 */
	private boolean isbiased = true;
	/**
	 * 波峰判定参数：峰点最小判定阈值
	 */
	private double threadhold = 0.30;
	/**
	 * 波峰判定参数：单边最小长度
	 */
	private int lengthcrest = 80;
	/**
	 * Holds the rate from the previous getFreq call, which getBetterXcorr uses to choose its
	 * correction. It starts at 100.
	 */
	private double lastXcorrFreq;
	
	private HrmeasureGetSmoothFreq() {
		hrmeasureAudioDataProcessor = new HrmeasureAudioDataProcessor();
		sampleFreq = hrmeasureAudioDataProcessor.getSampleFreq();
		leftBoundary = HrmeasureAudioDataProcessor.startPoint;
		rightBoundary = HrmeasureAudioDataProcessor.endPoint;
		lastXcorrFreq = 100.0;
	}

	/**
	 * 单例模式
	 * 
	 * @return HrmeasureGetSmoothFreq实例化对象
	 */
	public static synchronized HrmeasureGetSmoothFreq getInstance() {
		if (hrmeasureGetSmoothFreq == null) {
			hrmeasureGetSmoothFreq = new HrmeasureGetSmoothFreq();
		}
		return hrmeasureGetSmoothFreq;
	}

	@Override
	protected void finalize() throws Throwable {
		hrmeasureAudioDataProcessor = null;
		super.finalize();
	}

	public double getFreq(short[] audioShort) {
		double xcorrFreq;
		// The ENGLISH locale gives a dot as the decimal separator, so Double.valueOf can parse the
		// text. The pattern replaces the currency format and leaves one decimal place.
		DecimalFormat df = (DecimalFormat) DecimalFormat
				.getCurrencyInstance(Locale.ENGLISH);
		df.applyPattern("0.0");

		hrmeasureAudioDataProcessor.audioDataProcessing(audioShort);
		double[] xcorr = hrmeasureAudioDataProcessor.getBetterXcorr(lastXcorrFreq);
		xcorrFreq = getXcorrFreq(xcorr);
		if (xcorrFreq != 0) {
			// For example, lag 2000 gives 60 * 4410 / 2000 = 132.3.
			xcorrFreq = Double.valueOf(df.format(xcorrFreq));
			lastXcorrFreq = xcorrFreq;
		} else {
			lastXcorrFreq = 100.0;
		}
		System.out.println("经过优化的频率" + xcorrFreq);
		return xcorrFreq;
	}

	/**
	 * 互相关优化后找峰点，由此得到峰点的位置
	 * 
	 * @param xcorr
	 *            原始的互相关信号
	 * @return 峰点对应的频率，无波峰时为0
	 */
	private double getXcorrFreq(double[] xcorr) {
		int ind = 0;
		int loc = 0;
		double freq = 0;
		double max = 0;
		// max starts at 0, so a curve with no positive value keeps ind 0 and is rejected below.
		for (int i = 0; i < xcorr.length; i++) {
			if (max < xcorr[i]) {
				max = xcorr[i];
				ind = i;
			}
		}
		loc = ind + leftBoundary;// ※确定最终互相关频率的峰点
		// Index i stands for lag i + 900, so lag 2646 gives 60 * 4410 / 2646 = 100 per minute.
		freq = 60.0 * sampleFreq / loc;
		Log.e(TAG, "峰点" + loc + "/" + max);

		// 峰点小于0.68 或者太靠近边界了 认为无波峰
		if (max < 0.68 || loc < 1100) {
			freq = 0;
		}
		return freq;
	}

	private double getXcorrFreq0(double[] Xcorr) {
		int[] crest = new int[maxCrestNum]; // 定义存储波峰值
		int crestNum = 0;
		int flag = 0;
		int loc = 0;
		int ind = 0;
		// 波峰阈值限制
		byte maxNum = maxCrestNum;
		// 进行峰点判定
		double freq = 0;
		double max1 = 0;
		int limleft = leftBoundary;
		int limright = rightBoundary;
		int range = limright - limleft;
		System.out.println("是否是有偏估计" + isbiased);
		do {
			// Each search resumes after the previous peak. A result of 0 ends the loop, and the
			// count cap stops before the crest array overflows.
			flag = findCrest(Xcorr, flag, range);
			if (flag != 0) {
				System.out.println("打印找着所以的峰点:位置：" + flag + "值" + Xcorr[flag]);
				crest[crestNum] = flag;
				crestNum++;
				crestNum = (byte) crestNum;
				if (crestNum >= maxNum) {
					break;
				}
			}
		} while (flag != 0);
		if (crestNum != 0) {
			max1 = Xcorr[crest[0]];
			loc = crest[0];
			ind = 0;

			for (int k = 1; k < crestNum; k++) {

				if (max1 < Xcorr[crest[k]]) {
					max1 = Xcorr[crest[k]];
					loc = crest[k];
					ind = k;
				}
			}
			isbiased = true;
			if (isbiased) {
				// Peak positions are indices into the curve, so limleft is added to get the lag.
				loc = loc + limleft;
				freq = 60d * sampleFreq / loc;
			} else {
				// 判断次最高峰值与最高幅值关系，是否进行二次选峰
				// 令最终选择峰值选择的坐标为max
				boolean success = false;
				System.out.println("最高峰：" + max1);
				// 如果为true，不再考虑二次选峰；如果为false，则"说明"需要考虑二次选峰
				int sencondmax = 0;
				int maxindex = ind;
				ind = 0;
				while (!success) {
					while (ind < maxindex && Math.abs(max1 - Xcorr[crest[ind]]) > 0.8 * max1) {
						ind++;
					}
					sencondmax = crest[ind];

					if ((Math.abs((loc - sencondmax) / (limleft + sencondmax) * (limleft + sencondmax) + sencondmax - loc)) < 30) {
						success = true;
					}
					if (!success && ind < maxindex) {
						// 上一步没有返回最大值，这一步返回循环找。
						// 没有达到index上限，可以继续循环
						ind++;
					} else {
						// 已经到了最大范围
						break;
					}
				}
				if (success) // 最终有效选择的峰点的值是sencondmax
				{
					loc = sencondmax + limleft;
					freq = 60d * sampleFreq / loc;
				} else // 原来的无偏估计峰的值设置为最优
				{
					loc = loc + limleft;
					freq = 60d * sampleFreq / loc;
				}
			}

			System.out.println("最后的峰点：" + (loc - limleft) + "实际位置：" + loc
					+ "估计心跳频率：" + freq);
		} else {
			return 0;
		}
		return freq;
	}

	/*
	 * 无偏估计
	 */
	private double[] getUnbiaseXorr(double[] xcorr) {
		double[] temp = new double[xcorr.length];
		int sample = hrmeasureAudioDataProcessor.getXcorrNum();
		for (int i = 0; i < temp.length; i++) {
			// Applies the full N / (N - lag) correction with lag = i + leftBoundary, the same as
			// getBetterXcorr with controlArg 1; e.g. i = 0 gives 16384 / 15484 ≈ 1.058.
			temp[i] = xcorr[i] * sample / (sample - i - leftBoundary);
		}
		System.out.println("无偏估计" + Arrays.toString(temp));
		return temp;
	}

	/**
	 * 找峰点
	 * 
	 * @param wave
	 *            波
	 * @param start
	 *            起始点
	 * @param range
	 *            波的区间
	 * @return 峰点
	 */

	private int findCrest(double[] wave, int start, int range) {
		double temp_value = 0;
		int up_lengthcrest = 0;
		int down_lengthcrest = 0;
		int crest = 0;
		int special = 0;
		boolean done = false;
		int i = start;

		// A peak needs a strictly rising run of more than 80 steps ending above 0.30, followed by
		// a falling run of more than 80 steps. If a flank fails, the counters reset and scanning
		// continues from the current index. Stopping once i passes range - 10 keeps wave[i + 1]
		// inside the curve, and a return of 0 means no peak.
		while (!done) {
			if (special == 0) {
				i++;
				if (i > range - 10) {
					crest = 0;
					break;
				}
				// 找峰点上升阶段的最高点,上升阶段必须大于标准长度
				while (wave[i] < wave[i + 1]) {
					temp_value = wave[i + 1];
					up_lengthcrest++;
					i++;
					// crest follows the top of the current rise.
					crest = i;
					if (i > range - 10) {
						break;
					}
				}
				if (crest != 0 && temp_value > threadhold
						&& up_lengthcrest > lengthcrest) {
					// 找到上升阶段的最大值
					special = 1;
				} else {
					crest = 0;
					special = 0;
					up_lengthcrest = 0;
					temp_value = 0;
				}
			} else if (special == 1) {
				// 找峰点下降阶段的最低点
				i++;
				if (i > range - 10) {
					// 到达区间末端时保留上升阶段找到的峰点
					break;
				}
				while (wave[i] > wave[i + 1]) {
					down_lengthcrest++;
					i++;
					if (down_lengthcrest > lengthcrest || i > range - 10) {
						break;
					}
				}
				if (down_lengthcrest > lengthcrest) {
					// 找到波峰
					done = true;
				} else {
					up_lengthcrest = 0;
					down_lengthcrest = 0;
					crest = 0;
					special = 0;
					done = false;
				}
			}
		}
		return crest;
	}
}
