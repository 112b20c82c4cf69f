// Stand-in for com.buihha.audiorecorder.SimpleLame (the LAME MP3 encoder's native binding, not served). Without
// the native encoder the recording is kept as 16-bit little-endian PCM at the sampling rate given here; init
// remembers the format.
package com.buihha.audiorecorder;

public final class SimpleLame {

    static int sInSampleRate, sOutChannel, sOutSampleRate, sOutBitrate;

    private SimpleLame() {
    }

    /**
     * This stub only stores the format; the real binding starts the native encoder here.
     */
    public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate) {
        sInSampleRate = inSampleRate;
        sOutChannel = outChannel;
        sOutSampleRate = outSampleRate;
        sOutBitrate = outBitrate;
    }
}
