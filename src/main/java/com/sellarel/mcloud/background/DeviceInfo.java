/*
 * Plain mutable record tying a device address and name filter to its parent and child DeviceType
 * and its current MMeasureService state.
 */
package com.sellarel.mcloud.background;

public class DeviceInfo {
    public String mDeviceAddr;
    public DeviceType mDeviceTypeParent;
    public DeviceType mDeviceTypeChild;
    public String mDeviceFilter;
    public MMeasureService.State mDeviceState;
}
