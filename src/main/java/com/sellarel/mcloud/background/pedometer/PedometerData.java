/*
 * Holds a running step count and a package number behind one lazily created shared instance. The
 * step count is static, so every caller sees the same total.
 */
package com.sellarel.mcloud.background.pedometer;

public class PedometerData {
	private static int stepNumber = 0;
	private int packageNumber;
	private static PedometerData pedometerData = null;

	public static PedometerData getInstance() {
		if (pedometerData == null) {
			pedometerData = new PedometerData();
		}
		return pedometerData;
	}

	private PedometerData() {

	}

	public int getStepsNumber() {
		return stepNumber;
	}

	/**
	 * Adds to the running total, while setStepsNumber overwrites it.
	 */
	public void addStepsNumber(int number) {
		stepNumber += number;
	}

	public void setStepsNumber(int stepNumber) {
		PedometerData.stepNumber = stepNumber;
	}

	public void setPackageNumber(int packageNumber) {
		this.packageNumber = packageNumber;
	}

	public int getPackageNumber() {
		return packageNumber;
	}
}
