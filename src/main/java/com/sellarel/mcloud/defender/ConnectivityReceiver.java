/*
 * Rebroadcasts connectivity changes as one of two app actions. When the active network is
 * available, it sends a connected action with the network's type name under the "extra" key.
 * Otherwise it sends a disconnected action.
 */
package com.sellarel.mcloud.defender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.AppConfig;

public class ConnectivityReceiver extends BroadcastReceiver {

	private ConnectivityManager manager;
	private NetworkInfo networkInfo;
	
	public ConnectivityReceiver(){
		
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		
		// In debug mode every received action is shown as a toast before any filtering, so the
		// toast also appears for unrelated actions.
		if(AppConfig.debug){
			ToastUtil.showToast(context, action);
		}

		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

			manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// This is null when no network is active, and that case is reported as disconnected.
			networkInfo = manager.getActiveNetworkInfo();

			if (networkInfo != null && networkInfo.isAvailable()) {
				// 网络连接成功

				// 返回连接类型
				String extra = networkInfo.getTypeName();

				// 构建发送广播
				Intent broadcast = new Intent(
						"com.sellarel.cloud.defender.action_net_connected");
				broadcast.putExtra("extra", extra);
				context.sendBroadcast(broadcast);

			} else
				// 未连接
				context.sendBroadcast(new Intent(
						"com.sellarel.cloud.defender.action_net_disconnected"));

		}

	}
}
