/*
 * Runs the live ECG monitoring screen inside a MeasureActivity. Views are bound in onCreateView,
 * set up by initMonitorViews from onActivityCreated, and released in onDestroyView. onAttach
 * starts the notification service and a phone battery receiver, and onDetach stops them and resets
 * the shared record cache and heart-rate reporter. Device and connection events reach
 * handleMessage, which dispatches on what and on arg1 or its low word to helpers that redraw the
 * wave, events and heart-rate chart and drive a loading dialog and one shared confirm dialog. The
 * flags stopRequest, uploadPending, monitorOver30s, mActive and resumePending, plus lastMarkTime,
 * link these paths.
 */
package com.sellarel.cloud.measure.electrocardiogram;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sellarel.CloudApplication;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.electrocardiogram.cache.EcgRecordCache;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgMeasureController;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgReporter;
import com.sellarel.cloud.measure.electrocardiogram.record.RecordButton;
import com.sellarel.cloud.measure.electrocardiogram.b.TimeUtils;
import com.sellarel.cloud.measure.electrocardiogram.widget.BatteryCustomClipLoading;
import com.sellarel.cloud.measure.electrocardiogram.widget.HeartRateWave;
import com.sellarel.cloud.measure.electrocardiogram.widget.ObservableScrollView;
import com.sellarel.cloud.measure.electrocardiogram.widget.ScrollListener;
import com.sellarel.cloud.measure.electrocardiogram.widget.WaveDiagramView;
import com.sellarel.cloud.measure.electrocardiogram.widget.WaveDrawer;
import com.sellarel.cloud.measure.electrocardiogram.widget.patch.SlideBar;
import com.sellarel.cloud.measure.electrocardiogram.widget.patch.ToggleListener;
import com.sellarel.common.media.listener.ServiceReadyListener;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.data.bean.dbtable.Record;
import com.sellarel.mcloud.data.bean.java.EcgSlice;
import com.sellarel.mcloud.data.bean.java.VRG;
import com.sellarel.widget.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>
 * 该页面为进行心电监测的界面。
 * </p>
 *
 */
public class EcgMeasureFragment extends EcgBaseFragment implements View.OnClickListener, ServiceReadyListener {

    /**
     * Host cast from onAttach and cleared in onDetach; dialogs, fragment switches, showResult and
     * startMeasure all go through it.
     */
    private MeasureActivity activity;
    private ObservableScrollView scroller;// 滚动控件
    /**
     * 显示通道的数字
     */
    private TextView channelNumText;
    /**
     * 波形幅度
     */
    private TextView waveHeightText;
    /**
     * 心电波形
     */
    private SurfaceView waveSurface;
    /**
     * 心电波形绘制
     */
    private WaveDiagramView waveRenderer;
    /**
     * 事件波形绘制
     */
    private WaveDrawer waveDrawer;
    /**
     * 心率折线图
     */
    private RelativeLayout trendLayout;
    /**
     * Receives the heartRates samples through updateHeartRateWave; it is null after onDestroyView,
     * so handleVrg checks it before reloading the chart.
     */
    private HeartRateWave heartRateWave;
    /**
     * 心率显示
     */
    private TextView heartRateText;
    /**
     * 心电评估显示
     */
    private TextView allResultText;
    /**
     * 监测时间
     */
    private TextView measureTimeText;
    /**
     * Shows the device battery from VRG power or from data message 9; showBatteryLevel null-checks
     * it because messages can arrive after onDestroyView.
     */
    private BatteryCustomClipLoading batteryView;
    /**
     * Written only when AppConfig.DEBUG is set, with the raw bytes of a data message whose low
     * word is -1.
     */
    private TextView debugText;
    /**
     * Holds six abnormal-symptom items built from abnormalIcons and abnormalNames; a click goes to
     * GridItemClickListener.
     */
    private GridView gridView;
    /**
     * Hidden in onCreateView, but a grid click still reads its recorded bytes and sends them with
     * the segment request.
     */
    private RecordButton sayButton;
    /**
     * Slide toggle that reveals the stop and continue texts; its listener reverts it while
     * monitorOver30s is false.
     */
    private SlideBar slideBar;
    /**
     * 停止监测
     */
    private TextView stopText;
    /**
     * 继续监测
     */
    private TextView continueText;
    /**
     * The same intent is used to start the service in onAttach and to stop it in onDetach.
     */
    private Intent serviceIntent;
    /**
     * Registered on the activity in onAttach and unregistered from that same activity in onDetach,
     * so the two calls must stay paired.
     */
    private BatteryReceiver batteryReceiver;

    /**
     * 日志跟踪接口
     *
     */
    private void log(String msg) {
        // Writes to standard output rather than android.util.Log, as "<<>>#" + msg +
        // "-EcgMeasureFragment".
        System.out.println("<<>>#" + msg + "-" + EcgMeasureFragment.class.getSimpleName());
    }

