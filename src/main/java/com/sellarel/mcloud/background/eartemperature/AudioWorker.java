/*
 * Drives the ear thermometer over the audio channel by queuing command numbers and sending them
 * one at a time through an EarTemperatureCommunicater, whose events arrive on the static
 * mTryHandler. Sends are spaced at least two seconds apart, and each waits 4 s (8 s for command 2)
 * for a reply. A command is resent up to twice before a connect-failed or disconnected error goes
 * to the parent handler. Replies are forwarded to the parent handler and trigger the next queued
 * send. The handler reaches the worker only through the static mInstance, so only the most
 * recently constructed worker is served.
 */
package com.sellarel.mcloud.background.eartemperature;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalravik.eartemp.AudioHelper;
import com.dalravik.communicate.CommunicateSession;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.MeasureDevice;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.IWorker;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public class AudioWorker implements IWorker {

	public static void loadclass() {
		MeasureDevice dev = new MeasureDevice();
		dev.type = DeviceType.TEMPERATURE;
		dev.deviceId = 0x3;
		dev.childDeviceIds = new int[] { 0x3 };
		dev.channelType = BFactory.ChannelType.AUDIO;
		dev.isAutoOpen = true;
		dev.workerClass = AudioWorker.class;
		BFactory.registerMeasureDevice(dev);
	}

	private static final String TAG = "EarTemperatureWorker";

	private Handler mParentHandler = null;
	private CommunicateSession mCommunicater = null;
	private Queue<Integer> mCommandList = new LinkedList<Integer>();
	private int mLastCmd = 0;
	private int mTimeout = 0;
	private long mLastSendTS = 0;
	private long mLastRecvTS = 0;
	private boolean mHadReceived = false;

	private static final int CMD_SEND = 1000;
	private static final int CMD_TIME_OUT = CMD_SEND + 1;

	private static final int TIME_OUT = 4000;
	private static final int TIME_OUT_MEASURE = 8000;
	private static final int TIME_SEND_GAP = 2000;
	private static final int TIME_RECV_GAP = 500;

	/**
	 * Set by the constructor and cleared by uninit. While it is null, the handler ignores every
	 * message.
	 */
	private static AudioWorker mInstance = null;

	private static Handler mTryHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			if (mInstance != null) {
				switch (msg.what) {
				// The third consecutive timeout for the same command reports failure, so a command
				// is sent at most three times. The error is connect-failed unless a reply was ever
				// received.
				case CMD_TIME_OUT:
					mInstance.mTimeout++;
					Log.v(TAG, "audiow send CMD_TIME_OUT" + mInstance.mTimeout);
					if (mInstance.mTimeout > 2) {
						Log.v(TAG, "audiow send CMD_TIME_OUT failed");
						int errCode = BluetoothMessage.msg_socket_connect_failed;
						if (mInstance.mHadReceived) {
							errCode = BluetoothMessage.msg_socket_disconnected;
						}
						AudioHelper.sendMessage(TAG, mInstance.mParentHandler,
								errCode, 0, 0, null);
					} else {
						Log.v(TAG, "audiow send CMD_TIME_OUT resend");
						mInstance.send(mInstance.mLastCmd);
						int timeOut = mInstance.mLastCmd == 2 ? TIME_OUT_MEASURE
								: TIME_OUT;
						mTryHandler.sendEmptyMessageDelayed(CMD_TIME_OUT,
								timeOut);
					}
					break;
				case CMD_SEND:
					Log.v(TAG, "audiow send CMD_SEND come");
					int sendCmd = 0;
					synchronized (mInstance.mCommandList) {
						if (!mInstance.mCommandList.isEmpty()) {
							// Only positive commands are sent: a zero or negative entry is
							// dropped, and an empty queue leaves nothing pending.
							sendCmd = mInstance.mCommandList.remove();
						}
					}
					if (sendCmd > 0) {
						mInstance.mTimeout = 0;
						mInstance.mLastCmd = sendCmd;
						mInstance.send(sendCmd);
						Log.v(TAG, "audiow send CMD_SEND");
						int timeOut = sendCmd == 2 ? TIME_OUT_MEASURE
								: TIME_OUT;
						mTryHandler.sendEmptyMessageDelayed(CMD_TIME_OUT,
								timeOut);
					}
					break;
				case BluetoothMessage.msg_socket_connected:
				case BluetoothMessage.msg_reply:
					if (msg.arg1 != 0 || msg.arg2 != 0) {
						Log.v(TAG, "audiow MSG REPLY" + mInstance.mLastCmd
								+ "what=" + msg.what + "arg1=" + msg.arg1);
						mInstance.onReplyed(msg);

						// Only one reply in any 500 ms window schedules a send, so a burst of
						// replies posts a single CMD_SEND. The delay keeps sends 2 s apart: a
						// command sent at 10000 ms and answered at 11200 ms gives a gap of 800.
						if (System.currentTimeMillis() - mInstance.mLastRecvTS > TIME_RECV_GAP) {
							Log.v(TAG, "audiow MSG send");
							mInstance.mLastRecvTS = System.currentTimeMillis();
							long gap = TIME_SEND_GAP - (mInstance.mLastRecvTS - mInstance.mLastSendTS);
							if (gap <= 0) {
								gap = 0;
							}
							mTryHandler.sendEmptyMessageDelayed(CMD_SEND, gap);
						}
					}
					break;
				case BluetoothMessage.msg_socket_connect_failed:
					Log.v(TAG, "audiow MSG msg_socket_connect_failed");
					// A connect failure cancels the pending timeout but schedules no further send.
					mInstance.onReplyed(msg);
					break;
				}
				super.handleMessage(msg);
			}
		};
	};

	public AudioWorker(Context context, Handler handler) {
		Log.v(TAG, "audiow worker create+ ");
		mInstance = this;
		mParentHandler = handler;
		mCommunicater = new EarTemperatureCommunicater(context, mTryHandler);
		Log.v(TAG, "audiow worker create - ");
	}

	@Override
	public int init(String macAddress, int timeout) {
		Log.v(TAG, "audiow init + ");
		// The address and timeout are unused; init only queues command 1 as the first request.
		sendTo(1, null);
		Log.v(TAG, "audiow init - ");

		return 0;
	}

	@Override
	public int sendTo(int cmd, HashMap<?, ?> params) {
		synchronized (mCommandList) {
			mCommandList.add(cmd);
		}
		// This uses the same 2 s spacing rule relative to the last send; a CMD_SEND is posted
		// only when none is pending and no reply is awaited.
		if (mTryHandler.hasMessages(CMD_SEND) || mTryHandler.hasMessages(CMD_TIME_OUT)) {
			return 0;
		}
		// With the last send 500 ms ago the gap is 1500 ms; once more than 2 s have passed it is
		// clamped to 0.
		long gap = TIME_SEND_GAP - (System.currentTimeMillis() - mLastSendTS);
		if (gap <= 0) {
			gap = 0;
		}
		mTryHandler.sendEmptyMessageDelayed(CMD_SEND, gap);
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
	public int uninit() {
		Log.v(TAG, "audiow uninit +");
		// Pending sends and resends are removed before the communicator is released and nulled, so
		// no queued message can reach send afterwards. Clearing mInstance makes the handler ignore
		// later session events.
		mTryHandler.removeMessages(CMD_SEND);
		mTryHandler.removeMessages(CMD_TIME_OUT);
		mCommunicater.release();
		mCommunicater = null;
		synchronized (mCommandList) {
			mCommandList.clear();
			mCommandList = null;
		}
		mInstance = null;
		Log.v(TAG, "audiow uninit - ");
		return 0;
	}

	private void send(int cmd) {

		Log.v(TAG, "audiow send + = " + cmd);
		// The timestamp is taken before starting, and both gap calculations measure from it.
		mLastSendTS = System.currentTimeMillis();
		mCommunicater.start(cmd);
		Log.v(TAG, "audiow send - = " + cmd);
	}

	private void onReplyed(Message msg) {
		// Once set, this flag stays true, so every later timeout failure reports a disconnect.
		mHadReceived = true;
		AudioHelper.sendMessage(TAG, mInstance.mParentHandler, msg.what,
				msg.arg1, msg.arg2, msg.obj);
		mTryHandler.removeMessages(CMD_TIME_OUT);
	}
}
