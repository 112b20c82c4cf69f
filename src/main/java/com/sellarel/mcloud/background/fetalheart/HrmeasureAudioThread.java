/*
 * Adapts the fetal-heart audio measurement to the IWorker interface: loadclass registers the
 * device with BFactory, and the worker maps numeric commands onto an HrmeasureAudio instance. init
 * must run before any command, because it creates that instance and posts a connected message.
 * Command 2 starts three threads (recording, frequency processing and wave-data delivery), command
 * 6 starts a fourth that writes to a file, and command 3 stops them all. Their outcomes are posted
 * back on the handler as reply messages 100 ms later. The thread fields double as running flags,
 * so stopRun must clear them before startRun accepts a new start.
 */
package com.sellarel.mcloud.background.fetalheart;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.MeasureDevice;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.IWorker;

import java.util.HashMap;

public class HrmeasureAudioThread implements IWorker {

    private Thread audioWaveDataGettingThread;
    private Thread auidoRecordingThread;
    private Thread auidoDataProcessingThread;
    private Thread auidoDataWritingThread;
    private HrmeasureAudio mHrmeasureAudio;
    private AudioManager mAudioManager = null;
    private int mLastVolume = 0;
    /**
     * This is set by startWriteWave and cleared only in stopRun, and while it is true a new write
     * request is refused with status 1.
     */
    private boolean isWriteWave = false;
    private Handler handler;

    /**
     * Registers a descriptor so that BFactory can create this class as the worker for the
     * fetal-heart device: id 5, audio channel, opened automatically.
     */
    public static void loadclass() {
        MeasureDevice measureDevice = new MeasureDevice();
        measureDevice.type = DeviceType.FETAL_HEART;
        measureDevice.deviceId = 5;
        measureDevice.childDeviceIds = new int[]{5};
        measureDevice.channelType = BFactory.ChannelType.AUDIO;
        measureDevice.isAutoOpen = true;
        measureDevice.workerClass = HrmeasureAudioThread.class;
        BFactory.registerMeasureDevice(measureDevice);
    }

