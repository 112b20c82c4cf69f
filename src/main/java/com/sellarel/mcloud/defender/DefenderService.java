/*
 * An Android service that owns one Defender and exposes it to other processes through an
 * IDefenderService.Stub. Each binder method forwards directly to the Defender. onCreate must run
 * before any call, because the stub reads the defender field that onCreate sets.
 */
package com.sellarel.mcloud.defender;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 维护服务：在独立进程（:DefenderService）中保持推送，经 IDefenderService 接受应用进程的启动、暂停、停止指令。
 */
public class DefenderService extends Service {

    private Defender defender;

    /**
     * Calls from other processes arrive on binder threads; Defender's synchronized methods guard
     * the shared running, paused and push flags.
     */
    private final IDefenderService.Stub binder = new IDefenderService.Stub() {
        @Override
        public void start() {
            defender.start();
        }

        @Override
        public void stop() {
            defender.stop();
        }

        @Override
        public void pause() {
            defender.pause();
        }

        @Override
        public void setPushEnabled(boolean enable) {
            defender.setPushEnabled(enable);
        }

        @Override
        public String getRegistrationId() {
            return defender.getRegistrationId();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        defender = new Defender(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Kept alive by the system after it is killed, as the app binds and starts it to keep push running.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same stub.
        return binder;
    }
}
