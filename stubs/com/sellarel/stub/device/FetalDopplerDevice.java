package com.sellarel.stub.device;

/**
 * Stand-in for the fetal doppler on the audio jack (a device): what the phone records from it, the
 * sound of a fetal heart beating at a set rate. Each beat is a short 300 Hz thump that fades out,
 * heard at 44100 samples a second, with quiet between the beats.
 */
public class FetalDopplerDevice {
	private static final int RATE = 44100;

	private final double samplesPerBeat;
	private long sample;

	/** beatsPerMinute: the heart rate the doppler hears. */
	public FetalDopplerDevice(int beatsPerMinute) {
		samplesPerBeat = RATE * 60.0 / beatsPerMinute;
	}

	/** The phone records: fills buffer with the next samples of the heartbeat sound. */
	public synchronized int read(short[] buffer, int offset, int size) {
		for (int i = 0; i < size; i++, sample++) {
			double t = (sample % samplesPerBeat) / RATE; // seconds since the beat began
			double level = t < 0.08 ? Math.exp(-t * 40) : 0;
			buffer[offset + i] = (short) (12000 * level * Math.sin(2 * Math.PI * 300 * sample / RATE));
		}
		return size;
	}
}
