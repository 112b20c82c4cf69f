package com.dalravik.eartemp;

public class AudioPacket {
	public int length = 0;

	public short status = 0;
	public short state = 0;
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
