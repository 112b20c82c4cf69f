/*
 * Broadcast receiver that turns the three action strings sent by MusicPlayer.broadcastAction into
 * calls on the static listeners in MediaBroadcastCallbacks. An action with no registered listener
 * is dropped.
 */
package com.sellarel.common.media.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return;
		}
		// Actions must match exactly; any other action, and a null intent or action, is ignored.
		if (intent.getAction().equals("android.intent.action.completeAction")) {
			if (MediaBroadcastCallbacks.completionListener != null) {
				MediaBroadcastCallbacks.completionListener.onCompleted();
			}
		} else if (intent.getAction().equals("android.intent.action.errorAction")) {
			if (MediaBroadcastCallbacks.errorListener != null) {
				MediaBroadcastCallbacks.errorListener.onError();
			}
		} else if (intent.getAction().equals("android.intent.action.preparedAction")) {
			if (MediaBroadcastCallbacks.preparedListener != null) {
				MediaBroadcastCallbacks.preparedListener.onPrepared();
			}
		}
	}

}
