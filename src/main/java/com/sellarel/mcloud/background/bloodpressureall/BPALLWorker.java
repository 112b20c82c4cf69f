/*
 * Acts as the communicator for the general blood-pressure device entry, delegating framing,
 * decoding, timeouts and reply matching to a BPALLProtocal instance. loadclass registers that
 * entry with BFactory. Each reply handed to onNextOperation is posted to the Handler given at
 * construction as a msg_reply message carrying command, status and detail text. No follow-up
 * request is returned.
 */
package com.sellarel.mcloud.background.bloodpressureall;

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

public class BPALLWorker extends BTCommunicator {
	private boolean isAuto = true;
	private Handler mHandler = null;
	private BPALLProtocal mBPProtocal = new BPALLProtocal();

	public BPALLWorker(Handler handler, IChannel channel) {
		super(handler, channel);
		mHandler = handler;
	}

	/**
	 * 加载血压通用设备类别
	 */
	public static void loadclass() {
		// Registers device id 13 over BLE with child ids 1, 11, 12 and 13, so one entry covers
		// several meter ids. Id 1 is also registered by BPWorker, over BT_2.
		MeasureDevice device = new MeasureDevice();
		device.type = DeviceType.BLOOD_PRESSURE_ALL;
		device.deviceId = 13;
		device.childDeviceIds = new int[] { 1,11,12,13 };
		device.channelType = BFactory.ChannelType.BLE;
		device.isAutoOpen = true;
		device.workerClass = BPALLWorker.class;
		BFactory.registerMeasureDevice(device);
	}

	@Override
	public void onPrevOperatrion(HashMap<?, ?> map) {

	}

	@Override
	public Request onNextOperation(Reply reply) {
		// Only a default branch exists, so all commands are forwarded alike.
		switch (reply.command) {
		default:
			Message msg = mHandler.obtainMessage();
			msg.what = BluetoothMessage.msg_reply;
			// The upper 16 bits carry the device number and the lower bits the parent type.
			msg.arg1 = BFactory.getParentType(BFactory.getDeviceNum(getDeviceType()))
					| BFactory.getDeviceNum(getDeviceType()) << 16;
			msg.arg2 = reply.command;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("status", reply.status);
			map.put("detail",
					reply.detail == null ? null : new String(reply.detail));
			msg.obj = map;
			// The message is posted with a 100 ms delay.
			mHandler.sendMessageDelayed(msg, 100);
			break;
		}
		// No reply leads to a further Request.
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
		return DeviceType.BLOOD_PRESSURE_ALL;
	}

}
