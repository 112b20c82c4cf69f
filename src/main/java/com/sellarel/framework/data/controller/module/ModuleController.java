package com.sellarel.framework.data.controller.module;

import android.content.Context;

import com.sellarel.cloud.base.controller.module.ModuleManager;

/**
 * Starts the module layer (the measuring modules and their data controllers) before an account logs in.
 */
public final class ModuleController {

    private ModuleController() {
    }

    /**
     * The class lock makes concurrent calls take turns when starting the module layer.
     */
    public static synchronized void init(Context context) {
        ModuleManager.getInstance();
    }
}
