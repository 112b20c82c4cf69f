/*
 * Reports connectivity from the ConnectivityManager's active network. getActiveNetwork feeds
 * getNetworkType and isConnected, and hasNetwork is built on getNetworkType. A further helper
 * tells whether an async task is running.
 */
package com.sellarel.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.sellarel.framework.task.BaseAsyncTask;

import java.util.Locale;

public class NetworkUtils {

    /**
     * Returns null when the service is unavailable or no network is active. Callers treat null as
     * no connection.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (cm != null) {
            networkInfo = cm.getActiveNetworkInfo();
        }
        return networkInfo;
    }

    /**
     * Returns 0: no connection 1: Wifi 2-4: mobile network by subtype (3: EDGE)
     * 99: connecting or other network type.
     */
    public static int getNetworkType(Context context) {

        // Stays 0 when there is no active network.
        int connectivity = 0;
        NetworkInfo currentNetInfo = getActiveNetwork(context);

        if (currentNetInfo != null) {

            if (currentNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                if (currentNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    connectivity = 1;
                } else if (currentNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // The subtype name is uppercased so that matching is case-insensitive.
                    String currentNetworkTypeName = currentNetInfo
                            .getSubtypeName().toUpperCase(Locale.getDefault());
                    if (currentNetworkTypeName.indexOf("") > 1) {
                        connectivity = 2;
                    } else if (currentNetworkTypeName.indexOf("EDGE") > -1) {
                        connectivity = 3;
                    } else {
                        connectivity = 4;
                    }
                } else {
                    // Connected networks that are neither wifi nor mobile, such as ethernet, give
                    // 99.
                    connectivity = 99;
                }
            } else if (currentNetInfo.getState() == NetworkInfo.State.CONNECTING) {
                // A connecting network is logged to standard output and counted as 99, not as
                // connected.
                System.out.println("connecting " + currentNetInfo.getType());
                connectivity = 99;
            } else {
                // Any other state, such as disconnected or suspended, gives 0.
                connectivity = 0;
            }
        }
        return connectivity;
    }

    /**
     * 判断网络是否已连接
     * 
     * @param context
     * @return
     */
    public static boolean isConnected(Context context) {
        // Only the CONNECTED state counts. A network still connecting gives false here.
        boolean result = false;
        NetworkInfo networkInfo = getActiveNetwork(context);
        if (networkInfo != null
                && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
            result = true;
        }
        return result;
    }

    /**
     * 判断是否有网络
     * 
     * @param context
     * @return
     */
    public static boolean hasNetwork(Context context) {

        // Returns true for any non-zero type, including 99 while still connecting. It is therefore
        // looser than isConnected.
        int connectivity = getNetworkType(context);

        if (0 == connectivity) {
            return false;
        }
        return true;
    }

    /**
     * 判断异步任务是否没有运行
     * 
     * @param task
     * @return
     */
    public static boolean isTaskNotRunning(BaseAsyncTask task) {
        // A null task, or one that is pending or finished, counts as not running.
        if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
            return true;
        }
        return false;
    }

}
