/*
 * Runs the blood pressure screen shown while a measurement is in progress: it animates heart
 * images while waiting, turns incoming device messages into a reading or an error dialog, and
 * hands a complete reading to a result fragment. Device messages arrive through handleMessage,
 * which sends readings to handleMeasureData and socket loss to handleConnectionLost. The inner
 * handler moves the heart ticks from a java.util.Timer thread, the two-minute timeout and the
 * switch to the result screen onto its looper. The flags dataReceived, timedOut, connectionLost
 * and paused are shared by these paths and decide whether a result is shown, whether a dialog may
 * open and what its confirm button does. onAttach must run before onCreateView.
 */
package com.sellarel.cloud.measure.bloodpressure;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.CloudApplication;
import com.sellarel.base.cache.datacache.CacheDataController;
import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.util.WakeLockHolder;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.bloodpressure.controller.BloodPressureRecorder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.data.bean.dbtable.CacheData;
import com.sellarel.mcloud.data.bean.java.CloudDevice;
import com.sellarel.widget.ConfirmDialog;
import com.sellarel.widget.ConfirmDialog.DialogClickListener;

import java.util.TimerTask;

/**
 * 血压测量中显示的界面，
 *
 * 需要onAttach中强制转换宿主Activity。
 */
public class BloodPressureMeasureFragment extends MeasureFragment implements View.OnClickListener {

    private MeasureActivity measureActivity;

    private View contentView;

    private Dialog alertDialog; // 压力测量时存在的几种弹框(退出提示框，设备错误提示框 等)

    /**
     * Taken from the host once in onAttach and passed to onDeviceDisconnected in onStart and in
     * the error dialog's confirm handler.
     */
    private CloudDevice device;

    private boolean dataReceived = false; // 测量数据已收到

    /**
     * showErrorDialog sets this for every error, not only for time-outs, so while it is true no
     * timeout dialog or device error dialog is shown; only the error dialog's non-connection
     * confirm path clears it.
     */
    private boolean timedOut = false; // 测量超时

    /**
     * Set by handleConnectionLost; decides whether the error dialog's confirm button restarts the
     * whole measurement through the activity or only resumes this screen.
     */
    private boolean connectionLost = false;

    /**
     * True between onPause and onResume; onStart runs before onResume, so onStart sees true only
     * when the fragment comes back after a pause.
     */
    private boolean paused = false;

    private String highPressure, lowPressure, pulseRate; // 高压 低压 脉率

    private String deviceId;

    private ImageView redHeartView, whiteHeartView, bigHeartView;

    private Animation heartAnimation;

    private TextView changeView;

