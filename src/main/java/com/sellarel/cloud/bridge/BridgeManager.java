/*
 * A singleton facade that forwards init, authorize and release to the BridgeProxy singleton. It
 * also keeps a deprecated scheme string and maps a short module name to a device type.
 */
package com.sellarel.cloud.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.bridge.b.AuthResponse;
import com.sellarel.cloud.bridge.c.BridgeException;

public class BridgeManager {

    private static BridgeManager instance;
    /**
     * This is bound to the BridgeProxy singleton when the manager is constructed, so every manager
     * call reaches that shared proxy state.
     */
    private BridgeService service;
    private String scheme;

    private BridgeManager() {
        service = BridgeProxy.getInstance();
    }

    public static synchronized BridgeManager getInstance() {
        if (instance == null) {
            instance = new BridgeManager();
        }
        return instance;
    }

    public void init(Context context, BridgeCallback sdkProxy)
            throws BridgeException {
        service.init(context, sdkProxy);
    }

    public void authorize(AuthResponse eventArgs) {
        service.authorize(eventArgs);
    }

    /**
     * 释放SDK。
     */
    public void release() {
        service.release();
        service = null;
        // Dropping the singleton as well as the service means the next getInstance builds a fresh
        // manager that is bound to the proxy again.
        instance = null;
    }

    /**
     * 通过设置scheme,内部属性中创建字段供使用。
     */
    @Deprecated
    public void setScheme(String clientId) {
        this.scheme = "mc" + clientId + "://";
    }

    @Deprecated
    public String getScheme() {
        return scheme;
    }

    /**
     * 从入参module中解析出对应的设备类型。
     */
    public static final class ModuleParser {

        /**
         * 从入参module中解析,此moduel的值应该是bp、oxy、et、bs。
         */
        public static DeviceType2 parse(String module) {
            // Stays null for a null module or for any value other than the four exact,
            // case-sensitive names. For example, "BP" or "bp " both give null.
            DeviceType2 type = null;
            if (module != null) {
                if (TextUtils.equals(module, "bp")) {
                    type = DeviceType2.BP;
                } else if (TextUtils.equals(module, "oxy")) {
                    type = DeviceType2.OXY;
                } else if (TextUtils.equals(module, "et")) {
                    type = DeviceType2.ET;
                } else if (TextUtils.equals(module, "bs")) {
                    type = DeviceType2.BS;
                }
            }
            return type;
        }
    }

}