    /**
     * The cast below throws ClassCastException if the fragment is attached to any activity other
     * than a MeasureActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        log("onAttach+");
        this.activity = (MeasureActivity) activity;
        // recordUtil backs the loading dialog; showLoadingDialog and cancelLoadingDialog do
        // nothing once onDetach sets it to null.
        recordUtil = new RecordButton(this.activity);
        // 启动通知服务
        serviceIntent = new Intent(getActivity(), NotificationService.class);
        getActivity().startService(serviceIntent);
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryReceiver();
        // The receiver is registered on this.activity, the same object onDetach later unregisters
        // it from.
        this.activity.registerReceiver(batteryReceiver, filter);
        log("onAttach-");

    }

    /**
     * Undoes onAttach: the singleton record cache and reporter are emptied before the fields are
     * nulled, then the service and receiver are released.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        log("onDetach+");
        // 取消缓存数据
        recordCache.reset();
        recordCache = null;
        // 清除心率计算数据
        reporter.clear();
        reporter = null;
        activity.stopService(serviceIntent);
        serviceIntent = null;
        activity.unregisterReceiver(batteryReceiver);
        batteryReceiver = null;
        // After this, loading-dialog calls from late messages become no-ops instead of touching a
        // detached activity.
        recordUtil = null;
        activity = null;
        log("onDetach-");

    }

    /**
     * Puts a custom title view in the action bar with the contact's display name; the title and
     * the left cancel button both send clicks to onClick, where ib_left finishes the activity.
     */
    @Override
    protected void setupActionBar() {
        ActionBar actionBar = activity.getSupportActionBar();
        android.support.v7.app.ActionBar.LayoutParams layoutParams = new android.support.v7.app.ActionBar.LayoutParams(
                android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT,
                android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_with_image, null);
        TextView tvTitle = (TextView) v.findViewById(R.id.tv_title);
        tvTitle.setText(activity.getContactPerson().getDisplayName());
        tvTitle.setOnClickListener(this);
        ImageButton button = (ImageButton) v.findViewById(R.id.ib_left);
        button.setImageResource(R.drawable.personalinformationview_ic_cancel);
        button.setOnClickListener(this);
        actionBar.setCustomView(v, layoutParams);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        // Zeroes the Toolbar content insets so the custom view spans the full width; the cast
        // assumes the custom view's parent is a Toolbar.
        if (actionBar.getCustomView() != null && actionBar.getCustomView().getParent() != null) {
            ((Toolbar) actionBar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
        }
    }

    /**
     * Locks the host to portrait, inflates the layout and caches every view; listeners and
     * settings are applied later in initMonitorViews, once the activity is available.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log("onCreateView+");
        super.onCreateView(inflater, container, savedInstanceState);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        View view = inflater.inflate(R.layout.fragment_ecg_measure, container, false);
        // WaveDrawer gets the whole root view rather than a single child.
        waveDrawer = new WaveDrawer(view);
        waveSurface = (SurfaceView) view.findViewById(R.id.ecg_wave);
        scroller = (ObservableScrollView) view.findViewById(R.id.measure_ecg_scroller);
        channelNumText = (TextView) view.findViewById(R.id.channel_num);
        waveHeightText = (TextView) view.findViewById(R.id.wave_height);
        trendLayout = (RelativeLayout) view.findViewById(R.id.relative_trend);
        heartRateWave = (HeartRateWave) view.findViewById(R.id.mwv_heart_rate_wave);
        heartRateText = (TextView) view.findViewById(R.id.text_number);
        allResultText = (TextView) view.findViewById(R.id.text_allresult);
        measureTimeText = (TextView) view.findViewById(R.id.ecg_measure_time);
        batteryView = (BatteryCustomClipLoading) view.findViewById(R.id.customClipLoading);
        debugText = (TextView) view.findViewById(R.id.text_debug);

        // The grid id comes from the com.sellarel.base resource class, not from this module's R.
        gridView = (GridView) view.findViewById(com.sellarel.base.R.id.gridview);
        sayButton = (RecordButton) view.findViewById(R.id.buttn_say);
        sayButton.setVisibility(View.GONE);
        slideBar = (SlideBar) view.findViewById(R.id.slide_bar);
        continueText = (TextView) view.findViewById(R.id.text_continue);
        stopText = (TextView) view.findViewById(R.id.text_stop);
        return view;
    }

    /**
     * Stops the renderer and drops every view reference. Setting mActive to false makes
     * refreshWave a no-op until a new surface is created.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        log("onDestroyView");
        // Assumes initMonitorViews has already created the renderer in onActivityCreated.
        waveRenderer.stop();
        waveRenderer = null;
        // mActive is cleared only here; surfaceDestroyed leaves it as it was.
        mActive = false;
        waveDrawer = null;
        waveSurface = null;
        scroller = null;
        channelNumText = null;
        waveHeightText = null;
        trendLayout = null;
        heartRateWave = null;
        heartRateText = null;
        allResultText = null;
        measureTimeText = null;
        batteryView = null;
        debugText = null;
        gridView = null;
        sayButton = null;
        slideBar = null;
        continueText = null;
        stopText = null;
        // gridItems is the SimpleAdapter's backing list, so clearing it also empties the grid's
        // data.
        gridItems.clear();
        gridItems = null;
    }

    /**
     * initMonitorViews needs both the views from onCreateView and the attached activity, which is
     * why it runs here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        log("onActivityCreated+");
        initMonitorViews();
        log("onActivityCreated-");
    }

    /**
     * resumePending is set only by onPause, so the first resume after creation skips the refresh;
     * later resumes seek the wave to the current time and redraw the heart-rate chart.
     */
    @Override
    public void onResume() {
        super.onResume();
        log("onResume+");

        if (resumePending) {
            refreshWave();
            updateHeartRateWave();
        }
        resumePending = false;

        log("onResume-");
    }

    /**
     * Pausing only the renderer; drawing restarts through refreshWave on resume, when the surface
     * changes, or when the scroller moves vertically.
     */
    @Override
    public void onPause() {
        super.onPause();
        log("onPause");
        waveRenderer.pause();
        resumePending = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        log("onStop");

    }

    /**
     * No work is done when the service reports ready.
     */
    @Override
    public void onServiceReady() {
    }

    /**
     * <p>
     * 初始化波形、通道与幅度设置、异常标记网格和监测控制控件。
     * </p>
     */
    private void initMonitorViews() {
        // Screen metrics are passed to the renderer so it can size the wave to the display.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        waveSurface.setOnClickListener(this);
        // surfaceCreated sets mActive, and surfaceChanged, which follows it, calls refreshWave, so
        // the first draw waits for a real surface.
        waveSurface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mActive = true;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                refreshWave();
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });

