/*
 * Keeps the time of the last accepted click for each key in one static map shared by all callers.
 * performClick and runClickAction are other names for handleClick.
 */
package com.sellarel.mcloud.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * 防重复点击：同一个键在 INTERVAL 毫秒内只执行一次。
 */
public class ClickHelper {

    public static final long INTERVAL = 1000;

    private static final Map<String, Long> LAST_CLICKS = new HashMap<String, Long>();

    /**
     * 点击要做的事。各页以 perform、execute 或 onAction 之一写出，执行时依次调用，落到页面写的那一个。
     */
    public interface ClickAction {
        default void perform() {
            execute();
        }

        default void execute() {
            onAction();
        }

        default void onAction() {
        }
    }

    /** @return 是否执行了 action */
    public static synchronized boolean handleClick(String key, ClickAction action) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICKS.get(key);
        // Example: a click at 5000 ms after one accepted at 4300 gives 700, which is under 1000,
        // so it is dropped. The stored time stays 4300, so dropped clicks do not extend the wait.
        if (last != null && now - last < INTERVAL) {
            return false;
        }
        LAST_CLICKS.put(key, now);
        action.perform();
        return true;
    }

    public static boolean performClick(String key, ClickAction action) {
        return handleClick(key, action);
    }

    public static boolean runClickAction(String key, ClickAction action) {
        return handleClick(key, action);
    }
}
