/*
 * Plays a command type as sound. The buffer comes from the shared OutputBufferMaker instance, and
 * the first writer creates that instance if none exists. The samples are turned into 16-bit PCM
 * bytes and played through a new streaming AudioTrack on every call. write is synchronized and
 * blocks until the sound has played, so commands from several threads play one after another.
 */
package com.dalravik.communicate;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;

import com.dalravik.eartemp.AudioHelper;

/**
 * Plays a command to the audio-jack machine: the encoded sound of the command type (see
 * OutputBufferMaker) goes out on the music stream, one write per command.
 */
public class CommandWriter {
	private static final String TAG = "CommandWriter";
	/** Output rate of the encoded commands. */
	public static final int SAMPLE_RATE = 44100;
	/** Samples per bit of a command, as OutputBufferMaker encodes it. */
	public static final int SAMPLES_PER_BIT = 32;
	private static final int BLOCK_SIZE = 1024;

	private Handler handler;

	public CommandWriter(Handler handler) {
		this.handler = handler;
		// A maker is built only when getInstance returns null, so writers made later reuse the
		// existing one and its encoding.
		if (OutputBufferMaker.getInstance() == null) {
			new OutputBufferMaker(SAMPLES_PER_BIT, BLOCK_SIZE);
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Plays the command of the given type; a type the current machine has no command for plays
	 * nothing.
	 */
	public synchronized void write(int commandType) {
		short[] buffer = OutputBufferMaker.getInstance().getBuffer(commandType);
		if (buffer == null) {
			AudioHelper.logError(TAG, "no command " + commandType + " for this machine");
			return;
		}
		// The track's buffer in bytes is twice the sample count, raised to the platform minimum
		// for short commands; e.g. 3200 samples ask for 6400 bytes.
		AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(buffer.length * 2,
						AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)),
				AudioTrack.MODE_STREAM);
		try {
			// 16-bit little-endian PCM, as the track's encoding says
			byte[] pcm = new byte[buffer.length * 2];
			for (int i = 0; i < buffer.length; i++) {
				// The low byte goes first, then the high byte by arithmetic shift; e.g. the sample
				// -2 (0xFFFE) becomes 0xFE, 0xFF.
				pcm[2 * i] = (byte) buffer[i];
				pcm[2 * i + 1] = (byte) (buffer[i] >> 8);
			}
			track.play();
			track.write(pcm, 0, pcm.length);
			// a streaming track plays what was written out after stop(); it is released once the
			// command has been heard
			track.stop();
			// Waits for the sound's length plus a 100 ms margin before release; e.g. 4410 samples
			// give 1000*4410/44100 = 100 ms, so 200 ms in all. Multiplying by 1000 as a long
			// before dividing keeps short buffers from rounding to 0.
			Thread.sleep(1000L * buffer.length / SAMPLE_RATE + 100);
			AudioHelper.printDebug(TAG, "command " + commandType + " written, handler " + (handler != null));
		} catch (IllegalStateException e) {
			AudioHelper.logError(TAG, "command " + commandType + " not played: " + e.getMessage());
		} catch (InterruptedException e) {
			// Restores the interrupt flag for the caller; the finally block still releases the
			// track.
			Thread.currentThread().interrupt();
		} finally {
			track.release();
		}
	}
}
