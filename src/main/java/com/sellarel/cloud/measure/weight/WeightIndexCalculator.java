/*
 * Grades body-composition readings into small integer levels and derives a weight-for-age level.
 * classifyAll passes seven readings by position to the per-index classifiers. Each classifier
 * returns 2 for a reading of zero or less, so an absent reading counts as normal. Most classifiers
 * return 1 below a normal band, 2 inside it and 3 or higher above it. classifyWeightRange takes
 * its thresholds from growth curves in the age argument for groups 2 and 3, and from BMI bands for
 * any other group. All methods are static and keep no state apart from the shared DecimalFormat
 * used to round curve values.
 */
package com.sellarel.cloud.measure.weight;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class WeightIndexCalculator {

	/**
	 * values needs at least seven entries and extra at least three. extra[0] is truncated to an
	 * int age for the fat rate, extra[1] picks the height band for muscle weight and extra[2]
	 * picks the weight band for bone mass. The result has values.length slots, so any slot past
	 * index 6 stays 0; with the eight-entry array from WeightEntityBuilder, flag[7] is 0.
	 */
	public static int[] classifyAll(float[] values, float[] extra, boolean sex) {
		int[] flag = new int[values.length];
		flag[0] = classifyFatRate(values[0], (int) extra[0], sex);
		flag[1] = classifyMuscleWeight(values[1], extra[1], sex);
		flag[2] = classifyMuscleRate(values[2], sex);
		flag[3] = classifyBmi(values[3], sex);
		flag[4] = classifyPlaceholder(values[4], sex);
		flag[5] = classifyBoneMass(values[5], extra[2], sex);
		flag[6] = classifyWaistRatio(values[6], sex);
		return flag;
	}

	/**
	 * 脂肪率计算
	 * 
	 * @param value
	 *            当前测量脂肪率
	 * @param age
	 *            年龄
	 * @param sex
	 *            性别 男true；女false
	 * @return 脂肪率评定
	 */
	public static int classifyFatRate(float value, int age, boolean sex) {
		// Starting at 2 and returning early on a reading of zero or less means an unmeasured fat
		// rate is never graded low.
		int fatRateFlag = 2;
		if (value <= 0) {
			return fatRateFlag;
		}
		// The age bands are below 40, 40 to 59, and 60 up, and the female cut-offs are higher than
		// the male ones. Every cut-off is exclusive, so a value equal to one moves up a level: a
		// man of 35 with exactly 17 fails value < 17, passes value < 22 and gets 3.
		if (sex) {
			if (age < 40) {
				if (value < 11)
					fatRateFlag = 1;
				else if (value < 17)
					fatRateFlag = 2;
				else if (value < 22)
					fatRateFlag = 3;
				else if (value < 27)
					fatRateFlag = 4;
				else
					fatRateFlag = 5;
			} else if (age < 60) {
				if (value < 12)
					fatRateFlag = 1;
				else if (value < 18)
					fatRateFlag = 2;

				else if (value < 23)
					fatRateFlag = 3;
				else if (value < 28)
					fatRateFlag = 4;
				else
					fatRateFlag = 5;
			} else {
				if (value < 14)
					fatRateFlag = 1;
				else if (value < 20)
					fatRateFlag = 2;
				else if (value < 25)
					fatRateFlag = 3;
				else if (value < 30)
					fatRateFlag = 4;
				else
					fatRateFlag = 5;
			}
		} else {
			if (age < 40) {
				if (value < 21)
					fatRateFlag = 1;
				else if (value < 28)
					fatRateFlag = 2;
				else if (value < 35)
					fatRateFlag = 3;
				else if (value < 40)
					fatRateFlag = 4;
				else
					fatRateFlag = 5;
			} else if (age < 60) {
				if (value < 22)
					fatRateFlag = 1;
				else if (value < 29)
					fatRateFlag = 2;
				else if (value < 36)
					fatRateFlag = 3;
				else if (value < 41)
					fatRateFlag = 4;
				else
					fatRateFlag = 5;
			} else {
				if (value < 23)
					fatRateFlag = 1;
				else if (value < 30)
					fatRateFlag = 2;
				else if (value < 37)
					fatRateFlag = 3;
				else if (value < 42)
					fatRateFlag = 4;
				else
					fatRateFlag = 5;
			}
		}
		return fatRateFlag;
	}

	public static int classifyMuscleRate(float value, boolean sex) {
		int muscleRateFlag = 2;
		if (value <= 0) {
			return muscleRateFlag;
		}
		if (sex) {
			// Both ends of the normal band are inclusive. For men, 55 and 65 give 2, 54.9 gives 1
			// and 65.1 gives 3; for women the band is 45 to 60.
			if ((value >= 55) && (value <= 65)) {
				muscleRateFlag = 2;
			} else if (value < 55) {
				muscleRateFlag = 1;
			} else if (value > 65) {
				muscleRateFlag = 3;
			}
		} else {
			if ((value >= 45) && (value <= 60)) {
				muscleRateFlag = 2;
			} else if (value < 45) {
				muscleRateFlag = 1;
			} else if (value > 60) {
				muscleRateFlag = 3;
			}
		}
		return muscleRateFlag;
	}

	/**
	 * @param value
	 *            肌肉重量
	 * @param extra
	 *            身高
	 * @param sex
	 *            性别 男true；女false
	 * @return 肌肉重量评定
	 */
	public static int classifyMuscleWeight(float value, double extra, boolean sex) {
		int muscleWeightFlag = 2;

		if (value <= 0) {
			return muscleWeightFlag;
		}

		// extra picks a height band, and each band has a normal range inclusive at both ends. For
		// men the bands are below 160, 160 to 170, and above 170; for women they are below 150,
		// 150 to 160, and above 160. Example: a man 175 tall with 50 gives 2, since 49.4 ≤ 50 ≤
		// 59.4.
		if (sex) {
			if (extra < 160) {
				if ((value >= 38.5f) && (value <= 46.5f)) {
					muscleWeightFlag = 2;
				} else if (value < 38.5f) {
					muscleWeightFlag = 1;
				} else {
					muscleWeightFlag = 3;
				}
			} else if (extra <= 170) {
				if ((value >= 44) && (value <= 52.4f)) {
					muscleWeightFlag = 2;
				} else if (value < 44) {
					muscleWeightFlag = 1;
				} else {
					muscleWeightFlag = 3;
				}
			} else {
				if ((value >= 49.4f) && (value <= 59.4f)) {
					muscleWeightFlag = 2;
				} else if (value < 49.4f) {
					muscleWeightFlag = 1;
				} else {
					muscleWeightFlag = 3;
				}
			}
		} else {
			if (extra < 150) {
				if ((value >= 29.1f) && (value <= 34.7f)) {
					muscleWeightFlag = 2;
				} else if (value < 29.1f) {
					muscleWeightFlag = 1;
				} else {
					muscleWeightFlag = 3;
				}
			} else if (extra <= 160) {
				if ((value >= 32.9f) && (value <= 37.5f)) {
					muscleWeightFlag = 2;
				} else if (value < 32.9f) {
					muscleWeightFlag = 1;
				} else {
					muscleWeightFlag = 3;
				}
			} else {
				if ((value >= 36.5f) && (value <= 42.5f)) {
					muscleWeightFlag = 2;
				} else if (value < 36.5f) {
					muscleWeightFlag = 1;
				} else {
					muscleWeightFlag = 3;
				}
			}
		}
		return muscleWeightFlag;
	}

	public static int classifyBmi(float value, boolean sex) {
		int bmiFlag = 2;

		if (value <= 0) {
			return bmiFlag;
		}

		// sex is not read. The cut-offs 18.5, 24 and 28 are exclusive upper bounds, and level 4 is
		// never returned, so 26.1 gives 3 while 28 gives 5.
		if (value < 18.5) {
			bmiFlag = 1;
		} else if (value < 24.0) {
			bmiFlag = 2;
		} else if (value < 28.0) {
			bmiFlag = 3;
		} else {
			bmiFlag = 5;
		}

		return bmiFlag;
	}

	/**
	 * @param sex
	 *            性别 男true；女false
	 * @return 2
	 */
	public static int classifyPlaceholder(float value, boolean sex) {
		// Neither argument is read, so slot 4 of classifyAll is always 2.
		return 2;
	}

	/**
	 * @param value
	 *            骨量
	 * @param extra
	 *            体重
	 * @param sex
	 *            性别 男true；女false
	 * @return 骨量评定
	 */
	public static int classifyBoneMass(float value, float extra, boolean sex) {
		int boneMassFlag = 2;

		if (value <= 0) {
			return boneMassFlag;
		}

		// extra picks a weight band: for men below 60, 60 to 75, and above 75; for women below 45,
		// 45 to 60, and above 60. Example: a woman weighing 50 with 2.5 gives 2, and with 2.6
		// gives 3.
		if (sex) {
			if (extra < 60) {
				if ((value >= 2) && (value <= 3)) {
					boneMassFlag = 2;
				} else if (value < 2) {
					boneMassFlag = 1;
				} else {
					boneMassFlag = 3;
				}
			} else if (extra <= 75) {
				if ((value >= 2.4f) && (value <= 3.4f)) {
					boneMassFlag = 2;
				} else if (value < 2.4f) {
					boneMassFlag = 1;
				} else {
					boneMassFlag = 3;
				}
			} else {
				if ((value >= 2.7f) && (value <= 3.7f)) {
					boneMassFlag = 2;
				} else if (value < 2.7f) {
					boneMassFlag = 1;
				} else {
					boneMassFlag = 3;
				}
			}
		} else {
			if (extra < 45) {
				if ((value >= 1.5f) && (value <= 2.1f)) {
					boneMassFlag = 2;
				} else if (value < 1.5f) {
					boneMassFlag = 1;
				} else {
					boneMassFlag = 3;
				}
			} else if (extra <= 60) {
				if ((value >= 1.9f) && (value <= 2.5f)) {
					boneMassFlag = 2;
				} else if (value < 1.9f) {
					boneMassFlag = 1;
				} else {
					boneMassFlag = 3;
				}
			} else {
				if ((value >= 2.2f) && (value <= 2.8f)) {
					boneMassFlag = 2;
				} else if (value < 2.2f) {
					boneMassFlag = 1;
				} else {
					boneMassFlag = 3;
				}
			}
		}
		return boneMassFlag;
	}

	public static int classifyWaistRatio(float value, boolean sex) {
		int waistRatioFlag = 2;

		if (value <= 0) {
			return waistRatioFlag;
		}

		// sex is not read and 1 is never returned. From 1 up to but not including 10 gives 2, 10
		// to 14 inclusive gives 3, and anything else gives 5, including readings above 0 but below
		// 1.
		if ((value >= 1) && (value < 10)) {
			waistRatioFlag = 2;
		} else if ((value >= 10) && (value <= 14)) {
			waistRatioFlag = 3;
		} else {
			waistRatioFlag = 5;
		}
		return waistRatioFlag;
	}

	private static DecimalFormat fmt = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));

	private static float evaluateCubic(double x, double a, double b, double c,
			double d) {
		// The result is rounded to three decimals through the format and parsed back, so a
		// threshold like 3.45678 compares as 3.457. Float.valueOf expects a dot as the decimal
		// mark, so the format always uses US symbols whatever the default locale.
		return Float.valueOf(fmt.format(a * Math.pow(x, 3) + b
				* Math.pow(x, 2) + c * x + d));
	}

	private static float evaluateQuadratic(double x, double a, double b,
			double c) {
		// Rounded to three decimals in the same way as evaluateCubic.
		return Float.valueOf(fmt.format(a * Math.pow(x, 2) + b * x + c));
	}

	/**
	 * 根据年龄评定的体重等级
	 */
	public static int classifyWeightRange(float value, boolean sex,
			float month, int group, float bmi) {
		// Every branch below assigns type, so the starting 0 is never returned.
		int type = 0;

		if (sex) {
			// Up to month 12 the curves are cubic, and above 12 they are quadratic, with new
			// coefficients past 36. A value below the lower curve gives 201, up to and including
			// the upper curve gives 2, and above it gives 202. Example for a boy at month 6: the
			// curves give 6.713 and 10.533, so 8 gives 2, 6.5 gives 201 and 11 gives 202.
			if (group == 2) {
				if(month <= 12){
					if (value < evaluateCubic(month, 0.003485, -0.1021, 1.186, 2.520)) {
						type = 201;
					} else if (value <= evaluateCubic(month, 0.005720, -0.1639, 1.849, 4.104)) {
						type = 2;
					} else {
						type = 202;
					}
				} else if (month <= 36) {
					if (value < evaluateQuadratic(month,-0.001059, 0.2071, 5.710)) {
						type = 201;
					} else if (value <= evaluateQuadratic(month,-0.001395, 0.3111, 8.983)) {
						type = 2;
					} else {
						type = 202;
					}
				} else {
					if (value < evaluateQuadratic(month,-0.0001182, 0.1469, 6.618)) {
						type = 201;
					} else if (value <= evaluateQuadratic(month,0.002298, 0.02267, 14.640)) {
						type = 2;
					} else {
						type = 202;
					}
				}
			} else if (group == 3) {
				// The split here is exclusive, so age 12 already uses the second set of curves,
				// whereas group 2 keeps 12 on its first set. Four curves give five levels: 201
				// below the first, 1 below the second, 2 up to the third, 5 up to the fourth, and
				// 202 above it.
				if(month < 12){
					if (value < evaluateCubic(month,0.04012, -1.011, 10.14, -16.99)) {
						type = 201;
					} else if (value < evaluateCubic(month,0.05166, -1.300, 13.16, -25.31)) {
						type = 1;
					} else if (value <= evaluateCubic(month, 0.07075, -1.842, 20.25, -47.76)) {
						type = 2;
					} else if (value <= evaluateCubic(month, 0.07371, -2.043, 24.71, -65.19)) {
						type = 5;
					} else {
						type = 202;
					}
				} else {
					if (value < evaluateCubic(month,-0.04163, 1.467, -12.42, 37.14)) {
						type = 201;
					} else if (value < evaluateCubic(month,-0.004133, -0.32, 15.65, -101.000)) {
						type = 1;
					} else if (value <= evaluateCubic(month,0.09040, -4.842, 86.88, -450.600)) {
						type = 2;
					} else if (value <= evaluateCubic(month,0.1587, -8.126, 138.900, -708.600)) {
						type = 5;
					} else {
						type = 202;
					}
				}
			} else {
				// Any other group uses the bmi argument with the cut-offs of classifyBmi, except
				// that a bmi of zero or less also gives 2.
				if (bmi <= 0) {
					type = 2;
				} else if (bmi < 18.5) {
					type = 1;
				} else if (bmi < 24.0) {
					type = 2;
				} else if (bmi < 28.0) {
					type = 3;
				} else {
					type = 5;
				}
			}
		} else {
			// The female branches use the same splits and result codes as the male ones, with
			// their own coefficients.
			if (group == 2) {
				if (month <=12) {
					if (value < evaluateCubic(month,0.002494, -0.07870, 1.013, 2.475)) {
						type = 201;
					} else if (value <= evaluateCubic(month,0.004199, -0.1272, 1.566, 4.018)) {
						type = 2;
					} else {
						type = 202;
					}
				} else if(month <=36){
					if (value < evaluateQuadratic(month,-0.001022, 0.2056, 5.277)) {
						type = 201;
					} else if (value <= evaluateQuadratic(month,-0.0009476, 0.3005, 8.229)) {
						type = 2;
					} else {
						type = 202;
					}
				} else {
					if (value < evaluateQuadratic(month,-0.0002088, 0.1479, 6.316)) {
						type = 201;
					} else if (value <= evaluateQuadratic(month,0.001045, 0.1349, 11.65)) {
						type = 2;
					} else {
						type = 202;
					}
				}
				
			} else if (group == 3) {

				if(month < 12){
					if (value <evaluateCubic(month,0.04810, -1.121, 10.28, -16.19)) {
						type = 201;
					} else if (value < evaluateCubic(month,0.03268, -0.6615, 6.379, -3.695)) {
						type = 1;
					} else if (value <= evaluateCubic(month,-0.03761, 1.393, -11.38, 50.56)) {
						type = 2;
					} else if (value <= evaluateCubic(month,-0.1108, 3.519, -30.01, 106.3)) {
						type = 5;
					} else {
						type = 202;
					}	
				} else {
					if (value < evaluateCubic(month,0.02750, -1.675, 33.45, -179.500)) {
						type = 201;
					} else if (value < evaluateCubic(month,0.03383, -1.963, 37.71, -194.700)) {
						type = 1;
					} else if (value <= evaluateCubic(month,0.05104, -2.686, 47.21, -218.500)) {
						type = 2;
					} else if (value <= evaluateCubic(month,0.06000, -3.003, 50.12, -210.900)) {
						type = 5;
					} else {
						type = 202;
					}
					
				}
			} else {
				if (bmi <= 0) {
					type = 2;
				} else if (bmi < 18.5) {
					type = 1;
				} else if (bmi < 24.0) {
					type = 2;
				} else if (bmi < 28.0) {
					type = 3;
				} else {
					type = 5;
				}
			}
		}

		return type;
	}
}
