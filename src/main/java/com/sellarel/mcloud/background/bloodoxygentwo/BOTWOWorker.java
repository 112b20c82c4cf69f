/*
 * Registers the second blood-oxygen device type with BFactory and acts as its BLE communicator,
 * handing request packing, reply decoding, timeouts and request-reply matching to a BOTWOProtocal
 * instance. Each decoded reply that reaches onNextOperation is wrapped in a msg_reply message
 * holding its command, status and detail text, and is posted to the Handler given at construction.
 * No follow-up request is ever returned. loadclass builds the registration record that names this
 * class as the worker for device id 21.
 */
package com.sellarel.mcloud.background.bloodoxygentwo;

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

public class BOTWOWorker extends BTCommunicator {

	/**
	 * Describes a single device whose own id and only child id are both 21, reached over BLE and
	 * opened automatically.
	 */
	public static void loadclass() {
		MeasureDevice device = new MeasureDevice();
		device.type = DeviceType.BLOOD_OXYGEN_TWO;
		device.deviceId = 21;
		device.childDeviceIds = new int[] { 21 };
		device.channelType = BFactory.ChannelType.BLE;
		device.isAutoOpen = true;
		device.workerClass = BOTWOWorker.class;
		BFactory.registerMeasureDevice(device);
	}

	private Handler mHandler = null;
	private BOTWOProtocal mBOProtocal = new BOTWOProtocal();

	public BOTWOWorker(Handler handler, IChannel channel) {
		super(handler, channel);
		mHandler = handler;
	}

	@Override
	public void onPrevOperatrion(HashMap<?, ?> map) {

	}

	@Override
	public Request onNextOperation(Reply reply) {
		switch (reply.command) {
		// Command 2 falls through into the default branch, so it is forwarded the same way as
		// every other command.
		case 2:
			if (reply.status != 0) {
			}
		default:
			Message msg = mHandler.obtainMessage();
			msg.what = BluetoothMessage.msg_reply;
			// The parent type goes in the low bits and the device number in bits 16 and up. For
			// example, number 21 with parent type 13 gives 21 << 16 | 13 = 1376269. The two values
			// can be separated again only while the parent type stays below 65536.
			msg.arg1 = BFactory.getParentType(BFactory.getDeviceNum(getDeviceType()))
					| BFactory.getDeviceNum(getDeviceType()) << 16;
			msg.arg2 = reply.command;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("status", reply.status);
			map.put("detail", reply.detail == null ? null : new String(
					reply.detail));
			msg.obj = map;
			// The message is delivered after 100 ms rather than at once.
			mHandler.sendMessageDelayed(msg, 100);
			break;
		}
		// No follow-up Request is produced for any reply.
		return null;
	}

	@Override
	public byte[] pack(Request request) {
		return mBOProtocal.pack(request);
	}

	@Override
	public Reply[] unpack(int cmd, byte[] raw) {
		return mBOProtocal.unpack(cmd, raw);
	}

	@Override
	public int getExpiration(int cmd) {
		return mBOProtocal.getExpiration(cmd);
	}

	@Override
	public boolean isValid(int cmd1, int cmd2) {
		return mBOProtocal.isValid(cmd1, cmd2);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.BLOOD_OXYGEN_TWO;
	}
}
