/*
 * Builds one CloudDevice per provider from a source value. Subclasses supply the tag and the
 * communication way. getDevice builds the device on its first call and returns that same instance
 * afterwards.
 */
package com.sellarel.cloud.base.controller.module.device;

import com.sellarel.mcloud.data.bean.java.CloudDevice;

public abstract class CachedDeviceProvider<T> implements DeviceProvider<T> {

    protected T source;

    protected CloudDevice device = null;

    public CachedDeviceProvider(T source) {
        this.source = source;
    }

    abstract String getTag();

    abstract String getCommWay();


    @Override
    public synchronized CloudDevice getDevice() {
        if (device == null) {
            device = createDevice();
        }
        return device;
    }

    protected CloudDevice createDevice() {

        CloudDevice device = new CloudDevice();
        device.setDeviceCommWay(getCommWay());

        device.setDeviceTag(getTag());
        return device;
    }
}
