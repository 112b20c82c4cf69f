/*
 * Keeps each account's list of measurement modules, keyed by account id, and builds it the first
 * time getModules is called for a valid account. Building creates a fixed set of device modules by
 * reflection, gives each the specification stored in the account's AccountModuleCache or else its
 * own default, and stores the list with public modules first. fetchSpecifications runs a
 * ModuleListTask; on success the fetched specifications are saved to that cache and pushed into
 * every live module, and a refresh event fires when the account is the current one. clearModules
 * releases the cache and empties the list in place, so the next getModules rebuilds it. All of
 * this state lives in the one instance returned by getInstance.
 */
package com.sellarel.cloud.base.controller.module;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.CloudApplication;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.PagingController;
import com.sellarel.cloud.base.controller.module.callback.SinkFilterContainer;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.base.task.ModuleListTask;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.controller.module.DisplayMode;
import com.sellarel.framework.data.controller.module.ModuleSpecification;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * <p/>
 * 该类不应该对UI可见，只应该对UI暴露{@link BaseModule}；
 * <p/>
 * 复合模块管理类，该类为懒加载模式，仅有在发生{@link #getModules(Account)}调用的时候才会去执行具体的创建流程；</p>
 * <p/>
 * 其次，我们应该使用{@link AccountModuleCache}确保模块配置的立即缓存
 * <p/>
 */
public final class ModuleManager implements SinkFilterContainer<BaseModule<?>, ModuleSpecification> {

    private static final String TAG = ModuleManager.class.getSimpleName();

    /**
     * Sorts by getOrderInCategory ascending: orders 3 and 5 give 3 - 5 = -2, so the order-3 spec
     * comes first.
     */
    private final static Comparator<ModuleSpecification> MODULE_COMPARATOR = new Comparator<ModuleSpecification>() {

        @Override
        public int compare(ModuleSpecification lhs, ModuleSpecification rhs) {
            return compareSortOrder(lhs, rhs);
        }

        public int compareSortOrder(ModuleSpecification lModule, ModuleSpecification rModule) {
            return lModule.getOrderInCategory() - rModule.getOrderInCategory();
        }

    };
    /**
     * 静态实例
     */
    private static ModuleManager instance;
    // 应用设备管理类的Context
    private final Context context;
    /**
     * 模块配置，同步自Api接口；
     */
    private ModuleListTask specsTask;
    /**
     * 当前用户下的Module List
     */
    List<BaseModule<?>> modules = null;
    /**
     * SparseArray存储ModuleList，以AccountID作为Key；
     */
    private final SparseArray<List<BaseModule<?>>> modulesByAccount;

    private ModuleManager() {
        // Takes the application context, since this instance lives as long as the process.
        context = CloudApplication.getInstance().getApplicationContext();
        modulesByAccount = new SparseArray<>();
    }

    /**
     * Creates the instance on first call; synchronized, so concurrent first calls share one
     * instance.
     */
    public static synchronized ModuleManager getInstance() {
        if (null == instance) {
            instance = new ModuleManager();
        }
        return instance;
    }

    /**
     * A null account or one with id -1 counts as no account; most entry points then return null,
     * false or nothing.
     */
    private boolean isAccountValid(final Account account) {
        return null != account && account.getId() != -1;
    }

    /**
     * 确保当前帐号下的业务模块是存在的
     */
    private void ensureModuleList(final Account account) {
        if (isAccountValid(account)) {
            // Keeps an existing list, even an empty one, or else puts a new empty list, so
            // afterwards get() for this id is not null.
            List<BaseModule<?>> modules = modulesByAccount.get(account.getId());
            modulesByAccount.put(account.getId(), (modules == null ? new ArrayList<BaseModule<?>>() : modules));
        }
    }

    /**
     * 根据用户获取当前用户的模块缓存；
     *
     * @param account 用户
     * @return 返回该用户在本地保存的模块实例对象；
     */
    private List<BaseModule<?>> getCachedModules(final Account account) {
        List<BaseModule<?>> modules = null;
        // Returns null for an invalid account or an id never registered; the loop below only logs
        // each module's status.
        if (isAccountValid(account)) {
            modules = modulesByAccount.get(account.getId());

            Logger.e(TAG, "-----------getSet----------+");
            if (modules == null) {
                Logger.d(TAG, "obtain modules: null.");
            } else {
                for (BaseModule<?> m : modules) {
                    Logger.e(TAG, String.format("%s's module status : %s ", m.getModuleID(), m.getModuleStatus()));
                }
                Logger.e(TAG, "-----------getSet-----------");
            }
        }
        return modules;
    }

    /**
     * 根据用户保存模块实例缓存；
     *
     * @param account 用户
     * @param modules 模块列表；
     */
    private void cacheModules(final Account account, final List<BaseModule<?>> modules) {
        Logger.e(TAG, "setSet:" + (modules == null ? 0 : modules.size()));
        if (isAccountValid(account)) {
            // The list kept is the new one built by sortPublicFirst, not the list passed in, and
            // building it also switches each module's auto-update.
            modulesByAccount.put(account.getId(), sortPublicFirst(modules));
        }
    }

    /**
     * 检查当前用户的模块实例是否已经存在；
     *
     * @param account 用户
     * @return modules 是否存在
     */
    private boolean hasModules(final Account account) {
        // An empty list counts as absent, so once clearModules has emptied a list, getModules
        // rebuilds it through loadModules.
        return isAccountValid(account) && modulesByAccount != null
                && modulesByAccount.indexOfKey(account.getId()) >= 0
                && modulesByAccount.get(account.getId()) != null
                && modulesByAccount.get(account.getId()).size() != 0;
    }

    /**
     * 应用模块状态
     *
     * @param account 当前用户
     * @return 模块信息是否成功被应用
     */
    public boolean applyModuleStatus(final Account account) {
        if (isAccountValid(account)) {
            // May build the modules first through getModules; each spec is then set to DISPLAY or
            // HIDDEN according to isEquipmentSelected.
            List<BaseModule<?>> modules = getModules(account);
            if (modules != null) {
                for (BaseModule<?> module : modules) {
                    module.getModuleSpecification().setDisplayMode(module.isEquipmentSelected() ? DisplayMode.DISPLAY : DisplayMode.HIDDEN);
                }
                return true;
            }
        }
        return false;
    }

    public List<BaseModule<?>> loadModules(final Account account) {
        if (isAccountValid(account)) {
            // Order matters: ensureModuleList guarantees a list entry, initModules fills it when
            // it is empty, and only then is the cached list read back.
            ensureModuleList(account);
            initModules(account);
            return getCachedModules(account);
        } else {
            return null;
        }
    }

    private void createDefaultModules(final Account account) {
        Logger.e(TAG, "createAndCacheModules");
        // Builds the defaults only when the cached list is null or empty; existing modules are
        // left as they are.
        if (getCachedModules(account) == null || getCachedModules(account).size() == 0) {
            List<BaseModule<?>> tempModules = new ArrayList<>();
            // Eleven device modules in a fixed order; fromCache is true, so a module already
            // cached is reused, and a failed creation adds null, which sortPublicFirst later
            // skips.
            tempModules.add(createModule(account, DeviceType2.BP.getModuleClassName(), true));
            tempModules.add(createModule(account, DeviceType2.OXY.getModuleClassName(), true));
            tempModules.add(createModule(account, DeviceType2.OXYL.getModuleClassName(), true));
            tempModules.add(createModule(account, DeviceType2.BS.getModuleClassName(), true));
            tempModules.add(createModule(account, DeviceType2.FH.getModuleClassName(), true));
            tempModules.add(createModule(account, DeviceType2.FM.getModuleClassName(), true));
            tempModules.add(createModule(account, DeviceType2.ET.getModuleClassName(), true));
            tempModules.add(createModule(account, DeviceType2.WEIGHT.getModuleClassName(), true));
            tempModules.add(createModule(account, DeviceType2.ECG.getModuleClassName(), true));
            tempModules.add(createModule(account, DeviceType2.URINE.getModuleClassName(), true));
            tempModules.add(createModule(account, DeviceType2.UP.getModuleClassName(), true));
            cacheModules(account, tempModules);
        }
    }

    private void initModules(final Account account) {
        if (isAccountValid(account)) {
            Logger.e(TAG, "applyModules");
            // Points the preferences at this account before any module is created, so their file
            // name is built from this account's id.
            ModulePreferences.getInstance().setAccount(account);
            createDefaultModules(account);
        }
    }

    /**
     * 创建程序模块；
     */
    public BaseModule<?> createModule(final Account account, String moduleClassName, boolean fromCache) {
        Logger.e(TAG, "create " + moduleClassName);
        BaseModule<?> baseModule = null;
        try {
            // The class is named by a string; a missing class, a missing DEVICE field or a failing
            // constructor ends in the catch below, and the method returns null.
            final Class<?> baseModuleClass = Class.forName(moduleClassName);

            String moudleId = "INVAILD_MODULE_ID";
            // getField finds only public fields, inherited ones included; the static value is read
            // with a null receiver.
            final Field declaredFields = baseModuleClass.getField("DEVICE");
            if (declaredFields != null) {
                DeviceType2 device = (DeviceType2) declaredFields.get(null);
                moudleId = device.getModuleId();
            }

            // 判断缓存列表中是否存在
            if (fromCache) {
                // With fromCache, a cached module with the same ID is returned as is, so repeated
                // calls create no duplicates for one account.
                List<BaseModule<?>> cacheModules = getCachedModules(account);
                if (null != cacheModules && cacheModules.size() > 0) {
                    for (BaseModule<?> item : cacheModules) {
                        if (TextUtils.equals(item.getModuleID(), moudleId)) {
                            return item;
                        }
                    }
                }
            }

            if (isValidModuleId(account, moudleId)) {
                // Uses the declared no-argument constructor with setAccessible, so a module class
                // may keep that constructor non-public.
                final Constructor<?> baseModuleConstructor = baseModuleClass.getDeclaredConstructor();
                baseModuleConstructor.setAccessible(true);

                baseModule = (BaseModule<?>) baseModuleConstructor.newInstance();

                // The specification stored for this account takes precedence; the module's own
                // default is used only when none is stored for this ID.
                ModuleSpecification spec = getSpecification(account, moudleId);

                if (spec == null) {
                    spec = baseModule.getDefaultSpecification();
                    Logger.log("jdoe", moudleId + "使用默认配置");
                } else {
                    Logger.log("jdoe", moudleId + "使用本地配置");
                }
                // The module gets the chosen spec through init before onMCloudInfoInited is called
                // on it.
                baseModule.init(context, account, spec);
                baseModule.onMCloudInfoInited();
                return baseModule;
            }
        } catch (final Exception e) {
            ThrowableExtension.printStackTrace(e);
            Logger.e(TAG, "create " + moduleClassName + " error");
        }
        return null;
    }

    /**
     * 获取模块配置；
     */
    public void fetchSpecifications(final Account account, final List<ModuleSpecification> specs, final TaskCallback callback) {
        // Returns without starting a task, and without calling callback, for an invalid account or
        // while the previous task is still running.
        if (!isAccountValid(account)
                || specsTask != null && specsTask.getStatus() == AsyncTask.Status.RUNNING) {
            return;
        }

        // The same specs list goes to the task and later to onSpecificationsFetched.
        specsTask = new ModuleListTask(account.getAccessToken(), specs);
        specsTask.setTaskCallback(new TaskCallback2() {

            @Override
            public void onPostExecute(int id, TaskResult result) {
                super.onPostExecute(id, result);

                switch (result.getErrorCode()) {
                    // Only error code 0 applies the specifications; any code is then passed to
                    // callback, with null data.
                    case 0:
                        onSpecificationsFetched(account, specs);
                        break;
                }

                if (null != callback) {
                    callback.onResult(result.getErrorCode(), null);
                }
            }

        });

        specsTask.execute();
    }

    public void clearModules(final Account account) {
        if (isAccountValid(account)) {
            // Releases the account's specification cache first, then switches off auto-update on
            // each module's controller.
            AccountModuleCache.releaseCache(account);
            List<BaseModule<?>> modules = getCachedModules(account);
            if (modules != null) {
                for (BaseModule<?> module : modules) {
                    if (module.getCacheController() != null) {
                        ((PagingController) module.getCacheController()).setAutoUpdate(false);
                    }
                }
                // Empties the list in place and leaves it registered for the account; hasModules
                // then treats it as absent, so the next getModules creates new modules.
                modules.clear();
            }
        }
    }

    /**
     * 当前用户的模块缓存是否存在
     */
    public boolean hasCachedModules(final Account account) {
        return hasModules(account);
    }

    public List<BaseModule<?>> getModules(final Account account) {
        // A non-empty cached list is returned directly, otherwise loadModules builds one; the
        // result is null for an invalid account.
        return hasCachedModules(account) ? getCachedModules(account) : loadModules(account);
    }

    public BaseModule<?> getModule(final DeviceType2 deviceType) {
        // Uses the account AccountProxy reports as current.
        return getModule(AccountProxy.getInstance().getCurrentAccount(), deviceType);
    }

    public BaseModule<?> getModule(final Account account, final DeviceType2 deviceType) {
        List<BaseModule<?>> moudles = getModules(account);

        final String moduleId = deviceType.getModuleId();

        // getModules returns null here only when the account is invalid.
        if (moudles == null) {
            Logger.log(TAG, "通常是账号已经退出登录的情况");
            return null;
        } else {
            for (BaseModule<?> ml : moudles) {
                // Matches on the specification tag rather than getModuleID; when no module
                // matches, the method throws IllegalArgumentException instead of returning null.
                if (ml.getModuleSpecification().getTag().equals(moduleId)) {
                    return ml;
                }
            }
        }

        throw new IllegalArgumentException(String.format("method [%s:%s] application module is not expected.",
                "obtain()", deviceType));
    }

    /**
     * 过滤模块列表；
     */
    public List<BaseModule<?>> filterModules(final Account account, final FilterType filter) {
        // FILTER_TYPE_SINK_ALL returns every non-null module with public ones first;
        // FILTER_TYPE_SINK_VISIABLE keeps only modules whose status is DISPLAY; any other filter
        // throws.
        switch (filter) {
            case FILTER_TYPE_SINK_ALL:
                return sortPublicFirst(getModules(account));
            case FILTER_TYPE_SINK_VISIABLE:
                return filterVisibleModules(getModules(account));

            default:
                throw new IllegalArgumentException(String.format("method [%s] introduced to the wrong type.", "filter"));
        }
    }

    /**
     * 过滤不显示的模块信息；
     *
     * @param filterSrc 过滤前的列表；
     * @return 已过滤模块的列表；
     */
    private List<BaseModule<?>> filterVisibleModules(final List<BaseModule<?>> filterSrc) {
        List<BaseModule<?>> r = new ArrayList<>();

        List<BaseModule<?>> priorityNone = new ArrayList<>();

        // Null or empty input gives null, not an empty list.
        if (filterSrc == null || filterSrc.size() == 0) {
            r = null;
        } else {
            priorityNone.clear();
            for (BaseModule<?> m : filterSrc) {
                if (m == null) {
                    // do nothing..
                } else {
                    // Only DISPLAY modules are kept. Public ones go into r, the rest wait in
                    // priorityNone and are appended in their order: [A private DISPLAY, B public
                    // DISPLAY, C public HIDDEN] gives [B, A].
                    switch (m.getModuleStatus()) {
                        case HIDDEN:

                            break;

                        case DISPLAY:
                            if (m.isPublic()) {
                                r.add(m);
                            } else {
                                priorityNone.add(m);
                            }
                            break;
                    }
                }
            }
            r.addAll(priorityNone);
        }
        return r;
    }

    /**
     * 优先大众模块
     */
    private List<BaseModule<?>> sortPublicFirst(final List<BaseModule<?>> filterSrc) {
        Logger.e(ModuleManager.class.getSimpleName(), "filterSource:" + (filterSrc == null ? 0 : filterSrc.size()));
        // Builds a new list instead of reordering the input, and drops null entries.
        List<BaseModule<?>> r = new ArrayList<>();

        List<BaseModule<?>> priorityNone = new ArrayList<>();

        for (BaseModule<?> m : filterSrc) {
            if (m == null) {
                // do nothing..
            } else {
                // Besides the ordering, turns auto-update on for public modules and off for the
                // rest; each module's cache controller is cast to PagingController.
                if (m.isPublic()) {
                    ((PagingController) m.getCacheController()).setAutoUpdate(true);
                    r.add(m);
                } else {
                    ((PagingController) m.getCacheController()).setAutoUpdate(false);
                    priorityNone.add(m);
                }
            }
        }
        // The split keeps each group's order: [A private, B public, C private] gives [B, A, C].
        r.addAll(priorityNone);
        return r;
    }

    /**
     * 通知模块刷新
     */
    private void notifyModulesRefreshed(final Account account) {
        Account current = AccountProxy.getInstance().getCurrentAccount();
        // Fires only when account equals the current account, so refreshing another account's
        // modules sends no event.
        if (account != null && current != null
                && account.equals(current)) {
            PropertyCenter.getInstance().firePropertyChange(
                    "property_refresh_my_modules", null, null);
        }
    }

    /**
     * 处理获取的模块配置；
     * <p/>
     * 结合刷新Modules时获取的模块配置，刷新当前用户的模块配置，如果失败，将继续使用当前的模块配置；
     */
    private void onSpecificationsFetched(final Account account,
                                         final List<ModuleSpecification> specs) {
        // With null specs nothing is saved or updated, but the refresh event may still fire.
        if (specs != null) {
            // Saved to the account's cache first, so modules created later pick up the fetched
            // specs, and then pushed into the existing modules.
            saveSpecifications(account, specs);
            updateModuleSpecifications(account, specs);
        }
        notifyModulesRefreshed(account);
    }

    /**
     * 模块ID是否有效；
     */
    private boolean isValidModuleId(final Account account, final String moduleId) {

        // The account is not consulted; any ID but the placeholder passes.
        return !TextUtils.equals(moduleId, "INVAILD_MODULE_ID");
    }

    /**
     * 返回当前的模块配置，配置返回已经根据账户空间进行过滤操作；
     */
    public List<ModuleSpecification> getSpecifications(final Account account) {
        List<ModuleSpecification> specs = null;
        List<BaseModule<?>> modules = getModules(account);
        // Returns null, not an empty list, when there are no modules; otherwise the result holds
        // clone() results sorted by MODULE_COMPARATOR, so the modules' own list order is
        // unchanged.
        if (modules == null || modules.size() == 0) {
            Logger.d(ModuleManager.class.getSimpleName(), "No modules was find by account:" + account.getId());
        } else {
            specs = new ArrayList<>();
            for (BaseModule<?> m : modules) {
                specs.add((ModuleSpecification) m.getModuleSpecification().clone());
            }

            // 排序
            Collections.sort(specs, MODULE_COMPARATOR);
        }
        return specs;
    }

    /**
     * @param updateSpecs 用于更新当前模块的配置；
     */
    private void updateModuleSpecifications(final Account account, final List<ModuleSpecification> updateSpecs) {
        // getModules builds the modules here if none are cached.
        List<BaseModule<?>> modules = getModules(account);
        if (modules == null) {
            return;
        }
        for (BaseModule<?> m : modules) {

            // Each module's ID must match a tag in updateSpecs; otherwise IllegalArgumentException
            // is thrown, and modules earlier in the list keep the specs already set.
            ModuleSpecification spec = findSpecification(updateSpecs, m.getModuleID());
            if (spec == null) {
                throw new IllegalArgumentException("传入的updateSpecs信息不完整，必须要求完整的测量模块；");
            }
            m.setModuleSpecification(spec);
        }
    }

    /**
     * 获取一个缓存的配置管理器；
     */
    private AccountModuleCache getSpecificationCache(final Account account) {
        // AccountModuleCache.getCache creates the account's cache on first use.
        return AccountModuleCache.getCache(account, context);
    }

    public ModuleSpecification findSpecification(final List<ModuleSpecification> specs,
                                                 final String deviceModuleKey) {
        return AccountModuleCache.findSpecification(specs, deviceModuleKey);
    }

    public ModuleSpecification getSpecification(final Account account, final String moduleModuleKey) {
        // Reads through the account's cache, creating it if needed, and returns what that cache
        // holds for the key.
        return getSpecificationCache(account).getSpecification(moduleModuleKey);
    }

    public void saveSpecifications(final Account account, final List<ModuleSpecification> specs) {
        if (!isAccountValid(account)) {
            Logger.d(TAG, String.format("method: [%s] detect account is empty.", "flushSpecifications"));
            return;
        }
        // Replaces the specifications held by the account's cache; an invalid account is only
        // logged.
        getSpecificationCache(account).setSpecifications(specs);
    }

}
