/*
 * Fixed device settings. Each ties a display label to a setting index, the DeviceType2 whose
 * module owns it and a char value; ModuleFactory.getSettingValue reads all four fields.
 */
package com.sellarel.cloud.base.controller.module.device;

public enum DeviceSetting {

    OXY_ALERT("血氧警报", 0, DeviceType2.OXY, '1'),
    BP_UNIT_SWITCH("血压单位", 0, DeviceType2.BP, '0');

    public String label;
    public int index;
    public DeviceType2 deviceType;
    public char value;

    DeviceSetting(String label, int index, DeviceType2 deviceType, char value) {
        this.label = label;
        this.index = index;
        this.deviceType = deviceType;
        this.value = value;
    }

}
