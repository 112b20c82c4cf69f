/*
 * Serializable contract that yields a CloudDevice and the DeviceType2 it belongs to.
 */
package com.sellarel.cloud.base.controller.module.device;

import com.sellarel.mcloud.data.bean.java.CloudDevice;

import java.io.Serializable;

public interface DeviceProvider<T> extends Serializable {

    CloudDevice getDevice();
    DeviceType2 getDeviceType();
}
