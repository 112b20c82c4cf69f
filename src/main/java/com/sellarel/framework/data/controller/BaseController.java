/*
 * Base class for data controllers: each instance owns a data cache made by createData, an optional
 * account, a cached set of tab fragments, a cache timestamp and a Scheduler that queues delayed
 * actions. The constructor registers the controller with the shared ControllerRegistry, which
 * calls back through onLifecycleEvent: ATTACH_COMPLETED runs onAttached, and DETACH_COMPLETED runs
 * onDetached. onDetached clears data, cancels queued actions and drops the account. Observers are
 * told of data changes through java.util.Observable. Changing the account clears the data by
 * default.
 */
package com.sellarel.framework.data.controller;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.controller.module.cache.CacheTimePolicy;
import com.sellarel.framework.data.list.FlushableCache;

import java.util.Observable;

/**
 * 基类Controller负责为继承类Controller提供从属关系、访问数据等 父类Controller负责协调父子类之间依赖、协同流程
 */
public abstract class BaseController<T extends FlushableCache<?>> extends
        Observable {

    /**
     * Sent by ControllerRegistry: ATTACH_COMPLETED right after the controller is added to its
     * array, DETACH_COMPLETED right after it is removed.
     */
    enum AttachState {
        ATTACH_COMPLETED, // 完成附加
        DETACH_COMPLETED // 完成卸载
    }

    // 这里引入了生命周期状态

    /**
     * 为与项目tab命名一致，使用fragment配置tab集合。专用于返回Controller对应的页面。
     */
    protected SparseArray<Fragment> fragments;
    private Account account;

    private Scheduler scheduler;
    /**
     * ControllerRegistry reads and changes attachCount while holding its own lock, so this object
     * must stay with the controller for as long as the controller is registered.
     */
    protected ControllerInfo info = new ControllerInfo();

    /**
     * Stays 0 until updateTimestamp is called; isExpired passes it to the cache policy.
     */
    private long lastUpdate;
    private CacheTimePolicy cachePolicy;
    /**
     * Physical: manager all of data about Controller.
     */
    private T data;

    /**
     * Order matters: register runs onAttached synchronously, before data is assigned, so an
     * onAttached override sees getData() return null. createData also runs inside this base
     * constructor, before subclass field initializers have run.
     */
    public BaseController() {
        this.info.className = getClass().getName();
        this.info.attachCount = 0;
        // 初始化缓存控制器。
        cachePolicy = new CacheTimePolicy();
        // 为了确保在任何位置都能正常初始化调度器。scheduler被第一次使用，就初始化。
        initScheduler();
        getScheduler().register(this);
        data = createData();
    }

    /**
     * Observable ignores notifyObservers unless setChanged was called first, so both calls are
     * needed.
     */
    protected void notifyDataChanged() {
        setChanged();
        notifyObservers();
    }

    /**
     * 获取数据管理器
     * .<br>
     * <strong>
     * If you will change this data. Call notifyDataChanged() and
     * updateTimestamp().</strong>
     */
    public T getData() {
        return data;
    }

    public void clearData() {
        data.clear();

        notifyDataChanged();
    }

    /**
     * onAccountChanged runs even when the same account is passed again, so by default the data is
     * cleared every time.
     */
    public final void setAccount(Account account) {
        this.account = account;
        onAccountChanged(account);
    }

    public Account getAccount() {
        return account;
    }

    /**
     * 账户发生改变。
     */
    protected void onAccountChanged(Account account) {
        clearData();
    }

    public boolean hasAccount() {
        return getAccount() != null;
    }

    /*
     * descript:依附，卸载方法。
     */
    protected void onAttached() {
    }

    /**
     * Clears data and notifies observers, cancels queued actions tagged with this class's simple
     * name, and drops the scheduler. It then nulls the account directly, so onAccountChanged is
     * not called here.
     */
    protected void onDetached() {
        clearData();
        detach();
        account = null;
    }

    public void onLifecycleEvent(AttachState state) {
        switch (state) {
            // 注册
            case ATTACH_COMPLETED:
                onAttached();
                break;
            // 注销
            case DETACH_COMPLETED:
                onDetached();
                break;
        }
    }

    /**
     * After detach has nulled the field, the next call builds a new Scheduler over the same
     * registry singleton.
     */
    public Scheduler getScheduler() {
        if (scheduler == null) {
            initScheduler();
        }
        return scheduler;
    }

    /**
     * Cancels only entries queued in the calling thread's action list, because DelayedActions
     * keeps one list per thread.
     */
    protected final void detach() {
        if (scheduler != null) {
            scheduler.cancelByClassName(this);
            scheduler = null;
        }
    }

    protected final void initScheduler() {
        scheduler = new Scheduler(ControllerRegistry.getInstance());
    }

    /**
     * 缓存Controller控制器相关。如果想让自己的Controller缓存失效。请重置当前时间。
     * @see {@link BaseController#updateTimestamp()}
     */

    protected void updateTimestamp() {
        lastUpdate = System.currentTimeMillis();
    }

    protected long getCacheTime(Context context) {
        return cachePolicy.getCacheTime(context);
    }

    protected boolean isExpired(Context context) {
        return cachePolicy.isExpired(context, lastUpdate);
    }

    /**
     * 获取当前控制器对应着的自己的view
     */
    protected Fragment createFragment(int position) {
        return null;
    }

    /**
     * 获取缓存的tab页视图
     */
    public Fragment getFragment(int position, boolean cache) {
        Fragment fragment = null;
        if (cache) {
            ensureFragments();
            // cache
            // 如果集合中没有，或者其中的fragment没有初始化
            if (!hasFragment(position) || fragments.get(position) == null) {
                putFragment(position, createFragment(position));
            }
            // 取出Fragment
            fragment = fragments.get(position);
        } else {
            // no cache
            fragment = createFragment(position);
        }
        return fragment;
    }

    protected void putFragment(int index, Fragment fragment) {
        ensureFragments();
        fragments.put(index, fragment);
    }

    protected boolean hasFragment(int index) {
        ensureFragments();
        // indexOfKey tells a key stored with a null fragment apart from an absent key. getFragment
        // still recreates in both cases.
        return fragments.indexOfKey(index) >= 0;
    }

    private void ensureFragments() {
        if (fragments == null) {
            fragments = new SparseArray<>();
        }
    }

    /**
     * 这个可以做为Data，且这个的逻辑，不向外暴露
     */
    protected abstract T createData();

    /**
     * Each Controller has independent Scheduler.<br>
     * The Class is shall be used for Controller.<br>
     * The Controller have relationship between Controllers.So, We can't achieve
     * Controller straightway，by Using Scheduler as delegate of Controller.
     * Because Scheduler can manage multiple Controllers.<br>
     * that is mean both Constructor and Invoke method must have Controller
     * parameter.
     */
    public static class Scheduler extends ControllerRegistry.RegistryProxy {

        /**
         * If registrable is another proxy, RegistryProxy unwraps it to the ControllerRegistry
         * underneath.
         */
        public Scheduler(Registrable registrable) {
            super(registrable);
        }

        @Override
        public final void register(BaseController<?> controller) {
            super.register(controller);
        }

        @Override
        public final void unregister(BaseController<?> controller) {
            super.unregister(controller);
        }

        /**
         * Tags the action with the controller class's simple name and only queues it in the
         * calling thread's list. Nothing reaches the main thread until flush runs on that same
         * thread. Controllers whose classes share a simple name share a tag. Always returns true.
         */
        public boolean postDelayed(final BaseController<?> controller,
                                   final Runnable action, long delayMillis) {
            DelayedActions.getThreadActions().postDelayed(
                    controller.getClass().getSimpleName(), action, delayMillis);
            return true;
        }

        public boolean cancelByClassName(
                final BaseController<?> controller) {

            DelayedActions.getThreadActions().removeCallbacksByTag(
                    controller.getClass().getSimpleName());
            return true;
        }

        /**
         * Matches queued entries by runnable alone, whatever their tag or delay. Always returns
         * true.
         */
        public boolean removeCallbacks(
                final BaseController<?> controller, final Runnable action) {
            DelayedActions.getThreadActions().removeCallbacks(action);
            return true;
        }

        /**
         * When Main Looper is Ready. The action post from Main Thread.
         */
        public void flush() {
            // Each delay is counted from this call. For example, an action posted with 500 ms and
            // flushed 2 s later runs about 500 ms after the flush.
            DelayedActions.getThreadActions().flush();
        }

    }
}
