/*
 * Registers the BLE electronic scale with BFactory and serves as its communicator. It hands
 * packing, unpacking, timeouts and reply matching to its own ECProtocal instance. After each reply
 * it posts the parsed result to the handler and ends the exchange by returning no further request.
 */
package com.sellarel.mcloud.background.electricscale;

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

public class ECWorker extends BTCommunicator {
	private Handler mHandler = null;
	
	private ECProtocal mECProtocal = new ECProtocal();

	public ECWorker(Handler handler, IChannel channel) {
		super(handler, channel);
		
		// The handler is also kept here because onNextOperation posts its results to it.
		mHandler = handler;
	}

	/**
	 * Records device id 14, with itself as the only child id, together with a BLE channel,
	 * automatic opening and ECWorker as the class for BFactory to build.
	 */
	public static void loadclass() {
		MeasureDevice mechine = new MeasureDevice();
		mechine.type = DeviceType.ELECTRONIC_SCALE;
		mechine.deviceId = 14;
		
		int []childDeviceIds = { 14 };
		mechine.childDeviceIds = childDeviceIds;
		
		mechine.channelType = BFactory.ChannelType.BLE;
		mechine.isAutoOpen = true;
		mechine.workerClass = ECWorker.class;
		BFactory.registerMeasureDevice(mechine);
	}

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.ELECTRONIC_SCALE;
	}

	@Override
	public byte[] pack(Request request) {
		return mECProtocal.pack(request);
	}

	@Override
	public Reply[] unpack(int command, byte[] data) {	
		return mECProtocal.unpack(command, data);
	}

	@Override
	public int getExpiration(int command) {
		
		return mECProtocal.getExpiration(command);
	}

	@Override
	public boolean isValid(int command, int cmd) {
		
		return mECProtocal.isValid(command, cmd);
	}

	// 第一个命令,如果要休眠等耗时,则在构造此类时,请先验证是否已连接
	@Override
	public void onPrevOperatrion(HashMap<?, ?> params) {

	}

	// 用于后续Operation处理,并返回下一个Request,如若无请返回null
	@Override
	public Request onNextOperation(Reply reply) {

		Message message = mHandler.obtainMessage();

		message.what = BluetoothMessage.msg_reply;
		// Shift binds tighter than OR, so the device number fills the upper 16 bits and its parent
		// type the lower 16: number 3 and parent 1 give 0x30001.
		message.arg1 = BFactory.getDeviceNum(getDeviceType()) << 16| BFactory.getParentType(BFactory.getDeviceNum(getDeviceType()));
		message.arg2 = reply.command;

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("status", reply.status);
		
		// The detail bytes are decoded with the platform default charset back into the
		// colon-separated text from ECProtocal.unpack; a null detail stays null.
		map.put("detail", reply.detail == null ? null : new String(reply.detail));
		
		message.obj = map;
		
		// The message reaches the handler 100 ms later, on the handler's own thread.
		mHandler.sendMessageDelayed(message, 100);
		
		return null;
	}
	
}
