/*
 * Wraps one Outcome value (OK, Denied or Canceled), which is set in the constructor and read back
 * unchanged.
 */
package com.sellarel.doctor.b;

public class ResultHolder {
	private Outcome result;

	public ResultHolder(Outcome result) {
		this.result = result;
	}

	public Outcome getResult() {
		return result;
	}

	public enum Outcome {
		OK, Denied, Canceled;
	}
}
