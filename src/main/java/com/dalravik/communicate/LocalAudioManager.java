/*
 * Receives broadcasts that carry an integer "state" extra and records the plug state in a static
 * flag readable through isHeadsetPlugged. Each change posts message code 70 to the supplied
 * handler through AudioHelper, with arg 1 for plugged and 0 for unplugged. Plugging in also raises
 * the music stream volume. Each constructor call replaces the static instance returned by
 * getInstance, so the last receiver built wins.
 */
package com.dalravik.communicate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;

import com.dalravik.eartemp.AudioHelper;

/**
 * 作用： 监听设备是否插入
 */
public class LocalAudioManager extends BroadcastReceiver {

	private Context context;
	private Handler handler;
	private AudioManager audioManager = null;

	private static boolean headsetPlugged = false;
	private static LocalAudioManager instance;

	public LocalAudioManager(Context context, Handler hander) {
		this.context = context;
		this.handler = hander;
		audioManager = (AudioManager) this.context
				.getSystemService(Context.AUDIO_SERVICE);
		instance = this;
	}

	public static LocalAudioManager getInstance() {
		return instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// Intents without the extra are ignored, and state values other than 0 or 1 leave the flag
		// and the handler untouched.
		if (intent.hasExtra("state")) {
			if (intent.getIntExtra("state", 0) == 0) {
				setHeadsetPlugged(false); // 标记耳机未插入
				AudioHelper.sendMessage("LocalAudioManager", handler,
						70, 0, 0, "请插入设备");
			} else if (intent.getIntExtra("state", 0) == 1) {
				setHeadsetPlugged(true); // 标记耳机已插入
				AudioHelper.sendMessage("LocalAudioManager", handler,
						70, 1, 0, "设备已插入");
				adjustVolume(); // 调整音量
			}
		}
	}

	// 获取变量
	public static boolean isHeadsetPlugged() {
		return headsetPlugged;
	}

	// 调整音量
	private synchronized void adjustVolume() {
		if (audioManager != null) {
			int maxVolume = this.audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int currentVolume = this.audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);

			// 如果音量低于最大音量减一，则设置为最大音量减一
			if (!(currentVolume < (maxVolume - 1))) {
				return;
			} else {
				this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						maxVolume - 1, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			}
		}
	}

	// 将耳机是否插入标记
	private void setHeadsetPlugged(boolean state) {
		LocalAudioManager.headsetPlugged = state;
	}

	// 设置麦克风和扬声器：取消麦克风静音并关闭扬声器
	public void setMicrophoneOn() {
		// Unmutes the microphone and turns the speakerphone off, changing each only when needed; a
		// null manager just logs an error.
		if (this.audioManager != null) {
			if (this.audioManager.isMicrophoneMute()) {
				this.audioManager.setMicrophoneMute(false);
			}

			if (this.audioManager.isSpeakerphoneOn()) {
				this.audioManager.setSpeakerphoneOn(false);
			}
		} else {
			AudioHelper
					.logError("LocalAudioManager", "setMicrophoneOn() failed: audioManager==null");
		}
	}
}
