/*
 * Tells whether any broadcast receiver on the device resolves the intent; a null or empty query
 * result gives false, letting callers skip broadcasts nobody would receive.
 */
package com.sellarel.doctor.util.badge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * 接收Broadcast的组件处理
 */
public class ReceiverResolver {

    public static boolean canHandleBroadcast(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryBroadcastReceivers(intent, 0);
        return list != null && list.size() > 0;
    }

}
