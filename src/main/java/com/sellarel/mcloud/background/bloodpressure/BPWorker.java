/*
 * Registers the classic blood-pressure meter with BFactory and acts as its communicator,
 * delegating packing, decoding, timeouts and reply matching to a BPProtocal instance. Every
 * decoded reply passed to onNextOperation is forwarded to the Handler given at construction as a
 * msg_reply message. That message carries the reply command, its status and its detail as a
 * string, and no follow-up request is issued.
 */
package com.sellarel.mcloud.background.bloodpressure;

import android.os.Handler;
import android.os.Message;

import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.MeasureDevice;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.BTCommunicator;
import com.sellarel.mcloud.background.abHelper.IChannel;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.abHelper.Request;

import java.util.HashMap;

public class BPWorker extends BTCommunicator {
	/**
	 * Device id 1, with itself as the only child id, is reached over classic Bluetooth (BT_2) and
	 * opened automatically.
	 */
	public static void loadclass() {
		MeasureDevice device = new MeasureDevice();
		device.type = DeviceType.BLOOD_PRESSURE;
		device.deviceId = 1;
		device.childDeviceIds = new int[] { 1 };
		device.channelType = BFactory.ChannelType.BT_2;
		device.isAutoOpen = true;
		device.workerClass = BPWorker.class;
		BFactory.registerMeasureDevice(device);
	}

	private Handler mHandler = null;
	private BPProtocal mBPProtocal = new BPProtocal();

	public BPWorker(Handler handler, IChannel channel) {
		super(handler, channel);
		mHandler = handler;
	}

	@Override
	public void onPrevOperatrion(HashMap<?, ?> map) {

	}

	@Override
	public Request onNextOperation(Reply reply) {
		// The switch has only a default branch, so every command takes the same path.
		switch (reply.command) {
		default:
			Message msg = mHandler.obtainMessage();
			msg.what = BluetoothMessage.msg_reply;
			// The device number sits in the upper 16 bits and the parent type in the lower bits,
			// which holds only while the parent type fits in 16 bits.
			msg.arg1 = BFactory.getParentType(BFactory.getDeviceNum(getDeviceType()))
					| BFactory.getDeviceNum(getDeviceType()) << 16;
			msg.arg2 = reply.command;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("status", reply.status);
			map.put("detail",
					reply.detail == null ? null : new String(reply.detail));
			msg.obj = map;
			mHandler.sendMessageDelayed(msg, 100);
			break;
		}
		// No follow-up Request is produced, whatever the reply.
		return null;
	}

	@Override
	public byte[] pack(Request request) {
		return mBPProtocal.pack(request);
	}

	@Override
	public Reply[] unpack(int cmd, byte[] raw) {
		return mBPProtocal.unpack(cmd, raw);
	}

	@Override
	public int getExpiration(int cmd) {
		return mBPProtocal.getExpiration(cmd);
	}

	@Override
	public boolean isValid(int cmd1, int cmd2) {
		return mBPProtocal.isValid(cmd1, cmd2);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.BLOOD_PRESSURE;
	}
}
