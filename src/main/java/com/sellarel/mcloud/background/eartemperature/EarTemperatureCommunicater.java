/*
 * Configures the audio measurement library for the ear thermometer, manages phone audio routing
 * around each measurement, and turns decoded audio packets into handler messages. The static
 * callback reads the static mInstance and mHandler, so only the latest instance and handler are
 * served, and nothing is reported after release. Each message carries a packed device id in arg1,
 * a command in arg2, and a map holding status and detail. start switches to normal mode at
 * near-maximum volume, and a temperature result restores in-call speaker mode at the volume saved
 * during configure.
 */
package com.sellarel.mcloud.background.eartemperature;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

import com.dalravik.eartemp.AudioConfig;
import com.dalravik.eartemp.AudioHelper;
import com.dalravik.eartemp.AudioPacket;
import com.dalravik.eartemp.AudioStatusFormatter;
import com.dalravik.communicate.CommunicateManager;
import com.dalravik.communicate.CommunicateSession;
import com.dalravik.communicate.LocalAudioManager;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.util.BluetoothUtils;

import java.util.HashMap;
import java.util.Map;

public class EarTemperatureCommunicater extends CommunicateSession {

	private static final String TAG = "BloodSugarCommunicater";

	private static Handler mHandler = null;

	private Map<String, String> map = new HashMap<String, String>();

	private static EarTemperatureCommunicater mInstance = null;

	private AudioManager mAudioManager = null;

	private int mLastVolume = 0;

	public static EarTemperatureCommunicater getInstance() {
		return mInstance;
	}

	/**
	 * Static because it is passed to the superclass constructor, where no instance member can yet
	 * be referenced.
	 */
	private static final CommunicateManager.DataAnalyzeCallback callback = new CommunicateManager.DataAnalyzeCallback() {

		@Override
		public void dataAnalyze(AudioPacket result) {

			if (null != mInstance) {

				int parent = BFactory.getDeviceNum(DeviceType.TEMPERATURE);
				// Both halves use the device number, so a device number of 3 gives 3 | (3 << 16) =
				// 0x30003.
				int child = parent
						| (BFactory.getDeviceNum(DeviceType.TEMPERATURE) << 16);
				int what = BluetoothMessage.msg_reply;
				int cmd = 0;
				int status = 0;
				String detail = null;
				StringBuffer sb = new StringBuffer();
				Log.v(TAG, "audio recv pack info=" + result.type
						+ ", function = " + (result.param & 0xf));
				switch (result.type) {
				case 1:
					detail = "rebound";
					cmd = 0;
					break;
				case 2:
					cmd = result.param;
					status = result.status;
					detail = AudioStatusFormatter.getStatusMessage(
							(short) (result.status & 0xf),
							(short) (result.status & 0xf0));
					break;
				case 3:
					// Function 1 is a connection result: a status low nibble of 4 means connected,
					// and anything else means failed. cmd repeats param in both halves, so param
					// 0x01 gives 0x10001. detail is the status text, a semicolon, and the
					// translated device id.
					if ((result.param & 0xf) == 0x01) {
						sb.append(BluetoothUtils.translateDeviceId(result.payload));
						if ((result.status & 0xf) == 0x04) {
							what = BluetoothMessage.msg_socket_connected;
						} else {
							what = BluetoothMessage.msg_socket_connect_failed;
						}
						cmd = result.param | (result.param << 16);
						status = result.status;
						detail = String.valueOf(AudioStatusFormatter.getStatusMessage(
								(short) (result.status & 0xf),
								(short) (result.status & 0xf0)))
								+ ";" + sb.toString();
						break;
					}
					if ((result.param & 0xf) == 0x02) {
						float temperature = 0;
						if (result.payload.length >= 2) {
							// Whole degrees come from the first payload byte and hundredths from
							// the second, so bytes 36 and 50 give 36.5. A shorter payload leaves
							// detail empty.
							temperature = (float) result.payload[0] + (float) (result.payload[1] * 0.01);
							sb.append(String.valueOf(temperature));
						}
						mInstance.setAudioSpeaker();
						cmd = result.param & 0xf;
						status = result.status;
						detail = sb.toString();
						break;
					}
					// other functions are not reported
				default:
					what = -1;
					cmd = 0;
					break;
				}
				// Unhandled packet types set what to -1 and produce no message.
				if (what > 0) {
					HashMap<String, Object> ret = new HashMap<String, Object>();
					ret.put("status", status);
					ret.put("detail", detail);
					AudioHelper.sendMessage(TAG, mHandler, what, child, cmd,
							ret);
				}
			}
		}
	};

	public EarTemperatureCommunicater(Context context, Handler handler) {
		super(context, handler, callback, TAG);
		// The handler is kept in a static field, so constructing another instance redirects the
		// callback's messages for every instance.
		mHandler = handler;
		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		configure();
		// mInstance is set last, so the callback drops any packet that arrives before
		// configuration finishes.
		mInstance = this;
	}

	@Override
	public void configure() {
		map.put("\u6d4b\u91cf\u7c7b\u578b", "EarTemperatureMachine");
		map.put("\u5f55\u97f3\u7ebf\u7a0b\u4f18\u5148\u7ea7",
				String.valueOf(-19));
		map.put("\u8c03\u8bd5", String.valueOf(true));
		map.put("\u4fdd\u5b58\u6ce2\u5f62\u5230\u6587\u4ef6", String.valueOf(false));
		map.put("\u4fdd\u5b58\u7ed3\u679c\u5230\u6570\u636e\u5e93", String.valueOf(false));
		map.put("\u4fdd\u5b58\u7ed3\u679c\u5230\u6587\u4ef6", String.valueOf(false));
		AudioConfig.configure(map);
		AudioHelper.logInfo(TAG, "configure() execute");
		// Saves the current music volume, which setAudioSpeaker restores after a temperature
		// reading because start raises it.
		mLastVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		LocalAudioManager.getInstance().setMicrophoneOn();
	}

	@Override
	public void resume(Context context, Handler handler) {
		mHandler = handler;
		LocalAudioManager.getInstance().setMicrophoneOn();
		super.resume(context, handler);
	}

	@Override
	public void release() {
		super.release();
		// Clearing mInstance after release makes the callback drop any later packets.
		mInstance = null;
	}

	@Override
	public void start(int cmd) {
		setAudioNormal();
		super.start(cmd);
	}

	private void setAudioNormal() {
		Log.v(TAG, "enableAudio mode = " + AudioManager.MODE_IN_CALL);
		mAudioManager.setMode(AudioManager.MODE_NORMAL);
		mAudioManager.setSpeakerphoneOn(false);
		int maxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Volume is set one step below the stream maximum, and the calling thread then sleeps 400
		// ms before the session starts.
		int setVolumn = maxVolume - 1;
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, setVolumn,
				AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		try {
			Thread.sleep(400);
		} catch (InterruptedException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	private void setAudioSpeaker() {
		mAudioManager.setMode(AudioManager.MODE_IN_CALL);
		mAudioManager.setSpeakerphoneOn(true);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mLastVolume,
				AudioManager.FLAG_PLAY_SOUND);
	}
}
