package com.sellarel.mcloud.defender;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送守护：记录推送的运行状态（启动、暂停、停止）及是否允许推送，并提供本设备的推送注册 ID。
 * One lives in the app's process (DefenderServiceManager) and one in the DefenderService process.
 */
public class Defender {

    private Context context;
    private boolean running;
    private boolean paused;
    /**
     * Push is allowed by default, so start() alone makes isRunning true.
     */
    private boolean pushEnabled = true;

    public Defender(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public synchronized void start() {
        running = true;
        paused = false;
    }

    public synchronized void pause() {
        // Pausing keeps running set. start() clears the pause, and stop() clears both.
        paused = true;
    }

    public synchronized void stop() {
        running = false;
        paused = false;
    }

    public synchronized void setPushEnabled(boolean enable) {
        pushEnabled = enable;
    }

    /**
     * Started, not paused, and push allowed.
     */
    public synchronized boolean isRunning() {
        return running && !paused && pushEnabled;
    }

    /**
     * The push service's id for this device ("" before it has one).
     */
    public String getRegistrationId() {
        // A null context gives the same "" as having no ID yet.
        String id = context == null ? null : JPushInterface.getRegistrationID(context);
        return id == null ? "" : id;
    }
}
