/*
 * Hosts either a detail fragment or a data-center fragment for one module, chosen by a type code.
 * start puts the type, measurement uid and history flag in the intent and stores the module in a
 * static field. On first creation, initData reads the extras and dispatchFragment adds the
 * module's fragment to the back stack. The module id is saved with the instance state so
 * onRestoreInstanceState can look the module up again through ModuleManager. The back key pops one
 * fragment at a time or finishes the activity, and each back-stack change refreshes the fragment
 * now on top.
 */
package com.sellarel.cloud.datacenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.cloud.base.BasePermissionActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.common.media.service.MediaPlayerService;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.MyTeamActivity;
import com.sellarel.framework.Logger;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.bean.Account;

import java.util.List;

public class MeasureDataActivity extends BasePermissionActivity {

    private int type;
    private String measureUid;

    /**
     * Static so start can hand the module over without putting it in the intent. Every instance
     * shares it, and it does not survive process death, which is why its id is saved in
     * onSaveInstanceState.
     */
    private static BaseModule<?> currentModule;

    /**
     * While false, goBack opens MyTeamActivity instead of popping fragments, and resets it to true
     * at that first back press.
     */
    boolean fromTeam = true;

    /** Whether a long press on a record offers to delete it. */
    public boolean allowDelete = true;

    private boolean hideHistoryEntry = false;

    private boolean historyHidden = false;

    public static void start(Context context, int type, BaseModule<?> module) {
        start(context, type, null, false, module);
    }

    public static void start(Context context, int type, String measureUid, BaseModule<?> module) {
        start(context, type, measureUid, false, module);
    }

    /**
     * These key strings must match the ones read in initData and written in onSaveInstanceState.
     */
    public static void start(Context context, int type, String measureUid, boolean hideHistoryEntry, BaseModule<?> module) {
        Intent intent = new Intent(context, MeasureDataActivity.class);
        intent.putExtra("key_type", type);
        intent.putExtra("key_measureuid", measureUid);
        intent.putExtra("key_hide_history_entry", hideHistoryEntry);
        context.startActivity(intent);

        // Assigned right after startActivity returns. The new activity is created later, so it
        // sees this value when dispatchFragment runs.
        MeasureDataActivity.currentModule = module;
    }

    public boolean isHideHistoryEntry() {
        return hideHistoryEntry;
    }

    public void setHideHistoryEntry(boolean hideHistoryEntry) {
        this.hideHistoryEntry = hideHistoryEntry;
    }

    public boolean isHistoryHidden() {
        return historyHidden;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("key_type", type);
        outState.putString("key_measureuid", measureUid);
        outState.putBoolean("key_hide_history_entry", isHideHistoryEntry());
        // Assumes currentModule is set; its id is all that is kept to rebuild it after a restore.
        outState.putString("key_module_id", currentModule.getModuleID());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.e(getClass().getSimpleName(), "onRestoreInstanceState");
        if (null != savedInstanceState) {
            type = savedInstanceState.getInt("key_type");
            measureUid = savedInstanceState.getString("key_measureuid");
            hideHistoryEntry = savedInstanceState.getBoolean("key_hide_history_entry");
            String moduleId = savedInstanceState.getString("key_module_id");
            Account account = AccountProxy.getInstance().getCurrentAccount();
            // Maps the saved module id to a device type and fetches that module for the current
            // account.
            currentModule = ModuleManager.getInstance().getModule(account, DeviceType2.DeviceTypeLookup.findByModuleId(moduleId));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        super.initData(savedInstanceState);
        // On recreation the fragment manager restores the earlier fragments itself, so dispatching
        // again would add duplicates.
        if (savedInstanceState == null) {
            Logger.e(getClass().getSimpleName(), "preLoadData:first");
            Intent intent = getIntent();
            // A missing type defaults to 0, which matches no case in dispatchFragment, so nothing
            // is added.
            type = intent.getIntExtra("key_type", 0);
            measureUid = intent.getStringExtra("key_measureuid");
            hideHistoryEntry = intent.getBooleanExtra("key_hide_history_entry", false);
            dispatchFragment();
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_measure_data);
    }

    @Override
    protected void initUI() {
        addBackStackListener();
    }

    private void dispatchFragment() {
        Logger.e(getClass().getSimpleName(), "dispatchFragment()");
        // Only these two codes add a fragment; only the single-detail fragment uses measureUid.
        switch (type) {
            case 268435457:
                addFragment(currentModule.obtainSingleDetail(measureUid));
                break;
            case 536870913:
                addFragment(currentModule.obtainDataCenter());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring a repeat count of 0 means holding the key goes back only once. The method
        // returns false, so the event is reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            goBack();
        }

        return false;
    }

    public void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.measure_data_container, fragment);
        transaction.addToBackStack(null);
        // Unlike commit, this does not throw after the state has been saved, but the transaction
        // can be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    public void goBack() {
        if (!fromTeam) {
            fromTeam = true;
            Intent intent = new Intent(this, MyTeamActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            FragmentManager manager = getSupportFragmentManager();
            // With one entry left, the activity finishes rather than leaving its container empty.
            if (manager.getBackStackEntryCount() <= 1) {
                finish();
            } else {
                manager.popBackStack();
            }
        }

    }


    public void countFragments() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();

        try {
            for (Fragment f : fragments) {
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    protected void addBackStackListener() {
        final FragmentManager fragmentManager = getSupportFragmentManager();

        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {

                List<Fragment> fragments = fragmentManager.getFragments();
                Logger.log(getClass().getSimpleName(), "#active fragment size:" + fragments.size() + "#backstack entry size:" + fragmentManager.getBackStackEntryCount());

                countFragments();

                BaseFragment lastFragment = null;

                // Uses the back-stack count minus one as the index of the top fragment in
                // getFragments.
                int index = fragmentManager.getBackStackEntryCount() - 1;

                if (index >= 0) {
                    lastFragment = (BaseFragment) fragments.get(index);
                }

                if (lastFragment != null) {
                    lastFragment.refresh();
                    Logger.log(getClass().getSimpleName(), "Enter#lastFragment#" + lastFragment.getClass().getSimpleName());

                    lastFragment.refresh();
                    Logger.log(getClass().getSimpleName(), "Enter#lastFragment#" + lastFragment.getClass().getSimpleName());
                } else {
                    // Reached when the top slot holds null or the stack is empty. With an empty
                    // stack this index is negative, so nothing is refreshed.
                    int index2 = fragmentManager.getBackStackEntryCount() - 2;
                    BaseFragment restoreFragment = null;
                    if (index2 >= 0) {
                        restoreFragment = (BaseFragment) fragments.get(index2);
                    }

                    if (restoreFragment != null) {
                        Logger.log(getClass().getSimpleName(), "Exit#restoreFragment#" + restoreFragment.getClass().getSimpleName());
                        restoreFragment.refresh();

                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the media player service when this activity is destroyed.
        stopService(new Intent(this, MediaPlayerService.class));
    }
}
