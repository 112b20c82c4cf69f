/*
 * Singleton that drives the push defender in two places: a local Defender built on the application
 * context, and a remote IDefenderService obtained by binding DefenderService. start, stop and
 * pause act on the local side first and then on the remote side; remote calls are skipped until
 * the binding has connected. bindDefenderService sets the ready callback, then binds and starts
 * the service. When the connection arrives, both sides are started then paused, the callback runs,
 * and the registration id is fetched if the setting asks for it. The registration id is looked up
 * remote first, then local, then in stored preferences, and is saved whenever found.
 */
package com.sellarel.cloud.base.defender;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.CloudApplication;
import com.sellarel.LoginPreferences;
import com.sellarel.common.media.listener.ServiceReadyListener;
import com.sellarel.framework.Logger;
import com.sellarel.mcloud.ApplicationSetting;
import com.sellarel.mcloud.defender.Defender;
import com.sellarel.mcloud.defender.DefenderService;
import com.sellarel.mcloud.defender.IDefenderService;

public class DefenderServiceManager {

    /**
     * Created lazily by the synchronized getInstance, so one instance exists per process.
     */
    private static DefenderServiceManager instance;
    /**
     * Static and created at most once; initServiceConnection skips creation when it is already
     * set, so repeated binds reuse the same connection object.
     */
    private static ServiceConnection serviceConnection;
    /**
     * Read inside onServiceConnected; bindDefenderService sets or clears it before each bind.
     */
    private ServiceReadyListener callback;

    /**
     * 远程Defender
     */
    private IDefenderService remoteDefender;

    /**
     * initServiceConnection runs right after creation, so serviceConnection is non-null before
     * bindDefenderService hands it to bindService.
     */
    public static synchronized DefenderServiceManager getInstance() {
        if (instance == null) {
            instance = new DefenderServiceManager();
            instance.initServiceConnection();
            Logger.d("JPush_Local_Defender_Manager", " DefenderServiceManager#进程：" + DefenderServiceManager.class.getSimpleName() + "[" + android.os.Process.myPid() + "]创建了实例：" + instance.hashCode());
        }
        return instance;
    }


    /**
     * Used when binding with startDefender set. Once connected, it starts the defender again right
     * after the connection handler's start and pause.
     */
    private static ServiceReadyListener defenderCallback = new ServiceReadyListener() {

        @Override
        public void onServiceReady() {
            // Runs inside onServiceConnected after the start-then-pause pair, so with this
            // callback the net result is a running defender.
            DefenderServiceManager.getInstance().start();
        }
    };

    /**
     * Overwritten on every bind, so the choice made by the latest bindDefenderService call wins.
     */
    void setCallback(ServiceReadyListener callback) {
        this.callback = callback;
    }

