/*
 * Base fragment that keeps a subclass's state across view teardown by storing a bundle in its own
 * arguments. saveStateToArguments runs from onSaveInstanceState and onDestroyView and fills the
 * bundle through onSaveState. onActivityCreated and onStart read it back and hand it to
 * onRestoreState, and onFirstLaunch runs only when nothing was saved. It also collects Rx
 * subscriptions for the subclass.
 */
package com.sellarel.framework.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;

import com.sellarel.framework.Logger;
import rx.Subscription;

/**
 * @desp 基类Fragment。
 */
public class BaseFragment extends Fragment {

    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Fragment被系统回收之后，根据onSaveInstanceState保存指定的临时数据，传入NEW出来的该Fragment
     */
    private Bundle restoredState = null;

    private rx.subscriptions.CompositeSubscription subscriptions;

    @Override
    public LoaderManager getLoaderManager() {
        return super.getLoaderManager();
    }

    public void addSubscription(Subscription subscription) {
        // An unsubscribed CompositeSubscription would unsubscribe anything added to it at once, so
        // a fresh one is made in that case.
        if (subscriptions == null || (subscriptions != null && subscriptions.isUnsubscribed())) {
            subscriptions = new rx.subscriptions.CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    public void unsubscribeAll() {
        if (subscriptions != null && subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The action bar is set up on every start. Saved state is then applied again, so
        // onRestoreState can run more than once for one instance.
        setupActionBar();

        //now we should restore data.
        restoreStateFromArguments();
    }


    /**
     * Re-runs only the action bar setup, not state restoration.
     */
    public void refresh() {
        setupActionBar();
    }

    @Deprecated
    protected void setupActionBar() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug(Logger.LOG_TAG, "BaseFragment$onConfigurationChanged");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Either onRestoreState or onFirstLaunch runs here, never both.
        if (!this.restoreStateFromArguments()) {
            onFirstLaunch();
        }
    }

    /**
     * 没有可恢复的状态时，在onActivityCreated中回调一次
     */
    protected void onFirstLaunch() {
        Logger.verbose(TAG, ">onCloudFirstTimeLaunched()" + this.getClass().getSimpleName() + "\\hashcode" + this.hashCode());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.saveStateToArguments();
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are dropped with the view, and the state is captured so a later
        // onActivityCreated of this same instance can restore it.
        unsubscribeAll();
        super.onDestroyView();
        this.saveStateToArguments();
    }

    /**
     * 将当前状态保存到arguments中
     */
    private void saveStateToArguments() {
        // Capture only while a view exists; otherwise the last captured bundle is kept and written
        // again, rather than an empty one.
        if (this.getView() != null) {
            restoredState = captureState();
        }
        if (restoredState != null) {
            Bundle args = this.getArguments();
            // With no arguments the state lives only in the restoredState field of this instance.
            if (args != null) {
                args.putBundle("com.sellarel.framework.fragment.bundle_internal", restoredState);
            }
        }
    }


    /**
     * 重启Fragment时，restore进度
     */
    private boolean restoreStateFromArguments() {
        boolean restore = false;
        Bundle args = this.getArguments();
        // The field is only overwritten when the key exists, so an earlier in-memory capture still
        // counts as restorable state.
        if (args != null && args.containsKey("com.sellarel.framework.fragment.bundle_internal")) {
            restoredState = args.getBundle("com.sellarel.framework.fragment.bundle_internal");
        }
        if (restoredState != null) {
            restore = true;
            this.applyRestoredState();
        }
        return restore;
    }

    /**
     * 从该方法快速会之前的数据表现
     */
    private void applyRestoredState() {
        if (restoredState != null) {
            onRestoreState(restoredState);
        }
    }

    /**
     * 从该方法快速会之前的数据表现
     */
    protected void onRestoreState(Bundle savedState) {
        Logger.verbose(TAG, ">onCloudRestoreState()" + this.getClass().getSimpleName() + "\\hashcode" + this.hashCode());
    }

    /**
     * Gives subclasses an empty bundle to fill in onSaveState.
     */
    private Bundle captureState() {
        Bundle outState = new Bundle();
        this.onSaveState(outState);
        return outState;
    }

    protected void onSaveState(Bundle outState) {
        Logger.verbose(TAG, ">onCloudSaveState()" + this.getClass().getSimpleName() + "\\hashcode" + this.hashCode());
    }

    public void onBackPressed() {
    }
}
