/*
 * CachedDeviceProvider keyed by a DeviceType2: it derives the communication way and the tag from
 * the constant and reports the constant itself as the device type.
 */
package com.sellarel.cloud.base.controller.module.device;

import android.text.TextUtils;

import com.sellarel.cloud.base.util.ModeUtil;

public class DeviceTypeProvider extends CachedDeviceProvider<DeviceType2> {

    public DeviceTypeProvider(DeviceType2 deviceType2) {
        super(deviceType2);
    }

    @Override
    public String getCommWay() {
        // OXY, OXYL, BP and ECG get the Bluetooth value; every other constant, FM and UP included,
        // gets the audio value.
        return (source == DeviceType2.OXY || source == DeviceType2.OXYL || source == DeviceType2.BP || source == DeviceType2.ECG)
                ? "bluetooth_device" : "audio_device";
    }

    @Override
    public String getTag() {
        // Outside full mode a "mCloud-PALL" tag becomes "mCloud-P"; any other tag, null included,
        // passes through unchanged.
        return (!ModeUtil.isFullMode() && TextUtils.equals(source.getTag(), "mCloud-PALL")) ? "mCloud-P" : source.getTag();
    }

    @Override
    public DeviceType2 getDeviceType() {
        return source;
    }
}
