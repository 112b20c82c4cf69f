/*
 * Registers the body-fat scale as a BLE measure device and serves as its worker. Requests are
 * packed and replies unpacked by a BFProtocal instance, and each reply is relayed to the handler
 * given at construction as a msg_reply message. Unpacking arms a 9-second timer on an empty
 * command-3 reply and cancels it on a non-empty one. If the timer fires, a failed command-3 reply
 * goes through the same relay path.
 */
package com.sellarel.mcloud.background.bodyfat;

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

public class BFWorker extends BTCommunicator {

	private Handler mHandler = null;

	private BFProtocal mBFProtocal;

	Handler timeError;

	/**
	 * Describes the device to BFactory, naming 0x9 and 0xe as child ids and BFWorker as its worker
	 * class.
	 */
	public static void loadclass() {
		MeasureDevice dev = new MeasureDevice();
		dev.type = DeviceType.BODAY_FAT;
		dev.deviceId = 0x9;
		dev.childDeviceIds = new int[] { 0x9, 0xe };
		dev.channelType = BFactory.ChannelType.BLE;
		dev.isAutoOpen = true;
		dev.workerClass = BFWorker.class;
		BFactory.registerMeasureDevice(dev);
	}

	public BFWorker(Handler handler, IChannel channel) {
		super(handler, channel);

		// Bound to the looper of the constructing thread. Message 0 builds a reply with status -1,
		// so the listener sees the timeout as an ordinary failed command-3 reply.
		timeError = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Reply r = new Reply();
					r.command = 0x03;
					r.status = -1;
					r.detail = "err time out".getBytes();
					onNextOperation(r);
					break;
				default:
					break;
				}
			}
		};

		mBFProtocal = new BFProtocal();
		mHandler = handler;
	}

	@Override
	public void onPrevOperatrion(HashMap<?, ?> params) {

	}

	@Override
	public Request onNextOperation(Reply reply) {
		int evt = reply.command;
		switch (evt) {
		default:
			Message msg = mHandler.obtainMessage();
			msg.what = BluetoothMessage.msg_reply;
			// The low 16 bits carry the parent type and the high bits carry the device number. For
			// example, parent type 2 and device number 9 give 2 | (9 << 16) = 0x90002.
			msg.arg1 = BFactory.getParentType(BFactory.getDeviceNum(getDeviceType()))
					| (BFactory.getDeviceNum(getDeviceType()) << 16);
			msg.arg2 = reply.command;
			HashMap<String, Object> hashmapReply = new HashMap<String, Object>();
			hashmapReply.put("status", reply.status);
			hashmapReply.put("detail", reply.detail == null ? null
					: new String(reply.detail));
			msg.obj = hashmapReply;
			mHandler.sendMessageDelayed(msg, 100);
			break;
		}

		return null;

	}

	@Override
	public byte[] pack(Request req) {

		return mBFProtocal.pack(req);
	}

	@Override
	public Reply[] unpack(int cmd, byte[] data) {
		Reply[] replies = mBFProtocal.unpack(cmd, data);

		for (Reply reply : replies) {
			if (reply.command == 3) {
				if (reply.detail.length == 0) {
					timeError.sendEmptyMessageDelayed(0, 9000);// report a timeout unless more data arrives within 9 seconds
				} else {
					// removeMessages clears every pending timeout, including several armed by
					// repeated empty replies.
					timeError.removeMessages(0);
				}
			}
		}
		return replies;
	}

	@Override
	public int getExpiration(int command) {
		return mBFProtocal.getExpiration(command);
	}

	@Override
	public boolean isValid(int sendCmd, int recvCmd) {
		return mBFProtocal.isValid(sendCmd, recvCmd);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.BODAY_FAT;
	}

}
