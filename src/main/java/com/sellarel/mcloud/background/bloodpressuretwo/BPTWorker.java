/*
 * Registers the device type with BFactory and acts as its BLE worker. It hands packing, unpacking,
 * timeouts and reply matching to a BPTProtocal instance, and posts every decoded reply to the
 * handler as a msg_reply message. It mirrors BPAWorker except for the device type and the id 11,
 * and like it, never issues a follow-up request.
 */
package com.sellarel.mcloud.background.bloodpressuretwo;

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

public class BPTWorker extends BTCommunicator {
	private Handler mHandler = null;
	private BPTProtocal mBPAProtocal = new BPTProtocal();

	/**
	 * 注册：把所有支持的外部设备跟此进行关联
	 */
	public static void loadclass() {
		MeasureDevice md = new MeasureDevice();
		md.type = DeviceType.BLOOD_PRESSURE_TWO;
		md.deviceId = 11;
		md.childDeviceIds = new int[] { 11 };
		md.channelType = BFactory.ChannelType.BLE;
		md.isAutoOpen = true;
		md.workerClass = BPTWorker.class;

		BFactory.registerMeasureDevice(md);
	}

	public BPTWorker(final Handler handler, final IChannel channel) {
		super(handler, channel);
		mHandler = handler;
	}

	@Override
	public void onPrevOperatrion(HashMap<?, ?> params) {

	}

	@Override
	public Request onNextOperation(Reply reply) {
		Request request = null;
		Message msg = null;
		switch (reply.command) {

		default:
			msg = mHandler.obtainMessage();
			msg.what = BluetoothMessage.msg_reply;
			// The high 16 bits hold the device number and the low 16 bits the parent type; a
			// device number of 2 and a parent type of 1 give 131073.
			msg.arg1 = BFactory.getDeviceNum(getDeviceType())
					<< 16
					| BFactory.getParentType(BFactory
							.getDeviceNum(getDeviceType()));
			// A pressure update arrives here as command 5, even though it answers request 2.
			msg.arg2 = reply.command;

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("status", reply.status);
			// Decoded with the default charset, matching the getBytes calls in BPTProtocal; a null
			// detail stays null.
			map.put("detail",
					reply.detail == null ? null : new String(reply.detail));

			msg.obj = map;
			mHandler.sendMessageDelayed(msg, 100);
			break;
		}
		return request;
	}

	@Override
	public byte[] pack(Request request) {
		return mBPAProtocal.pack(request);
	}

	@Override
	public Reply[] unpack(int request, byte[] data) {
		return mBPAProtocal.unpack(request, data);
	}

	@Override
	public int getExpiration(int command) {
		return mBPAProtocal.getExpiration(command);
	}

	@Override
	public boolean isValid(int request, int reply) {
		return mBPAProtocal.isValid(request, reply);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.BLOOD_PRESSURE_TWO;
	}
}
