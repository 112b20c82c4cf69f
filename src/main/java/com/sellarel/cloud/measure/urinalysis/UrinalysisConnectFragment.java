/*
 * Runs the connect screen of a urinalysis measurement inside MeasureActivity. It reads the
 * activity's connectState and the messages given to handleMessage, and switches between a
 * connecting animation, a device-picker dialog, error dialogs and a ready view whose start button
 * calls startMeasure. When a 514 message carries the strip levels, it parses them into ints and
 * opens a record page with them. The error path shares two fields: dialog, a reusable dialog, and
 * hasShownError, which stops repeat dialogs. onAttach must run first, because every method goes
 * through the measureActivity reference set there.
 */
package com.sellarel.cloud.measure.urinalysis;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellarel.CloudApplication;
import com.sellarel.Constants;
import com.sellarel.cloud.base.MediaPlayerFragment;
import com.sellarel.cloud.base.util.ImageAnimator;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.util.WakeLockHolder;
import com.sellarel.cloud.comp.detect.adapter.ShowDeviceAdapter;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.urinalysis.controller.UrinalysisRecordController;
import com.sellarel.common.media.bean.Media;
import com.sellarel.common.media.listener.ServiceReadyListener;
import com.sellarel.doctor.kidney.R;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.data.bean.dbtable.Urinalysis;
import com.sellarel.widget.ConfirmDialog;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UrinalysisConnectFragment extends MediaPlayerFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ServiceReadyListener {

    private static final String logTag = null;

    private View rootView;
    private TextView connectTextView;
    private ImageView flagImageView;
    private ImageView showHandImageView;
    private ImageView deviceIconView;
    private TextView versionTextView;
    private Button startButton;
    private ImageView deviceImageView;
    private ImageView handImageView;
    private LinearLayout connectInLayout;
    private RelativeLayout connectStartLayout;
    private RelativeLayout startDevLayout;
    private LinearLayout connectImageLayout;
    private CheckBox checkBox;
    private CheckBox autoTestCheckBox;
    /**
     * Mirrors the auto-test checkbox and is written to preferences on every change.
     */
    private boolean autoTest;
    /**
     * Set only in onAttach; nearly every method reads connectState or calls through it, so none
     * may run before the fragment is attached.
     */
    private MeasureActivity measureActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the hosting activity is not a MeasureActivity.
        measureActivity = (MeasureActivity) activity;
    }

    @Override
    public void onServiceReady() {
    }

    /**
     * Builds a custom action bar titled with the contact's display name. The left button routes
     * through onClick to finish the activity; the right button is wired up but then hidden.
     */
    protected void initActionBar() {
        ActionBar actionBar = measureActivity.getSupportActionBar();
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View mTitleView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_with_image, null);
        LinearLayout mTempLayout = (LinearLayout) mTitleView.findViewById(R.id.ll_action_title);
        TextView mActionBarTitle = (TextView) mTitleView.findViewById(R.id.actionbar_title_tv);
        mActionBarTitle.setTextColor(this.getResources().getColorStateList(R.color.selector_share_white_font));
        mActionBarTitle.setText(measureActivity.getContactPerson().getDisplayName());
        ImageView mActionBarIcon = (ImageView) mTitleView.findViewById(R.id.actionbar_iv);
        ImageButton mActionBarImageButton = (ImageButton) mTitleView.findViewById(R.id.left_action);
        mActionBarImageButton.setImageResource(R.drawable.personalinformationview_ic_cancel);
        mActionBarImageButton.setOnClickListener(this);
        ImageButton mActionBarRightImageButton = (ImageButton) mTitleView.findViewById(R.id.right_action);
        mActionBarRightImageButton.setImageResource(R.drawable.actionbar_icon_add);
        mActionBarRightImageButton.setOnClickListener(this);
        actionBar.setCustomView(mTitleView, lp);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        mActionBarRightImageButton.setVisibility(View.GONE);
        // The custom view's parent is cast to Toolbar and its insets are cleared so the title view
        // spans the full bar; the null checks skip this before the view is attached.
        if (actionBar.getCustomView() != null && actionBar.getCustomView().getParent() != null) {
            ((Toolbar) actionBar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_urinalysis_connect, container, false);
        flagImageView = (ImageView) rootView.findViewById(R.id.pressure_connect_flag_iv);
        connectTextView = (TextView) rootView.findViewById(R.id.pressure_connect_textTV);
        connectTextView.setText(R.string.measure_connect_open_device_urinalysis);
        connectTextView.setVisibility(View.VISIBLE);
        showHandImageView = (ImageView) rootView.findViewById(R.id.iv_showhand);
        deviceIconView = (ImageView) rootView.findViewById(R.id.iv_device);
        connectInLayout = (LinearLayout) rootView.findViewById(R.id.pressure_connect_in_ll);
        startButton = (Button) rootView.findViewById(R.id.pressure_connect_start_btn);
        versionTextView = (TextView) rootView.findViewById(R.id.constans_version);
        checkBox = (CheckBox) rootView.findViewById(R.id.cb_play);
        autoTestCheckBox = (CheckBox) rootView.findViewById(R.id.auto_test);
        connectStartLayout = (RelativeLayout) rootView.findViewById(R.id.rl_conect_start);
        connectImageLayout = (LinearLayout) rootView.findViewById(R.id.ll_connect_image);
        startDevLayout = (RelativeLayout) rootView.findViewById(R.id.rl_start_dev);
        // The stored flag is reset to false every time the view is built, before the listener
        // exists. A previous auto-test choice therefore does not carry over until the box is
        // checked again.
        saveAutoTest(false);
        autoTestCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //是否是自动测量
                autoTest = isChecked;
                saveAutoTest(autoTest);
            }
        });
        versionTextView.setText(Constants.V_URINALYSIS);
        deviceImageView = (ImageView) rootView.findViewById(R.id.iv_dev);
        handImageView = (ImageView) rootView.findViewById(R.id.iv_hand);
        // On the first pre-draw pass the device image has been measured, so its width is captured
        // for the hand animation's start offset. Then what 1 is posted to messageHandler after 300
        // ms. viewMeasured limits this to once, and returning true lets the draw go ahead.
        deviceImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!viewMeasured) {
                    iconWidth = deviceImageView.getMeasuredWidth();
                    viewMeasured = true;
                    messageHandler.sendEmptyMessageDelayed(1, 300);
                }
                return true;
            }
        });

        // Independently of the pre-draw pass, animHandler gets what 1 after 500 ms, which starts
        // the hand-and-device animation.
        Message message = Message.obtain();
        message.what = 1;
        animHandler.sendMessageDelayed(message, 500);

        ImageAnimator.animate(flagImageView, R.anim.connect_device);

        return rootView;
    }

    /**
     * Writes key "auto_test" in the private "Urine" preferences; commit is synchronous, so the
     * value is stored before this returns.
     */
    private void saveAutoTest(boolean isAutoTest) {
        SharedPreferences sharedPreferences = measureActivity.getSharedPreferences("Urine", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean("auto_test", isAutoTest);
        edit.commit();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Listeners are attached here rather than in onCreateView. Then any leftover error dialog
        // is closed and a running measurement is stopped before the current connection state is
        // acted on.
        super.onActivityCreated(savedInstanceState);
        startButton.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
        resetState();
        if (dialog != null) {
            dialog.dismiss();
        }
        stopMeasure();
        checkBluetoothState();
    }

    private void stopMeasure() {
        measureActivity.stopMeasure();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Handles only the voice checkbox; the auto-test box has its own anonymous listener.
        updatePlayButton(buttonView, isChecked);
    }

    /**
     * Checked swaps in the playing icon, queues the single voice track from getPlaylist and starts
     * it; unchecked swaps in the muted icon and stops playback.
     */
    private void updatePlayButton(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            buttonView.setBackgroundResource(R.drawable.ic_bofang);
            playList(getPlaylist());
            playVoice();
        } else {
            buttonView.setBackgroundResource(R.drawable.ic_jingyin);
            stopPlayback();
        }
    }

    /**
     * State 0 starts a new connection and returns. States -1, 4 and 5 stop the measurement and
     * clear hasShownError so the next failure can show its dialog. Any other state goes to
     * handleBluetoothState: for example 2 shows the ready view and 6 the unsupported-device
     * dialog.
     */
    private void checkBluetoothState() {
        Log.w(this.getClass().getSimpleName(), "comeBackDealWith$bluetooth_state：" + measureActivity.connectState + "|" + measureActivity.hashCode());
        if (measureActivity.connectState == 0) {
            measureActivity.connectDevice();
            return;
        }
        if (measureActivity.connectState == -1 || measureActivity.connectState == 4 ||
                measureActivity.connectState == 5) {
            stopMeasure();
            hasShownError = false;
        } else {
            handleBluetoothState();
        }
    }

    @Override
    public void onClick(View view) {
        // Both left_action and ll_action_title end in finishing the activity, the second through
        // goBack.
        switch (view.getId()) {
            case R.id.left_action:
                measureActivity.finish();
                break;
            case R.id.ll_action_title:
                goBack();
                break;
            case R.id.pressure_connect_start_btn:
                // Start only hands over to the measure step while connectState is 2, the ready
                // state set up by showReadyState.
                if (measureActivity.connectState == 2) {
                    measureActivity.startMeasure();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // hasShownError is set to true so failure messages arriving after the view is gone return
        // early instead of trying to show a dialog.
        WakeLockHolder.releaseWakeLock();
        dismissDeviceList();
        hasShownError = true;
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * True once an error dialog has been requested. The connect-failure, disconnect and not-found
     * paths return early while it is set. It is cleared by the reconnect button and by
     * checkBluetoothState.
     */
    private boolean hasShownError = false;
    /**
     * Holds either the reconnect dialog or the unsupported-device dialog. The reconnect dialog is
     * built once and reused, so it keeps the title and message passed when it was first built.
     */
    private Dialog dialog;

    /**
     * Does nothing if a dialog already exists, whichever kind it is.
     */
    private void buildConnectDialog(String title, String message) {
        if (dialog == null) {
            ConfirmDialog.DialogClickListener listener = new ConfirmDialog.DialogClickListener() {
                @Override
                public void onConfirm() {
                    dismissDeviceList();
                    dialog.dismiss();
                    hasShownError = false;
                    resetConnectViews();//状态还原
                    measureActivity.connectDevice();
                    stopMeasure();
                }

                private void resetConnectViews() {
                    connectTextView.setText(R.string.measure_connect_open_device_urinalysis);
                    startButton.setVisibility(View.GONE);
                    startDevLayout.setVisibility(View.VISIBLE);
                    connectStartLayout.setVisibility(View.GONE);
                    connectImageLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    measureActivity.finish();
                }
            };
            // Two buttons: reconnect, which calls onConfirm, and exit measurement, which calls
            // onCancel.
            dialog = new ConfirmDialog(measureActivity, 1, listener, title, message, getString(R.string.reconnect), getString(R.string.action_exitmeasure)).create();
        }
    }

    private void showErrorDialog(String title, String message) {
        // Set before the activity check, so an error raised while the activity is inactive is
        // marked as shown even though no dialog appears.
        hasShownError = true;
        if (measureActivity != null && measureActivity.isActive) {
            if (dialog == null) {
                buildConnectDialog(title, message);
            }
            dialog.show();
        }
    }

    /**
     * On a measuring event, the picker is closed and the activity shows its result page only once
     * the state has reached 2 or higher.
     */
    private void showResultIfReady() {
        dismissDeviceList();
        if (measureActivity.connectState >= 2) {
            measureActivity.showResult((Bundle) null);
        }
    }


    /* 设备选择List */
    private Dialog deviceListDialog = null;
    /**
     * deviceListView, deviceAdapter, inflater and dialogView are replaced on each
     * createDeviceListDialog call; refreshDeviceList then fills the new adapter.
     */
    private ListView deviceListView = null;
    /**
     * Latest device names from the activity's getFoundDevices, reread on every refresh.
     */
    private String[] devices = null;
    private ShowDeviceAdapter deviceAdapter;
    private LayoutInflater inflater;
    private View dialogView;

    private void showDeviceList() {
        Log.v(logTag, "showDeviceList");

        // dismissDeviceList nulls the field, so the check below always builds a fresh dialog.
        dismissDeviceList();

        if (deviceListDialog == null) {
            deviceListDialog = createDeviceListDialog(null);
        }

        if (deviceListDialog != null) {
            refreshDeviceList();
        }
    }

    /**
     * Rebuilds the adapter's list from the found devices, skipping null, empty and entries that
     * trim to ":". For example {"dev1", " : ", null} leaves just "dev1". The dialog is shown only
     * when at least one entry remains.
     */
    private void refreshDeviceList() {
        devices = measureActivity.getFoundDevices();
        // A missing adapter or dialog is recreated first so the adapter and list view used below
        // are not null.
        if (deviceAdapter == null || deviceListDialog == null) {
            deviceListDialog = createDeviceListDialog(null);
        }
        deviceAdapter.devices.clear();
        int size = devices == null ? 0 : devices.length;
        for (int i = 0; i < size; i++) {
            if (!TextUtils.isEmpty(devices[i]) && !TextUtils.equals(":", devices[i].trim())) {
                deviceAdapter.devices.add(devices[i]);
            }
        }
        deviceAdapter.notifyDataSetChanged();
        deviceListView.invalidate();
        if (deviceAdapter != null && deviceAdapter.devices != null && !deviceAdapter.devices.isEmpty()
                && (!this.isDetached() || !deviceListDialog.isShowing())) {
            deviceListDialog.show();
        }
    }

    /**
     * Callers here pass null, so the adapter starts empty; a non-null array is filtered the same
     * way as in refreshDeviceList. Canceling the dialog, including by touching outside it,
     * finishes the activity.
     */
    public Dialog createDeviceListDialog(String[] deviceNames) {
        inflater = (LayoutInflater) measureActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogView = inflater.inflate(R.layout.dialog_list, null);
        deviceListView = (ListView) dialogView.findViewById(R.id.device_list);
        deviceAdapter = new ShowDeviceAdapter(measureActivity);
        if (deviceNames == null || deviceNames.length == 0) {
        } else {
            List<String> list = Arrays.asList(deviceNames);
            int size = list == null ? 0 : list.size();
            for (int i = 0; i < size; i++) {
                if (!TextUtils.isEmpty(list.get(i)) && !TextUtils.equals(":", list.get(i).trim())) {
                    deviceAdapter.devices.add(list.get(i));
                }
            }
        }

        deviceListView.setAdapter(deviceAdapter);
        deviceAdapter.setDefaultName("Urine-");
        deviceAdapter.notifyDataSetChanged();
        final AlertDialog kAlertDialog = new AlertDialog.Builder(measureActivity).setTitle(R.string.use_device_select)
                .setView(dialogView).create();
        // 设置点击ListDialog外围能够使Dialog消失
        kAlertDialog.setCanceledOnTouchOutside(true);
        // 取消选择设备时关闭测量界面
        kAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                measureActivity.finish();
            }
        });
        // The adapter keeps a reference to the dialog that displays it.
        deviceAdapter.setDialog(kAlertDialog);
        return kAlertDialog;
    }

    /**
     * Any exception from dismiss is printed and swallowed; the field then keeps the old dialog
     * because the nulling line is skipped.
     */
    private void dismissDeviceList() {
        try {
            if (deviceListDialog != null) {
                deviceListDialog.dismiss();
                deviceListDialog = null;
            }
        } catch (Exception ex) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * The reader's answer to start (what 514, the detail in obj): the strip's 11 levels as text, "0,0,1,...", in the order of
     * Urinalysis.ITEM_NAMES; the result page builds the record from them.
     */
    private void showResult(Message msg) {
        Object detail = msg.obj;
        // A null obj gives an empty array; otherwise the text is trimmed and split on commas with
        // any surrounding whitespace. For example "0, 1 ,2" becomes {"0","1","2"}.
        String[] levels = detail == null ? new String[0] : detail.toString().trim().split("\\s*,\\s*");
        // Fewer entries than Urinalysis.ITEM_NAMES drops the message with no feedback; extra
        // entries are kept and passed along whole.
        if (levels.length < Urinalysis.ITEM_NAMES.length) {
            return;
        }
        int[] values = new int[levels.length];
        // One non-integer entry discards the whole result rather than a single item.
        try {
            for (int i = 0; i < levels.length; i++) {
                values[i] = Integer.parseInt(levels[i]);
            }
        } catch (NumberFormatException e) {
            return;
        }
        // The record page reads its input from arguments "result" (the int levels) and "device_id"
        // (the stored device address).
        Bundle args = new Bundle();
        args.putIntArray("result", values);
        args.putString("device_id", measureActivity.getDevice().getPreferencesDeviceAddress(measureActivity));
        UrinalysisRecordController records = new UrinalysisRecordController();
        records.setAccount(AccountProxy.getInstance().getCurrentAccount());
        Fragment page = records.getFragment(0, false);
        page.setArguments(args);
        // The activity is told the measurement is complete before the record page replaces this
        // one.
        measureActivity.onMeasureComplete();
        measureActivity.showFragment(page);
    }

    private void resetState() {

    }

    private void handleDeviceConnecting() {

    }

    private void handleDeviceConnected() {

    }

    /**
     * Only dismisses when showing, unlike the direct dismiss calls elsewhere.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Maps the activity's connectState to a view: -1 connect failure, 2 ready, 3 open-device tip, 4 disconnect,
     * 5 not found, 6 unsupported device; other values are ignored.
     */
    private void handleBluetoothState() {
        switch (measureActivity.connectState) {
            case -1:
                showConnectFailure();
                break;
            case 2:
                showReadyState();
                break;
            case 3:
                showOpenDeviceTip();
                break;
            case 4:
                showDisconnectError();
                break;
            case 5:
                showNotFoundDevice();
                break;
            case 6:
                showNotSupportDevice();
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    private void showOpenDeviceTip() {
        connectTextView.setText(R.string.measure_connect_open_device_in);
        if (CloudApplication.isApiLevelAtLeast(13)) {
        }
    }

    /**
     * Closes the picker and any error dialog before showing the start view.
     */
    private void showReadyState() {
        dismissDeviceList();
        dismissDialog();
        showStartState();
    }

    /**
     * Swaps the device-start and connect-image layouts for the start layout and enables the start
     * button.
     */
    private void showStartState() {
        startButton.setVisibility(View.VISIBLE);
        startButton.setEnabled(true);
        startDevLayout.setVisibility(View.GONE);
        connectStartLayout.setVisibility(View.VISIBLE);
        connectImageLayout.setVisibility(View.INVISIBLE);
        connectTextView.setText(R.string.uls_pre_test_start);
        connectTextView.setVisibility(View.VISIBLE);
    }

    /**
     * The start button is disabled even when the dialog is suppressed by hasShownError.
     */
    private void showConnectFailure() {
        startButton.setEnabled(false);
        if (hasShownError) {
            return;
        }
        showErrorDialog(getString(R.string.bluetooth_connection_failure), getString(R.string.bluetooth_connection_mistakes));
    }

    private void showDisconnectError() {
        startButton.setEnabled(false);
        // This matters on the 512 disconnected message path, where connectState may be 0 or 3;
        // from handleBluetoothState the state is 4 and the check passes.
        if (measureActivity.connectState == 0 || measureActivity.connectState == 3) {
            return;
        }
        if (hasShownError) {
            return;
        }

        showErrorDialog(getString(R.string.bluetooth_connection_error), getString(R.string.bluetooth_disconnect));

    }

    /**
     * Reached from state 5, a search error message, and messageHandler's what 2.
     */
    private void showNotFoundDevice() {
        if (hasShownError) {
            return;
        }

        showErrorDialog(getString(R.string.not_find_device), getString(R.string.bluetooth_no_fond_device));
    }

    /**
     * Builds a new dialog each time, replacing the shared dialog field. hasShownError does not
     * guard this path; confirm finishes the activity.
     */
    private void showNotSupportDevice() {
        ConfirmDialog.DialogClickListener listener = new ConfirmDialog.DialogClickListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                measureActivity.finish();
            }

            @Override
            public void onCancel() {
            }
        };
        dialog = new ConfirmDialog(measureActivity, 0, listener, getString(R.string.device_not_support), getString(R.string.device_not_support_details), getString(R.string.public_submit), null).create();
        dialog.show();
    }

    @Override
    public void handleMessage(Message msg) {
        Log.v(logTag, "recv msg =" + msg.what + ", arg1=" + msg.arg1 + ", arg2=" + msg.arg2);
        switch (msg.what) {
            case 256:
                showDeviceList();
                break;

            case 257:
                refreshDeviceList();
                break;

            case 258:
                dismissDeviceList();
                break;

            case 512:
                // Socket connected goes to the same ready view as connectState 2; failed and
                // disconnected go to the guarded error dialogs.
                switch (msg.arg1) {

                    case BluetoothMessage.msg_device_search_started:
                        handleDeviceConnecting();
                        break;

                    case BluetoothMessage.msg_device_search_finished:
                        handleDeviceConnected();
                        break;

                    case BluetoothMessage.msg_device_search_error:
                        showNotFoundDevice();
                        break;

                    case BluetoothMessage.msg_socket_connected:
                        showReadyState();
                        break;

                    case BluetoothMessage.msg_socket_connect_failed:
                        showConnectFailure();
                        break;

                    case BluetoothMessage.msg_socket_disconnected:
                        showDisconnectError();
                        break;

                    case BluetoothMessage.msg_socket_measuring:
                        showResultIfReady();
                        break;

                    default:
                        break;
                }
                break;

            case 513:
                showOpenDeviceTip();
                break;

            case 514:
                showResult(msg);
                break;

            default:
                break;
        }
    }

    @Override
    protected List<Media> getPlaylist() {
        List<Media> list = new LinkedList<>();

        Media media = new Media();
        media.setRawId(R.raw.voice_instructions);
        list.add(media);
        return list;
    }

    /**
     * Measured width of the device image in pixels; it is 0 until the first pre-draw pass sets it.
     */
    private int iconWidth;
    private boolean viewMeasured = false;

    /**
     * Slides the hand image in from iconWidth pixels to the right over 10 s, repeated 200 more
     * times with a bounce interpolator. For example, with iconWidth 120 each run starts 120 px
     * right of its place and there are 201 runs.
     */
    public void startShowHandAnimation() {
        TranslateAnimation translateAnim = new TranslateAnimation(iconWidth, 0, 0, 0);
        translateAnim.setDuration(10000);
        translateAnim.setRepeatCount(200);
        translateAnim.setInterpolator(measureActivity, android.R.anim.bounce_interpolator);
        showHandImageView.startAnimation(translateAnim);
    }

    /**
     * what 1 runs the hand animation over the device image. what 2 switches the device image to
     * the connection animation and plays it. Both calls are given this handler.
     */
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ImageAnimator.animateHand(handImageView, deviceImageView, animHandler);
                    break;

                case 2:
                    deviceImageView.setImageResource(R.anim.uls_conn_anim);
                    ImageAnimator.playAnimation(deviceImageView, animHandler, 1);
                    break;
            }
        }
    };

    private Timer timer = new Timer();
    /**
     * Posts what 2 to messageHandler, which shows the not-found dialog.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            messageHandler.sendEmptyMessage(2);
        }
    };
    /**
     * what 1 comes from the pre-draw listener and starts the hand animation; what 2 shows the
     * not-found error.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    startShowHandAnimation();
                    break;
                case 2:
                    showNotFoundDevice();
                    break;
            }
        }
    };


    @Override
    public void goBack() {
        measureActivity.finish();
    }
}
