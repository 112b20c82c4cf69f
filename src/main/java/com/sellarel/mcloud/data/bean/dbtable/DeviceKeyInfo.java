/*
 * Maps a device key to a device address, with one row per key because devKey is the primary key.
 */
package com.sellarel.mcloud.data.bean.dbtable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 心电设备的密钥与其地址的对应。
 */
@DatabaseTable(tableName = "DeviceKeyInfo")
public class DeviceKeyInfo {

    /**
     * A primary key set by the caller rather than generated, so it must be non-null before saving.
     */
    @DatabaseField(columnName = "devKey", id = true)
    private String devKey;

    @DatabaseField(columnName = "deviceAddr")
    private String deviceAddr;

    public String getDevKey() {
        return devKey;
    }

    public void setDevKey(String devKey) {
        this.devKey = devKey;
    }

    public String getDeviceAddr() {
        return deviceAddr;
    }

    public void setDeviceAddr(String deviceAddr) {
        this.deviceAddr = deviceAddr;
    }
}
