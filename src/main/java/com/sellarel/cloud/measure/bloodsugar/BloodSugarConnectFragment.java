/*
 * Shows the screen used while waiting for a blood glucose meter to connect. It plays an insert
 * animation and offers manual input, a user guide and contact switching from its action bar. It
 * reacts to MeasureActivity.connectState each time handleMessage is called. On first entry it
 * shows BloodSugarConfigDialog and marks the configuration done in the MeasureProxy. The
 * stateSelected flag gates both error prompts and the move to measurement. States -1 and 2 raise a
 * reconnect ConfirmDialog, deduplicated through lastType and currentType. State 4 calls
 * activity.startMeasure. onStart resets the tracking and takes a wake lock, which onDestroy
 * releases.
 */
package com.sellarel.cloud.measure.bloodsugar;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.Constants;
import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.util.ImageAnimator;
import com.sellarel.cloud.base.util.WakeLockHolder;
import com.sellarel.cloud.bridge.b.BridgeResult;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.Logger;
import com.sellarel.mcloud.data.bean.java.CloudDevice;
import com.sellarel.widget.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;

public class BloodSugarConnectFragment extends MeasureFragment implements
        View.OnClickListener {

    private final static String TAG2 = BloodSugarConnectFragment.class.getSimpleName();
    private MeasureActivity activity;
    private View rootView;

    private ImageView deviceImage;
    private TextView insertHint, directionHint, versionText;

    /**
     * Both fields start at the same marker that onStart and resetErrorTypes restore.
     * showErrorDialog shows nothing while currentType holds it.
     */
    private int lastType = -268435457, currentType = -268435457;

    /**
     * configDialog is kept so updateViewByAudioState can tell whether the state picker is still on
     * screen.
     */
    private Dialog reconnectDialog, errorDialog, configDialog;

    private boolean connectedPending;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException if the host is not a MeasureActivity, and every
        // later call relies on its methods.
        this.activity = (MeasureActivity) activity;
    }

    @Override
    protected void setupActionBar() {

        ActionBar supportAB = activity.getSupportActionBar();
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        View customActionBar = LayoutInflater.from(getActivity()).inflate(
                R.layout.custom_actionbar_with_image, null);

        LinearLayout llBg = (LinearLayout) customActionBar
                .findViewById(R.id.ll_action_title);
        TextView title = (TextView) customActionBar.findViewById(R.id.tv_title);
        title.setTextColor(getResources().getColorStateList(
                R.color.selector_share_white_font));
        title.setText(activity.getContactPerson().getDisplayName());
        ImageView iv = (ImageView) customActionBar
                .findViewById(R.id.actionbar_iv);
        // 代理其他人
        if (activity.getMeasureProxy().getExtra("key_is_self_enter",
                true)) {
            // The switch-user icon and its click handler are added only when "key_is_self_enter"
            // is true, which is also the default when the extra is absent.
            iv.setImageResource(R.drawable.guideview_ic_cutoveruser);
            llBg.setOnClickListener(this);
        }

        ImageButton back = (ImageButton) customActionBar
                .findViewById(R.id.ib_left);
        back.setImageResource(R.drawable.personalinformationview_ic_cancel);
        back.setOnClickListener(this);

        ImageButton imgBtnSetting = (ImageButton) customActionBar
                .findViewById(R.id.imgbtnRight2);
        imgBtnSetting.setImageResource(R.drawable.actionbar_icon_add);
        ((TextView) customActionBar.findViewById(R.id.imgbtnRight2_word)).setText(R.string.measure_manual_input);
        imgBtnSetting.setOnClickListener(this);

        supportAB.setCustomView(customActionBar, params);
        supportAB.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        supportAB.setDisplayShowCustomEnabled(true);
        // Removes the Toolbar's default content insets so the custom bar spans the full width.
        // This assumes the bar's parent is a Toolbar.
        if (supportAB.getCustomView() != null
                && supportAB.getCustomView().getParent() != null) {
            ((Toolbar) supportAB.getCustomView()
                    .getParent()).setContentInsetsAbsolute(0, 0);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_bloodsugar_connect,
                container, false);
        deviceImage = (ImageView) rootView.findViewById(R.id.device_sugar);
        insertHint = (TextView) rootView.findViewById(R.id.tv_sugar_insert);
        directionHint = (TextView) rootView.findViewById(R.id.tv_sugar_front);
        versionText = (TextView) rootView.findViewById(R.id.constans_version);
        versionText.setText(Constants.V_BLOODSUGAR);
        rootView.findViewById(R.id.tv_user_guide).setOnClickListener(this);
        refreshHints();
        // Called from onCreateView, but it is guarded by a proxy extra, so a recreated view does
        // not show the picker again.
        showConfigDialogIfNeeded();
        return rootView;
    }

    private void showConfigDialogIfNeeded() {
        boolean isConfigReady = activity.getMeasureProxy().getExtra("key_is_bsconfig_ready", false);
        if (!isConfigReady) {
            BloodSugarConfigDialog bloodSugarConfigDialog = new BloodSugarConfigDialog(
                    getActivity(), activity.getMeasureProxy());
            bloodSugarConfigDialog
                    .setConfirmListener(new BloodSugarConfigDialog.OnConfirmListener() {

                        @Override
                        public void onConfirmed() {
                            // This is the only path that sets stateSelected while the picker is
                            // open, and it runs after a row is tapped.
                            stateSelected = true;
                        }
                    });
            configDialog = bloodSugarConfigDialog.createDialog();
            if (configDialog != null) {
                configDialog.show();
            }
            // The flag is stored as soon as the dialog is shown, not when a state is picked.
            activity.getMeasureProxy().putExtra("key_is_bsconfig_ready", true);
        } else {
            // When configuration was already done earlier, the fragment treats the state as chosen
            // so errors and navigation are not blocked.
            stateSelected = true;
        }

    }

    private void refreshHints() {

        ImageAnimator.animate(deviceImage,
                R.anim.anim_guideview_pic_bloodsugar_insertedandremove);
        insertHint.setText(R.string.blood_sugar_hint);
        directionHint.setText(R.string.blood_sugar_direction);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Keeps the device awake while waiting for the meter. The matching release is in
        // onDestroy.
        WakeLockHolder.acquireWakeLock();
        // Clearing the tracking on each start lets an error type that was already shown appear
        // again.
        connectedPending = false;
        lastType = -268435457;
        currentType = -268435457;
        setupActionBar();
    }

    @Override
    public void onDestroy() {
        stateSelected = false;
        WakeLockHolder.releaseWakeLock();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void handleMessage(Message msg) {
        // The message only feeds the log, and msg.obj must be a String or null for the cast. The
        // real state is read from activity.connectState.
        Logger.error(TAG2, ">>#handler-->what:" + msg.what + "--arg1:"
                + msg.arg1 + "---arg2:" + msg.arg2 + "---obj:" + (String) msg.obj);
        updateViewByAudioState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_left: {
                goBack();
            }
            break;

            case R.id.imgbtnRight2: {
                activity.showInput(null);
            }
            break;
            case R.id.tv_user_guide: {
                activity.getMeasureProxy().startGuide(getActivity());
            }
            break;
            case R.id.ll_action_title: {
                activity.switchContactPerson();
            }
            break;

        }
    }

    ConfirmDialog.DialogClickListener dialogListener = new ConfirmDialog.DialogClickListener() {

        @Override
        public void onConfirm() {
            reconnectDialog.dismiss();
            // Continues as if connected only while the fragment is still attached to an activity.
            if (getActivity() != null)
                onDeviceConnected((CloudDevice) null);
            // Resetting after either button lets the next error raise a new prompt.
            resetErrorTypes();
        }

        @Override
        public void onCancel() {
            reconnectDialog.dismiss();
            goBack();
            resetErrorTypes();
        }
    };
    private boolean stateSelected = false;

    public void updateViewByAudioState() {

        Logger.debug(TAG2, ">>#BloodSugarConnectFragment-->updateViewByAudioState");

        // Messages can arrive after the fragment is detached or hidden, and in that case they are
        // ignored.
        if (isDetached() || !isVisible())
            return;

        switch (activity.connectState) {
            case -1:
                Logger.error(TAG2, ">>>#connect-->error");
                refreshHints();
                // Example: lastType is the marker and currentType becomes -1, so a dialog shows
                // and lastType becomes -1. A repeated -1 then returns early until a reset.
                currentType = -1;
                showErrorDialog(getString(R.string.bluetooth_connection_error),
                        getString(R.string.sugar_bluetooth_disconnect));
                break;

            case 1:
                Logger.error(TAG2, ">>#connect--> insert in");
                refreshHints();
                if (isReconnectDialogShowing()) {
                    // The meter was inserted again, so the reconnect prompt is closed and tracking
                    // is cleared.
                    reconnectDialog.dismiss();
                    resetErrorTypes();
                }
                break;

            case 2:
                Logger.error(TAG2, ">>#connect--> insert out");
                // Uses the same type, -1, as the error case, so after one prompt a removal shows
                // no second dialog until a reset.
                currentType = -1;
                showErrorDialog(getString(R.string.bluetooth_connection_error),
                        getString(R.string.sugar_bluetooth_disconnect));
                refreshHints();
                break;
            case 3:
                Logger.error(TAG2, ">>>#connect-->connecting");
                break;
            case 4:
                // 测量状态选择框仍在展示且未选择时，不跳转
                if (configDialog != null && configDialog.isShowing() && !stateSelected) {
                    Logger.error(TAG2, ">>>#连接成功，但是测量状态未选择，不进行跳转");
                    // Leaves without navigating. A later message re-checks once the user has
                    // picked a state.
                    break;
                }

                Logger.error(TAG2, ">>>#connect-->success");
                connectedPending = true;
                // The flag is always true at this point, so activity.startMeasure runs every time this case
                // is reached.
                if (connectedPending) {
                    connectedPending = false;
                    activity.startMeasure(null);
                }
                break;

            default:
                break;
        }
    }

    private boolean isReconnectDialogShowing() {
        return reconnectDialog != null && reconnectDialog.isShowing();
    }

    private void showErrorDialog(String title, String msg) {

        Logger.error(TAG2, ">>>#血糖连接页面调用弹出框：" + msg + "--lastType:" + lastType + "--currentType:"
                + currentType);

        // 测量状态未选择时不弹出
        if (stateSelected == false) {
            return;
        }

        // A finishing activity cannot host a new dialog, so nothing is shown.
        if (activity.isFinishing()) {
            return;
        }

        if (errorDialog != null && errorDialog.isShowing()) {
            return;
        }

        // Avoids stacking the error prompt on top of the state picker.
        if (configDialog != null && configDialog.isShowing()) {
            return;
        }

        // Shows a given error type only once until resetErrorTypes resets it, and never for the reset
        // marker.
        if (lastType == currentType)
            return;
        if (currentType == -268435457)
            return;
        // Any previous reconnect dialog is dismissed before the reference is replaced, so the old
        // one is not left on screen.
        if (reconnectDialog != null) {
            if (reconnectDialog.isShowing()) {
                reconnectDialog.dismiss();
            }
        }
        // The confirm button reconnects and the cancel button exits the measurement. Both are
        // handled by dialogListener.
        reconnectDialog = new ConfirmDialog(activity,
                1, dialogListener, title, msg,
                getString(R.string.reconnect),
                getString(R.string.action_exitmeasure)).create();
        reconnectDialog.show();
        // Records the type just shown so the duplicate check above suppresses repeats.
        lastType = currentType;

    }

    private void resetErrorTypes() {
        lastType = -268435457;
        currentType = -268435457;
    }

    @Override
    public void goBack() {
        activity.finish();
        // After finishing, this posts a BridgeResult with code 10003 on the default EventBus for
        // any subscribers.
        EventBus.getDefault().post(new BridgeResult(10003));
    }

}