        // The renderer starts drawing from the controller's static monitorStartTime, so the wave
        // time axis is tied to that shared value.
        waveRenderer = new WaveDiagramView(waveSurface, displayMetrics, 1);
        waveRenderer.startDrawing(EcgMeasureController.monitorStartTime);

        // A vertical scroll resumes the renderer; a purely horizontal change, where t equals oldt,
        // does not.
        scroller.setScrollListener(new ScrollListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
                // 纵向滚动时恢复波形绘制
                if (t != oldt) {
                    waveRenderer.resume();
                }
            }
        });

        // 读取通道与波形幅度设置
        SharedPreferences speEcgMeasure = CloudApplication.getInstance().getSharedPreferences(PREFERENCE_NAME,
                Context.MODE_PRIVATE);
        // The stored channel index defaults to 0 and indexes channelNames, which has three
        // entries, so a stored value outside 0..2 throws here.
        channelIndex = speEcgMeasure.getInt("tvAisle", 0);
        channelNumText.setText(channelNames[channelIndex]);
        channelNumText.setOnClickListener(this);

        // false selects "10mm/mV" (index 0) and true selects "5mm/mV" (index 1); the same flag
        // sets the renderer's compact mode.
        waveZoom = speEcgMeasure.getBoolean("waveZoom", false);

        waveHeightText.setText(waveZoom ? waveZoomNames[1] : waveZoomNames[0]);
        waveHeightText.setOnClickListener(this);

        waveRenderer.setCompactMode(waveZoom);

        allResultText.setOnClickListener(this);
        trendLayout.setOnClickListener(this);

        // Six items, i from 0 to 5, paired by index with the six icons and names; the keys match
        // the from-array of the SimpleAdapter below.
        gridItems = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < 6; i++) {
            HashMap<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("itemImage", abnormalIcons[i]);
            listItem.put("itemText", abnormalNames[i]);
            gridItems.add(listItem);
        }
        SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(), gridItems, R.layout.fragment_ecg_gridview_item,
                new String[]{"itemImage", "itemText"}, new int[]{R.id.itemImage, R.id.itemText});
        gridView.setAdapter(simpleAdapter);
        gridView.setOnItemClickListener(new GridItemClickListener());

        // The battery reads 0 until the first VRG or battery message arrives.
        showBatteryLevel(0);
        slideBar.setVisibility(View.VISIBLE);
        // Before 30 s any toggle is reverted with a toast; after that, on shows stop and continue,
        // and off goes back to the slider.
        slideBar.setToggleListener(new ToggleListener() {
            @Override
            public void onToggled(boolean on) {
                if (!monitorOver30s) {
                    Toast.makeText(activity, "监测时间小于30秒,无法停止监测", Toast.LENGTH_SHORT).show();
                    showMonitorControls();
                    slideBar.reset();
                    return;
                }
                if (on) {
                    showStopControls();

                } else {
                    showMonitorControls();
                    slideBar.reset();
                }
            }
        });
        // Stop and continue stay hidden until the slide bar is toggled on.
        continueText.setOnClickListener(this);
        stopText.setOnClickListener(this);
        stopText.setVisibility(View.GONE);
        continueText.setVisibility(View.GONE);
        // loadPreviousRecord must come first: it hands waveDrawer the record cache and fills
        // heartRates, which showEventsAndHeartRates then draws.
        loadPreviousRecord();
        showEventsAndHeartRates();
    }

    /**
     * Cached result of the last isMonitorOver30s call. The slide toggle and the trend click read
     * it without recomputing, so it only changes when a VRG arrives or a grid item is clicked.
     */
    private boolean monitorOver30s = false;

    /**
     * <p>
     * 判断监测时间是否超过30秒
     * </p>
     *
     * @param timeMs
     */
    private synchronized boolean isMonitorOver30s(long timeMs) {
        // Strictly greater: 30000 gives false and 30001 gives true. synchronized covers only this
        // write and its return.
        monitorOver30s = (timeMs > 30000);
        return monitorOver30s;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // A LinearLayout that reaches this listener is treated as a wave event item; its tag must
        // be an Integer packed time, or the cast throws.
        if (view instanceof LinearLayout) {
            if (view.getTag() != null) {
                int tagTime = (Integer) view.getTag();
                long targetTime = TimeUtils.unpackTime(tagTime);
                long currentTime = (System.currentTimeMillis() - EcgRecordCache.segmentStartTime);
                // Worked case: target 100000 and current 120000 give 130000 > 120000, so 120000 is
                // used; target 60000 gives 90000, which is not greater, so 60000 is kept.
                targetTime = targetTime + 60 * 1000 / 2 > currentTime ? currentTime : targetTime;
                // 在波形上的点击事件
                openWaveView((int) targetTime);
            }
        } else {
            switch (view.getId()) {
                case R.id.channel_num:// 波形通道
                    showChannelDialog();
                    break;
                case R.id.wave_height:// 波形幅度的选择事件
                    showWaveZoomDialog();
                    break;
                case R.id.ib_left:// 取消监测 右上角的 叉号
                    goBack();
                    break;
                case R.id.relative_trend:// 趋势图
                    // Uses the cached flag, so the trend stays locked until a VRG or a grid click
                    // has seen more than 30 s.
                    if (!monitorOver30s) {
                        Toast.makeText(activity, "监测时间小于30秒,无法查看心率趋势图", Toast.LENGTH_SHORT).show();
                    } else {
                        activity.showFragment(this, new HeartRateTrendFragment());
                    }
                    break;
                case R.id.text_allresult:// 本次评估
                    activity.showFragment(this, new EcgAllEventFragment());
                    break;
                case R.id.text_stop:// 停止监测
                    // stopRequest is set before the stop so that VRG handling, disconnect message
                    // 4 and loading messages 56 and 57 leave the stop dialog alone, and so that
                    // summary message 1282 opens the result.
                    stopRequest = true;
                    showLoadingDialog("正在停止监测...");
                    stopMonitor();
                    break;
                case R.id.text_continue:// 继续监测
                    showMonitorControls();
                    slideBar.reset();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * <p>
     * 进入查看波形界面
     * <p/>
     */
    private void openWaveView(int time) {
        EcgWaveFragment viewFragment = new EcgWaveFragment();
        viewFragment.setSegment(0, time);
        activity.showFragment(this, viewFragment);
    }

    /**
     * Finishes the whole host activity rather than popping this fragment.
     */
    @Override
    public void goBack() {
        activity.finish();
    }

    private RecordButton recordUtil = null;

    /**
     * 加载之前的监测记录
     */
    private void loadPreviousRecord() {
        log("loadPrevious");

        Record record = recordCache.getCurrentRecord();
        recordCache.loadRecordData(record);
        waveDrawer.setRecordCache(recordCache);
        loadHeartRates();
    }

    /**
     * Draws the cached events with this fragment as the second argument, then pushes heartRates to
     * the chart.
     */
    private void showEventsAndHeartRates() {
        waveDrawer.drawEvents(activity, this);
        updateHeartRateWave();
    }

    /**
     * The reporter recomputes first and then returns its array, which can be null; a null result
     * leaves heartRates null.
     */
    private void loadHeartRates() {
        // 计算心率曲线
        reporter.computeHeartRates();
        heartRates = reporter.getHeartRateArray();
        if (heartRates != null) {
            Log.d(TAG, " mHeartRates = " + heartRates.length);
        }
    }

    /**
     * 更新心率折线图
     */
    private void updateHeartRateWave() {
        if (heartRates != null) {
            heartRateWave.setSamples(heartRates);
        }
    }

    /**
     * Seeks to the current wall-clock time before resuming, so after a pause the wave jumps to now
     * instead of continuing from where it stopped.
     */
    private void refreshWave() {
        if (mActive) {
            waveRenderer.seekToTime(System.currentTimeMillis());
            waveRenderer.resume();
        }
    }

    /**
     * 心率数组
     */
    private Short[] heartRates = null;
    /**
     * 异常图标
     */
    private int[] abnormalIcons = {R.drawable.abnormal1, R.drawable.abnormal3, R.drawable.abnormal5,
            R.drawable.abnormal4, R.drawable.abnormal2, R.drawable.abnormal6};
    /**
     * 异常名字
     */
    private String[] abnormalNames = {"胸闷", "胸痛", "心悸", "头晕", "头痛", "其他"};

    /**
     * Marks a symptom at the current elapsed time; it needs more than 30 s since segmentStartTime
     * and starts an upload with a loading dialog.
     */
    class GridItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // 仅30秒以上数据可添加标签
            long millis = System.currentTimeMillis() - EcgRecordCache.segmentStartTime;

            if (!isMonitorOver30s(millis)) {
                Toast.makeText(activity, "监测时间小于30秒,无法标记异常", Toast.LENGTH_SHORT).show();
            } else {
                // 得到毫秒值
                int lastEventMillis = (int) (millis - (millis % 30000));
                // lastMarkTime is later compared with VRG and slice times to close the dialog and
                // to work out upload progress.
                lastMarkTime = lastEventMillis;
                messageController.sendEvent(lastEventMillis, position + 1 /* 1..0x6 */, null);
                waveDrawer.addEvent(lastEventMillis, position + 1);
                waveDrawer.drawEvents(activity, EcgMeasureFragment.this);
                ToastUtil.showToast(activity, "您点击了 " + abnormalNames[position] + "标记");
                byte[] bysteFileOrig = sayButton.readRecordedBytes();

                // The segment request uses the unrounded millis, while the event itself uses the
                // rounded value. uploadPending then enables progress from message 58 and lets
                // cancelling the dialog stop the query.
                recordController.requestSegment((int) millis, bysteFileOrig);
                uploadPending = true;
                showLoadingDialog("正在上传...");
            }
        }
    }

    /**
     * 上传中
     */
    private boolean uploadPending = false;

    /**
     * 显示电池电量
     *
     * @param power
     */
    private void showBatteryLevel(int power) {
        if (batteryView != null) {
            batteryView.setProgress(power);
        }
    }

    /**
     * 更新 已进行的监测时间
     *
     * @param time
     */
    private void updateMeasureTime(int time) {
        String text = TimeUtils.formatDuration(TimeUtils.unpackTime(time));
        if (AppConfig.DEBUG) {
            float hits = messageController.getHitRatio();
            text += "[" + messageController.getVrgDelay() + "]";
            text += "[" + hits + "]";
        }
        if (measureTimeText != null) {
            measureTimeText.setText(text == null ? "" : text);
        }

    }

    /**
     * Replaces the slider with the continue and stop texts.
     */
    private void showStopControls() {
        slideBar.setVisibility(View.GONE);
        continueText.setVisibility(View.VISIBLE);
        stopText.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the slider and hides both action texts; callers also reset the slider's own state.
     */
    private void showMonitorControls() {
        slideBar.setVisibility(View.VISIBLE);
        continueText.setVisibility(View.GONE);
        stopText.setVisibility(View.GONE);
    }

    /**
     * Cancels the measurement and stops the renderer; the record summary follows when data message
     * 11 arrives and calls stopMonitorRecord.
     */
    private void stopMonitor() {
        messageController.cancelMeasure();
        waveRenderer.stop();
    }

    /**
     * Each choice updates channelIndex at once. Submit persists it, sends channelIndex + 1 (1..3)
     * to the controller and updates the label.
     */
    private void showChannelDialog() {

        new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(channelNames, channelIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        channelIndex = which;
                    }
                }).setPositiveButton(getString(R.string.public_submit), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor spe = CloudApplication.getInstance()
                        .getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
                spe.putInt("tvAisle", channelIndex);
                spe.commit();

                // 通道序号从1开始
                EcgMeasureController.getInstance().setWaveMode(channelIndex + 1);
                channelNumText.setText(channelNames[channelIndex]);
            }
        }).show();
    }

    /**
     * Choice 0 sets waveZoom to false and choice 1 sets it to true. Submit persists the flag,
     * switches the renderer's compact mode and updates the label.
     */
    private void showWaveZoomDialog() {
        new AlertDialog.Builder(getActivity()).setSingleChoiceItems(waveZoomNames, waveZoom ? 1 : 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                waveZoom = !(which == 0);
            }
        }).setPositiveButton(getString(R.string.public_submit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor spe = CloudApplication.getInstance()
                        .getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
                spe.putBoolean("waveZoom", waveZoom);
                spe.commit();

                waveRenderer.setCompactMode(waveZoom);
                waveHeightText.setText(waveZoom ? waveZoomNames[1] : waveZoomNames[0]);
            }
        }).show();
    }

    /**
     * 显示加载对话框
     *
     * @param title
     */
    private void showLoadingDialog(String title) {
        // 取消加载框时若正在上传则取消上传
        if (recordUtil != null) {
            recordUtil.showLoading(title, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (uploadPending) {
                        uploadPending = false;
                        recordController.stopQuery();
                    }
                }
            });
        }
    }

    /**
     * <p>
     * 关闭加载对话框
     * </p>
     */
    private void cancelLoadingDialog() {
        if (recordUtil != null && recordUtil.isLoadingShowing()) {
            recordUtil.dismissLoading();
        }
    }

    /**
     * Shared by the reconnect and exit dialogs. showExitDialog always replaces it, while
     * showErrorDialog shows whatever instance exists with its original title and message.
     */
    private Dialog dialog;
    /**
     * True from surfaceCreated until onDestroyView; it gates refreshWave.
     */
    private boolean mActive = false;
    /**
     * Set in onPause and read and cleared in onResume.
     */
    private boolean resumePending = false;
    /**
     * Set only by the stop text and never cleared here; it changes dialog handling for the rest of
     * this fragment.
     */
    private boolean stopRequest = false;

    // 重连对话框
    private void showReconnectDialog(String title, String message) {
        if (dialog == null) {
            ConfirmDialog.DialogClickListener listener = new ConfirmDialog.DialogClickListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    hideMeasureView();
                    activity.startMeasure((Bundle) null);
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    getActivity().finish();
                }
            };

            dialog = new ConfirmDialog(getActivity(), 1, listener, title, message,
                    getString(R.string.reconnect), getString(R.string.action_exitmeasure)).create();
        }
    }

    /**
     * <p>
     * 显示错误dialog
     * </p>
     *
     * @param title
     * @param message
     */

    private void showErrorDialog(String title, String message) {
        // on page active only
        if (isDetached() || activity == null || !activity.isActive) {
            return;
        }

        if (dialog == null) {
            showReconnectDialog(title, message);
        }

        dialog.show();
    }

    /**
     * Dismisses but keeps the instance, so the next showErrorDialog shows the same dialog again.
     */
    private void dismissErrorDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    // 确定对话框
    private void showExitDialog(String title, String message, boolean restartable) {
        if (isDetached()) {
            return;
        }

        canRestart = restartable;
        // on page active only
        if (activity == null || !activity.isActive) {
            return;
        }

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if (dialog == null) {
            ConfirmDialog.DialogClickListener listener = new ConfirmDialog.DialogClickListener() {

                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    if (canRestart) {
                        activity.showResult(getArguments());
                    } else {
                        getActivity().finish();
                    }
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    getActivity().finish();
                }
            };
            dialog = new ConfirmDialog(getActivity(), 0, listener, title, message,
                    getString(R.string.action_exitmeasure), getString(R.string.action_exitmeasure)).create();
        }
        dialog.show();
    }

    /**
     * Elapsed milliseconds of the last symptom mark, rounded down to 30 s; 0 until the first mark.
     */
    private long lastMarkTime = 0;

    private boolean canRestart = false;

    /**
     * Handles one VRG sample: dialog closing, event drawing, heart-rate text and chart, elapsed
     * time, device battery and warning toasts.
     */
    private void handleVrg(VRG vrg) {
        final long absTime = TimeUtils.unpackTime(vrg.timeStamp);

        // The loading dialog is dismissed once a VRG arrives whose time is not after the last
        // abnormal mark, or is at least 30 s after it. A pending stop request keeps it open, so
        // the stop dialog stays up until the summary query ends.
        if (!stopRequest && (absTime <= lastMarkTime || absTime >= lastMarkTime + 30 * 1000)) {
            cancelLoadingDialog();
        }
        // 当vrg中有事件，就会进行事件波形的描绘
        if (vrg.event != 0 && vrg.timeStamp > 65536) {
            waveDrawer.addVrg(vrg);
            waveDrawer.drawEvents(activity, this);
        }

        // The value is posted to the screen-protect activity at once, while the on-screen label
        // shows "--" until absTime exceeds 30000; this call also refreshes monitorOver30s.
        heartRateString = "" + (int) vrg.heartRate;
        EcgScreenProtectActivity.postMessage(1, heartRateString);
        if (heartRateText != null) {
            heartRateText.setText(isMonitorOver30s(absTime) ? heartRateString : "--");
        }
        // Only the bits above the low 18 count; lastMinute stores the raw stamp and is shifted the
        // same way, so a stamp of 262144 gives 1, which differs from the initial 0 and triggers a
        // reload.
        int minuteVrg = vrg.timeStamp >> 18;

        if (minuteVrg != lastMinute >> 18) {
            Log.d(TAG, " minuteVrg = " + minuteVrg);
            if (heartRateWave != null) {
                loadHeartRates();
                updateHeartRateWave();
            }
            // Updated even when the chart is gone, so that period is not retried once the view
            // returns.
            lastMinute = vrg.timeStamp;
        }

        // 更新已监测时间
        updateMeasureTime(vrg.timeStamp);
        // 更新电池电量
        showBatteryLevel(vrg.power);

        // 电极脱落提示
        if (vrg.electrodeDrop) {
            Toast.makeText(activity, "电极脱落，请检查电极", Toast.LENGTH_SHORT).show();
        }

        // 电量不足提示
        if (vrg.powerLow || vrg.power < 20) {
            Toast.makeText(activity, "心电仪电量不足，请停止监测", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Upload progress is the share of 30 s passed since the mark: lastMarkTime 60000 and a slice
     * at 75000 give 15000 * 100 / 30000 = 50%, and a slice 30 s or more later shows 100%.
     */
    private void handleEcgSlice(EcgSlice ecgSlice) {
        long start = TimeUtils.unpackTime(ecgSlice.timeStamp);

        // 标记后30秒内按比例显示上传进度
        long delta = start - lastMarkTime;

        if (delta < 30000L) {
            delta = 100 * delta / 30000L;
        } else {
            delta = 100;
        }
        // A slice earlier than the mark gives a negative delta, which is shown by its size, for
        // example -3000 shows as 10%.
        showLoadingDialog("正在上传 " + Math.abs(delta) + "%");
    }

    /**
     * 停止监测后查询摘要
     */
    private void stopMonitorRecord() {
        Record record = recordCache.getCurrentRecord();
        if (record != null) {
            Log.v(TAG, "[monitor stop] queryAbstract called..." + (int) record.deviceRecordId);
            recordCache.clearRatesAndEvents();
            messageController.queryAbstract(record.deviceRecordId);
        } else {
            showExitDialog("监测失败", "无法开启监测，请检查导联线是否连接。", false);
            cancelLoadingDialog();
        }
    }

    private final static String TAG = "EcgMeasureFragment";
    private static final String PREFERENCE_NAME = "EcgMeasureConfigure";

    /**
     * When the fragment is not visible, the message is dropped completely, including the base
     * class handling.
     */
    @Override
    public void handleMessage(Message msg) {
        if (isVisible()) {
            super.handleMessage(msg);
        } else {
            return;
        }
        switch (msg.what) {
            case 512: // 连接状态
                switch (msg.arg1) {
                    case 3:
                        refreshWave();
                        break;
                    case 4:
                        // Unlike the 30 s gates elsewhere, this one uses 20 s since
                        // segmentStartTime: later stops may restart, earlier ones can only exit.
                        if (!stopRequest) {
                            if (System.currentTimeMillis() - EcgRecordCache.segmentStartTime > 20000L) {
                                showExitDialog("监测停止", "心电仪监测终止，请检查心电仪。", true);
                            } else {
                                showExitDialog("监测停止", "无法开启监测，请检查导联线是否连接。", false);
                            }
                        }
                        break;
                    // Searching and socket connecting clear any error dialog and show the
                    // reconnecting loading dialog.
                    case BluetoothMessage.msg_device_search_started:
                        dismissErrorDialog();
                        showLoadingDialog("重新连接中");
                        break;
                    case BluetoothMessage.msg_device_search_error:
                        cancelLoadingDialog();
                        showErrorDialog("连接失败", "未找到心电仪，请检查是否打开");
                        break;
                    case BluetoothMessage.msg_device_disconnected:
                        showErrorDialog("连接断开", "蓝牙连接断开，请检查设备");
                        break;
                    case BluetoothMessage.msg_socket_connecting:
                        dismissErrorDialog();
                        showLoadingDialog("重新连接中");
                        break;
                    case BluetoothMessage.msg_socket_connected:
                        cancelLoadingDialog();
                        Toast.makeText(getActivity(), "心电仪连接成功", Toast.LENGTH_SHORT).show();
                        break;
                    case BluetoothMessage.msg_socket_connect_failed:
                        cancelLoadingDialog();
                        showErrorDialog("连接失败", "设备连接失败，请重试");
                        break;
                    case BluetoothMessage.msg_socket_disconnected:
                        showErrorDialog("连接断开", "设备连接断开，请检查设备");
                        break;
                    default:
                        break;
                }
                break;
            case 514: // 设备数据
                // Only the low word of arg1 selects the branch.
                switch (EcgMeasureController.getLowWord(msg.arg1)) {
                    case -1:
                        if (AppConfig.DEBUG) {
                            // The bytes are decoded with the platform default charset.
                            String debug = new String((byte[]) msg.obj);
                            if (debugText != null) {
                                debugText.setText(debug);
                            }
                        }
                        break;
                    case 9:
                        // 更新电量显示
                        if (msg.obj instanceof Integer) {
                            showBatteryLevel((Integer) msg.obj);
                        }
                        break;
                    case 11:
                        Log.v("EcgMeasureFragment", "[monitor stop] monitor page recv ...");
                        stopMonitorRecord();
                        break;
                    case 36:
                        Toast.makeText(activity, "文件操作错误", Toast.LENGTH_LONG).show();
                        break;
                    case 40:
                        showErrorDialog("心电仪错误", "心电仪需要格式化SD卡，请长按10s心电仪按键进行格式化");
                        break;
                    case 41:
                        showErrorDialog("心电仪错误", "心电仪文件系统错误，请尝试重启心电仪");
                        break;
                    case 42:
                        showErrorDialog("心电仪错误", "心电仪无响应，请尝试重启心电仪");
                        break;
                    case 54:
                        // 监测返回的VRG数据
                        if (msg.obj instanceof VRG && msg.arg2 == 0) {
                            VRG vrg = (VRG) msg.obj;
                            Log.v(TAG, "[vrg info] : drop =" + vrg.electrodeDrop + ", power =" + vrg.power
                                    + ", low =" + vrg.event);
                            handleVrg(vrg);
                        }
                        break;
                    // Both codes show the history loading dialog unless a stop is in progress, so
                    // the stop dialog is not replaced.
                    case 56:
                    case 57:
                        if (!stopRequest) {
                            showLoadingDialog("获取历史监测...");
                        }
                        break;
                    case 58:
                        // Slices are ignored unless an upload started from the grid is pending.
                        if (uploadPending && msg.obj instanceof EcgSlice) {
                            handleEcgSlice((EcgSlice) msg.obj);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 515: // 心率计算
                switch (EcgMeasureController.getLowWord(msg.arg1)) {
                    // Once the summary query ends, the cache is handed to waveDrawer again so the
                    // events drawn match the refreshed record.
                    case 1281:
                        Log.i("EcgMeasureFragment", "[monitor] queryAbstract end");
                        waveDrawer.setRecordCache(recordCache);
                        waveDrawer.drawEvents(activity, this);
                        break;
                    // The heart-rate chart is refreshed from the reporter; if a stop was
                    // requested, the result screen opens with this fragment's arguments.
                    case 1282:
                        Log.i("EcgMeasureFragment", "queryAbstract show mActive=" + mActive);
                        loadHeartRates();

                        // 更新心率波形
                        updateHeartRateWave();
                        cancelLoadingDialog();
                        refreshWave();
                        if (stopRequest) {
                            cancelLoadingDialog();
                            activity.showResult(getArguments());
                        }

                        break;
                    // Cancels query 0, closes the loading dialog, redraws the wave and ends the
                    // pending upload.
                    case 1284:
                        messageController.cancelQuery(0);
                        // 取消监测对话框
                        cancelLoadingDialog();
                        refreshWave();
                        uploadPending = false;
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
     * Shared reporter captured when the fragment is constructed; onDetach clears it and sets this
     * field to null.
     */
    private EcgReporter reporter = EcgReporter.getInstance();

    private ArrayList<HashMap<String, Object>> gridItems;
    // 上次更新心率图时的时间戳
    private int lastMinute = 0;
    /**
     * Shared record cache captured when the fragment is constructed; onDetach resets it and sets
     * this field to null.
     */
    private EcgRecordCache recordCache = EcgRecordCache.getInstance();

    /**
     * Dialog indexes run from 0 to 2; the controller receives 1 to 3.
     */
    private String[] channelNames = new String[]{"通道一", "通道二", "通道三"};

    private String[] waveZoomNames = new String[]{"10mm/mV", "5mm/mV"};
    /**
     * Loaded from the "tvAisle" preference and changed by the channel dialog.
     */
    private int channelIndex;
    private boolean waveZoom = false;
    /**
     * Last heart rate as text, also posted to the screen-protect activity.
     */
    private String heartRateString;

    /**
     * 手机电量监听
     */
    class BatteryReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Watches the phone's own battery, not the device's; a missing "level" extra reads as
            // 0 and also triggers the toast.
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int level = intent.getIntExtra("level", 0);
                if (level < 2) {
                    Toast.makeText(activity, "手机电量不足，请及时充电", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
