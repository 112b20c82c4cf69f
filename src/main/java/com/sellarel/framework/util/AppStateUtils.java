package com.sellarel.framework.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Whether the app runs and is in front. {@link #isBackground} is kept by the activity counter: true once the
 * last started activity stopped.
 */
public final class AppStateUtils {

    /**
     * Volatile because the activity counter writes it and any thread may read it. It starts true,
     * so the app counts as in the background until an activity has started.
     */
    public static volatile boolean isBackground = true;

    private AppStateUtils() {
    }

    /**
     * Name of the running process with this pid, or null when none matches or the ActivityManager
     * or its list is unavailable.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /** Class name of the activity on top of the app's task, or null. */
    public static String getTopActivityName(Context context) {
        // The first of the app's tasks that has a top activity wins.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am == null ? null : am.getAppTasks();
        if (tasks != null) {
            for (ActivityManager.AppTask task : tasks) {
                ComponentName top = task.getTaskInfo().topActivity;
                if (top != null) {
                    return top.getClassName();
                }
            }
        }
        return null;
    }

    /** The app's process runs (it has a process of its package). */
    public static boolean isProcessAlive(Context context) {
        return getProcessName(context, android.os.Process.myPid()) != null;
    }

    /**
     * Another name for isProcessAlive.
     */
    public static boolean isRunning(Context context) {
        return isProcessAlive(context);
    }

    /** One of the app's activities is started. */
    public static boolean isAppForeground(Context context) {
        // Reads only the flag; the context is not used.
        return !isBackground;
    }

    /**
     * Another name for isAppForeground.
     */
    public static boolean isForeground(Context context) {
        return isAppForeground(context);
    }

    /**
     * Another name for isAppForeground.
     */
    public static boolean isAppActive(Context context) {
        return isAppForeground(context);
    }
}
