/*
 * Runs a live weight measurement over Bluetooth and turns device messages into either a result
 * page or a dialog. onCreateView starts an animation, builds the action bar and, when a "moudle"
 * argument is present, connects and starts measuring. handleMessage decodes status flags and
 * message kinds, records the device id, and passes status messages to handleStatus, which saves a
 * colon-separated reading in mode 1. Errors and disconnects use two lazily created dialogs whose
 * buttons stop measurement and either return to the measure fragment or close the activity, as the
 * disconnected and dialogShown flags decide.
 */
package com.sellarel.cloud.measure.weight;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBar.LayoutParams;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.util.ImageAnimator;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.widget.ConfirmDialog;

public class WeightMeasureFragment extends MeasureFragment implements View.OnClickListener {

    private MeasureActivity activity;
    private ImageView measureImage;
    // 是否断开过连接
    private boolean disconnected = false;
    // 模式：1 时测量完成后自动保存
    int mode = 1;
    /**
     * Each is created on its first show and reused afterwards; see createDialog.
     */
    private Dialog errorDialog, bluetoothDialog;
    /**
     * Filled by a what 514, arg1 1 message; null until one arrives, and put into the result bundle
     * as it is.
     */
    private String deviceId;
    /**
     * Set when the Bluetooth dialog is shown, so repeated disconnects do not reopen it.
     */
    private boolean dialogShown = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MeasureActivity) activity;
    }

    /**
     * Only the cancel button stays visible; the add button and the image are hidden, and the title
     * is the contact's display name.
     */
    @Override
    public void setupActionBar() {
        ActionBar actionBar = activity.getSupportActionBar();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View customView = inflater.inflate(R.layout.custom_actionbar_with_image, null);
        LinearLayout llActionTitle = (LinearLayout) customView.findViewById(R.id.ll_action_title);
        TextView tvName = (TextView) customView.findViewById(R.id.actionbar_tv_title);
        tvName.setTextColor(getResources().getColorStateList(R.color.selector_share_white_font));
        tvName.setText(activity.getContactPerson().getDisplayName());
        ImageView imView = (ImageView) customView.findViewById(R.id.actionbar_iv);
        if (activity.getMeasureProxy().getExtra("key_is_self_enter", true)) {
            imView.setImageResource(R.drawable.guideview_ic_cutoveruser);
            llActionTitle.setOnClickListener(this);
        }
        imView.setVisibility(View.GONE);
        ImageButton ibLeft = (ImageButton) customView.findViewById(R.id.actionbar_ib_action_left);
        ibLeft.setImageResource(R.drawable.personalinformationview_ic_cancel);
        ibLeft.setOnClickListener(this);
        ImageButton ibRight = (ImageButton) customView.findViewById(R.id.actionbar_ib_action_right);
        ibRight.setImageResource(R.drawable.actionbar_icon_add);
        ibRight.setOnClickListener(this);
        ibRight.setVisibility(View.GONE);

        actionBar.setCustomView(customView, layoutParams);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        // 去掉自定义标题栏两侧的留白
        if (actionBar.getCustomView() != null && actionBar.getCustomView().getParent() != null) {
            ((Toolbar) actionBar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
        }
    }

    /**
     * Does nothing without a "moudle" argument, leaving mode at 1. Any given mode connects the
     * device; modes 1 and 2 also start measuring, other values only connect. Only mode 1 lets
     * handleStatus save a reading.
     */
    private void startMeasureByMode() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("moudle")) {
            mode = bundle.getInt("moudle");
            activity.connectDevice();
            if (mode == 1)
                activity.startMeasure();
            if (mode == 2) {
                activity.startMeasure();
            }
        }
    }

    /**
     * Measurement starts here, so it begins whenever the view is created, and onDestroyView stops
     * it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weight_measure, container, false);
        measureImage = (ImageView) view.findViewById(R.id.iv_weight_measure);
        ImageAnimator.animate(measureImage, R.anim.anim_weight_measure);
        setupActionBar();
        startMeasureByMode();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops measurement and dismisses any open dialog so neither outlives the view.
        super.onDestroyView();
        activity.stopMeasure();
        if (bluetoothDialog != null && bluetoothDialog.isShowing())
            bluetoothDialog.dismiss();
        if (errorDialog != null && errorDialog.isShowing())
            errorDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_ib_action_left:
                goBack();
                break;
            default:
                break;
        }
    }

    /**
     * 成功返回数据后保存数据
     */
    private void saveResult(String rawResult) {
        // Checked in order: any "err" substring means timeout, even when colons are present. A
        // reading needs at least 8 colon-separated fields, so "1:2:3" gets the bad-data toast.
        // Text with neither marker is dropped without a message.
        if (rawResult.contains("err")) {
            Toast.makeText(getActivity(), "返回数据超时", Toast.LENGTH_SHORT).show();
        } else if (rawResult.contains(":")) {
            String[] data = rawResult.split(":");
            if (data.length < 8) {
                Toast.makeText(getActivity(), "数据有误", Toast.LENGTH_SHORT).show();
                return;
            }
            Bundle bundle = new Bundle();
            // The result time is when the reading arrived, not a user-picked time.
            bundle.putLong("measureTime", System.currentTimeMillis());
            bundle.putString("device_id", deviceId);
            bundle.putStringArray("result", data);
            activity.showResult(bundle);
        }
    }


    /**
     * 处理测量过程中的状态
     */
    private void handleStatus(Message msg) {
        // Ignores the status while either dialog is up. An arg2 of -1 opens the timeout dialog; 0
        // with a non-empty reading saves it, in mode 1 only.
        String rawResult = (String) msg.obj;
        boolean showing = false;
        if (bluetoothDialog != null && bluetoothDialog.isShowing()) {
            showing = true;
        }
        if (errorDialog != null && errorDialog.isShowing()) {
            showing = true;
        }
        if (showing)
            return;
        switch (msg.arg2) {
            case -1:
                showTimeoutDialog();
                break;
            case 0:
                if (!TextUtils.isEmpty(rawResult) && mode == 1) {
                    saveResult(rawResult);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 测量超时
     */
    private void showTimeoutDialog() {
        // Timeout, overload and low power all share errorDialog (type 0).
        showDialog(0, "测量异常", getString(R.string.rec_time_out), "确定");
    }

    /**
     * 超载错误
     */
    private void showOverloadError() {
        showDialog(0, "测量异常", getString(R.string.rec_over_load), "确定");
    }

    /**
     * 电力过低
     */
    private void showLowPowerDialog() {
        showDialog(0, "电量过低", getString(R.string.rec_power_low), "确定");
    }

    @Override
    public void handleMessage(Message msg) {
        System.out.println("<<>># what = " + msg.what + ",arg1 = " + msg.arg1 + ",arg2 = " + msg.arg2 + ",obj = " + msg.obj);

        int tem = 0;
        // With arg1 positive, the high four bits of arg2 carry a device flag. 0x18 shifts to 1,
        // overload; 0x80 shifts to 8, low power. A negative arg2 keeps its sign through the shift,
        // so 16 is added: -128 shifts to -8 and becomes 8. Either flag shows its dialog and skips
        // the dispatch below, for any what.
        if (msg.arg1 > 0) {//状态标示
            tem = msg.arg2 >> 4;
            tem = tem < 0 ? 16 + tem : tem;
            if (tem == 0x1) {//超载
                showOverloadError();
                return;
            }
            if (tem == 0x8) {//电量低
                showLowPowerDialog();
                return;
            }
        }
        // What 512 carries connection events and 514 device data: arg1 1 is the device id, 2 a
        // measurement status.
        switch (msg.what) {
            case 512:
                switch (msg.arg1) {
                    case BluetoothMessage.msg_socket_disconnected:
                        // The error dialog is closed first so that the Bluetooth dialog can appear
                        // in its place.
                        if (errorDialog != null && errorDialog.isShowing())
                            errorDialog.dismiss();
                        handleConnectionLost();
                        break;
                    default:
                        break;
                }
                break;
            case 514:
                switch (msg.arg1) {
                    case 1: // 获取device id
                        deviceId = (String) msg.obj;
                        break;
                    case 2: // 测量状态
                        handleStatus(msg);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取对话框
     *
     * @param type 1 为bluetoothDialog，其他为ErrorDialog
     */
    private Dialog getDialog(int type) {
        // Any type other than 1 maps to errorDialog.
        return type == 1 ? bluetoothDialog : errorDialog;
    }

    /**
     * 创建对话框
     *
     * @param dialogType 1 为bluetoothDialog，0为ErrorDialog
     */
    private void createDialog(final int dialogType, String title, String message, String confirmLabel) {
        // Does nothing if a dialog of that type exists, so titles and messages from later calls
        // are not applied and the first text shows again. Types other than 0 and 1 create nothing.
        if (getDialog(dialogType) == null) {
            ConfirmDialog.DialogClickListener listener = new ConfirmDialog.DialogClickListener() {

                @Override
                public void onConfirm() {
                    if (dialogType == 1) {
                        bluetoothDialog.dismiss();
                    } else if (dialogType == 0) {
                        errorDialog.dismiss();
                    }
                    // After a disconnect, confirm goes back to the measure fragment; otherwise it
                    // clears both flags and closes the activity, as cancel does.
                    if (disconnected) {
                        activity.stopMeasure();
                        activity.showMeasureFragment(null);
                    } else {
                        disconnected = false;
                        dialogShown = false;
                        activity.stopMeasure();
                        activity.finish();
                    }
                }

                @Override
                public void onCancel() {
                    if (dialogType == 1) {
                        bluetoothDialog.dismiss();
                    } else if (dialogType == 0) {
                        errorDialog.dismiss();
                    }
                    activity.stopMeasure();
                    activity.finish();
                }
            };
            if (dialogType == 1)
                bluetoothDialog = new ConfirmDialog(activity, dialogType, listener, title, message,
                        confirmLabel, getString(R.string.action_exitmeasure)).create();
            else if (dialogType == 0)
                errorDialog = new ConfirmDialog(activity, dialogType, listener, title, message, confirmLabel, getString(R.string.action_exitmeasure)).create();
        }
    }

    /**
     * 显示对话框
     *
     * @param dialogType 1 为bluetoothDialog，0为ErrorDialog
     */
    private void showDialog(final int dialogType, String title, String message, String confirmLabel) {
        // Skipped while the fragment is not visible or the activity is not active. Only the
        // Bluetooth dialog sets dialogShown.
        if (!isVisible() || activity == null || !activity.isActive) {
            return;
        }
        if (dialogType == 1) {
            dialogShown = true;
            if (bluetoothDialog == null)
                createDialog(dialogType, title, message, confirmLabel);
            bluetoothDialog.show();
        } else if (dialogType == 0) {
            if (errorDialog == null)
                createDialog(dialogType, title, message, confirmLabel);
            errorDialog.show();
        }
    }

    /**
     * 捕获设备断开状态.
     */
    private void handleConnectionLost() {
        // disconnected is never reset in this class, so from now on confirm on either dialog
        // returns to the measure fragment.
        disconnected = true;
        if (!dialogShown)
            showDialog(1, getString(R.string.bluetooth_connection_error),
                    getString(R.string.bluetooth_disconnect),
                    getString(R.string.reconnect));
    }

    @Override
    public void goBack() {
        // Measurement is stopped before the activity closes, whatever the current state.
        activity.stopMeasure();
        activity.finish();
    }

}
