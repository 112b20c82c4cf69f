// Stand-in for com.buihha.audiorecorder.EncodeThread (MP3 recorder library, not served): a thread with its own
// Looper that, each time the AudioRecord reports a period, takes the samples the ring buffer holds and writes
// them to the output stream (as 16-bit PCM, see SimpleLame); message 1 writes what is left, closes nothing it does
// not own and ends the thread.
package com.buihha.audiorecorder;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

public class EncodeThread extends Thread implements AudioRecord.OnRecordPositionUpdateListener {

    private static final int PROCESS_STOP = 1;

    private final RingBuffer mRingBuffer;
    private final OutputStream mOut;
    private final short[] mSamples;
    private final byte[] mBytes;
    private Handler mHandler;
    private final CountDownLatch mReady = new CountDownLatch(1);

    public EncodeThread(RingBuffer ringBuffer, OutputStream os, int bufferSize) {
        mRingBuffer = ringBuffer;
        mOut = os;
        mSamples = new short[bufferSize];
        mBytes = new byte[bufferSize * 2];
    }

    @Override
    public void run() {
        Looper.prepare();
        mHandler = new Handler(Looper.myLooper(), msg -> {
            if (msg.what == PROCESS_STOP) {
                while (drain() > 0) {
                }
                Looper.myLooper().quit();
                return true;
            }
            return false;
        });
        mReady.countDown();
        Looper.loop();
    }

    public Handler getHandler() {
        try {
            mReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return mHandler;
    }

    private int drain() {
        int n = mRingBuffer.read(mSamples, mSamples.length);
        if (n > 0 && mOut != null) {
            for (int i = 0; i < n; i++) {
                // Writes the samples as unencoded little-endian PCM bytes, whereas the library
                // runs them through LAME and writes MP3.
                mBytes[2 * i] = (byte) (mSamples[i] & 0xff);
                mBytes[2 * i + 1] = (byte) ((mSamples[i] >> 8) & 0xff);
            }
            try {
                mOut.write(mBytes, 0, n * 2);
            } catch (IOException e) {
                return 0;
            }
        }
        return n;
    }

    @Override
    public void onMarkerReached(AudioRecord recorder) {
    }

    @Override
    public void onPeriodicNotification(AudioRecord recorder) {
        drain();
    }
}