    public HrmeasureAudioThread(Context context, Handler handler) {
        this.handler = handler;
        this.mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Stores the music-stream volume as it stands at construction.
        this.mLastVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Override
    public int init(String address, int timeout) {
        // address and timeout are ignored. The open is reported asynchronously through onOpened,
        // and the return value is 0.
        mHrmeasureAudio = new HrmeasureAudio(handler);
        onOpened();
        return 0;
    }

    @Override
    public int sendTo(int command, HashMap<?, ?> params) {
        // arg2 of each reply carries the command number and status carries the start or stop
        // result. Command 6 replies from inside startWriteWave, other commands get no reply, and
        // the method returns 0 for every command.
        switch (command) {
            case 2:
                reply(2, this.startRun(), null);
                break;
            case 3:
                reply(3, this.stopRun(), null);
                break;
            case 6:
                startWriteWave();
                break;
            default:
                break;
        }

        return 0;
    }

    /**
     * 设置扬声器模式
     * */
    private void setAudioNormal() {
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        mAudioManager.setSpeakerphoneOn(false);
        // The 400 ms sleep blocks the calling thread. An interrupt only ends the wait early and is
        // printed, which leaves the thread's interrupted flag cleared.
        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 设置耳机模式
     * */
    private void setAudioHeadset() {
        int ver = Build.VERSION.SDK_INT;
        // The mode changes only while a wired headset is plugged in. Devices above API 11 use
        // MODE_IN_COMMUNICATION and older ones MODE_IN_CALL.
        if (mAudioManager.isWiredHeadsetOn()) {
            if (ver > Build.VERSION_CODES.HONEYCOMB) {
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
            }
            mAudioManager.setSpeakerphoneOn(false);
        }
        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 设置外放
     * */
    private void setAudioSpeaker() {
        int ver = Build.VERSION.SDK_INT;
        // Uses the same mode choice as setAudioHeadset but turns the speakerphone on, again only
        // with a wired headset present.
        if (mAudioManager.isWiredHeadsetOn()) {
            if (ver > Build.VERSION_CODES.HONEYCOMB) {
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            } else {
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
            }
            mAudioManager.setSpeakerphoneOn(true);
        }
        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * detail is null except for command 6, where it holds the recording path.
     */
    private void reply(int msgType, int status, String params) {
        Message message = handler.obtainMessage();
        message.what = BluetoothMessage.msg_reply;
        message.arg1 = BFactory.getDeviceNum(DeviceType.FETAL_HEART);
        message.arg2 = msgType;
        HashMap<String, Object> reply = new HashMap<String, Object>();
        reply.put("status", status);
        reply.put("detail", params);
        message.obj = reply;
        handler.sendMessageDelayed(message, 100);
    }

    private void onOpened() {
        Message message = handler.obtainMessage();
        message.what = BluetoothMessage.msg_socket_connected;
        // The device number is packed into both the low and high 16 bits, e.g. 3 becomes 3 | 3 <<
        // 16 = 196611.
        message.arg1 = BFactory.getDeviceNum(DeviceType.FETAL_HEART) | BFactory.getDeviceNum(DeviceType.FETAL_HEART) << 16;
        message.arg2 = 0;
        handler.sendMessageDelayed(message, 100);
    }

    private void onClosed() {
        Message message = handler.obtainMessage();
        message.what = BluetoothMessage.msg_socket_disconnected;
        message.arg1 = BFactory.getDeviceNum(DeviceType.FETAL_HEART) | BFactory.getDeviceNum(DeviceType.FETAL_HEART) << 16;
        message.arg2 = 0;
        handler.sendMessageDelayed(message, 100);
    }

    @Override
    public int uninit() {
        // After this, init has to run again before commands 2 or 6, since both use
        // mHrmeasureAudio.
        stopRun();
        mHrmeasureAudio = null;
        return 0;
    }


    public int startRun() {
        // If any of the three threads from an earlier start is still referenced, the method
        // returns 1 and starts nothing. The writer thread is not part of this check.
        if (auidoRecordingThread != null
                || auidoDataProcessingThread != null || audioWaveDataGettingThread != null) {
            return 1;
        }
        // 开启录音线程
        Runnable auidoRecordingRunnable = new Runnable() {
            @Override
            public void run() {
                mHrmeasureAudio.startRecord();
            }
        };
        auidoRecordingThread = new Thread(auidoRecordingRunnable, "auidoRecordingThread");
        // Only the recording thread gets maximum priority, and the other two run at default
        // priority.
        auidoRecordingThread.setPriority(Thread.MAX_PRIORITY);
        auidoRecordingThread.start();
        // 开启数据处理线程
        Runnable auidoDataProcessingRunnable = new Runnable() {
            @Override
            public void run() {
                mHrmeasureAudio.startAudioProcessingToGetFreq();
            }
        };
        auidoDataProcessingThread = new Thread(auidoDataProcessingRunnable, "auidoDataProcessingThread");
        auidoDataProcessingThread.start();
        // 开启数据返回线程
        Runnable audioWaveDataGettingRunnable = new Runnable() {
            @Override
            public void run() {
                mHrmeasureAudio.startAudioWaveDataGetting();
            }
        };
        audioWaveDataGettingThread = new Thread(audioWaveDataGettingRunnable, "audioWaveDataGettingThread");
        audioWaveDataGettingThread.start();
        return 0;
    }

    // 开始写入录音文件
    public int startWriteWave(){
        if(isWriteWave){
            reply(6, 1, null);
            return 1;
        }
        isWriteWave = true;
        // The path is generated on the calling thread before the writer starts, so the reply below
        // can report it at once.
        final String path = mHrmeasureAudio.generateFilePath();
        // 开启写文件线程，写入预先生成的文件路径
        Runnable auidoDataWritingRunnable = new Runnable() {
            @Override
            public void run() {
                mHrmeasureAudio.startWriting(path);
            }
        };
        auidoDataWritingThread = new Thread(auidoDataWritingRunnable, "auidoDataWritingThread");
        auidoDataWritingThread.start();
        reply(6, 0, path);
        return 0;
    }

    public int stopRun() {
        // Recording is only told to stop and its reference is dropped, without an interrupt.
        if (auidoRecordingThread != null) {
            mHrmeasureAudio.stopRecording();
            auidoRecordingThread = null;
        }

        if(isWriteWave){
            // Writing is finished and saved before the thread is interrupted. The thread is
            // non-null here because startWriteWave sets it together with isWriteWave.
            mHrmeasureAudio.stopWritingPcmAndSaveToWav();
            auidoDataWritingThread.interrupt();
            auidoDataWritingThread = null;
            isWriteWave = false;
        }

        if (auidoDataProcessingThread != null) {
            mHrmeasureAudio.stopAudioProcessingToGetFreq();
            // Each stage is told to stop before its thread is interrupted. Clearing the field lets
            // a later startRun pass its guard.
            auidoDataProcessingThread.interrupt();
            auidoDataProcessingThread = null;
        }

        if (audioWaveDataGettingThread != null) {
            mHrmeasureAudio.stopAudioWaveDataGetting();
            audioWaveDataGettingThread.interrupt();
            audioWaveDataGettingThread = null;
        }
        Log.d("Thread", "停止测量");
        return 0;
    }

    @Override
    public int sendRelayTo(int command, HashMap<?, ?> hashMap) {
        return 0;
    }

    @Override
    public int cancelRelay(int command) {
        return 0;
    }

}