    private String resultData;
    /**
     * Both are dropped by stopHeartTimer and rebuilt by startHeartTimer, because a cancelled Timer
     * or TimerTask cannot be scheduled again.
     */
    private java.util.Timer timer;
    private TimerTask timerTask;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A host that is not a MeasureActivity makes this cast throw ClassCastException.
        measureActivity = (MeasureActivity) activity;
        device = measureActivity.getDevice();
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = measureActivity.getSupportActionBar();
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        ImageButton menu;
        View btmenu = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_with_image, null);
        TextView TitleTextView = (TextView) btmenu.findViewById(R.id.action_bar_title);
        TitleTextView.setText(measureActivity.getContactPerson().getDisplayName());
        menu = (ImageButton) btmenu.findViewById(R.id.action_bar_menu_btn);
        menu.setImageResource(R.drawable.personalinformationview_ic_cancel);
        menu.setOnClickListener(this);
        actionBar.setCustomView(btmenu, layoutParams);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        // Zeroing the Toolbar's content insets lets the MATCH_PARENT custom view span the full bar
        // instead of keeping the default start inset.
        if (actionBar.getCustomView() != null && actionBar.getCustomView().getParent() != null) {
            Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
            parent.setContentInsetsAbsolute(0, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The per-account cached value_type picks the layout: the string "1" selects
        // fragment_pressure_measure_a, and a missing entry or any other value falls back to the
        // default layout.
        CacheData cacheData = CacheDataController.read(AccountProxy.getInstance().getCurrentAccount().getId(), "value_type", null);
        if (cacheData != null && TextUtils.equals("1", cacheData.getString()))
            contentView = inflater.inflate(R.layout.fragment_pressure_measure_a, container, false);
        else
            contentView = inflater.inflate(R.layout.fragment_pressure_measure, container, false);
        // setupActionBar reads measureActivity, so onAttach must already have run.
        setupActionBar();
        changeView = (TextView) contentView.findViewById(R.id.pressure_measure_changeTV);
        redHeartView = (ImageView) contentView.findViewById(R.id.pressure_measure_red_heart_iv);
        whiteHeartView = (ImageView) contentView.findViewById(R.id.pressure_measure_while_heart_iv);
        bigHeartView = (ImageView) contentView.findViewById(R.id.pressure_measure_big_heart_iv);
        whiteHeartView.setVisibility(View.GONE);
        redHeartView.setVisibility(View.GONE);
        bigHeartView.setVisibility(View.GONE);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        WakeLockHolder.acquireWakeLock();
        // The timer must be stopped before startHeartTimer schedules it again. java.util.Timer
        // throws IllegalStateException if an already scheduled TimerTask is scheduled again.
        stopHeartTimer();
        startHeartTimer();
        // On the first start paused is false, so the measurement and its timeout begin; after a
        // pause with a reading already stored the result screen is shown; after a pause without a
        // reading nothing is restarted.
        if (paused && dataReceived) {
            showResultFragment();
        } else if (!paused) {
            onDeviceDisconnected(device);
            startMeasureWithTimeout();
        }
    }

    /**
     * 停止心跳动画定时器
     */
    private void stopHeartTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 启动心跳动画定时器，每800毫秒触发一次
     */
    private void startHeartTimer() {
        if (timer == null) timer = new java.util.Timer();
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread, so it only posts MSG_SHOW_HEART_ANIM;
                    // the animations themselves start on the handler's looper.
                    Message msg = new Message();
                    msg.what = MSG_SHOW_HEART_ANIM;
                    handler.sendMessage(msg);
                }
            };
        }
        // A delay of 0 makes the first heart tick fire at once, then every 800 ms.
        timer.schedule(timerTask, 0, 800);
    }

    private void showResultFragment() {

        if (measureActivity.progressDialog != null)
            measureActivity.progressDialog.dismiss();  //隐藏进度dialog

        // Builds the result fragment and passes the reading as strings under the keys high, low,
        // rate and device_id.
        BloodPressureRecorder recorder = new BloodPressureRecorder();
        recorder.setAccount(AccountProxy.getInstance().getCurrentAccount());
        Fragment target = recorder.getFragment(4100, false);

        Bundle bundle = new Bundle();
        bundle.putString("high", highPressure);
        bundle.putString("low", lowPressure);
        bundle.putString("rate", pulseRate);
        bundle.putString("device_id", deviceId);
        target.setArguments(bundle);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Removing this fragment without a back-stack entry stops Back from returning to the
        // measuring screen; commitAllowingStateLoss lets the switch happen after the activity has
        // saved its state, where commit would throw IllegalStateException.
        transaction.remove(this);
        transaction.add(R.id.measure_container, target);
        transaction.disallowAddToBackStack();
        transaction.commitAllowingStateLoss();

        measureActivity.onMeasureComplete();
    }

    // 发送开始消息，并设置两分钟的测量超时
    private void startMeasureWithTimeout() {
        Message start = handler.obtainMessage();
        start.what = 0;
        handler.sendMessage(start);

        Message message = handler.obtainMessage();
        message.what = MSG_MEASURE_TIMEOUT;
        // handleMeasureData removes this message once a full reading arrives; if it fires first
        // and no error dialog has set timedOut, the time-out dialog appears.
        handler.sendMessageDelayed(message, 120000L);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.action_bar_menu_btn:
                goBack();
                break;
        }
    }

    @Override
    public void onResume() {
        paused = false;
        super.onResume();

    }

    @Override
    public void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the wake lock and timer that onStart starts.
        WakeLockHolder.releaseWakeLock();
        stopHeartTimer();
        super.onDestroyView();
    }

    // 开始心跳动画
    private void startHeartAnimation(View view) {
        // loadAnimation inflates a new Animation on each call, so each heart view gets its own
        // instance.
        heartAnimation = AnimationUtils.loadAnimation(measureActivity, R.anim.anim_heart_scale_action);
        view.startAnimation(heartAnimation);
    }

    // 此弹框只在同一个界面中多次使用，如果到其它界面，需要重新new一个，并设置点击监听。
    private void buildErrorDialog(String title, String content, String confirmText) {
        // Builds the dialog when alertDialog is null; showErrorDialog clears it first, so each error
        // shows its own title and texts.
        if (alertDialog == null) {
            DialogClickListener listener = new DialogClickListener() {
                @Override
                public void onConfirm() {
                    // After a socket loss, confirm makes the activity start a new measurement;
                    // otherwise the heart timer that showErrorDialog stopped is rebuilt, and both
                    // flags are cleared so later errors can show again.
                    alertDialog.dismiss();

                    if (connectionLost) {
                        measureActivity.startMeasure(null);
                    } else {
                        startHeartTimer();
                        connectionLost = false;
                        timedOut = false;
                        onDeviceDisconnected(device);
                    }
                }

                @Override
                public void onCancel() {
                    // The exit-measure button closes the dialog and finishes the whole activity.
                    alertDialog.dismiss();
                    measureActivity.finish();
                }
            };
            alertDialog = new ConfirmDialog(measureActivity, 1, listener, title, content, confirmText, getString(R.string.action_exitmeasure)).create();
        }
    }

    // 在测量过程中错误弹框的显示
    private void showErrorDialog(String title, String content, String confirmText) {
        // While the fragment is not visible, errors are ignored and the flags and timer stay as
        // they were.
        if (isVisible()) {
            timedOut = true;
            stopHeartTimer();

            // Clearing alertDialog makes buildErrorDialog create a new dialog with this error's
            // texts; when isActive is false the timer is still stopped but no dialog appears.
            if (measureActivity != null && measureActivity.isActive) {
                if (alertDialog != null)
                    alertDialog.dismiss();
                alertDialog = null;
                buildErrorDialog(title, content, confirmText);
                alertDialog.show();
            }
        }
    }

    private void handleConnectionLost() {
        connectionLost = true;
        // A connection loss after another error only records connectionLost, which still changes
        // what the confirm button of the open dialog does.
        if (!timedOut) {
            showErrorDialog(getString(R.string.bluetooth_connection_error), getString(R.string.bluetooth_disconnect), getString(R.string.reconnect));
        }
    }

    private void showDeviceError(int errorCode, String msg) {
        // errorCode has already been shifted down by one in handleMeasureData; codes above 3 show
        // nothing, and msg is not read.
        switch (errorCode) {
            case 0:
                showErrorDialog(getString(R.string.measure_time_out_title), getString(R.string.measure_time_out), getString(R.string.alert_restart));
                break;

            case 1: // 低电量提示
                showInfoDialog(getString(R.string.low_battery), getString(R.string.ear_low_battery));
                break;

            case 2:
                showErrorDialog(getString(R.string.equipment_abnormal), getString(R.string.equipment_abnormal_restart), getString(R.string.alert_restart));

                break;

            case 3:
                showErrorDialog(getString(R.string.equipment_abnormal), getString(R.string.equipment_abnormal_restart), getString(R.string.alert_restart));
                break;
        }
    }

    private void showInfoDialog(String title, String content) {
        DialogClickListener listener = new DialogClickListener() {

            @Override
            public void onConfirm() {
                alertDialog.dismiss();
                measureActivity.finish();
            }

            @Override
            public void onCancel() {

            }
        };
        // Confirm finishes the activity, cancel does nothing, and null is passed as the second
        // button text; this dialog replaces alertDialog, so a later showErrorDialog dismisses it.
        alertDialog = new ConfirmDialog(measureActivity, 0,
                listener, title,
                content, getString(R.string.public_submit), null).create();
        alertDialog.show();
    }

    private static final int NOFITY_EXIT_BLUETOOTH_PARING = 0x1;

    private static final int MSG_MEASURE_TIMEOUT = 0x2;

    private static final int MSG_SHOW_HEART_ANIM = 0x3;

    /**
     * Built with the default constructor, so it is bound to the looper of the thread that creates
     * the fragment; the Timer thread and the measurement code both post to it.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // 只有数据已收到且本界面处于非pause的时候才会执行该业务，否则不执行。
                case NOFITY_EXIT_BLUETOOTH_PARING:

                    if (dataReceived && !paused)
                        showResultFragment();
                    break;
                case MSG_MEASURE_TIMEOUT:
                    // Strings come from the application context, so this branch does not depend on
                    // the fragment still being attached.
                    if (!timedOut)
                        showErrorDialog(CloudApplication.getInstance().getApplicationContext().getString(R.string.measure_time_out_title),
                                CloudApplication.getInstance().getApplicationContext().getString(R.string.measure_time_out),
                                CloudApplication.getInstance().getApplicationContext().getString(R.string.alert_restart));
                    break;

                case MSG_SHOW_HEART_ANIM:
                    startHeartAnimation(redHeartView);
                    startHeartAnimation(whiteHeartView);
                    startHeartAnimation(bigHeartView);
                    break;
            }
        }

    };

    @Override
    public void handleMessage(Message msg) {
        System.out.println("acitivty handler");
        switch (msg.what) {
            // Only what 512 with arg1 msg_socket_disconnected and what 514 are handled; for 514,
            // arg1 carries the status, arg2 the error code and obj the payload string.
            case 512:
                switch (msg.arg1) {
                    case BluetoothMessage.msg_socket_disconnected:
                        handleConnectionLost();
                        break;
                }
                break;

            case 514:
                handleMeasureData(msg.arg1, msg.arg2, (String) msg.obj);
                break;

            default:
                break;
        }
    }

    /**
     * 处理测量数据
     *
     * @param status    测量状态
     * @param errorCode 错误码
     * @param msg       数据内容
     */
    private void handleMeasureData(int status, int errorCode, String msg) {

        if (status == 1) {
            deviceId = msg;
        } else if (status == 2) { // 测量完成

            if (errorCode == 0) { //成功时，errorCode为0.  (0-高压   1-低压   2-脉率)
                // Example: "128;82;72" gives high 128, low 82 and rate 72; fewer than three fields
                // leaves the stored reading unchanged and the timeout still pending.
                String[] result = msg.split(";");

                int count = result != null ? result.length : 0;

                if (count > 2) {
                    dataReceived = true;
                    highPressure = result[0];
                    lowPressure = result[1];
                    pulseRate = result[2];
                    try {
                        // Example: a rate of 65352 becomes 72; a rate that is not a number is kept
                        // exactly as received.
                        int pulseRateTemp = Integer.valueOf(pulseRate);
                        if (pulseRateTemp > 65280) //65280 = 0xFF 00,  如果算出来的数据 大于了0xff00  则减掉，显示原值
                            pulseRate = "" + (pulseRateTemp - 65280);
                    } catch (Exception ignore) {
                    }
                    handler.removeMessages(MSG_MEASURE_TIMEOUT); // 已收到数据，取消超时消息。

                    // Going through the handler lets NOFITY_EXIT_BLUETOOTH_PARING skip the switch
                    // while paused; onStart shows the result later in that case.
                    Message start = handler.obtainMessage();
                    start.what = NOFITY_EXIT_BLUETOOTH_PARING;
                    handler.sendMessage(start);
                }
            } else if (errorCode > 0 && !timedOut) { // 非超时 errorCode 大于0 为其他状态
                // Because of the shift, errorCode 1 shows the time-out dialog, 2 the low-battery
                // notice, and 3 or 4 the equipment-abnormal dialog.
                showDeviceError(errorCode - 1, msg);
            }
        } else if (status == 5) {
            resultData = msg; // 界面改变结果
            // Status 5 only updates the change label from the raw message text.
            changeView.setText(BloodPressureModule.StringConcatenationThree(resultData));
        } else {
            // Any status other than 1, 2 and 5 clears dataReceived, so a later onStart will not
            // jump to the result screen.
            dataReceived = false;
        }
    }

    @Override
    public void goBack() {
        // Reached from the action-bar cancel button; leaving the measurement is left to the
        // activity.
        measureActivity.exitMeasure();
    }

}
