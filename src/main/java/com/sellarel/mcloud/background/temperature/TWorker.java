/*
 * Registers the thermometer as a BLE, auto-opened measuring device whose worker is this class, and
 * bridges the shared communicator to TProtocal. Framing, parsing, expiration and validation are
 * all delegated to one TProtocal instance. After each parsed reply, onNextOperation forwards its
 * status and text to the Handler and returns no follow-up request.
 */
package com.sellarel.mcloud.background.temperature;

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

/**
 * 体温计Worker
 */
public class TWorker extends BTCommunicator {

	private Handler mHandler = null;
	private TProtocal mTProtocal = new TProtocal();

	public TWorker(Handler h, IChannel channel) {
		super(h, channel);
		mHandler = h;
	}

	/**
	 * Nothing is registered until this static method is called; it builds the descriptor with id 8
	 * and a single child id 8 and hands it to BFactory.
	 */
	public static void loadclass() {
		MeasureDevice device = new MeasureDevice();
		device.type = DeviceType.BASE_TEMPERATURE;
		device.deviceId = 8;
		device.childDeviceIds = new int[] { 8 };
		device.channelType = BFactory.ChannelType.BLE;
		device.isAutoOpen = true;
		device.workerClass = TWorker.class;
		BFactory.registerMeasureDevice(device);
	}

	@Override
	public void onPrevOperatrion(HashMap<?, ?> data) {
	}

	@Override
	public Request onNextOperation(Reply reply) {
		Request request = null;
		// Only a default branch exists, so every reply command takes the same path.
		switch (reply.command) {
		default: {
			Message m = mHandler.obtainMessage();
			m.what = BluetoothMessage.msg_reply;
			// The upper 16 bits carry the device number and the lower 16 its parent type, the same
			// packing TCPHelper uses.
			m.arg1 = BFactory.getDeviceNum(getDeviceType()) << 16
					| BFactory.getParentType(BFactory
							.getDeviceNum(getDeviceType()));
			m.arg2 = reply.command;
			@SuppressWarnings("unchecked")
			HashMap<Object, Object> report = new HashMap<Object, Object>();
			report.put("status", reply.status);
			// Detail becomes a String in the platform default charset, the same one TProtocal used
			// to encode its text, and stays null when parsing produced none.
			report.put("detail", reply.detail == null ? null : new String(
					reply.detail));
			m.obj = report;
			// Posted with a 100 ms delay rather than immediately.
			mHandler.sendMessageDelayed(m, 100);
			break;
		}
		}

		// Always null, so no further request is issued after a reply.
		return request;
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.BASE_TEMPERATURE;
	}

	@Override
	public byte[] pack(Request request) {
		return mTProtocal.pack(request);
	}

	@Override
	public Reply[] unpack(int cmd, byte[] data) {
		return mTProtocal.unpack(cmd, data);
	}

	@Override
	public int getExpiration(int command) {
		return mTProtocal.getExpiration(command);
	}

	@Override
	public boolean isValid(int request, int response) {
		return mTProtocal.isValid(request, response);
	}

}
