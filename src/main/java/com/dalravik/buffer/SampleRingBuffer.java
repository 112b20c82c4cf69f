/*
 * Holds a fixed ring of 44100 16-bit samples addressed by absolute offset; indexes wrap modulo
 * capacity, so newer writes overwrite older samples.
 */
package com.dalravik.buffer;

public class SampleRingBuffer {

	private final int capacity = 88200 / 2;
	private short[] samples = new short[88200 / 2];

	public void writeSample(int offset, short sample) {
		// Wraps the offset, so 44105 lands at index 5.
		offset = offset % capacity;
		samples[offset] = sample;
	}

	public short[] readSamples(int offset, int size) {
		short[] buffer = new short[size];
		for (int i = 0; i < size; i++) {
			buffer[i] = readSample(offset + i);
		}

		return buffer;
	}

	public short readSample(int offset) {
		offset = offset % capacity;
		return samples[offset];
	}

}
