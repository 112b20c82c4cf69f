/*
 * Process-wide front end that unregisters controllers from the shared ControllerRegistry, one at a
 * time, from a list, or all at once by taking a snapshot of the registered array and removing each
 * entry.
 */
package com.sellarel.framework.data.controller;

import java.util.ArrayList;
import java.util.List;

/**
 * 由{@link ControllerManager}负责Controller的注销，依赖于registry
 *
 */

public final class ControllerManager {

    private static ControllerManager instance = new ControllerManager();

    public static ControllerManager getInstance() {
        return instance;
    }

    private BaseController.Scheduler registry;

    /**
     * Each instance wraps its own Scheduler, but all of them reach the same registry singleton and
     * so see the same controllers.
     */
    public ControllerManager() {
        registry = new BaseController.Scheduler(ControllerRegistry.getInstance());
    }

    /**
     * The proxy checks isRegistered first, so a controller that is not registered is skipped
     * instead of raising RegistryException.
     */
    public void unregister(BaseController<?> controller) {
        registry.unregister(controller);
    }

    public void unregisterAll(List<BaseController<?>> controllers) {
        for (BaseController<?> controller : controllers) {
            registry.unregister(controller);
        }
    }

    /**
     * 遍历注册器内容，然后一一注销。
     */
    public void clearAll() {
        List<BaseController<?>> list = getControllers();
        unregisterAll(list);
    }

    /**
     * A null array gives an empty list. removeAt swaps in a new array on each removal, so this
     * list stays a fixed snapshot while clearAll unregisters its entries.
     */
    public List<BaseController<?>> getControllers() {
        List<BaseController<?>> list = new ArrayList<BaseController<?>>();

        BaseController<?>[] controllers = registry.getControllers();

        int N = controllers != null ? controllers.length : 0;

        for (int i = 0; i < N; i++) {
            list.add(controllers[i]);
        }
        return list;
    }

}
