/*
 * Runs an audio-jack measurement session on top of CommunicateSession and turns each decoded
 * AudioPacket into a handler message. The constructor configures the audio library through a
 * settings map, stores itself in a static instance, and routes packets to a static callback that
 * ignores them once release has cleared that instance. init and start set the music stream to one
 * step below maximum in normal mode before the session starts. uninit and stop switch to in-call
 * speaker mode and restore the volume saved at configure time. The handler is static and resume
 * replaces it, so messages go to whichever handler was set last.
 */
package com.sellarel.mcloud.background.audio;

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
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.IWorker;
import com.sellarel.mcloud.background.util.BluetoothUtils;

import java.util.HashMap;
import java.util.Map;

public class SearchAudioWork extends CommunicateSession implements IWorker {
	private static final String TAG = "SearchAudioWork";
	private static SearchAudioWork mInstance;
	/**
	 * Static so it can be handed to the super constructor; it reaches the live object only through
	 * mInstance.
	 */
	private static final CommunicateManager.DataAnalyzeCallback callback = new CommunicateManager.DataAnalyzeCallback() {

		@Override
		public void dataAnalyze(AudioPacket audioPacket) {
			if (null != mInstance) {
				int type = 0;
				String detail = null;
				short status = 0;
				// what stays -1 for unknown packet types and for type 3 packets whose param low
				// nibble is not 1, and then no message is sent.
				int what = -1;

				int parentType = BFactory.getDeviceNum(DeviceType.SEARCH);
				Log.v(TAG, "model function=" + audioPacket.type + ",status=" + audioPacket.status);
				switch (audioPacket.type) {
				case 1:// 我在响应：最高位为0x01，例如001
					what = 74;
					detail = "rebound";
					break;
				case 2:// 我有数据：最高位为0x02，例如002
					what = BluetoothMessage.msg_reply;
					type = audioPacket.param;
					status = audioPacket.status;
					// The low and high nibbles of the status go to the formatter separately, e.g.
					// status 0x23 gives 0x03 and 0x20.
					detail = AudioStatusFormatter.getStatusMessage((short) (audioPacket.status & 0x0F), (short) (audioPacket.status & 0xF0));
					break;
				case 3:
					StringBuffer devId = new StringBuffer();
					Log.v(TAG, "model function=" + audioPacket.param + ",status=" + audioPacket.status);
					// 我已出结果：最高位为0x03
					if ((audioPacket.param & 0x0F) == 0x01) {
						devId.append(BluetoothUtils.translateDeviceId(audioPacket.payload));
						Log.v("bloodsugar", "dev id=" + devId.toString() + "device =" + (audioPacket.status & 0x0F));
						what = BluetoothMessage.msg_socket_connected;
						// Param fills both 16-bit halves, e.g. 0x01 becomes 0x00010001.
						type = audioPacket.param | (audioPacket.param << 16);
						status = audioPacket.status;
						String model = AudioStatusFormatter.getStatusMessage((short) (audioPacket.status & 0x0F),
								(short) (audioPacket.status & 0xF0));
						detail = model + devId.toString();
					}
					break;

				}

				if (what > 0) {
					Map<String, Object> measureResult = new HashMap<String, Object>();
					// Stored as an int so the map holds an Integer, not a Short.
					measureResult.put("status", (int) status);
					measureResult.put("detail", detail);
					AudioHelper.sendMessage("SearchAudioWork", mHandler, what, parentType, type, measureResult);
				}
			}

		}
	};

	private static Handler mHandler;
	private Map<String, String> map = new HashMap<String, String>();
	public boolean mbReceived = false;
	private AudioManager mAudioManager = null;
	private int mLastVolume;

	public SearchAudioWork(Context context, Handler handler) {
		// The callback is fixed here, but mInstance is only set at the end of the constructor, so
		// packets that arrive earlier are dropped.
		super(context, handler, SearchAudioWork.callback, TAG);
		mHandler = handler;
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		configure();
		// Each new instance replaces the previous static one; getInstance returns the latest one,
		// or null after release.
		mInstance = this;
	}

	public static SearchAudioWork getInstance() {
		return mInstance;
	}

	@Override
	public void configure() {
		map.put("测量类型", "BloodSugarMachine");
		// Every setting is stored as a string because the map is String to String, and
		// AudioConfig.configure reads it below.
		map.put("录音线程优先级", String.valueOf(-19));
		map.put("显示所有结果", String.valueOf(true));
		map.put("调试", String.valueOf(true));
		map.put("保存波形到文件", String.valueOf(false));
		map.put("保存结果到数据库", String.valueOf(false));
		map.put("保存结果到文件", String.valueOf(false));
		// Saved once here; setAudioSpeaker restores it on stop.
		mLastVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		AudioConfig.configure(map);
		AudioHelper.logInfo(TAG, "configure() execute");
	}

	@Override
	public void resume(Context context, Handler handler) {
		// The handler is replaced before super.resume, so packets decoded after resuming reach the
		// new handler.
		mHandler = handler;
		super.resume(context, handler);
	}

	@Override
	public void release() {
		super.release();
		// Clearing the instance makes the static callback ignore any further packets.
		mInstance = null;
	}

	@Override
	public void start() {
		setAudioNormal();
		super.start();
	}

	@Override
	public void stop() {
		setAudioSpeaker();
		super.stop();
	}

	@Override
	public int sendTo(int cmd, HashMap<?, ?> params) {
		return 0;
	}

	@Override
	public int sendRelayTo(int cmd, HashMap<?, ?> params) {
		return 0;
	}

	@Override
	public int cancelRelay(int cmd) {
		return 0;
	}

	@Override
	public int init(String address, int timeout) {
		// Address and timeout are not used; init only starts the session.
		start();
		return 0;
	}

	@Override
	public int uninit() {
		stop();
		return 0;
	}

	@Override
	public boolean getHeadsetPlugState() {
		return mbReceived;
	}

	private void setAudioNormal() {// 设为普通模式
		Log.v(TAG, "enableAudio mode = 2");
		mAudioManager.setMode(AudioManager.MODE_NORMAL);
		mAudioManager.setSpeakerphoneOn(false);
		int i = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// One step below maximum, e.g. a maximum of 15 gives 14, set without sound or vibration.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i - 1, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

		try {
			// Blocks the calling thread for 400 ms before start goes on to super.start.
			Thread.sleep(400L);
		} catch (InterruptedException e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
	}

	private void setAudioSpeaker() {// 公放模式
		mAudioManager.setMode(AudioManager.MODE_IN_CALL);
		mAudioManager.setSpeakerphoneOn(true);
		// Restores the volume saved in configure and plays the volume-change sound.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mLastVolume, AudioManager.FLAG_PLAY_SOUND);
	}

}
