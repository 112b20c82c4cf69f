/*
 * Supplies a location to attach to measurement data. One shared client is bound to the system
 * location service by init, reads the last known fix of each enabled provider and returns the
 * newest. The result is null before init has run, when no provider has a fix, or when every
 * provider refuses permission.
 */
package com.sellarel.mcloud.lbs;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

/**
 * 测量数据所附的位置：取系统 LocationManager 各定位源最近一次、最新的位置；未初始化、无权限或无定位时为 null。
 */
public class CloudLocationClient {

    private static final CloudLocationClient INSTANCE = new CloudLocationClient();

    private LocationManager locationManager;

    /**
     * Must run before getLocation does anything useful. Using the application context keeps the
     * shared instance from holding on to a shorter-lived context, and a second call simply rebinds
     * it.
     */
    public static void init(Context context) {
        INSTANCE.locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    public static CloudLocationClient getInstance() {
        return INSTANCE;
    }

    public Location getLocation() {
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        // Only enabled providers are listed, so a provider that is switched off is never asked for
        // its fix.
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            // A refused permission skips only that provider, and the loop goes on to try the rest.
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                // The newer time stamp wins. When two fixes have equal times, the one from the
                // provider seen first is kept.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // 未获定位权限
            }
        }
        return best;
    }

    public Location getLastLocation() {
        return getLocation();
    }
}
