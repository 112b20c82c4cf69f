/*
 * Lazily created singleton that holds the registered controllers in an array that grows and
 * shrinks by exactly one slot per change. Adding links a controller into the array, counts the
 * attachment in its ControllerInfo and sends ATTACH_COMPLETED. Removing takes it out and sends
 * DETACH_COMPLETED, which clears its data and scheduled actions. Lookups match by reference
 * identity, and changes to the array are made while holding the registry's own lock. RegistryProxy
 * wraps the registry: registering passes straight through, and unregistering silently skips
 * controllers that are not present.
 */
package com.sellarel.framework.data.controller;

import com.sellarel.framework.Logger;

/**
 * 对Controller的依附管理者
 *
 */
final class ControllerRegistry implements Registrable {

    public static class RegistryProxy implements Registrable {
        private final ControllerRegistry registry;

        public RegistryProxy(Registrable registrable) {
            // The registry field of a proxy is always a ControllerRegistry, so unwrapping one
            // level is enough. Any other Registrable type fails this cast with ClassCastException.
            this.registry = registrable instanceof RegistryProxy ? ((RegistryProxy) registrable).registry
                    : (ControllerRegistry) registrable;
        }

        public void register(BaseController<?> controller) {
            registry.register(controller);
        }

        public void unregister(BaseController<?> controller) {
            if (isRegistered(controller)) {
                registry.unregister(controller);
            }
        }

        public BaseController<?>[] getControllers() {
            return registry.getControllers();
        }

        public boolean isRegistered(BaseController<?> controller) {
            return registry.isRegistered(controller);
        }

    }

    private static ControllerRegistry instance = null;

    public static synchronized ControllerRegistry getInstance() {
        if (instance == null) {
            instance = new ControllerRegistry();
        }
        return instance;
    }

    /**
     * Stays null until the first add. After the last removal it becomes a zero-length array, not
     * null.
     */
    private BaseController<?>[] controllers;

    public BaseController<?>[] getControllers() {
        return controllers;
    }

    public boolean isRegistered(BaseController<?> controller) {
        return indexOf(controller, false) != -1;
    }

    public void register(BaseController<?> controller) {
        addController(controller, false);
    }

    public void addController(BaseController<?> controller,
                              boolean allowRecursive) {
        ControllerInfo info = controller.info;
        synchronized (this) {
            // A controller that is already present returns here with no count change and no
            // lifecycle event. allowRecursive only silences the debug log.
            if (this.indexOf(controller, false) >= 0) {
                if (!allowRecursive) {
                    Logger.debug(
                            Logger.TAG,
                            "addController:" + getClass().getSimpleName()
                                    + controller.getClass().getSimpleName()
                                    + "--->不允许被重复添加");
                }

                return;
            }

            // Each add copies the array into one that is one slot longer. For example, 3 entries
            // become a new array of length 4, and the new controller goes in index 3.
            int N;
            if (controllers == null) {
                N = 1;
                controllers = new BaseController<?>[1];
            } else {
                N = controllers.length + 1;
                BaseController<?>[] old = controllers;
                controllers = new BaseController<?>[N];
                System.arraycopy(old, 0, controllers, 0, N - 1);
            }
            int index = N - 1;
            info.attachCount++;
            controllers[index] = controller;
        }
        // Sent after the lock is released. Because BaseController registers itself in its
        // constructor, this reaches onAttached before the subclass constructor has finished.
        controller.onLifecycleEvent(BaseController.AttachState.ATTACH_COMPLETED);
        Logger.info(Logger.TAG,
                "addController:" + getClass().getSimpleName() + "注册控制器:" + controller.getClass().getSimpleName() + "--->" + controllers.length);
    }

    public void unregister(BaseController<?> controller) {
        synchronized (this) {
            int index = indexOf(controller, true);
            // An absent controller has already thrown inside indexOf. The index comes from an
            // identity match, so removeAt returns this same controller.
            if (controller != removeAt(index)) {
                throw new RegistryException(getClass().getSimpleName()
                        + "待移除的控制器尚未注册过");
            }
            // Unlike attaching, DETACH_COMPLETED is sent while the registry lock is held, so
            // onDetached and clearData run under that lock.
            controller.onLifecycleEvent(BaseController.AttachState.DETACH_COMPLETED);
            Logger.info(Logger.TAG,
                    "removeController:" + getClass().getSimpleName() + "移除控制器:" + controller.getClass().getSimpleName() + "--->" + controllers.length);
        }
    }

    private int indexOf(BaseController<?> controller, boolean required) {
        synchronized (this) {
            final int N = controllers != null ? controllers.length : 0;
            for (int index = 0; index < N; index++) {
                // Compares references, so two distinct controllers that are equal by equals() are
                // still separate entries.
                if (controllers[index] == controller) {

                    Logger.info(Logger.TAG, "findControllerLocked:"
                            + getClass().getSimpleName() + "--->"
                            + controller.getClass().getSimpleName() + "的引用已经存在");

                    return index;
                }
            }
            if (required) {
                throw new RegistryException("findControllerLocked:"
                        + getClass().getSimpleName()
                        + "待移除的控制器尚未被附加AttachInfo");
            }
            return -1;
        }
    }

    private BaseController<?> removeAt(int index) {
        BaseController<?> controller = controllers[index];
        ControllerInfo info = controller.info;
        info.attachCount--;
        if (info.attachCount > 0) {
            Logger.debug(Logger.TAG,
                    "removeControllerLocked:" + getClass().getSimpleName()
                            + "--->检测到重复添加:"
                            + controller.getClass().getSimpleName() + ",当前添加次数:"
                            + info.attachCount);
        }

        // Example: removing index 1 from [a,b,c,d] builds a length-3 array and copies a, then c
        // and d, giving [a,c,d].
        BaseController<?>[] newControllers = new BaseController<?>[controllers.length - 1];
        copyWithout(newControllers, controllers, index);
        controllers = newControllers;

        return controller;
    }

    private static void copyWithout(Object[] dest, Object[] src, int index) {
        if (dest.length > 0) {
            if (index > 0) {
                System.arraycopy(src, 0, dest, 0, index);
            }
            // When index is the last slot, num is 0 and only the leading copy runs. For index 3 of
            // 4, only a, b and c are copied.
            int num = dest.length - index;
            if (num > 0) {
                System.arraycopy(src, index + 1, dest, index, src.length
                        - index - 1);
            }
        }
    }

}
