/*
 * Captures mono 16-bit microphone audio at 44100 Hz, cuts it into half-second fragments of 22050
 * samples, and feeds consumer loops that callers run on their own threads: a heart-rate loop, a
 * waveform loop and, while writing, an MP3 encoder thread. startRecord blocks its caller inside
 * the read loop until stopRecording clears the static isRecording flag. Each completed fragment is
 * decimated into waveRawData and signalled on waveDataGettingLock. It is also queued in list and,
 * once a full window is queued, signalled on processingLock. The frequency loop turns an
 * eight-fragment window into a smoothed rate, and the waveform loop turns the decimated points
 * into an envelope; both post their results to the UI handler. startWriting must run before audio
 * reaches a file, and stopWritingPcmAndSaveToWav joins the encoder before closing its stream.
 */
package com.sellarel.mcloud.background.fetalheart;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.buihha.audiorecorder.EncodeThread;
import com.buihha.audiorecorder.RingBuffer;
import com.buihha.audiorecorder.SimpleLame;
import com.buihha.audiorecorder.StorageHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class HrmeasureAudio {
    /**
     * With minNormalFreq this forms the inclusive 110 to 160 band that smoothFrequence accepts
     * without question.
     */
    public static final double maxNormalFreq = 160.0D;
    public static final double minNormalFreq = 110.0D;
    /**
     * Sampling rate in Hz; with oneFragmentTime 0.5 it fixes every fragment at 22050 samples.
     */
    private static int FREQUENCE = 44100;
    private static int CHANNELCONFIG;
    private static int AUDIOENCODING;
    /**
     * Codes carried in arg2 of the reply message, telling the handler whether detail holds
     * waveform points or a rate.
     */
    public static int GETWAVEDATA;
    public static int GETFREQ;
    private static String TAG = "MedAudio";
    /**
     * Decimation step for waveform points: one sample in every 401, giving 22050 / 401 = 54 points
     * per fragment.
     */
    private static int MULTIPLE;
    /**
     * Static, so one flag is shared by every instance; volatile so the record loop sees the write
     * made by stopRecording on another thread.
     */
    private static volatile boolean isRecording;
    private String pcmFileName;
    private DataOutputStream mDataOutputStream;
    private FileOutputStream mFileOutputStream;
    private AudioRecord audioRecord;
    private short[] tempbuffer;
    /**
     * Cap on queued fragments; once list holds 20, new fragments are dropped until the frequency
     * loop removes some.
     */
    private byte listNums = (byte) 20;
    /**
     * Fragment queue guarded by its own monitor; the record loop appends and getAudioRawData reads
     * the head.
     */
    private ArrayList<short[]> list = new ArrayList<short[]>(listNums);
    private double oneFragmentTime = 0.5D;
    /**
     * Fragments per analysis window: 8 × 0.5 s is a 4 s window of 176400 samples.
     */
    private byte fragmentNums = 8;
    private byte fragmentRemoveNums = 4;
    private int bufferReadResult = 0;
    private short[][] audioRawCacheData = new short[20][];
    /**
     * While true, the record loop feeds every raw read to ringBuffer and every fragment copy to
     * waveBuffer.
     */
    private volatile boolean isWriting = false;
    private Object writingLock = new Object();
    private EncodeThread encodeThread;
    private RingBuffer ringBuffer;
    /**
     * A fresh copy per fragment, so list and waveBuffer keep their own array while localBuffer is
     * reused.
     */
    private short[] audioDataCppy;
    private volatile boolean isProcessing = false;
    /**
     * Set by the record loop when list reaches fragmentNums; cleared by the frequency loop after
     * it posts a rate.
     */
    private boolean okToProcessing = false;
    private Object processingLock = new Object();
    private volatile boolean isWaveDataGetting = false;
    /**
     * Set and cleared only while holding waveDataGettingLock, so a fragment finished between the
     * waveform loop's check and its wait is not missed.
     */
    private boolean okToWaveDataGetting = false;
    private Object waveDataGettingLock = new Object();
    private HrmeasurePcmToWav mHrmeasurePcmToWav = new HrmeasurePcmToWav();
    /**
     * Decimated points of the latest fragment, overwritten in place by getWaveData and read by the
     * waveform loop.
     */
    private short[] waveRawData;
    /**
     * FIFO of fragment copies consumed by audioDataWriting, guarded by writingLock.
     */
    private ArrayList<short[]> waveBuffer = new ArrayList<short[]>(10);

    private int mWritingTimes = 0;
    private Handler handler;
    private DataInputStream dis = null;
    private int count = 0;
    private HrmeasureGetSmoothFreq mHrmeasureGetSmoothFreq;
    /**
     * State kept across calls by smoothFrequence; initSmoothParam zeroes all of it.
     */
    public double freqChangeRange = 0.0D;
    public int freqLength = 0;
    public double normalFreq = 0.0D;
    public double finalFreq = 0.0D;
    public double lastFreq = 0.0D;
    public double changeFreq = 0.0D;
    public int zeroFreqLength = 0;
    private String waveFileName;

    static {
        CHANNELCONFIG = AudioFormat.CHANNEL_IN_MONO;
        AUDIOENCODING = AudioFormat.ENCODING_PCM_16BIT;
        GETWAVEDATA = 4;
        GETFREQ = 2;
        MULTIPLE = 401;
        isRecording = false;
    }

    /**
     * Keeps the handler that notifyResult posts to and takes the shared estimator from
     * HrmeasureGetSmoothFreq.getInstance.
     */
    public HrmeasureAudio(Handler uiHandler) {
        handler = uiHandler;
        mHrmeasureGetSmoothFreq = HrmeasureGetSmoothFreq.getInstance();
    }

    @Override
    protected void finalize() throws Throwable {
        mHrmeasureGetSmoothFreq = null;
        super.finalize();
    }

    /**
     * Blocks in audioRecording until stopRecording runs on another thread, so true comes back only
     * after recording ends; false means a record loop is already running. The smoothing state is
     * reset only after the loop returns.
     */
    public boolean startRecord() {
        if (isRecording) {
            return false;
        }
        // stopRecording releases and nulls the recorder, so each new session builds a fresh one.
        if (audioRecord == null) {
            createAudioRecord();
        }
        // Drops fragments left from an earlier session so the first window holds only new audio.
        list.clear();
        isRecording = true;

        audioRecording();
        initSmoothParam();
        return true;
    }

    /**
     * Reads the mic into buffer, packs reads into 22050-sample fragments in localBuffer and hands
     * each finished fragment to the consumers. A read that overruns a fragment leaves its surplus
     * in tempBuffer, which seeds the next fragment, so no sample is lost between fragments. The
     * timing variables only feed log lines.
     */
    private void audioRecording() {
        int recordBufferSize = AudioRecord.getMinBufferSize(FREQUENCE, CHANNELCONFIG, AUDIOENCODING);
        short[] buffer = new short[recordBufferSize];// 暂存录音
        short[] localBuffer = new short[(int) (oneFragmentTime * FREQUENCE)];// 队列元素

        waveRawData = new short[(int) (oneFragmentTime * FREQUENCE / MULTIPLE)];// 波形数据
        // Sized like buffer, so a surplus, which is never longer than one read, always fits.
        short[] tempBuffer = new short[recordBufferSize];// 存放超出一个片段的数据
        long start = System.currentTimeMillis();
        long tempTime = System.currentTimeMillis();
        long totalGap = 0;
        long totalTempTime = 0;
        long totalBufferTime = 0;
        long totalArrayCopyTime = 0;
        for (int i = 0; i < 20; i++) {
            audioRawCacheData[i] = new short[(int) (oneFragmentTime * FREQUENCE)];
        }
        int tempReadNum = 0;
        long declareTime = 0;
        long writeTime = 0;
        int timed = 0;
        // This local shadows the field count and holds the number of carried-over samples from the
        // last overrunning read.
        int count = 0;
        int cacheIndex = 0;
        while (isRecording) {

            // Nothing is read from an uninitialized recorder; the loop just spins until
            // isRecording is cleared.
            if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                    // startRecording runs under this instance's monitor and only if isRecording
                    // still holds, so it cannot follow stopRecording's release, which takes the
                    // same monitor.
                    synchronized (this) {
                        if (isRecording) {
                            audioRecord.startRecording();
                        }
                    }
                    continue;
                }
                // Returns the number of shorts read, or a negative error code.
                bufferReadResult = audioRecord.read(buffer, 0, buffer.length);
                if (bufferReadResult != AudioRecord.ERROR_INVALID_OPERATION) {
                    long gap = System.currentTimeMillis() - tempTime;
                    tempTime = System.currentTimeMillis();
                    // Diagnostics only: the average gap between reads is logged while writing, and
                    // only when an earlier step took over 10 ms.
                    if (isWriting) {
                        totalGap += gap;
                        timed++;
                        if (writeTime > 10 || declareTime > 10
                                || totalTempTime > 10
                                || totalBufferTime > 10
                                || totalArrayCopyTime > 10) {
                            Log.i(TAG, "record buffer = " + bufferReadResult
                                    + " bytes"
                                    + ", gap =" + gap + "ms , avg="
                                    + totalGap * 1.0f / timed + "ms" + "lock cost=" + writeTime + ",save=" + declareTime + "," + totalTempTime
                                    + "," + totalBufferTime + "," + totalArrayCopyTime);
                        }
                    }
                    long startTime = -1;
                    long tempArrayStart = -1;
                    long tempArrayEnd = -1;
                    long tempCopyStart = -1;
                    long tempCopyEnd = -1;
                    long arrayCopyStart = -1;
                    long arrayCopyEnd = -1;
                    // Start of a new fragment: zero the leftovers of the previous one and put the
                    // carried-over samples first.
                    if (tempReadNum == 0) {
                        startTime = System.currentTimeMillis() - tempTime;
                        Arrays.fill(localBuffer, (short) 0);
                        if (count > 0) {
                            arrayCopyStart = System.currentTimeMillis() - tempTime;
                            System.arraycopy(tempBuffer, 0, localBuffer, 0, count);// 第一次将暂存的数据累加
                            arrayCopyEnd = System.currentTimeMillis() - tempTime;
                            tempReadNum += count;
                        }
                    }
                    // While the read still fits, append it whole and clear the carry-over.
                    if (bufferReadResult + tempReadNum < oneFragmentTime
                            * FREQUENCE) {
                        tempCopyStart = System.currentTimeMillis() - tempTime;
                        System.arraycopy(buffer, 0, localBuffer, tempReadNum,
                                bufferReadResult);
                        tempCopyEnd = System.currentTimeMillis() - tempTime;
                        tempReadNum += bufferReadResult;
                        count = 0;
                    } else {// 超出一个片段的数据
                        // Example: reads of 3528 reach 21168 after six; the seventh makes 24696 ≥
                        // 22050, so count = 2646, 882 samples complete the fragment and 2646 move
                        // to tempBuffer.
                        count = (int) (bufferReadResult + tempReadNum - oneFragmentTime * FREQUENCE);
                        tempCopyStart = System.currentTimeMillis() - tempTime;
                        System.arraycopy(buffer, 0, localBuffer, tempReadNum,
                                bufferReadResult - count);// 阶段累加
                        tempCopyEnd = System.currentTimeMillis() - tempTime;
                        tempReadNum += (bufferReadResult - count);
                        tempArrayStart = System.currentTimeMillis() - tempTime;
                        System.arraycopy(buffer, bufferReadResult - count,
                                tempBuffer, 0, count); // 新的超出部分
                        tempArrayEnd = System.currentTimeMillis() - tempTime;
                    }
                    writeTime = System.currentTimeMillis() - tempTime;
                    if (writeTime > 10) {
                        Log.d(TAG, "recorded returned = " + (bufferReadResult)
                                + ",r =" + writeTime
                                + ", System.arraycopy" + "copy gap cost= " + startTime
                                + ",new" + arrayCopyStart + "," + arrayCopyEnd + "," + tempCopyStart + "," + tempCopyEnd + ",new " + tempArrayStart + "," + tempArrayEnd);
                    }
                    if (isWriting) {
                        // The encoder gets every raw read rather than fragments, so its input has
                        // no fragment boundaries.
                        ringBuffer.write(buffer, bufferReadResult);
                    }
                    // Complete only when localBuffer holds exactly 22050 samples.
                    if (tempReadNum >= oneFragmentTime * FREQUENCE) {
                        long waveStart = System.currentTimeMillis();
                        // Returns the same waveRawData array, which the waveform loop reads in
                        // place.
                        waveRawData = getWaveData(localBuffer);
                        // The flag is set while holding the lock the waveform loop waits on, so if
                        // that loop is still posting, this thread waits here.
                        synchronized (waveDataGettingLock) {
                            okToWaveDataGetting = true;
                            waveDataGettingLock.notifyAll();
                        }
                        declareTime = System.currentTimeMillis() - tempTime;
                        // 声明整个model的整段缓存
                        audioDataCppy = new short[localBuffer.length];
                        System.arraycopy(localBuffer, 0, audioDataCppy, 0,
                                localBuffer.length);
                        long cacheCopyEnd = System.currentTimeMillis() - tempTime;
                        if (isWriting) {
                            long cppyStart = System.currentTimeMillis() - tempTime;
                            synchronized (writingLock) {
                                waveBuffer.add(audioDataCppy);
                                writingLock.notifyAll();
                            }
                            long cppyEnd = System.currentTimeMillis() - tempTime;
                        }
                        totalTempTime = System.currentTimeMillis() - tempTime;
                        // The list monitor covers both the append and the size check; fragments
                        // beyond listNums are discarded, not kept.
                        synchronized (list) {
                            try {
                                if (list.size() < listNums) {
                                    list.add(audioDataCppy);
                                }
                            } catch (Exception e) {
                                list.clear();
                                ThrowableExtension.printStackTrace(e);
                                break;
                            }
                            totalBufferTime = System.currentTimeMillis() - waveStart;
                            // With the defaults the first wake-up comes after 4 s of audio, and
                            // later ones follow each time four new fragments refill the list.
                            if (list.size() >= fragmentNums) {
                                okToProcessing = true;
                                synchronized (processingLock) {
                                    processingLock.notifyAll();
                                }
                            }
                            totalArrayCopyTime = System.currentTimeMillis() - waveStart;
                        }
                        // The next read starts a new fragment, seeded by any carry-over.
                        tempReadNum = 0;
                    } else {
                        totalArrayCopyTime = -1;
                        totalBufferTime = -1;
                        totalTempTime = -1;
                        declareTime = -1;
                    }

                }
            }
        }
        long total = System.currentTimeMillis() - start;
        Log.i(TAG, "record total len" + total + "ms" + ",times =" + timed + ",writing =" + mWritingTimes);

    }

    /**
     * Boxes the sample count of the latest read.
     */
    private Integer extracted() {
        return new Integer(bufferReadResult);
    }

    /**
     * Initialize lame buffer
     * mp3 sampling rate is the same as the recorded pcm sampling rate
     * The bit rate is 32kbps
     */
    private void initMp3Recorder(int sampleRateInHz, int bufferSize) {
        // startWriting passes four times the minimum record buffer as bufferSize, so the ring
        // buffer holds eighty of those minimums.
        ringBuffer = new RingBuffer(bufferSize * 20);
        SimpleLame.init(sampleRateInHz, 1, sampleRateInHz, 32);
        encodeThread = new EncodeThread(ringBuffer, mFileOutputStream, bufferSize);
        encodeThread.start();
        // The encoder thread is driven by the recorder's position callbacks, delivered through its
        // own handler every FRAME_COUNT frames.
        audioRecord.setRecordPositionUpdateListener(encodeThread, encodeThread.getHandler());
        audioRecord.setPositionNotificationPeriod(FRAME_COUNT);
        isWriting = true;
    }

    /**
     * 160 frames at 44100 Hz is about 3.6 ms between position callbacks.
     */
    private static final int FRAME_COUNT = 160;

    /**
     * Clears the shared flag first so the record loop exits, then stops and releases the recorder
     * under the monitor the loop uses for startRecording. With no recorder it only removes queued
     * handler messages whose what is GETWAVEDATA or GETFREQ.
     */
    public void stopRecording() {

        if (audioRecord != null) {
            isRecording = false;
            try {
                // Gives the record loop time to return from its current read before the recorder
                // is released.
                Thread.sleep(50); // wait a moment ,let record thread be stop completely.
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
            }
            synchronized (this) {
                //释放时状态是RECORDSTATE_RECORDING 时，需要先stop,避免错误 (RECORDSTATE_STOPPED没影响)；
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
                audioRecord.release();
                // Nulling makes the next startRecord create a new recorder.
                audioRecord = null;
            }
        }
        if (handler != null) {
            handler.removeMessages(GETWAVEDATA);
            handler.removeMessages(GETFREQ);
        }
    }

    /**
     * Joins the first fragmentNums fragments into one array (8 × 22050 = 176400 samples by
     * default), then drops the oldest four; with the defaults each 4 s window advances by 2 s.
     * Returns null and leaves list untouched when fewer than fragmentNums are queued.
     */
    private short[] getAudioRawData() {
        short[] rawData = null;
        short[] tempData = null;
        synchronized (list) {
            if (list.size() >= fragmentNums) {
                for (int i = 0; i < fragmentNums; i++) {
                    try {
                        tempData = list.get(i);
                        if (i == 0) {
                            // Sized from the first fragment; every fragment is 22050 long, so the
                            // copies fill it exactly.
                            rawData = new short[tempData.length * fragmentNums];
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    Log.e(TAG, "出列" + tempData[0] + "/" + tempData[1]);

                    System.arraycopy(tempData, 0, rawData, tempData.length * i, tempData.length);
                }
                // Four removals each time, a 2 s step at 0.5 s per fragment.
                list.remove(0);
                list.remove(0);
                list.remove(0);
                list.remove(0);
            }
        }
        return rawData;
    }

    /**
     * Slides tempbuffer, an eight-fragment window of 176400 samples, forward by one fragment: the
     * first 154350 samples take the values 22050 places later, and the last 22050 are read from
     * dis. It also drops four fragments from list.
     */
    private void getAudioRawDataFromWav() {//wav测试
        list.remove(0);
        list.remove(0);
        list.remove(0);
        list.remove(0);
        Log.e(TAG, "time" + count++);
        for (int i = 0; i < 154350; i++) {
            tempbuffer[i] = tempbuffer[i + (int) (0.5D * FREQUENCE)];
        }
        for (int i = 0; i < (int) (0.5D * FREQUENCE); i++) {
            tempbuffer[i + 154350] = readShort(dis);
        }
        Log.e(TAG, "原始数据:" + tempbuffer[0] + "/" + tempbuffer[1] + "/" + tempbuffer[2] + "/" + tempbuffer[3]);
    }

    /**
     * Reads one little-endian 16-bit sample: first byte low, second byte high with its sign kept.
     * Example: bytes 0x34, 0x12 give 0x1234 = 4660. If fewer than two bytes arrive, the error is
     * logged and 0 is returned.
     */
    private short readShort(DataInputStream dis) {
        short s = 0;
        byte[] b = new byte[2];
        try {
            // 一次读两个字节
            int n = dis.read(b);
            // 读出来不足两个字节，抛出异常
            if (n != 2) {
                throw new IOException("no more data!!!");
            }
            // 转成int，清除高位
            int ch1 = b[0] & 0xff;
            // 高位字节
            int ch2 = b[1];
            // 左移8位
            ch2 <<= 8;
            // 组合两个字节
            s = (short) (ch2 | ch1);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return s;
    }

    /**
     * Opens the microphone at 44100 Hz, mono, 16-bit, with the minimum buffer; if the platform
     * answers ERROR_BAD_VALUE, only a warning is logged and audioRecord stays null.
     */
    private void createAudioRecord() {
        int bufferSize = AudioRecord.getMinBufferSize(FREQUENCE,
                CHANNELCONFIG, AUDIOENCODING);

        if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
            Log.i(TAG, "bufferSize:" + bufferSize);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    FREQUENCE, CHANNELCONFIG, AUDIOENCODING, bufferSize);
        } else {
            Log.w(TAG, "Incorrect buffer size. Continue sweeping Sampling Rate...");

        }
    }

    /**
     * Converts seconds into fragment counts by dividing by 0.5 s: time 4 and interval 2 give 8 and
     * 4. From 64 s upward the doubled count passes 127 and wraps in the byte cast.
     */
    public void setRecordTimeAndIntervalTime(byte time, byte interval) {
        fragmentNums = (byte) (time / oneFragmentTime);//时间设置有一定风险
        fragmentRemoveNums = (byte) (interval / oneFragmentTime);//间隔时间
    }

    /**
     * Takes every MULTIPLE-th sample, at indices 0, 401, …, 21253, for 54 points written into
     * waveRawData in place.
     */
    private short[] getWaveData(short[] multiceptrumOfRecord) {
        // 每隔MULTIPLE个采样取一个点作为波形数据
        for (int i = 0; i < multiceptrumOfRecord.length / MULTIPLE; i++) {
            waveRawData[i] = multiceptrumOfRecord[MULTIPLE * i];
        }
        return waveRawData;
    }

    /**
     * Builds a timestamped .mp3 path under the storage root's nimbuscare/media folder, creating
     * the folder when absent, and stores it in waveFileName for getWavPath. The stamp has
     * one-second resolution, so two calls within the same second return the same name.
     */
    public String generateFilePath() {
        String rawFilePath = String.valueOf(StorageHelper.getStoragePath()) + "/nimbuscare/media";
        File file = new File(rawFilePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        waveFileName = rawFilePath + "/悦宁胎心";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH-mm-ss");
        waveFileName += sdf.format(new Date());
        waveFileName += ".mp3";
        return waveFileName;

    }

    /**
     * Opens pcmPath, replacing any existing file, and starts the MP3 encoder on that stream. If
     * opening fails, waveFileName becomes null, no encoder starts and isWriting keeps its previous
     * value.
     */
    public void startWriting(String pcmPath) {
        this.pcmFileName = pcmPath;
        waveFileName = pcmFileName;
        try {
            File file = new File(this.pcmFileName);
            if (file.exists()) {
                file.delete();
            }
            mFileOutputStream = new FileOutputStream(file);
            mDataOutputStream = new DataOutputStream(new BufferedOutputStream(
                    mFileOutputStream));

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            waveFileName = null;
            return;
        }
        // Four times the minimum record buffer is handed to the encoder as its buffer size.
        int minBufferSize = AudioRecord.getMinBufferSize(FREQUENCE, CHANNELCONFIG, AUDIOENCODING) * 4;
        initMp3Recorder(FREQUENCE, minBufferSize);
        isWriting = true;
    }

    /**
     * Stops feeding the encoder, posts message 1 to its handler and joins the thread, and only
     * then closes the file stream, so the encoder is done with the stream first. If no encoder was
     * ever started it returns at once.
     */
    public void stopWritingPcmAndSaveToWav() {
        isWriting = false;
        if (encodeThread == null) {
            return;
        }
        try {
            Message.obtain(encodeThread.getHandler(), 1).sendToTarget();
            Log.d(TAG, "waiting for encoding thread");
            encodeThread.join();
            Log.d(TAG, "done encoding thread");
        } catch (InterruptedException e) {
            // An interrupt ends the join early; the file stream is still closed in finally.
            Log.d(TAG, "Faile to join encode thread");
        } finally {
            if (mFileOutputStream != null) {
                try {
                    mFileOutputStream.close();
                    mFileOutputStream = null;
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        try {
            if (mDataOutputStream != null) {
                mDataOutputStream.close();
                mDataOutputStream = null;
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Returns the last path set by generateFilePath or startWriting, or null after a failed
     * startWriting.
     */
    public String getWavPath() {
        return waveFileName;
    }

    // ===================write=====================================
    private void audioDataWriting() {
        // Takes fragment copies from waveBuffer in arrival order and writes each sample as two
        // little-endian bytes to mDataOutputStream, counting fragments in mWritingTimes. It blocks
        // while the queue is empty; an interrupt ends that wait, and the loop then checks
        // isWriting again.
        while (isWriting) {
            try {
                //暂存必须是原始音频数据
                short[] audioCache;
                synchronized (writingLock) {
                    while (waveBuffer.isEmpty()) {
                        writingLock.wait();
                    }
                    audioCache = waveBuffer.remove(0);// 从头部发车 FIFO
                }

                //将短整型转化为字节片段
                for (int i = 0; i < audioCache.length; i++) {
                    mDataOutputStream.write(getBytes(audioCache[i]));
                }
                mWritingTimes++;
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (InterruptedException e) {
                Log.d(TAG, "writingstop");
            }

        }
        Log.i(TAG, "record total writing =" + mWritingTimes);
    }

    /**
     * Little-endian, low byte first, matching readShort: 0x1234 gives {0x34, 0x12}, and -2 gives
     * {0xFE, 0xFF} because the shift keeps the sign.
     */
    private byte[] getBytes(short s) {
        byte[] buf = new byte[2];
        for (int i = 0; i < buf.length; i++) {
            // byte & 0xFF
            buf[i] = (byte) (s & 0x00FF);
            s >>= 8;
        }
        return buf;
    }
    // ===================write end====================================

    public void startAudioProcessingToGetFreq() {
        // Runs on the caller's thread until isProcessing is cleared or an interrupt arrives during
        // the wait; the flag is read only between rounds. Each round takes a window from
        // getAudioRawData, estimates a rate, smooths it and posts it as a string with code
        // GETFREQ.
        isProcessing = true;
        while (isProcessing) {
            short[] audioRawData;
            synchronized (processingLock) {
                // The while loop around wait guards against spurious wake-ups.
                while (!okToProcessing) {
                    try {
                        processingLock.wait();
                    } catch (InterruptedException e) {
                        Log.d(TAG, "stopAudioProcessingToGetFreq");
                        // Restores the interrupt status before returning so the owning thread can
                        // still see it.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
            audioRawData = getAudioRawData();//sampling Freq
            if (audioRawData != null) {
                double freq = mHrmeasureGetSmoothFreq.getFreq(audioRawData);
                freq = smoothFrequence(freq);  //平滑(处理)频率方法
                Log.d(TAG, "recorded returned = after getFreq");
                notifyResult(GETFREQ, 0, Double.toString(freq));
                // Cleared only after a window was handled; the record loop sets it again when list
                // refills.
                okToProcessing = false;
                Log.d(TAG, "getFreq");
                Log.d(TAG, "recorded returned =  after sendMessage");
            }
        }
    }

    // ===============频率平滑(处理)相关变量===================

    /**
     * 初始化频率平滑(处理)相关变量(及必要参数)
     */
    public void initSmoothParam() {
        // startRecord calls this once its record loop has returned.
        freqChangeRange = 0.0;
        freqLength = 0;
        normalFreq = 0.0;
        finalFreq = 0.0;
        lastFreq = 0.0;
        changeFreq = 0.0;
        zeroFreqLength = 0;
    }

    // ===============频率平滑(处理)相关变量end=================
    /***
     * 平滑(处理)频率方法
     * 频率在110~160之间视为正常频率，直接采用；
     * 频率为0时，连续2次以内沿用先前的正常频率；
     * 其他频率与上一次频率相差超过10%时沿用先前的正常频率，
     * 相差在10%以内且连续超过2次后才采用新频率
     * @param freq 原始频率
     */
    public double smoothFrequence(double freq) {
        // Example from the reset state: 140 is in band and is returned; then inputs 0 and 0 return
        // 140, and a third 0 returns 0.
        if (freq >= minNormalFreq && freq <= maxNormalFreq) {
            normalFreq = freq; // 保存正常频率
            lastFreq = freq; // 设(上)为(一个)变量
            finalFreq = freq; // 最终频率 同 正常频率不受频率变化率影响
            freqLength = 0; // 频率在平缓中
            zeroFreqLength = 0; // 归位
        } else if (freq == 0.0) {
            zeroFreqLength++; // 频率停止(变化)
            if (zeroFreqLength <= 2) { // 认为变化1~2次，也不太准备
                finalFreq = normalFreq; // 最终频率 同 正常频率 不受频率变化率影响
            } else {
                finalFreq = freq;
            }
            lastFreq = freq;
            freqLength = 0; // 频率在平缓中
        } else { // 频率在变化
            // With lastFreq 140, an input of 170 differs by 30 > 14, so 140 is kept. Then 175 and
            // 178 are each within 10% of the input before them, so 140 is kept while freqLength
            // reaches 1 and 2. Next, 180 makes freqLength 3, so 180 is returned and becomes
            // normalFreq. After a 0 input the range is 0, so any out-of-band rate returns
            // normalFreq.
            changeFreq = Math.abs(freq - lastFreq); // 频率变化率 绝对值
            freqChangeRange = lastFreq * 0.1; // 频率变化范围 10%
            if (changeFreq > freqChangeRange) { // 若大于变化范围，则取先前数值
                finalFreq = normalFreq;
                // 归位
                freqLength = 0; // 频率在平缓中
            } else {
                freqLength++; // 频率变化加1
                if (freqLength <= 2) { // 不满足时，则取先前数值
                    finalFreq = normalFreq; // 不受频率变化范围影响(此处真正意义上的预期值)
                } else {
                    finalFreq = freq;
                    normalFreq = freq; // 保存正常频率
                }
            }
            lastFreq = freq; // 设(上)为(一个)变量
            zeroFreqLength = 0; // 归位
        }
        // Each raw and smoothed pair goes to standard output.
        System.out.print("fetal heart= " + freq + "\t=>" + finalFreq + "\n");
        return finalFreq;
    }

    /**
     * @param code   ：消息类型(GETFREQ/GETWAVEDATA)
     * @param status ：状态码
     * @param detail ：结果数据
     */
    private void notifyResult(int code, int status, String detail) {

        // Builds the reply message: what is BluetoothMessage.msg_reply, arg1 carries the
        // fetal-heart device number in both its low and high 16 bits, arg2 the code, and obj a map
        // of status and detail. It is called from the worker loops, and the handler delivers it on
        // its own looper.
        final Message msg = handler.obtainMessage();
        msg.what = BluetoothMessage.msg_reply;
        msg.arg1 = BFactory.getDeviceNum(DeviceType.FETAL_HEART) | BFactory.getDeviceNum(DeviceType.FETAL_HEART) << 16;
        msg.arg2 = code;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("status", status);
        map.put("detail", detail);
        msg.obj = map;
        handler.sendMessage(msg);
    }

    /**
     * Only clears the flag; a loop blocked in wait leaves after its next notify or an interrupt.
     */
    public void stopAudioProcessingToGetFreq() {
        isProcessing = false;
    }

    // ==============WaveData线程循环==================

    public void startAudioWaveDataGetting() {
        // Waits for a completed fragment, smooths its decimated points and posts them as text such
        // as "[12, 30, ...]" with code GETWAVEDATA. All of this runs while holding
        // waveDataGettingLock, so the record loop's next signal waits until the post is sent.
        isWaveDataGetting = true;
        while (isWaveDataGetting) {
            synchronized (waveDataGettingLock) {
                while (!okToWaveDataGetting) {
                    try {
                        waveDataGettingLock.wait();
                    } catch (InterruptedException e) {
                        Log.d(TAG, "stopAudioWaveDataGetting");
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                short[] waveData = audioWaveProcessing(waveRawData);
                notifyResult(GETWAVEDATA, 0, Arrays.toString(waveData));
                okToWaveDataGetting = false;
            }
        }
    }

    /**
     * Produces a 10-point moving average of absolute values. temp is the sum of |o[i+1..i+9]|
     * minus 9|o[i]|, so temp / 10 + |o[i]| equals the sum of |o[i..i+9]| divided by 10, apart from
     * integer truncation. Example: |o[i]| = 0 and the next nine at 100 give 900 / 10 + 0 = 90.
     * Input of 54 points yields 44 outputs; fewer than 10 inputs make the length negative and the
     * allocation throws.
     */
    private short[] audioWaveProcessing(short[] orignData) {
        short[] value = new short[orignData.length - 10];
        for (int i = 0; i < value.length; i++) {
            int temp = 0;
            for (int j = 1; j < 10; j++) {
                temp += Math.abs(orignData[i + j]) - Math.abs(orignData[i]);
            }
            value[i] = (short) (temp / 10 + Math.abs(orignData[i]));
        }
        return value;
    }

    /**
     * Only clears the flag; a loop waiting on waveDataGettingLock stays there until notified or
     * interrupted.
     */
    public void stopAudioWaveDataGetting() {
        isWaveDataGetting = false;
    }
}
