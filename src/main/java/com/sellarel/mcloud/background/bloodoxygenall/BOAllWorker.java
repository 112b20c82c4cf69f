/*
 * Worker for the BLOOD_OXYGEN_ALL device type on the BLE channel type: loadclass registers it with
 * BFactory, and each decoded Reply becomes a Handler message posted 100 ms later. Packing,
 * unpacking, timeouts and reply matching all go to the worker's own BOAllProtocal instance, so
 * that protocol's serial-number and device-id state is kept per worker.
 */
package com.sellarel.mcloud.background.bloodoxygenall;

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

/**
 * 具体设备类
 */

public class BOAllWorker extends BTCommunicator {

    /**
     * Registers device id 22, listed as its only child id, on the BLE channel, opened
     * automatically, with BOAllWorker as the class to create for it.
     */
    public static void loadclass() {
        MeasureDevice device = new MeasureDevice();
        device.type = DeviceType.BLOOD_OXYGEN_ALL;
        device.deviceId = 22;
        device.childDeviceIds = new int[]{22};
        device.channelType = BFactory.ChannelType.BLE;
        device.isAutoOpen = true;
        device.workerClass = BOAllWorker.class;
        BFactory.registerMeasureDevice(device);
    }

    private Handler mHandler = null;
    private BOAllProtocal mBOProtocal = new BOAllProtocal();

    public BOAllWorker(Handler handler, IChannel ch) {
        super(handler, ch);
        mHandler = handler;
    }

    @Override
    public void onPrevOperatrion(HashMap<?, ?> map) {

    }

    @Override
    public Request onNextOperation(Reply event) {

        switch (event.command) {
            case 2:
                if (event.status != 0) {
                }
                break;
            default:
                break;
        }
        //构建要发送的消息
        Message msg = mHandler.obtainMessage();
        msg.what = BluetoothMessage.msg_reply;
        // Device number in the high 16 bits, parent type in the low ones; for example, number 5
        // and parent 2 give (5 << 16) | 2 = 327682.
        msg.arg1 = (BFactory.getDeviceNum(getDeviceType()) << 16)
                | (BFactory.getParentType(BFactory
                .getDeviceNum(getDeviceType())));
        msg.arg2 = event.command;

        Map<String, Object> map = new HashMap<>();
        map.put("status", event.status);
        // Detail bytes become a String in the default charset, so a command 2 reading arrives as
        // text such as "97;72"; a missing detail is passed as null.
        map.put("detail", event.detail == null ? null : new String(event.detail));
        msg.obj = map;

        mHandler.sendMessageDelayed(msg, 100);
        // Null is returned for every reply, so no next Request comes from this worker.
        return null;
    }

    @Override
    public byte[] pack(Request request) {
        return mBOProtocal.pack(request);
    }

    @Override
    public Reply[] unpack(int cmd, byte[] datas) {
        return mBOProtocal.unpack(cmd, datas);
    }

    @Override
    public int getExpiration(int cmd) {
        return mBOProtocal.getExpiration(cmd);
    }

    @Override
    public boolean isValid(int sendCmd, int recvCmd) {
        return mBOProtocal.isValid(sendCmd, recvCmd);
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.BLOOD_OXYGEN_ALL;
    }

}
