/*
 * Ties the device type to a BLE worker that hands all packing, unpacking, timeouts and reply
 * matching to BPAProtocal, and forwards each decoded reply to the handler it was built with.
 * loadclass registers the device description with BFactory. After that, each reply reaches
 * onNextOperation, which posts it as a msg_reply message carrying the status and the detail text,
 * and never chains another request.
 */
package com.sellarel.mcloud.background.bloodpressurearm;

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

public class BPAWorker extends BTCommunicator {
    private Handler mHandler = null;
    private BPAProtocal mBPAProtocal = new BPAProtocal();

    /*
     * 注册：把所有支持的外部设备跟此进行关联
     */
    public static void loadclass() {
        MeasureDevice md = new MeasureDevice();
        md.type = DeviceType.BLOOD_PRESSURE_ARM;
        md.deviceId = 12;
        md.childDeviceIds = new int[]{12};
        md.channelType = BFactory.ChannelType.BLE;
        md.isAutoOpen = true;
        md.workerClass = BPAWorker.class;

        BFactory.registerMeasureDevice(md);
    }

    public BPAWorker(final Handler handler, final IChannel channel) {
        super(handler, channel);
        mHandler = handler;
    }

    @Override
    public void onPrevOperatrion(HashMap<?, ?> params) {

    }

    @Override
    public Request onNextOperation(Reply reply) {
        Request request = null;
        Message msg = null;
        switch (reply.command) {
            default:
                msg = mHandler.obtainMessage();
                msg.what = BluetoothMessage.msg_reply;
                // The device number goes in the upper 16 bits and the parent type in the lower 16,
                // because << binds before |. A device number of 3 and a parent type of 1 give
                // 196609, and arg1 >> 16 recovers 3 as long as the parent type fits in 16 bits.
                msg.arg1 = BFactory.getDeviceNum(getDeviceType())
                        << 16 | BFactory.getParentType(BFactory
                        .getDeviceNum(getDeviceType()));
                // Carries the command after unpack has rewritten it, so a pressure update arrives
                // as 5 even though it answers request 2.
                msg.arg2 = reply.command;

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("status", reply.status);
                // The detail bytes were built with String.getBytes in the protocol, so decoding
                // them with the same default charset restores the text; a null detail stays null.
                map.put("detail",
                        reply.detail == null ? null : new String(reply.detail));

                msg.obj = map;
                mHandler.sendMessageDelayed(msg, 100);
                break;
        }
        // Always null, so no follow-up request is built from a reply.
        return request;
    }

    @Override
    public byte[] pack(Request request) {
        return mBPAProtocal.pack(request);
    }

    @Override
    public Reply[] unpack(int request, byte[] data) {
        return mBPAProtocal.unpack(request, data);
    }

    @Override
    public int getExpiration(int command) {
        return mBPAProtocal.getExpiration(command);
    }

    @Override
    public boolean isValid(int request, int reply) {
        return mBPAProtocal.isValid(request, reply);
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.BLOOD_PRESSURE_ARM;
    }
}
