package com.dalravik.eartemp;

public class AudioPacket {
	public int length = 0;

	/** Frame type: 1 the device answers, 2 it reports its state, 3 it sends a result. */
	public short type = 0;
	/** What a type 3 frame carries (low nibble): 1 the device id, 2 or 5 a measured value. */
	public short param = 0;

	public short status = 0;
	/** Low nibble of status: the device kind (4 ear thermometer, 5 glucose meter). */
	public short state = 0;
	/** High nibble of status: the state code within that kind (see AudioStatusFormatter). */
	public short flags = 0;
	public short[] payload;

	/**
	 * 申请payload空间
	 */
	public void allocatePayload(int count) {
		// Replaces any existing payload with a new zero-filled array.
		payload = new short[count];
	}
}
