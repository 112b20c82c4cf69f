// Stand-in for com.buihha.audiorecorder.RingBuffer (MP3 recorder library, not served): a fixed-size ring of PCM
// samples that the recording thread writes and the encode thread reads.
package com.buihha.audiorecorder;

public class RingBuffer {

    private final short[] mBuffer;
    private int mRead, mWrite, mCount;

    public RingBuffer(int size) {
        mBuffer = new short[size];
    }

    /** Writes up to count samples; when the ring is full the oldest ones are overwritten. */
    public synchronized int write(short[] data, int count) {
        for (int i = 0; i < count; i++) {
            mBuffer[mWrite] = data[i];
            mWrite = (mWrite + 1) % mBuffer.length;
            if (mCount == mBuffer.length) mRead = (mRead + 1) % mBuffer.length;
            else mCount++;
        }
        return count;
    }

    /** Reads up to count samples into data; gives how many were read. */
    public synchronized int read(short[] data, int count) {
        int n = Math.min(count, mCount);
        for (int i = 0; i < n; i++) {
            data[i] = mBuffer[mRead];
            mRead = (mRead + 1) % mBuffer.length;
        }
        mCount -= n;
        return n;
    }
}
