/*
 * Plugs the urine analyser into the Bluetooth measure framework. loadclass() registers it with
 * BFactory as its own child device, framing is delegated to a FrameProtocal, and every reply is
 * forwarded as it is to the handler as one message.
 */
package com.sellarel.mcloud.background.urine;

import android.os.Handler;
import android.os.Message;

import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.MeasureDevice;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.BTCommunicator;
import com.sellarel.mcloud.background.abHelper.FrameProtocal;
import com.sellarel.mcloud.background.abHelper.IChannel;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.abHelper.Request;

import java.util.HashMap;

/**
 * The urine analyser over Bluetooth (device 10): commands go out as device frames (1 query, 2 start
 * a test strip reading), and every answer is posted to the handler as what 200 with the command in
 * arg2 and {status, detail} (the answer's payload as text) in obj, as the scale worker does.
 */
public class UrineWorker extends BTCommunicator {
	private static final int URINE_ID = 10;

	private final Handler mHandler;
	private final FrameProtocal mProtocal = new FrameProtocal(5000);

	public static void loadclass() {
		MeasureDevice device = new MeasureDevice();
		device.type = DeviceType.URINE_ANALYSIS;
		device.deviceId = URINE_ID;
		// The only child id is the device's own id, 10.
		device.childDeviceIds = new int[] { URINE_ID };
		device.channelType = BFactory.ChannelType.BT_2;
		device.isAutoOpen = true;
		device.workerClass = UrineWorker.class;
		BFactory.registerMeasureDevice(device);
	}

	public UrineWorker(Handler handler, IChannel channel) {
		super(handler, channel);
		mHandler = handler;
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.URINE_ANALYSIS;
	}

	@Override
	public boolean isValid(int sendCmd, int recvCmd) {
		return mProtocal.isValid(sendCmd, recvCmd);
	}

	@Override
	public int getExpiration(int cmd) {
		return mProtocal.getExpiration(cmd);
	}

	@Override
	public byte[] pack(Request request) {
		return mProtocal.pack(request);
	}

	@Override
	public Reply[] unpack(int cmd, byte[] data) {
		return mProtocal.unpack(cmd, data);
	}

	@Override
	public void onPrevOperatrion(HashMap<?, ?> param) {
	}

	@Override
	public Request onNextOperation(Reply reply) {
		Message message = mHandler.obtainMessage();
		message.what = BluetoothMessage.msg_reply;
		// Device id 10 goes above bit 16 and the parent type into the lower bits, giving 655360
		// plus the parent type.
		message.arg1 = URINE_ID << 16 | BFactory.getParentType(URINE_ID);
		message.arg2 = reply.command;
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Unlike the ID card worker, this one passes on the device's own status and does not drop
		// or judge any reply.
		map.put("status", reply.status);
		// The payload is decoded with the platform's default charset, which is UTF-8 on Android; a
		// null payload stays null.
		map.put("detail", reply.detail == null ? null : new String(reply.detail));
		message.obj = map;
		// Each message is posted 100 ms late. Replies still reach the handler in order, because
		// messages sent with equal delays keep their sending order.
		mHandler.sendMessageDelayed(message, 100);
		return null;
	}
}
