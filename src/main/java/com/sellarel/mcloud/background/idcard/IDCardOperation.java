/*
 * Plugs the ID card reader into the Bluetooth measure framework. loadclass() registers its device
 * descriptor with BFactory, framing is delegated to a FrameProtocal, and each reply becomes
 * exactly one handler message. The reply text becomes an IDInfo only when it is two non-empty
 * fields separated by ";".
 */
package com.sellarel.mcloud.background.idcard;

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

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The ID card reader (device 101, found by the name of child 100, "CVR-100B") as a measure service
 * worker: command 0x30 reads the card in the reader, which answers with "name;idNumber" (the frame
 * IDCReader reads). Each answer goes to the handler as what 200, arg2 the command, obj {status,
 * detail}, detail being an IDInfo, or null (status -1) when no card could be read.
 */
public class IDCardOperation extends BTCommunicator {
	private static final int ID_CARD_ID = 101;

	private final Handler mHandler;
	private final FrameProtocal mProtocal = new FrameProtocal(5000);

	public static void loadclass() {
		MeasureDevice device = new MeasureDevice();
		device.type = DeviceType.ID_CARD;
		device.deviceId = ID_CARD_ID;
		device.childDeviceIds = new int[] { 100 };
		device.channelType = BFactory.ChannelType.BT_2;
		device.isAutoOpen = false;
		device.workerClass = IDCardOperation.class;
		BFactory.registerMeasureDevice(device);
	}

	public IDCardOperation(Handler handler, IChannel channel) {
		super(handler, channel);
		mHandler = handler;
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.ID_CARD;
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
		IDInfo info = null;
		if (reply.status == 0 && reply.detail != null) {
			// Decoded as UTF-8. Example: "A;123" gives an IDInfo built from the two parts in
			// order. "A;" gives no IDInfo, because split drops trailing empty strings and leaves
			// one part; "a;b;c" gives none either, with three parts.
			String[] parts = new String(reply.detail, StandardCharsets.UTF_8).split(";");
			if (parts.length == 2 && !parts[0].isEmpty() && !parts[1].isEmpty()) {
				info = new IDInfo(parts[0], parts[1]);
			}
		}
		Message message = mHandler.obtainMessage();
		message.what = BluetoothMessage.msg_reply;
		// Uses the same layout as the channel's reports: the device id above bit 16 and its parent
		// type in the lower bits.
		message.arg1 = ID_CARD_ID << 16 | BFactory.getParentType(ID_CARD_ID);
		message.arg2 = reply.command;
		HashMap<String, Object> map = new HashMap<String, Object>();
		// A failed or unreadable reply is reported as status -1 with a null detail instead of
		// being dropped; the reader's own status is not passed on.
		map.put("status", info == null ? -1 : 0);
		map.put("detail", info);
		message.obj = map;
		mHandler.sendMessage(message);
		return null;
	}
}
