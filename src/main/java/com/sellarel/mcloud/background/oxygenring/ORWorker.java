/*
 * Connects the ring to the shared Bluetooth framework. loadclass registers a BLE measure device
 * with id 200 and this class as its worker. Each instance hands packing, unpacking, expiration and
 * reply matching to its own ORProtocal. Every decoded reply is passed to the handler given to the
 * constructor as a msg_reply message that carries the status and the detail text.
 */
package com.sellarel.mcloud.background.oxygenring;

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

public class ORWorker extends BTCommunicator{
    private Handler mHandler = null;
    private ORProtocal mORProtocal;
    /**
     * Fills in the device description, including automatic opening and a single child id of 200,
     * and registers it with BFactory.
     */
    public static void loadclass(){
    	   MeasureDevice oxygenInfo = new MeasureDevice();
           oxygenInfo.type = DeviceType.OXYGEN_RING;
           oxygenInfo.deviceId = 200;
           oxygenInfo.childDeviceIds = new int[]{200};
           oxygenInfo.channelType = BFactory.ChannelType.BLE;
           oxygenInfo.isAutoOpen = true;
           oxygenInfo.workerClass = ORWorker.class;
           BFactory.registerMeasureDevice(oxygenInfo);
    }
    public ORWorker(Handler handler, IChannel channel) {
        super(handler, channel);
        mORProtocal = new ORProtocal();
        this.mHandler = handler;
    }
    @Override
    public void onPrevOperatrion(HashMap<?, ?> param) {
    	
    }

    @Override
    public Request onNextOperation(Reply reply) {
        // Every command takes the default branch, so all replies are handled the same way.
        switch (reply.command) {
            default:
                Message message = mHandler.obtainMessage();
                message.what = BluetoothMessage.msg_reply;
                // Puts the device number in the high 16 bits and the parent type in the low bits.
                // For example, device number 3 and parent 1 give 0x30001.
                message.arg1 = (BFactory.getDeviceNum(getDeviceType()) << 16) | BFactory.getParentType(BFactory.getDeviceNum(getDeviceType()));
                message.arg2 = reply.command;
                HashMap<String, Object> map = new HashMap<>();
                map.put("status", reply.status);
                // The detail bytes are decoded with the default charset, which matches the
                // getBytes calls in ORProtocal. A null detail is sent as null.
                map.put("detail", reply.detail == null ? null : new String(reply.detail));
                message.obj = map;
                // The message is delivered after a 100 ms delay.
                mHandler.sendMessageDelayed(message, 100);
                break;
        }
        // Always returns null rather than building a next Request.
        return null;
    }

    @Override
    public byte[] pack(Request request) {
        return mORProtocal.pack(request);
    }

    @Override
    public Reply[] unpack(int command, byte[] data) {
        return mORProtocal.unpack(command, data);
    }

    @Override
    public int getExpiration(int request) {
        return mORProtocal.getExpiration(request);
    }

    @Override
    public boolean isValid(int request, int command) {
        return mORProtocal.isValid(request, command);
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.OXYGEN_RING;
    }
}
