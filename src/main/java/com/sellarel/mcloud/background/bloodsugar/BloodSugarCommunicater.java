/*
 * Bridges an audio-jack blood sugar meter to the app. Packets decoded by the CommunicateSession
 * base reach a static callback, which turns each one into a function code, a packed parameter and
 * a status/detail map, then posts it to the current handler through AudioHelper. The callback and
 * the live instance share static state, so packets are dropped until a constructor has run and
 * again after release. Starting a session switches the phone audio to normal mode at near-maximum
 * volume. Stopping it restores in-call speaker mode and the volume saved by configure.
 */
package com.sellarel.mcloud.background.bloodsugar;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

import com.dalravik.eartemp.AudioConfig;
import com.dalravik.eartemp.AudioPacket;
import com.dalravik.eartemp.AudioHelper;
import com.dalravik.eartemp.AudioStatusFormatter;
import com.dalravik.communicate.CommunicateManager;
import com.dalravik.communicate.CommunicateSession;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.MeasureDevice;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.IWorker;
import com.sellarel.mcloud.background.util.BluetoothUtils;

import java.util.HashMap;
import java.util.Map;

public class BloodSugarCommunicater extends CommunicateSession implements IWorker {  
	private static final String TAG = "BloodSugarCommunicater";

	/**
	 * Reported by getHeadsetPlugState; nothing in this class changes it from false.
	 */
	public boolean mbReceived = false;
	
	private int mLastVolume;
	/**
	 * Static so the static callback can post to it; the constructor and resume both replace it.
	 */
	private static Handler mHandler;

	private Map<String, String> map = new HashMap<String, String>();// 配置接口
	private AudioManager mAudioManager = null;

	private static BloodSugarCommunicater mInstance = null;	

