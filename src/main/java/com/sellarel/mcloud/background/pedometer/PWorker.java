/*
 * Links the pedometer to the shared Bluetooth communicator: framing, parsing, timeouts and reply
 * matching go to one PProtocal, whose step-counting state therefore lives as long as this worker.
 * Each parsed reply is posted to the handler given at construction.
 */
package com.sellarel.mcloud.background.pedometer;

import android.os.Handler;
import android.os.Message;

import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.BTCommunicator;
import com.sellarel.mcloud.background.abHelper.IChannel;
import com.sellarel.mcloud.background.abHelper.Reply;
import com.sellarel.mcloud.background.abHelper.Request;

import java.util.HashMap;

public class PWorker extends BTCommunicator {
	private Handler mHandler = null;
	private PProtocal mPProtocal = new PProtocal();

	public PWorker(Handler mHandler, IChannel channel) {
		super(mHandler, channel);
		this.mHandler = mHandler;
	}

	@Override
	public void onPrevOperatrion(HashMap<?, ?> param) {

	}

	@Override
	public Request onNextOperation(Reply reply) {

		Message msg = null;
		switch (reply.command) {

		default:
			msg = mHandler.obtainMessage();
			msg.what = BluetoothMessage.msg_reply;
			// Shift binds tighter than OR, so arg1 holds the parent type in the low bits and the
			// device number from bit 16 up.
			msg.arg1 = BFactory.getParentType(BFactory
					.getDeviceNum(getDeviceType()))
					| BFactory.getDeviceNum(getDeviceType()) << 16;
			msg.arg2 = reply.command;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("status", reply.status);
			// For commands 1 and 2 the detail already holds PProtocal's decimal sample text,
			// turned into a String with the platform charset; the message is posted 100 ms later.
			map.put("detail", null == reply.detail ? null : new String(
					reply.detail));
			msg.obj = map;
			mHandler.sendMessageDelayed(msg, 100);
			break;
		}
		return null;
	}

	@Override
	public byte[] pack(Request request) {
		return mPProtocal.pack(request);
	}

	@Override
	public Reply[] unpack(int cmd, byte[] data) {
		return mPProtocal.unpack(cmd, data);
	}

	@Override
	public int getExpiration(int command) {
		return mPProtocal.getExpiration(command);
	}

	@Override
	public boolean isValid(int sendCmd, int recvCmd) {
		return mPProtocal.isValid(sendCmd, recvCmd);
	}

	@Override
	public DeviceType getDeviceType() {
		// This fixed type supplies the device number packed into arg1 above.
		return DeviceType.SJM;
	}

}
