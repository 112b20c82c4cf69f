/*
 * Treats a wired headset as a discoverable device. init registers a receiver for headset plug
 * broadcasts, takes audio focus and asks music players to pause, and search reports a headset that
 * is already plugged in. Plug and unplug events become messages on the handler given to the
 * constructor, carrying the device number that search stored, and the audio route switches between
 * communication mode and normal mode to match. uninit unregisters the receiver and gives up audio
 * focus. Call init before search, because search and the focus helpers use the audio manager set
 * up there.
 */
package com.sellarel.mcloud.background.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.IDiscovery;

public class AudioDiscovery implements IDiscovery {
	public static final String TAG = null;
	private Handler mResultNotifier;
	private int mDeviceType;
	/**
	 * Music stream volume read in init and written back by setAudioNormal when the headset is
	 * pulled out.
	 */
	private int mLastVolume;
	private Context mContext;

	/** 耳机插拔监听 */
	private AudioReceiver mAudioReceiver;

	/** 本地声音管理 */
	private AudioManager mLocalAudioManager;
	private MyOnAudioFocusChangeListener mFocusListener = new MyOnAudioFocusChangeListener();

	public AudioDiscovery(Handler results) {
		mResultNotifier = results;
	}

	@Override
	public int init(Context context) {
		mLocalAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mLastVolume = mLocalAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// A non-null receiver marks an active init, so a second init without uninit registers
		// nothing twice; mContext is only stored in this branch, and stopMusic needs it.
		if (null == mAudioReceiver) {
			mAudioReceiver = new AudioReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_HEADSET_PLUG);
			context.registerReceiver(mAudioReceiver, filter);
			mContext = context;
			stopMusic();
		}
		return 0;
	}

	@Override
	public int search(DeviceType type, String keyword) {
		// Kept for later plug and unplug messages; until search runs it stays zero.
		mDeviceType = BFactory.getDeviceNum(type);
		// Plug broadcasts only report changes, so a headset present before search is reported here
		// explicitly.
		if (mLocalAudioManager.isWiredHeadsetOn()) {
			onPluged();

		}
		return 0;
	}

	@Override
	public int research(DeviceType type, String keyword) {
		return 0;
	}

	@Override
	public boolean isProbable(String name) {
		return false;
	}

	@Override
	public int cancel() {
		return 0;
	}

	@Override
	public int uninit(Context context) {
		if (null != mAudioReceiver) {
			context.unregisterReceiver(mAudioReceiver);
			mAudioReceiver = null;
			resumeMusic();
		}
		return 0;
	}

	/** 设为普通模式 */
	public void setAudioNormal() {
		mLocalAudioManager.setMode(AudioManager.MODE_NORMAL);
		mLocalAudioManager.setSpeakerphoneOn(false);
		mLocalAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mLastVolume, AudioManager.FLAG_PLAY_SOUND);
	}

	public void setAudioSpeaker() {
		mLocalAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		mLocalAudioManager.setSpeakerphoneOn(true);
	}

	public void setAudioHeadSet() {
		mLocalAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		mLocalAudioManager.setSpeakerphoneOn(false);
	}

	private void stopMusic() {
		// Full focus asks other focus-aware players to stop; the broadcast below also reaches
		// players that listen for the pause command.
		mLocalAudioManager.requestAudioFocus(mFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

		/** 广播相关的播放则调用此广播 */
		Intent intent = new Intent();
		intent.setAction("com.android.music.musicservicecommand.pause");
		intent.putExtra("command", "pause");
		mContext.sendBroadcast(intent);
	}

	private void resumeMusic() {
		mLocalAudioManager.abandonAudioFocus(mFocusListener);
	}

	private void onPluged() {
		Message msg = mResultNotifier.obtainMessage();
		msg.what = 12288;
		// The device number goes into both 16-bit halves, e.g. 5 becomes 5 | (5 << 16) =
		// 0x00050005.
		msg.arg1 = mDeviceType | (mDeviceType << 16);
		msg.obj = null;
		mResultNotifier.sendMessage(msg);

		stopMusic();
	}

	private void onUnPluged() {
		// The disconnect message carries the device number only once in arg1, unlike the plug
		// message.
		Message msg = mResultNotifier.obtainMessage();
		msg.what = BluetoothMessage.msg_socket_disconnected;
		msg.arg1 = mDeviceType;
		msg.arg2 = 1;
		mResultNotifier.sendMessage(msg);
	}

	class AudioReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A state of 0 runs the unplug path and a state of 1 the plug path; intents with no
			// state extra or any other value are ignored.
			if (intent.hasExtra("state")) {
				if (intent.getIntExtra("state", 0) == 0) {
					onUnPluged();
					String name = intent.getStringExtra("name");
					setAudioNormal();
				} else if (intent.getIntExtra("state", 0) == 1) {
					onPluged();
					String name = intent.getStringExtra("name");
					setAudioHeadSet();
				}
			}
		}
	}

	private class MyOnAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
		@Override
		public void onAudioFocusChange(int focusChange) {
			Log.i(TAG, "focusChange=" + focusChange);
		}
	}
}