	/**
	 * Shared by every instance and handed to the base session; it reads mInstance and mHandler at
	 * call time, so it follows whichever instance was built last.
	 */
	private static final CommunicateManager.DataAnalyzeCallback callback = new CommunicateManager.DataAnalyzeCallback() {		
		@Override
		public void dataAnalyze(AudioPacket packetData) {
			
			short status = 0;
			String detail = null;
			int functionCode = -1;
			int param = 0;

			if (mInstance == null) {
				return;
			}
			// The device number goes into both 16-bit halves, e.g. 4 becomes 0x00040004.
			int eqid = BFactory.getDeviceNum(DeviceType.BLOOD_SUGURE);
			eqid |= BFactory.getDeviceNum(DeviceType.BLOOD_SUGURE) << 16;
			Log.v(TAG, "model function=" + packetData.type + ",status=" + packetData.status);

			switch (packetData.type) {
			case 2:
				functionCode = BluetoothMessage.msg_reply;				
				param = packetData.param;
				status = packetData.status;
				// The formatter receives the status low nibble and high nibble separately, e.g.
				// 0x25 gives 0x05 and 0x20.
				detail = AudioStatusFormatter.getStatusMessage((short) (status & 0x0f), (short) (status & 0xf0));
				break;
			case 1:
				functionCode = 80;
				detail = "rebound";
				break;
			case 3:
				StringBuffer sb = new StringBuffer();				
				Log.v(TAG, "model function=" + packetData.param + ",status=" + packetData.status);
				
				// A low parameter nibble of 1 carries the device id, and 2 or 5 carries a
				// measurement; any other value leaves functionCode at -1 so nothing is sent.
				if ((packetData.param & 0x0f) == 1) {					
					sb.append(BluetoothUtils.translateDeviceId(packetData.payload));
					Log.v("bloodsugar", "dev id=" + sb.toString() + "device =" + (packetData.status & 0x0f));

					// Only a low status nibble of 5 counts as connected; any other value is
					// reported as a failed connection, with the same status text and the id
					// appended after a semicolon.
					if ((packetData.status & 0x0f) == 0x05) {
						functionCode = BluetoothMessage.msg_socket_connected;									
						// The parameter is repeated in both 16-bit halves, like eqid.
						param = packetData.param | (packetData.param << 16);
						status = packetData.status;
						detail = AudioStatusFormatter.getStatusMessage((short) (status & 0x0f), (short) (status & 0xf0)) + ";" + sb.toString();
					} else {
						functionCode = BluetoothMessage.msg_socket_connect_failed;
						param = packetData.param | (packetData.param << 16);
						status = packetData.status;
						detail = AudioStatusFormatter.getStatusMessage((short) (status & 0x0f), (short) (status & 0xf0)) + ";" + sb.toString();
					}
					Log.v("bloodsugar", "blood sugar result=" + detail);
					
				} else if (((packetData.param & 0x0f) == 0x02) || ((packetData.param & 0x0f) == 0x05)) {

					Log.v("bloodsugar", "result received");

					// Fewer than two payload entries leave the detail empty, but a reply is still
					// sent.
					if (packetData.payload.length >= 2) {
						short b1 = packetData.payload[0];
						short b2 = packetData.payload[1];

						// Both entries at 255, or both at 0, are the out-of-range markers;
						// otherwise they form a big-endian value in hundredths, e.g. 2 and 38 give
						// 550 * 0.01 = 5.5 mmol/L.
						if (b1 == 255 && b2 == 255) {
							sb.append("血糖值过高");
						} else if (b1 == 0 && b2 == 0) {
							sb.append("血糖值过低");
						} else {
							sb.append(String.valueOf((float) ((b1 * 256 + b2) * 0.01)));// 血糖							
							sb.append("mmol/L");
						}
						
						// Voltage and temperature are appended only when AudioConfig reports
						// show-all mode; voltage is in tenths, e.g. 1 and 44 give 300 * 0.1 = 30.0
						// mV, while temperature is the raw fifth entry.
						if (packetData.payload.length >= 4) {
							if (AudioConfig.isShowAllResults()) {
								float f = (float) ((packetData.payload[2] * 256 + packetData.payload[3]) * 0.1);
								sb.append("\t电压:");
								sb.append(String.valueOf(f));// 电压
								sb.append("mV");
							}
						}

						if (packetData.payload.length >= 5) {
							if (AudioConfig.isShowAllResults()) {
								short temperature = packetData.payload[4];
								sb.append("\t温度:");
								sb.append(String.valueOf(temperature));// 温度
								sb.append("℃");
							}
						}
					}

					functionCode = BluetoothMessage.msg_reply;									
					param = packetData.param & 0x0f;					
					status = packetData.status;
					detail = sb.toString();
				}
				break;
			}

			// Unmatched packet types and sub-cases leave functionCode at -1, which this check
			// filters out.
			if (functionCode > 0) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("status", (int) status);
				hashMap.put("detail", detail);

				AudioHelper.sendMessage(TAG, mHandler, functionCode, eqid, param, hashMap);
			}
		}
	};

	/**
	 * Registers a descriptor so BFactory can associate the blood sugar type with device id 4, the
	 * audio channel, auto-open and this worker class.
	 */
	public static void loadclass() {
		MeasureDevice blood_sugur = new MeasureDevice();
		blood_sugur.type = DeviceType.BLOOD_SUGURE;
		blood_sugur.deviceId = 4;
		blood_sugur.childDeviceIds = new int[] { 4 };
		blood_sugur.channelType = BFactory.ChannelType.AUDIO;
		blood_sugur.isAutoOpen = true;
		blood_sugur.workerClass = BloodSugarCommunicater.class;
		BFactory.registerMeasureDevice(blood_sugur);
	}

	public BloodSugarCommunicater(Context context, Handler handler) {
		super(context, handler, callback, TAG);
		mHandler = handler;
		// The audio manager must be set before configure, which reads the current music volume
		// from it.
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		configure();
		// Set last, so the callback starts forwarding packets only after configuration.
		mInstance = this;
	}

	public static BloodSugarCommunicater getInstance() {
		return mInstance;
	}

	/**
	 * Each call overwrites the same keys before the whole map goes to AudioConfig; the volume
	 * saved here is what stop later restores.
	 */
	@Override
	public void configure() {

		map.put("测量类型", "BloodSugarMachine");
		map.put("录音线程优先级", String.valueOf(-19));// 录音优先级
		map.put("显示所有结果", String.valueOf(true));
		map.put("调试", String.valueOf(true));// 调试
		map.put("保存波形到文件", String.valueOf(false));
		map.put("保存结果到数据库", String.valueOf(false));
		map.put("保存结果到文件", String.valueOf(false));
		mLastVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 保存当前音量
		AudioConfig.configure(map);
		AudioHelper.logInfo(TAG, "configure() execute");
	}

	@Override
	public void resume(Context context, Handler handler) {
		mHandler = handler;
		// The handler is swapped before the base resumes, so packets arriving afterwards go to the
		// new handler.
		super.resume(context, handler);
	}
	
	@Override
	public void release() {
		super.release();
		// Clearing the instance makes the shared callback drop any later packets.
		mInstance = null;
	}
	
	@Override
	public void start() {
		// Audio is switched before the base session starts, so capture begins in normal mode at
		// the raised volume.
		setAudioNormal();
		super.start();
	}

	@Override
	public void stop(){
		setAudioSpeaker();
		super.stop();
	}

	/**
	 * Ignores both arguments and always reports 0 after starting.
	 */
	@Override
	public int init(String arg0, int arg1) {
		start();
		return 0;
	}

	@Override
	public int uninit() {
		stop();
		return 0;
	}

	@Override
	public int sendRelayTo(int command, HashMap<?, ?> params) {
		return 0;
	}

	@Override
	public int cancelRelay(int cmd) {		
		return 0;
	}

	@Override
	public int sendTo(int command, HashMap<?, ?> params) {
		return 0;
	}
	
	@Override
	public boolean getHeadsetPlugState() {
		return mbReceived;
	}

	/**
	 * Sets normal mode with the speakerphone off and music volume one step below its maximum, then
	 * blocks the caller for 400 ms.
	 */
	private void setAudioNormal() {
		Log.v(TAG, "enableAudio mode = " + AudioManager.MODE_IN_CALL);
		mAudioManager.setMode(AudioManager.MODE_NORMAL);
		mAudioManager.setSpeakerphoneOn(false);
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
				- 1;
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max,
				AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		try {
			Thread.sleep(400);
		} catch (InterruptedException e) {
			// An interruption only prints the stack trace, and the method returns early.
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Reverses setAudioNormal: in-call mode, speakerphone on, and the volume saved in configure.
	 */
	private void setAudioSpeaker() {
		mAudioManager.setMode(AudioManager.MODE_IN_CALL);
		mAudioManager.setSpeakerphoneOn(true);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mLastVolume,
				AudioManager.FLAG_PLAY_SOUND);// 恢复播放音量
	}

}