    /**
     * 创建维护服务的连接回调
     */
    synchronized void initServiceConnection() {

        if (serviceConnection == null) {
            Logger.d("JPush_Local_Defender_Manager", " DefenderServiceManager#进程：" + getClass().getSimpleName() + "[" + android.os.Process.myPid() + "]" + "创建维护服务的回调mServiceConnection对象");
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceDisconnected(ComponentName name) {
                }

                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // A null proxy skips all setup below, leaving the defenders untouched.
                    remoteDefender = IDefenderService.Stub.asInterface(service);
                    if (remoteDefender != null) {
                        // Start then pause leaves both defenders in the paused state before the
                        // callback runs, and the callback may then resume them.
                        start();
                        pause();
                        if (callback != null) {
                            callback.onServiceReady();
                        }

                        // getRegistrationId also saves a non-empty id into LoginPreferences; its
                        // return value is not used here.
                        if (ApplicationSetting.fetchRegistrationId) {
                            getRegistrationId();
                        }
                    }
                }
            };
        } else {
            Logger.d("JPush_Local_Defender_Manager", " DefenderServiceManager#进程：" + getClass().getSimpleName() + "[" + android.os.Process.myPid() + "]" + "mServiceConnection" + serviceConnection.hashCode() + "已经存在，跳过重复初始化。");
        }
    }

    /**
     * 连接远程维护进程并启动服务。
     *
     * @param startDefender 是否在服务连接后回调defenderCallback
     * @return 始终为true
     */
    public boolean bindDefenderService(boolean startDefender) {


        // true makes the connection restart the defenders through defenderCallback; false clears
        // any earlier callback, so the connection leaves them paused.
        if (startDefender) {
            Logger.d("JPush_Local_Defender_Manager", " DefenderServiceManager#进程：" + getClass().getSimpleName() + "[" + android.os.Process.myPid() + "]" + "--->连接维护服务进程>>>启动中，设定自动开启推送");
            getInstance().setCallback(defenderCallback);
        } else {
            DefenderServiceManager.getInstance().setCallback(null);
            Logger.d("JPush_Local_Defender_Manager", " DefenderServiceManager#进程：" + getClass().getSimpleName() + "[" + android.os.Process.myPid() + "]" + "--->连接维护服务进程>>>启动中");
        }

        Intent defenderIntent = new Intent(CloudApplication.getInstance(), DefenderService.class);
        // Binding with BIND_AUTO_CREATE plus startService creates the service; the proxy arrives
        // later, asynchronously, in onServiceConnected.
        CloudApplication.getInstance().bindService(defenderIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        CloudApplication.getInstance().startService(defenderIntent);


        return true;
    }

    /**
     * 获取本地的defender对象
     */
    synchronized Defender getDefender() {
        // Returns null, without creating anything, when no application context exists; otherwise
        // it reuses one Defender and points it at the current context if that changed.
        Context context = CloudApplication.getInstance().getApplicationContext();
        if (context == null) return null;
        if (defender == null) {
            defender = new Defender(context);
        }
        if (defender.getContext() != context) {
            defender.setContext(context);
        }
        return defender;

    }

    /**
     * Created lazily by getDefender and guarded by that method's lock.
     */
    private Defender defender;

    //进程间通讯
    public void setPushEnabled(boolean enable) {
        // Only the remote defender receives this toggle; before the binding connects the call does
        // nothing.
        if (remoteDefender != null) {
            try {
                remoteDefender.setPushEnabled(enable);
            } catch (RemoteException e) {
                // RemoteException is printed and swallowed, so callers go on as if the call had
                // succeeded.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public void start() {
        // The local defender starts first, and a remote failure does not undo it.
        if (getDefender() != null) {
            getDefender().start();
        }

        //进程间通讯
        if (remoteDefender != null) {
            try {
                remoteDefender.start();
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }


    public void stop() {
        // Stops local then remote, with the same swallow-on-RemoteException rule as start.
        if (getDefender() != null) {
            getDefender().stop();
        }
        //进程间通讯
        if (remoteDefender != null) {
            try {
                remoteDefender.stop();
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

    }

    public void pause() {
        // Pauses local then remote, with the same swallow-on-RemoteException rule as start.
        if (getDefender() != null) {
            getDefender().pause();
        }
        //进程间通讯
        if (remoteDefender != null) {
            try {
                remoteDefender.pause();
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 获取PushId
     */
    public String getRegistrationId() {
        // Example: the remote returns "", so the local Defender is asked; if that gives null, the
        // stored LoginPreferences id is returned. A non-empty id found anywhere is saved, so the
        // last known id survives.
        String regId = null;
        if (remoteDefender != null) {
            try {
                regId = remoteDefender.getRegistrationId();
            } catch (RemoteException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        if (TextUtils.isEmpty(regId) && getDefender() != null) {
            regId = getDefender().getRegistrationId();
        }

        if (TextUtils.isEmpty(regId)) {
            regId = LoginPreferences.getInstance().getLoginPushId();
        } else {
            LoginPreferences.getInstance().saveLoginPushId(regId);
        }
        return regId;
    }

    /**
     * 获取对应的Runing状态
     */
    public boolean isRunning() {
        // Reports only the local defender's state; the remote service is not consulted.
        return getDefender() != null && getDefender().isRunning();
    }
}
