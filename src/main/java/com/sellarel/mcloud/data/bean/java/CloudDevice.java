/*
 * Describes one measuring device by its model tag and communication way, and maps tags to numeric
 * device types through the static TYPES table. getDeviceTagIntValue looks the tag up, and
 * getParentTypeIntValue passes that number to BFactory.getParentType. The device address is saved
 * to and read from a private SharedPreferences file, keyed by the tag string.
 */
package com.sellarel.mcloud.data.bean.java;

import android.content.Context;
import android.content.SharedPreferences;

import com.sellarel.mcloud.background.abHelper.BFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 一台测量设备：型号标签（如 mCloud-P）与通讯方式；型号对应测量服务的设备编号，设备地址按标签记在偏好里。
 */
public class CloudDevice {

    private static final String PREFERENCES = "cloud_device_address";

    /** 型号标签到测量服务的设备编号 */
    private static final Map<String, Integer> TYPES = new HashMap<String, Integer>();

    static {
        // Each row pairs a tag with its number. Lookup is by exact string, so underscore tags such
        // as mCloud_ECG do not match hyphen spellings. A repeated tag would keep the number from
        // its last row.
        Object[][] table = {{"mCloud-P", 1}, {"mCloud-O", 2}, {"mCloud-ET", 3}, {"mCloud-S", 4},
                {"mCloud-FH", 5}, {"mCloud_ECG", 6}, {"mCloud_UR", 10}, {"mCloud-T", 8}, {"mCloud-W", 9}, {"mCloud-P4", 11},
                {"mCloud-P41", 12}, {"mCloud-PALL", 13}, {"mCloud-W1", 14}, {"mCloud-O4", 21},
                {"mCloud-OALL", 22}, {"OTC-GLU", 23}};
        for (Object[] row : table) {
            TYPES.put((String) row[0], (Integer) row[1]);
        }
    }

    private String deviceTag;
    private String deviceCommWay;

    /** 型号标签的设备编号，未知时为 -1 */
    public static int getIntType(String tag) {
        // A null or unlisted tag gives -1; for example "mCloud-W1" gives 14 and "mCloud-X" gives
        // -1.
        Integer type = tag == null ? null : TYPES.get(tag);
        return type == null ? -1 : type;
    }

    public String getDeviceTag() {
        return deviceTag;
    }

    public void setDeviceTag(String deviceTag) {
        this.deviceTag = deviceTag;
    }

    public String getDeviceCommWay() {
        return deviceCommWay;
    }

    public void setDeviceCommWay(String deviceCommWay) {
        this.deviceCommWay = deviceCommWay;
    }

    public int getDeviceTagIntValue() {
        return getIntType(deviceTag);
    }

    /** 通用型号下的子型号归到其通用型号 */
    public int getParentTypeIntValue() {
        // An unknown tag passes -1 on to getParentType.
        return BFactory.getParentType(getDeviceTagIntValue());
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getPreferencesDeviceAddress(Context context) {
        // String.valueOf turns a null tag into the key "null", so every device without a tag
        // shares one stored address.
        return preferences(context).getString(String.valueOf(deviceTag), null);
    }

    public void savePreferencesDeviceAddress(Context context, String address) {
        // apply writes to disk in the background, but the new value is visible to
        // getPreferencesDeviceAddress straight away.
        preferences(context).edit().putString(String.valueOf(deviceTag), address).apply();
    }
}
