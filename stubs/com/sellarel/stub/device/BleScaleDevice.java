package com.sellarel.stub.device;

/**
 * Stand-in for the Bluetooth low energy body-fat scale (CVR-100B family, mCloud-W): the 11-byte
 * measurement it notifies once someone stands on it - byte 0 a marker, bytes 1-2 the foot-to-foot
 * resistance x10 and bytes 3-4 the weight in 0.01 kg, both little-endian, the rest 0.
 */
public class BleScaleDevice {

	public static byte[] measurement(double weightKg, int resistanceOhm) {
		byte[] f = new byte[11];
		int r = resistanceOhm * 10;
		int w = (int) Math.round(weightKg * 100);
		f[0] = (byte) 0xCF;
		f[1] = (byte) r;
		f[2] = (byte) (r >> 8);
		f[3] = (byte) w;
		f[4] = (byte) (w >> 8);
		return f;
	}
}
