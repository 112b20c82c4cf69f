/*
 * Stores device key records in the local database through an ORMLite DAO and looks them up,
 * mapping a key to the device address saved with it. Both methods print any SQLException and
 * report failure through their return value instead of throwing.
 */
package com.sellarel.cloud.measure.electrocardiogram.cache;

import com.j256.ormlite.dao.Dao;
import com.sellarel.base.database.CloudDatabaseHelper;
import com.sellarel.mcloud.data.bean.dbtable.DeviceKeyInfo;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class DeviceKeyCache {

    public static String findDeviceAddress(String key) {
        String deviceAddress = null;
        try {
            Dao<DeviceKeyInfo, String> dao = CloudDatabaseHelper.getInstance().getDao(
                    DeviceKeyInfo.class);

            Map<String, Object> conditions = new HashMap<>();
            conditions.put("devKey", key);

            List<DeviceKeyInfo> results = dao.queryForFieldValues(conditions);
            // When several rows share a key, only the first returned row's address is used; no
            // match, or a query error, leaves null.
            if (results != null && results.size() > 0) {
                deviceAddress = results.get(0).getDeviceAddr();
            }
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return deviceAddress;
    }

    public static boolean saveDeviceKey(DeviceKeyInfo deviceInfo) {
        boolean result = false;
        try {
            CloudDatabaseHelper.getInstance().getDao(DeviceKeyInfo.class).create(deviceInfo);
            // Reached only when create did not throw, so true means the row was inserted.
            result = true;
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }
}
