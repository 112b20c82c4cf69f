/*
 * Glucose meter worker over BLE. loadclass registers it with BFactory, received bytes are framed
 * by BGluProtocal through unpack, and onNextOperation forwards each Reply to the handler. It never
 * returns a follow-up request, so the meter drives the exchange.
 */
package com.sellarel.mcloud.background.bglu;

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
import java.util.Map;

public class BGluWorker extends BTCommunicator {

	private Handler mHandler = null;

	private BGluProtocal mBGluProtocal = new BGluProtocal();

	/**
	 * Registers the worker class for device id 0x17, with that id as its only child, on a BLE
	 * channel that opens automatically; call this before BFactory can create the worker.
	 */
	public static void loadclass() {
		MeasureDevice dev = new MeasureDevice();
		dev.type = DeviceType.OTC_GLU;
		dev.deviceId = 0x17;
		dev.childDeviceIds = new int[]{0x17};
		dev.channelType = BFactory.ChannelType.BLE;
		dev.isAutoOpen = true;
		dev.workerClass = BGluWorker.class;
		BFactory.registerMeasureDevice(dev);
	}

	public BGluWorker(Handler notifier, IChannel channel) {
		super(notifier, channel);
		mHandler = notifier;
	}

	@Override
	public void onPrevOperatrion(HashMap<?, ?> ext) {

	}

	@Override
	public Request onNextOperation(Reply reply) {

		Message msg = mHandler.obtainMessage();
		msg.what = BluetoothMessage.msg_reply;
		// Parent type in the low 16 bits and device number in the high 16 bits.
		msg.arg1 = BFactory.getParentType(BFactory.getDeviceNum(getDeviceType())) | (BFactory.getDeviceNum(getDeviceType()) << 16);
		// 1 for status text and 2 for readings, as set by BGluProtocal.
		msg.arg2 = reply.command;
		Map<String, Object> dataInfo = new HashMap<String, Object>();
		dataInfo.put("status", reply.status);
		dataInfo.put("detail", reply.detail);
		msg.obj = dataInfo;

		// Delivered after 100 ms rather than at once.
		mHandler.sendMessageDelayed(msg, 100);

		// Returning null means no request follows this reply.
		return null;
	}

	@Override
	public byte[] pack(Request request) {
		return mBGluProtocal.pack(request);
	}

	@Override
	public Reply[] unpack(int cmd, byte[] buffer) {
		return mBGluProtocal.unpack(cmd, buffer);
	}

	@Override
	public int getExpiration(int cmd) {
		return mBGluProtocal.getExpiration(cmd);
	}

	@Override
	public boolean isValid(int sendCmd, int recvCmd) {
		return mBGluProtocal.isValid(sendCmd, recvCmd);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.OTC_GLU;
	}

}
