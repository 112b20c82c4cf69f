/*
 * Drives one measurement run: it prepares a MeasureMachine chosen from AudioConfig's measure type,
 * then plays commands through a CommandWriter on a post thread while a manage thread drains
 * received packets from a shared queue. start resends the current command every 2 seconds up to
 * eight times, and incoming packets reset that count and can switch the command type;
 * startWithType plays one command once with no manage thread. The most recently constructed
 * manager is reachable through getInstance until stop clears it, and every start path first calls
 * releaseResources so an earlier run's threads and machine are torn down.
 */
package com.dalravik.communicate;

import android.os.Handler;

import com.dalravik.eartemp.AudioConfig;
import com.dalravik.eartemp.AudioHelper;
import com.dalravik.eartemp.AudioPacket;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class CommunicateManager {
    public interface DataAnalyzeCallback {
        /**
         * 接收数据包
         */
        public void dataAnalyze(AudioPacket packet);
    }

    private static CommunicateManager instance;
    private Handler handler;
    private DataAnalyzeCallback callback;
    private CommandWriter writer;
    private LooperThread manageThread;
    private boolean running;
    /**
     * Bounded to 100 packets; only the BloodSugarMachine machine is handed this queue, and
     * manageRunnable is its consumer here.
     */
    private BlockingQueue<AudioPacket> packetQueue = new ArrayBlockingQueue<AudioPacket>(100);
    private MeasureMachine machine;
    /**
     * Flags of the previous packet, kept across loop passes so a 0x20 followed by 0x10 can be
     * detected.
     */
    private short lastCode;
    private int measureType;
    private LooperThread postThread;
    private int retryCount = 0;
    private static final int MAX_RETRY_COUNT = 8;

    public CommunicateManager(Handler h, DataAnalyzeCallback c) {
        this.handler = h;
        this.callback = c;
        // Replaces any earlier shared instance without stopping it.
        instance = this;
    }

    public static CommunicateManager getInstance() {
        return instance;
    }

    private void startThreads() {
        writer = new CommandWriter(handler);
        manageThread = new LooperThread("CommunicateManageThread");
        postThread = new LooperThread("CommunicatePostThread");
        running = true;
        measureType = 1;
        manageThread.post(manageRunnable);
        // timeoutTask writes at once and re-posts itself, so this single post starts the whole
        // resend cycle.
        postThread.post(timeoutTask);
        machine.start();
    }

    private void startPostOnly(final int type) {
        writer = new CommandWriter(handler);
        postThread = new LooperThread("CommunicatePostThread");
        running = true;
        measureType = type;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (CommunicateManager.this.running) {
                    writeCommand();
                }
            }
        };
        postThread.post(runnable);
        machine.start();
    }

    private void prepareMachine() {
        if (machine != null) {
            machine.release();
            machine = null;
            AudioHelper.sleepQuietly(100L);
        }
        if (AudioConfig.getMeasureType().equals("EarTemperatureMachine")) {
            machine = new MeasureMachine(handler, callback, null);
        } else if (AudioConfig.getMeasureType().equals("BloodSugarMachine")) {
            machine = new MeasureMachine(handler, callback, packetQueue);
        }
        machine.prepare();
        AudioHelper.sleepQuietly(100L);
    }

    private void writeCommand() {
        writer.write(measureType);
    }

    public void stop() {
        releaseResources();
        instance = null;
    }

    public void start() {
        releaseResources();
        prepareMachine();
        startThreads();
    }

    public void startWithType(int type) {
        releaseResources();
        prepareMachine();
        startPostOnly(type);
    }

    Runnable manageRunnable = new Runnable() {
        @Override
        public void run() {
            // take() blocks; the interrupt sent by LooperThread.quit wakes it with
            // InterruptedException, and the loop then sees running is false and ends.
            while (running) {
                try {
                    AudioPacket packet = packetQueue.take();
                    int dataLength = packet.length;
                    short type = packet.type;
                    short code = packet.flags;
                    AudioHelper.printDebug("CommunicateManager::", dataLength + "," + type + "," + code);
                    // Any packet counts as a reply, so the resend budget starts over.
                    retryCount = 0;
                    // Low four bits of type equal to 1 switch later sends to command 2; e.g. type
                    // 0x01 and 0x11 both match.
                    if ((type & 0xF) == 1) {
                        measureType = 2;
                    }
                    // Flags 0x20 followed directly by 0x10 switch later sends to command 5.
                    if (lastCode == 0x20 && code == 0x10) {
                        measureType = 5;
                    }
                    lastCode = code;
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    };
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // The thread this runs on: releaseResources may quit it and clear postThread while the
            // command plays, and the resend then goes nowhere.
            LooperThread thread = postThread;
            if (running) {
                // With retryCount 0..7 it writes and re-posts 2000 ms later, so eight writes go
                // out; the ninth run, about 16 s after the first, reports no response to the
                // handler and stops re-posting.
                if (retryCount < MAX_RETRY_COUNT) {
                    writeCommand();
                    thread.postDelayed(timeoutTask, 2000L);
                    retryCount++;
                } else {
                    AudioHelper.sendMessage("CommunicateManager", handler, 73, 0xff, 0xff, "终端无响应，结" + "束本次检测");
                }
            }
        }
    };

    /**
     * 释放【CommunicateManager】专用资源
     */
    public void releaseResources() {
        // Clearing running first lets the manage loop and a pending timeoutTask stop before their
        // threads are quit; the null checks make repeated calls harmless.
        running = false;
        if (postThread != null) {
            postThread.quit();
            postThread = null;
        }
        if (machine != null) {
            machine.release();
            machine = null;
        }
        if (manageThread != null) {
            manageThread.quit();
            manageThread = null;
        }
    }

    public void updateCallbacks(Handler h, DataAnalyzeCallback c) {
        this.handler = h;
        this.callback = c;
        // Forwarding lets a run already in progress report to the new handler and callback.
        if (machine != null) {
            machine.updateCallbacks(h, c);
        }
        if (writer != null) {
            writer.setHandler(h);
        }
    }
}
