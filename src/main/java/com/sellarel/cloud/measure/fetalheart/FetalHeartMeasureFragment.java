/*
 * Runs a fetal heart measurement screen. When the screen becomes visible it starts the device
 * measurement, and device messages arriving through handleMessage update the live rate, the chart
 * and the waveform. While recording, each rate is buffered with the seconds elapsed since the
 * record began. A self-reposting timer message (what 100) shows elapsed time, enables the stop
 * button after a minimum duration, and ends the recording at 899 seconds. Each tick also hands the
 * buffers to the data controller once more than SAVE_INTERVAL seconds have passed since the last
 * save. Leftover samples are flushed on stop, on error, on shutdown, and on destroy unless the
 * measurement was discarded; finishing swaps in a result fragment that receives the record.
 */
package com.sellarel.cloud.measure.fetalheart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.CloudApplication;
import com.sellarel.cloud.base.MediaPlayerFragment;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.base.util.WakeLockHolder;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.fetalheart.controller.FetalHeartDataController;
import com.sellarel.cloud.measure.fetalheart.controller.FetalHeartRetestController;
import com.sellarel.cloud.measure.fetalheart.widget.FetalHeartRateDynamicChart;
import com.sellarel.cloud.measure.fetalheart.widget.FetalHeartWave;
import com.sellarel.common.media.bean.Media;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.Logger;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.data.bean.dbtable.FetalHeart;
import com.sellarel.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class FetalHeartMeasureFragment extends MediaPlayerFragment implements OnClickListener {
    /**
     * Seconds between periodic flushes: 15 in debug builds, 60 otherwise. saveHeartRateSegment
     * compares with a strict greater-than, so in release builds a flush needs a gap of at least 61
     * seconds.
     */
    private static final int SAVE_INTERVAL = AppConfig.isDebug ? 5 * 3 : 60;
    /**
     * Static, so it outlives this fragment instance. It is set when the disconnect dialog appears
     * and cleared when the user picks reconnect or exit. While it is set, onStart shows the
     * disconnect dialog instead of starting a measurement.
     */
    private static boolean isDisconnected = false;

    private View rootView;
    /**
     * Set by casting the host in onAttach; all device control (start, stop, close, finish) goes
     * through it.
     */
    private MeasureActivity activity;
    /**
     * 是否正在记录数据
     */
    private boolean isRecording = false;

    private TextView tvHeartRate;
    private TextView tvTime;
    private Button btnStartRecord;
    private FetalHeartWave waveView;
    private FrameLayout chartContainer;
    private FetalHeartRateDynamicChart chart;
    private TextView tvNoSignal;

    /**
     * 危胎监测出现问题的时候的提示对话框
     */
    private Dialog dialog;

    /**
     * 存储数据
     */
    private FetalHeart fetalHeart;
    private FetalHeartDataController dataManager;

    /**
     * 第一次是否已获取到数据
     */
    private boolean hasReceivedData = false;

    // set once the measurement has been closed; residual data is then not stored on destroy
    private boolean isStopped = false;
    /**
     * Set just before the result fragment is added; from then on handleMessage drops every device
     * message.
     */
    private boolean isSwitching = false;

    /**
     * 波形数据
     */
    private String waveAddress = "";

    /**
     * 记录点的个数
     */
    private int ticks = 0;
    /**
     * lastDataTime and previousDataTime are wall-clock seconds of the latest two rate readings;
     * their difference is the gap passed to the chart.
     */
    private long lastDataTime = 0;
    private long previousDataTime = 0;
    /**
     * Seconds of the last periodic flush, seeded from the record's measure time when the record is
     * created.
     */
    private long lastSaveTime = 0;

    /**
     * Parallel buffers: index i holds a rate and the seconds since record begin at which it
     * arrived. They are filled only while recording and always cleared together after an append.
     */
    private ArrayList<Integer> hrData = new ArrayList<>();
    private ArrayList<Integer> hrTimes = new ArrayList<>();

    /**
     * Each message 100 re-posts itself after 1000 ms only while isRecording is true, so clearing
     * that flag anywhere ends the loop after the current tick.
     */
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    long currentTime = System.currentTimeMillis();
                    // Elapsed whole seconds since the record began, or 0 when no record exists;
                    // e.g. a begin time 90,500 ms ago gives 90.
                    int cost = (int) (currentTime - (null == fetalHeart ? currentTime : fetalHeart.getRecordBeginTime())) / 1000;
                    tvTime.setText(DateUtil.formatSeconds(cost));
                    // recording ends automatically after 15 minutes
                    if (cost >= 899) {
                        activity.stopMeasure();
                        // Clearing the flag here keeps the check below from posting another tick
                        // after the result screen opens.
                        isRecording = false;
                        openResultFragment();
                    }
                    // ticks counts timer messages and is tested before it is incremented. In
                    // release builds the button is therefore enabled on the 15th tick (ticks ==
                    // 14), matching the 14-second guard in onClick; in debug builds it is the 4th
                    // tick.
                    if (AppConfig.isDebug) {
                        if (ticks >= 3) {
                            btnStartRecord.setEnabled(true);
                        }

                    } else {
                        if (ticks >= 14) {
                            btnStartRecord.setEnabled(true);
                        }

                    }
                    ticks++;
                    if (isRecording) {
                        // Called on every tick, but it writes only when the save interval has
                        // elapsed.
                        saveHeartRateSegment(currentTime / 1000);
                        timerHandler.sendEmptyMessageDelayed(100, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 关机广播
     */
    private ShutdownReceiver shutdownReceiver = null;

    /**
     * Creates the data controller and registers the shutdown receiver on the host activity.
     * onDetach unregisters the receiver, so these two calls must stay paired.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MeasureActivity) activity;

        dataManager = new FetalHeartDataController();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SHUTDOWN);
        shutdownReceiver = new ShutdownReceiver();
        this.activity.registerReceiver(shutdownReceiver, filter);
    }

    /**
     * Replaces the action bar with a custom view showing the contact's name and a cancel button,
     * both routed to onClick. The toolbar insets are zeroed so the view spans the full width.
     */
    @SuppressLint("InflateParams")
    @Override
    protected void setupActionBar() {
        ActionBar ab = activity.getSupportActionBar();
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View customV = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_with_image, null);

        TextView tv = (TextView) customV.findViewById(R.id.tv_actionbar_title);
        tv.setText(activity.getContactPerson().getDisplayName());
        tv.setOnClickListener(this);

        ImageButton iv = (ImageButton) customV.findViewById(R.id.ib_actionbar_custom);
        iv.setImageResource(R.drawable.personalinformationview_ic_cancel);
        iv.setOnClickListener(this);

        ab.setCustomView(customV, lp);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        ab.setDisplayShowCustomEnabled(true);
        if (ab.getCustomView() != null && ab.getCustomView().getParent() != null) {
            ((Toolbar) ab.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fhr_measure, container, false);
        // Needs activity, set in onAttach, which runs before onCreateView.
        setupActionBar();

        tvHeartRate = (TextView) rootView.findViewById(R.id.tv_fhr_heart_reat);
        tvTime = (TextView) rootView.findViewById(R.id.tv_fhr_time);

        btnStartRecord = (Button) rootView.findViewById(R.id.btn_fhr_start_record);
        // Stays disabled until the first rate arrives or the timer tick count is reached.
        btnStartRecord.setEnabled(false);

        waveView = (FetalHeartWave) rootView.findViewById(R.id.mwv_heart_rate_wave);

        chartContainer = (FrameLayout) rootView.findViewById(R.id.view_fetal_heart_rate_chart);

        tvNoSignal = (TextView) rootView.findViewById(R.id.tv_unfind_fetal_heart);
        // Shown only when a reading of zero arrives.
        tvNoSignal.setVisibility(View.GONE);

        btnStartRecord.setOnClickListener(this);

        addRateChart();
        return rootView;
    }

    private void addRateChart() {
        chart = new FetalHeartRateDynamicChart(getActivity());
        chartContainer.addView(chart.createChartView());

    }

    /**
     * Takes a wake lock that onDestroyView releases. The device measurement starts only when
     * connectState is non-zero and no disconnect is pending; otherwise the disconnect dialog is
     * shown right away. isStopped is reset so a later destroy stores leftover samples again.
     */
    @Override
    public void onStart() {
        super.onStart();
        WakeLockHolder.acquireWakeLock();
        isStopped = false;
        Logger.e(getClass().getSimpleName(), ">>>#audioState:" + activity.connectState + "--isConnect:" + (activity.connectState == 0) + "--isDisconnect:" + isDisconnected);
        if (activity.connectState != 0 && !isDisconnected) {
            Logger.e(getClass().getSimpleName(), ">>>>#start measure");
            activity.connectDevice();
            activity.startMeasure();
        } else {
            try {
                handleErrorStatus(BluetoothMessage.msg_device_disconnected);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the timer loop before the view goes away.
        isRecording = false;
        WakeLockHolder.releaseWakeLock();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // A discarded measurement has already set isStopped, so its buffered samples are not
        // written.
        if (!isStopped) {
            storeResidualData();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        activity.unregisterReceiver(shutdownReceiver);
        super.onDetach();
    }


    /**
     * Marks the measurement stopped so onDestroy skips the final flush. If a record exists, it is
     * deleted and the application-wide flag set at record start is reset.
     */
    @Override
    public void discardMeasurement() {

        isStopped = true;
        Logger.e(getClass().getSimpleName(), "");
        if (null != fetalHeart) {
            dataManager.deleteRecord(fetalHeart);
            CloudApplication.isDebugMode = false;
        }

    }

    /**
     * Handles the start/stop button and the two action bar views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fhr_start_record:
                if (isRecording) {

                    // When a record exists, a stop click is ignored until 14 seconds (3 in debug)
                    // have passed since the record began. For example, a record that began at
                    // second 1000 and a click at second 1010 returns early.
                    long currentTimeSecond = System.currentTimeMillis() / 1000;
                    if (AppConfig.isDebug) {
                        if ((currentTimeSecond - (null == fetalHeart ? System.currentTimeMillis() : fetalHeart
                                .getRecordBeginTime()) / 1000) < 3) {
                            return;
                        }
                    } else {
                        if (currentTimeSecond - (null == fetalHeart ? System.currentTimeMillis() : fetalHeart
                                .getRecordBeginTime()) / 1000 < 14) {
                            return;
                        }
                    }
                    // The stop order is: clear the flag, stop the device, then open the results,
                    // which performs the last flush.
                    isRecording = false;
                    activity.stopMeasure();
                    openResultFragment();
                } else {
                    // The start branch disables the button until the timer re-enables it and
                    // schedules the first tick. A record is created only if none exists, so a
                    // repeated start reuses the same record and its save baseline.
                    CloudApplication.isDebugMode = true;
                    activity.startMeasure();
                    btnStartRecord.setEnabled(false);
                    timerHandler.sendEmptyMessageDelayed(100, 1000);
                    btnStartRecord.setText(R.string.recording_end);
                    isRecording = true;
                    if (null == fetalHeart) {
                        fetalHeart = dataManager.createRecord("");
                        lastSaveTime = fetalHeart.getMeasureTime();
                    }
                    Logger.e(getClass().getSimpleName(), ">>>#createFirstFetalHeart successfully");
                }
                break;
            case R.id.ib_actionbar_custom:
                goBack();
                break;
            case R.id.tv_actionbar_title:
                // The title view does work only in debug or test builds.
                if (AppConfig.isDebug || AppConfig.isTest) {
                    // deliberate crash, only in debug and test builds
                    int i = 12 / 0;
                }

                break;
            default:
                break;
        }
    }

    /**
     * Runs on each tick. Once the gap since lastSaveTime exceeds SAVE_INTERVAL, it logs the
     * buffered rates as a bracketed list with a trailing comma (e.g. [120,132,]). It then appends
     * both buffers to the record with the final flag false, stores the returned record in the
     * field and empties the buffers.
     */
    private void saveHeartRateSegment(long currentTimeSeconds) {
        if (currentTimeSeconds - lastSaveTime > SAVE_INTERVAL) {
            lastSaveTime = currentTimeSeconds;
            Logger.e(getClass().getSimpleName(), fetalHeart.getId() + "");

            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (Integer data : hrData) {
                sb.append(data);
                sb.append(",");
            }
            sb.append("]");
            Logger.e(getClass().getSimpleName(), "\u6fa7\u70ba\u567a\u93c1\u7248\u5d41\u951b\ufffd" + sb.toString());

            fetalHeart = dataManager.appendSamples(fetalHeart, hrData, hrTimes, false);
            clearHrBuffers();
        }
    }

    /**
     * Dispatches measurement messages (514) and connection messages (512). Messages that arrive
     * after detach or after the switch to results are dropped.
     */
    @Override
    public void handleMessage(Message msg) {
        if (isDetached() || isSwitching) {
            // 当前Activity已经结束，数据还没传输完。
            return;
        }
        switch (msg.what) {
            case 514: {
                switch (msg.arg1) {
                    case 2:
                        int state = msg.arg2;
                        Logger.i(getClass().getSimpleName(), ">>>AudioMeasureFragment--->handleMessage-->receive state:" + state);
                        // The high nibble of arg2 carries an error code. For example, state 0x52
                        // masks to 0x50 = 80, the low-battery case. Any other non-zero code only
                        // flushes the buffers and stops recording.
                        int errorType = state & 0xf0;
                        if (errorType != 0) {
                            try {
                                handleErrorStatus(errorType);
                            } catch (Exception e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        } else {
                            // The rate arrives as a decimal string and is rounded, so "132.6"
                            // becomes 133.
                            String rate = (String) msg.obj;
                            if (null != rate) {

                                // The first reading enables the stop button and seeds
                                // previousDataTime, so the first gap is 0.
                                if (!hasReceivedData) {
                                    previousDataTime = System.currentTimeMillis() / 1000;
                                    btnStartRecord.setEnabled(true);
                                    hasReceivedData = true;
                                }
                                // 等于0,说明获取有误
                                lastDataTime = System.currentTimeMillis() / 1000;
                                int hrData = (int) Math.round(Double.parseDouble(rate));

                                if (hrData == 0 || null == tvNoSignal) {
                                    tvNoSignal.setVisibility(View.VISIBLE);
                                    tvHeartRate.setText("--");
                                } else {
                                    tvNoSignal.setVisibility(View.GONE);
                                    tvHeartRate.setText("" + hrData);
                                }

                                // Whole seconds since the previous reading; readings at seconds
                                // 1000 and 1002 give 2.
                                int hrTime = (int) (lastDataTime - previousDataTime);
                                previousDataTime = lastDataTime;

                                // Only while recording: the chart receives the value and its gap,
                                // and both buffers grow by one entry together.
                                if (isRecording) {
                                    chart.addValue(hrData, hrTime);

                                    // seconds elapsed since the recording began
                                    int cost = (int) ((System.currentTimeMillis() - (null == fetalHeart ? System.currentTimeMillis()
                                            : fetalHeart.getRecordBeginTime())) / 1000);

                                    // original data,用于存储原始数据
                                    this.hrData.add(hrData);
                                    this.hrTimes.add(cost);

                                    Logger.d(getClass().getSimpleName(), "add data:" + this.hrData + ",hrTime:" + hrTimes);
                                }
                            }
                        }

                        break;
                    case 3:
                        Logger.d(getClass().getSimpleName(), ">>>#close measure");
                        break;
                    // Waveform bytes are forwarded unchanged to the wave view's own handler.
                    case 4: // byte array
                        if (null != waveView.handler) {
                            Message fetalWaveData = waveView.handler.obtainMessage();
                            if (fetalWaveData != null) {
                                fetalWaveData.obj = msg.obj;
                                fetalWaveData.sendToTarget();
                            } else {
                                Logger.w(getClass().getSimpleName(), ">>>#attention:the handler is null,you should process it immediately");
                            }
                        }
                        break;
                    // Keeps the waveform address both in the field and on the current record.
                    case 6:
                        String url = (String) msg.obj;
                        waveAddress = url;
                        Logger.d(getClass().getSimpleName(), ">>>#receive the wave address:" + url);
                        fetalHeart.setWavAddress(url);
                        break;
                    default:
                        break;

                }
                break;
            }
            // Of the connection statuses, only a disconnect is acted on.
            case 512: {
                int connectStatus = msg.arg1;
                switch (connectStatus) {
                    case BluetoothMessage.msg_device_disconnected:
                        try {
                            handleErrorStatus(BluetoothMessage.msg_device_disconnected);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Both lists are always cleared together so their indexes stay aligned.
     */
    private void clearHrBuffers() {
        hrTimes.clear();
        hrData.clear();
    }

    /**
     * 开启测量结果跳转并保存数据
     */
    private void openResultFragment() {
        // 关闭测量关闭,结束记录并保存数据
        storeResidualData();

        // Set after the final flush, so later device messages are ignored. The result fragment
        // receives the record as a serializable argument. This fragment is removed and the result
        // is added to measure_container without a back stack entry. commitAllowingStateLoss lets
        // the swap happen even after state was saved. Without a fragment manager, no swap occurs.
        isSwitching = true;
        Fragment resultfragment = new FetalHeartRetestController().getFragment(4100, false);
        Bundle bundle = new Bundle();
        bundle.putSerializable(FetalHeart.class.getName(), fetalHeart);
        resultfragment.setArguments(bundle);
        FragmentManager fragmentManager = this.getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this);
            transaction.add(R.id.measure_container, resultfragment);
            transaction.disallowAddToBackStack();
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Returns early if either buffer is empty, so the refresh event below fires only when samples
     * were written. Otherwise it appends the buffers with the final flag true, keeps the returned
     * record and clears the buffers.
     */
    private void storeResidualData() {
        Logger.e(getClass().getSimpleName(), ">>>#prepared to store residual data");
        if (hrTimes.size() == 0 || hrData.size() == 0) {
            Logger.e(getClass().getSimpleName(), "");
            return;
        }

        fetalHeart = dataManager.appendSamples(fetalHeart, hrData, hrTimes, true);
        clearHrBuffers();
        if (fetalHeart != null) {
            Logger.e(getClass().getSimpleName(), ">>>#store residual data successfully--hrData:"
                    + (fetalHeart.getHrArray() == null ? (Object) Integer.valueOf(-1) : (Object) fetalHeart.getHrArray())
                    + "--hrTime:" + fetalHeart.getHrTimeArray());

        } else {
            Logger.w(getClass().getSimpleName(), ">>>#store residual data failed,the object is not created");
        }

        // 触发我的资源刷新
        PropertyCenter.getInstance().firePropertyChange("property_refresh_my_modules", null, null);

    }


    /**
     * 处理错误状态
     */
    private void handleErrorStatus(int errorStatus) throws Exception {
        // Always flushes the buffers and stops recording before choosing a dialog. Code 80 stops
        // and closes the device and shows a one-button dialog that finishes the activity. A
        // disconnect sets the static flag and offers reconnect or exit; both choices clear the
        // flag again.
        Logger.e(getClass().getSimpleName(), ">>>#errorStatus:" + errorStatus);
        storeResidualData();
        isRecording = false;

        switch (errorStatus) {
            case 80:// low battery
                activity.stopMeasure();
                activity.closeDevice();
                showDialog(0, getString(R.string.low_battery), getString(R.string.ear_low_battery), getString(R.string.public_submit), null, new ConfirmDialog.DialogClickListener() {

                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        activity.finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case BluetoothMessage.msg_device_disconnected:
                isDisconnected = true;
                showDialog(1, getString(R.string.bluetooth_connection_error), getString(R.string.fetal_bluetooth_disconnect),
                        getString(R.string.reconnect), getString(R.string.action_exitmeasure), new ConfirmDialog.DialogClickListener() {

                            @Override
                            public void onConfirm() {
                                dialog.dismiss();
                                isDisconnected = false;
                                // On reconnect, the measurement restarts and the current record is
                                // then discarded.
                                activity.startMeasure(null);
                                discardMeasurement();
                            }

                            @Override
                            public void onCancel() {
                                dialog.dismiss();
                                activity.finish();
                                isDisconnected = false;
                            }
                        });
                break;
            default:
                break;
        }
    }


    /**
     * Shows a dialog only while attached and when no dialog is visible, so a second error raised
     * during an open dialog gets none. The dialog field is what the listeners dismiss.
     */
    private void showDialog(int type, String title, String subtitle, String posiBtn, String negBtn, ConfirmDialog.DialogClickListener clickListener) {
        if (getActivity() != null) {
            if (dialog == null || !dialog.isShowing()) {
                dialog = new ConfirmDialog(getActivity(), type, clickListener, title, subtitle, posiBtn, negBtn).create();
                dialog.show();
            }
        }
    }

    /**
     * 关机广播接收器
     */
    class ShutdownReceiver extends BroadcastReceiver {
        /**
         * On a shutdown broadcast, buffered samples are written and the device measurement is
         * stopped.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SHUTDOWN.equals(action)) {
                storeResidualData();
                activity.stopMeasure();
            }
        }
    }

    /**
     * Returns a one-item playlist pointing at test.mp3 on external storage.
     */
    @Override
    protected List<Media> getPlaylist() {
        Media media;
        ArrayList<Media> arrayList;
        media = new Media();
        media.setPath(Environment.getExternalStorageDirectory() + "/sellarel/test.mp3");
        arrayList = new ArrayList<>();
        arrayList.add(media);
        return arrayList;
    }

    @Override
    public void loadPlaylist() {
        // Sets loop mode 0 before starting playback of that list.
        setLoopMode(0);
        playList(getPlaylist());
    }

    /**
     * Does not leave directly: it registers a listener with the activity, and that listener's
     * confirm discards the measurement.
     */
    @Override
    public void goBack() {
        activity.setStateListener(new MeasureActivity.MeasureStateListener() {

            @Override
            public void onConfirm() {
                discardMeasurement();
            }
        });
    }

}
