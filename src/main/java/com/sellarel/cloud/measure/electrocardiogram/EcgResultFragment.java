/*
 * Shows one ECG monitoring result: the start and end times, a heart-rate chart, a pager of grouped
 * events, and the device's online status. It also routes taps to the RR report, wave and share
 * screens. onAttach creates and attaches the controller, onActivityCreated starts it with two load
 * callbacks, and onDetach detaches and drops it, so the controller must not be used outside that
 * window. The chart pulls samples through chartDataSource. Minute rates come from the reporter,
 * while second rates are requested from the device in 540-second segments. Those replies, state
 * changes and errors arrive through handleMessage, which writes into the shared arrays and
 * refreshes the chart.
 */
package com.sellarel.cloud.measure.electrocardiogram;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.other.TemporaryData;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.electrocardiogram.adapter.EcgEventPagerAdapter;
import com.sellarel.cloud.measure.electrocardiogram.cache.EcgRecordCache;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgMeasureController;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgMeasureController2;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgRecordController;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgReporter;
import com.sellarel.cloud.measure.electrocardiogram.b.AgeClassifier;
import com.sellarel.cloud.measure.electrocardiogram.b.TimeUtils;
import com.sellarel.cloud.measure.electrocardiogram.widget.patch.SingleChannelChart;
import com.sellarel.cloud.measure.electrocardiogram.widget.patch.WaveDataSource;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.util.NetworkUtils;
import com.sellarel.framework.view.viewpager.TabPageDuplicateIndicator;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.data.bean.dbtable.EcgSegment;
import com.sellarel.mcloud.data.bean.dbtable.Record;
import com.sellarel.mcloud.data.bean.java.HeartRate;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 心电结果界面
 */
public class EcgResultFragment extends MeasureFragment implements
        View.OnClickListener, PropertyChangeListener {

    private static final String TAG = EcgResultFragment.class.getSimpleName();

    /**
     * Host activity cast from onAttach, so the host must be a BaseActivity; it is set to null in
     * onDetach.
     */
    private BaseActivity activity;
    private LinearLayout historyTrendList;
    private TextView startTimeView;
    private TextView endTimeView;
    private SingleChannelChart chart;
    private LinearLayout analysisLayout;
    private LinearLayout waveLayout;
    private TextView analysisText;
    private TextView onlineStatusView;
    private FragmentPagerAdapter pagerAdapter;
    private TabPageDuplicateIndicator indicator;
    private ViewPager pager;
    private ImageButton shareButton;

    /**
     * Created and attached in onAttach and set to null in onDetach; every device-state query below
     * reads it.
     */
    private EcgMeasureController2 controller;
    private EcgReporter reporter = EcgReporter.getInstance();

    /**
     * Set in updateHeartRateMinutes to the number of minutes holding a non-negative rate times 60,
     * so 30 such minutes give 1800. It bounds chart requests and the segment search.
     */
    private int durationSec = 0;//  监测时长(单位秒)
    /**
     * Position in seconds from the record start, set by the chart callback and by event selection;
     * it is multiplied by 1000 before opening the RR report or wave view.
     */
    private long currentPosition = 0;

    /**
     * Last rate reported by the chart, saved to TemporaryData under "heart_rate" before the RR
     * report opens.
     */
    private int heartRate = 0;

    //心率数据
    private int fetchIndex = -1;// 从心脏获取的数据的序号
    /**
     * One slot per minute of a day (24 × 60 = 1440); -1 marks a minute without data.
     */
    private float[] minuteHeartRates = new float[1440];

    /**
     * One slot per second of a day (24 × 3600 = 86400); -1 means not yet received, and
     * onHeartRateDetail fills slots from device replies.
     */
    private float[] secondHeartRates = new float[86400];
    /**
     * 160 segments × 540 seconds = 86400, so each flag covers one 9-minute block of
     * secondHeartRates and is set only by onHeartRateTick.
     */
    private boolean[] fetchedFlags = new boolean[160];// 每段(540秒)的秒级心率是否已获取


    /**
     * Event lists from the reporter regrouped by EcgRecordController.reorderGroups, shared with
     * the pager adapter.
     */
    private ArrayList<ArrayList<EcgReporter.TypeAndTime>> typeAndTimes = null;

    /**
     * Pull source for the chart: it serves minute rates directly and serves second rates only once
     * their segments are cached, otherwise triggering a device fetch.
     */
    private WaveDataSource chartDataSource = new WaveDataSource() {

        @Override
        public float[] getSamples(int start, int end, WaveDataSource.TimeScale scale) {
            // A null result means no data this round: the fragment is hidden, the scale is null,
            // start is out of range, or a fetch is pending.
            float[] values = null;
            if (isVisible() && scale != null) {
                switch (scale) {
                    case TYPE_MINUTE:
                        // start must fall inside the recorded minutes (durationSec 600 accepts
                        // 0..9); end is only clamped to the array, so trailing slots may still
                        // hold -1.
                        if (start >= 0 && start < durationSec / 60) {
                            if (start >= minuteHeartRates.length) {
                                start = minuteHeartRates.length - 1;
                            }
                            if (end >= minuteHeartRates.length) {
                                end = minuteHeartRates.length - 1;
                            }
                            // The range is inclusive: start 2 and end 5 copy 4 values.
                            values = new float[end - start + 1];
                            System.arraycopy(minuteHeartRates, start, values, 0, end - start + 1);
                        } else {
                            Log.e(TAG, "不规则的数组序号,或者数据已经加载完成");
                        }
                        break;
                    case TYPE_SECOND:
                        Log.e(TAG, "获取数据 心率数据[" + start + "," + end + "]");
                        // Same rule per second: start must be below durationSec, and both ends are
                        // clamped to 86399.
                        if (start >= 0 && start < durationSec) {
                            if (start >= secondHeartRates.length) {
                                start = secondHeartRates.length - 1;
                            }
                            if (end >= secondHeartRates.length) {
                                end = secondHeartRates.length - 1;
                            }
                            if (end >= start) {
                                // 数据未就绪时先向设备请求，本次不返回数据
                                if (checkFetchNeed(start, end) > 0) {
                                    // The request goes out now, and the values arrive later
                                    // through handleMessage (514/57). updateHeartRateChart then
                                    // pushes them with chart.addData, so the chart does not have
                                    // to ask again.
                                    fetchHeartRate(start, end);
                                } else {
                                    values = new float[end - start + 1];
                                    System.arraycopy(secondHeartRates, start, values, 0, end - start + 1);
                                }
                            }
                        } else {
                            Log.e(TAG, "不规则的数组序号,或者数据已经加载完成");
                        }
                        break;
                    default:
                        break;
                }
            }
            return values;
        }

        @Override
        @Deprecated
        public void setSample(int position, float rate) {
            currentPosition = position;
            heartRate = (int) rate;
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
        controller = new EcgMeasureController2();
        controller.setAccount(AccountProxy.getInstance().getCurrentAccount());
        controller.attach(this);
    }

    @Override
    public void onDetach() {
        Log.v(TAG, "onDetach called...");
        controller.detach(this);
        controller = null;
        activity = null;

        Log.v(TAG, "onDetach mEcgMonitor.close called...");
        super.onDetach();
    }

    @Override
    protected void setupActionBar() {
        // 自定义ActionBar
        ActionBar actionbar = activity.getSupportActionBar();
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        View customView = LayoutInflater.from(getActivity()).inflate(
                R.layout.custom_actionbar_with_image, null);
        TextView title = (TextView) customView.findViewById(R.id.tv_title);
        title.setText("监测报告");
        title.setOnClickListener(this);

        ImageButton back = (ImageButton) customView.findViewById(R.id.ib_back);
        back.setImageResource(R.drawable.public_ic_back);
        back.setOnClickListener(this);

        ImageButton measure = (ImageButton) customView
                .findViewById(R.id.actionbar_right_measure);
        measure.setImageResource(R.drawable.ic_ecg_event_explain);
        measure.setOnClickListener(this);

        shareButton = (ImageButton) customView
                .findViewById(R.id.actionbar_right_custom);
        shareButton
                .setImageResource(R.drawable.detailsoftheresultsview_ic_share);
        shareButton.setOnClickListener(this);

        // The share button is hidden only when the arguments carry measureUID equal to
        // "lastest_measureuid".
        if (getArguments() != null && getArguments().containsKey("measureUID")
                && TextUtils.equals(
                getArguments().getString("measureUID"),
                "lastest_measureuid")) {
            shareButton.setVisibility(View.GONE);
        }

        actionbar.setCustomView(customView, lp);
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionbar.setDisplayShowCustomEnabled(true);

        // The custom view's parent is cast to Toolbar to zero its insets, so the bar must be
        // hosted by a Toolbar.
        if (actionbar.getCustomView() != null && actionbar.getCustomView().getParent() != null) {
            ((Toolbar) actionbar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getActivity().setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        View view = inflater.inflate(R.layout.fragment_ecg_resultdetect,
                container, false);
        setupActionBar();

        Log.v(TAG, "onCreateView called");
        startTimeView = (TextView) view.findViewById(R.id.start_time);
        endTimeView = (TextView) view.findViewById(R.id.end_time);
        chart = (SingleChannelChart) view.findViewById(R.id.ret_chart);
        chart.setDataProvider(chartDataSource);

        analysisText = (TextView) view.findViewById(R.id.text_analysis);
        analysisLayout = (LinearLayout) view.findViewById(R.id.ll_analysis);
        waveLayout = (LinearLayout) view.findViewById(R.id.ll_ecg_wave);
        onlineStatusView = (TextView) view.findViewById(R.id.device_online);
        onlineStatusView.setOnClickListener(this);

        pager = (ViewPager) view.findViewById(R.id.pager);

        indicator = (TabPageDuplicateIndicator) view
                .findViewById(R.id.indicator);

        historyTrendList = (LinearLayout) view
                .findViewById(R.id.ecg_history_trend_list);
        // The history trend list is hidden and given no click handler.
        historyTrendList.setOnClickListener(null);
        historyTrendList.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onDestroyView() {
        Log.v(TAG, "onDestroyView called");
        startTimeView = null;
        endTimeView = null;
        chart = null;
        analysisText = null;
        analysisLayout = null;
        waveLayout = null;
        onlineStatusView = null;
        pager = null;
        indicator = null;
        historyTrendList = null;
        pagerAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        controller.start(getArguments(), loadCallback, errorCallback);
        showRecordDetails();
        refreshHistoryList();
        updateOnlineStatus();
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
    }

    @Override
    public void goBack() {
        if (isInMeasureDataActivity()) {
            if (((MeasureDataActivity) activity).isHistoryHidden()) {
                activity.finish();
            } else {
                ((MeasureDataActivity) activity).goBack();
            }
        } else {
            activity.finish();
        }
    }

    /**
     * position is in milliseconds; nothing opens when the controller has no record yet.
     */
    public void openRrReport(Fragment parent, long position) {
        RrAnalysisFragment fragment = new RrAnalysisFragment();
        Record record = controller.getRecord();
        if (record != null) {
            short deviceRecordId = record.deviceRecordId;
            fragment.requestRrData(deviceRecordId, position);
            showFragment(parent, fragment);
        }
    }

    /**
     * The wave fragment gets the record's device id and a millisecond position; arg may be null.
     */
    public void openEcgWave(Fragment parent, long position, Bundle arg) {
        Record measureData = controller.getRecord();
        if (measureData != null) {
            EcgWaveFragment fragment = new EcgWaveFragment();
            fragment.setArguments(arg);
            fragment.setSegment(measureData.deviceRecordId, position);
            showFragment(parent, fragment);
        }
    }

    /**
     * MeasureActivity shows the child relative to parent, MeasureDataActivity simply adds it, and
     * any other host shows nothing.
     */
    private void showFragment(Fragment parent, Fragment child) {
        if (activity instanceof MeasureActivity) {
            MeasureActivity measureActivity = (MeasureActivity) activity;
            measureActivity.showFragment(parent, child);
        } else if (activity instanceof MeasureDataActivity) {
            MeasureDataActivity measureActivity = (MeasureDataActivity) activity;
            measureActivity.addFragment(child);
        }
    }

    /**
     * Measure time is in seconds, hence the ×1000 to milliseconds. With measure time 1000 and a
     * duration of 3600, the end label shows time (1000 + 3600) × 1000.
     */
    private void showRecordDetails() {
        Record record = controller.getRecord();
        if (record != null) {
            startTimeView.setText(" "
                    + TimeUtils.formatDateTime(record.getMeasureTime() * 1000));
            // The larger of the two durations is used, since either may be the one that is filled
            // in.
            int dura = Math.max((int) record.getRecordDuration(),
                    (int) record.getDuration());
            if (dura > 0) {
                endTimeView
                        .setText(TimeUtils.formatTime((record.getMeasureTime() + dura) * 1000));
            } else {
                // Blank spaces stand in for an unknown end time.
                endTimeView.setText("        ");
            }
            long startTime = (long) record.getMeasureTime() * 1000;
            chart.setStartTime(startTime);
            chart.setLimits(AgeClassifier.getHeartRateLimits(AccountProxy
                    .getInstance().getCurrentAccount()));
            // Zoom stays off until the device reports data ready (state 4 or above);
            // updateOnlineStatus turns it on when state 4 is reached.
            if (!isDataReady()) {
                chart.setZoomEnabled(false);
            }
            // Reloads minute rates and clears every cached second rate and fetch flag.
            updateHeartRateMinutes();
            analysisLayout.setOnClickListener(this);
            waveLayout.setOnClickListener(this);
            updateOnlineStatus();
        }
    }

    /**
     * Loads events from the reporter and regroups them. The adapter is created once per view and
     * then updated through setTypeAndTimes.
     */
    private void refreshHistoryList() {
        Record temp = controller.getRecord();
        if (temp != null) {
            reporter.loadEvents();
            typeAndTimes = EcgRecordController.reorderGroups(reporter.eventLists);
            if (pagerAdapter == null) {
                pagerAdapter = new EcgEventPagerAdapter(getChildFragmentManager(), typeAndTimes,
                        new EcgEventListFragment.OnEventSelectedListener() {
                            @Override
                            public void onItemSelected(EcgReporter.TypeAndTime item) {
                                if (!isDeviceConnected()) {
                                    Toast.makeText(getActivity(), "蓝牙未连接", Toast.LENGTH_SHORT)
                                            .show();
                                    return;
                                }
                                // The event time in milliseconds minus the segment start, divided
                                // by 1000, gives seconds: an event 125000 ms after the start
                                // becomes 125.
                                int time = (int) (item.getTime() - EcgRecordCache.segmentStartTime) / 1000;
                                currentPosition = time;

                                // The chart zooms to the event only when the device state is 4 or
                                // above.
                                boolean withInThirdBackground = isDataReady();

                                chart.scrollToTimeWithZoom(time,
                                        withInThirdBackground);
                            }
                        });
            }
            ((EcgEventPagerAdapter) pagerAdapter).setTypeAndTimes(typeAndTimes);
            // The adapter is set again on every refresh, so the pager and indicator rebuild their
            // pages.
            pager.setAdapter(pagerAdapter);
            indicator.setViewPager(pager);
            indicator.notifyDataSetChanged();
            pagerAdapter.notifyDataSetChanged();
            Log.v(TAG, "List event types =" + typeAndTimes.size());
            if (typeAndTimes.size() > 0) {
                Log.v(TAG, "List event count =" + typeAndTimes.get(0).size());
            }
        }
    }

    /**
     * 恢复当前的状态
     */
    private void updateOnlineStatus() {
        // Maps device states 0 (offline, label clickable), 1 (connecting) and 3 (monitoring) to
        // labels. State 4 hides the label and enables zoom; other states leave the text as it was.
        onlineStatusView.setVisibility(View.VISIBLE);
        switch (controller.getDeviceState()) {
            case 0:
                onlineStatusView.setOnClickListener(this);
                onlineStatusView.setText("脱机状态");
                break;
            case 1:
                onlineStatusView.setOnClickListener(null);
                onlineStatusView.setText("连接中");
                break;
            case 3:
                onlineStatusView.setOnClickListener(null);
                onlineStatusView.setText("监测中");
                break;
            case 4:
                onlineStatusView.setVisibility(View.INVISIBLE);
                chart.setZoomEnabled(true);
                break;
            default:
                break;
        }

    }

    private boolean isInMeasureDataActivity() {
        return activity instanceof MeasureDataActivity;
    }

    /**
     * Connected means state 2 or higher, so the monitoring and data-ready states also count.
     */
    private boolean isDeviceConnected() {
        return 2 <= controller.getDeviceState();
    }

    /**
     * Only state 3 counts as monitoring.
     */
    private boolean isMonitoring() {
        return 3 == controller.getDeviceState();
    }

    /**
     * Data ready means state 4 or higher, the same threshold that enables chart zoom.
     */
    private boolean isDataReady() {
        return 4 <= controller.getDeviceState();
    }

    /**
     * Copies the reporter's minute rates into minuteHeartRates and derives durationSec. The loop
     * reads 1440 entries, so dataMin must have at least that many; a null or empty array changes
     * nothing.
     */
    private void updateHeartRateMinutes() {
        Log.v(TAG, "[heart rate]updateHeartRateMin+");
        /**
         * 取心率数据
         */
        reporter.computeHeartRates();
        Short[] dataMin = reporter.getHeartRateArray();
        if (dataMin == null || dataMin.length == 0)
            return;

        // New minute data invalidates all second-level state, so fetchIndex, both arrays and all
        // flags are reset together.
        fetchIndex = -1;
        Arrays.fill(minuteHeartRates, -1);
        Arrays.fill(secondHeartRates, -1);

        Arrays.fill(fetchedFlags, false);

        durationSec = 0;
        Log.v(TAG, "[heart rate]updateHeartRateMin >> dataMin:"
                + minuteHeartRates.length);
        // Every non-negative minute counts, even when there are gaps, so minutes 0–9 plus minute
        // 20 give 11 × 60 = 660 seconds.
        for (int i = 0; i < minuteHeartRates.length; i++) {
            minuteHeartRates[i] = dataMin[i];
            if (dataMin[i] >= 0) {
                Log.v(TAG, "[heart rate] [" + i + "] =" + dataMin[i]);
                durationSec += 1;
            }
        }
        durationSec = durationSec * 60;

        // The chart is null between onDestroyView and the next onCreateView.
        if (chart != null) {
            long startTime = controller.getRecord().getMeasureTime() * 1000;
            chart.setStartTime(startTime);
            chart.setDataProvider(chartDataSource);
            chart.invalidate();
            chart.postInvalidate();
        }
        Log.v(TAG, "[heart rate]updateHeartRateMin >> duration:"
                + durationSec);
        Log.v(TAG, "[heart rate]updateHeartRateMin-");
    }

    /**
     * time arrives in milliseconds from message 515/1283. A segment is complete when the position
     * reaches its end, fetchIndex × 540 + 540: for fetchIndex 2 that is 1620 s.
     */
    private void onHeartRateTick(long time) {
        int position = (int) (time / 1000);
        boolean isFetchReady = (position == (fetchIndex * 9 * 60 + 540));
        if (isFetchReady) {
            fetchedFlags[fetchIndex] = true;
        }
        Log.v(TAG, "[heart rate]getHeartRateSec result" + position / 60
                + ",cur index=" + fetchIndex + ",match=" + isFetchReady);
        // The next 540-second window is requested only after a completed segment and only while
        // some segment is still unfetched. A search result of 0 or -1 stops the chain.
        if (findNextUnfetchedIndex() > 0 && isFetchReady) {
            fetchHeartRate(position, position + 540 - 1);
        }

    }

    /**
     * Chooses the segment checkFetchNeed reports as missing and asks the device for it, passing
     * segment × 9 because each segment spans 9 minutes. Seconds 1100–1200 fall in segment 2,
     * giving request 18.
     */
    private void fetchHeartRate(int startPosition, int endPosition) {
        Log.v(TAG, "[heart rate]getHeartRateSec+" + startPosition / 60);
        int needToFetchIndex = 0;
        // 需要从设备端获取数据
        needToFetchIndex = checkFetchNeed(startPosition, endPosition);
        Log.v(TAG, "need fetch = " + needToFetchIndex);
        if (needToFetchIndex != 0) {
            int segStartIndex = startPosition / 540;
            int segEndIndex = endPosition / 540;
            // A result of 1 means the start segment is missing and 2 means the end segment; the
            // start segment takes priority.
            int fetchStart = needToFetchIndex == 1 ? segStartIndex : segEndIndex;
            // No request is sent again while the same segment is still pending, so repeated chart
            // pulls do not flood the device.
            if (fetchIndex != fetchStart) {
                fetchIndex = fetchStart;
                controller.requestHeartRate(fetchIndex * 9);
                Log.v(TAG, "[heart rate]getHeartRateSec-" + (fetchIndex * 9));
            }
        }
    }


    // 检查是否需要fetch数据，返回0不用，1需要区间前半段，2 需要后半段
    private int checkFetchNeed(int startPosition, int endPosition) {
        // Integer division maps seconds to segments: start 1000 lies in segment 1 and end 1100 in
        // segment 2.
        int segStartIndex = startPosition / 540;
        int segEndIndex = endPosition / 540;
        // The length check runs before fetchedFlags[segStartIndex] is read, so a segment at or
        // past 160 (second 86399 gives segment 159) reports a need instead of throwing.
        if (segStartIndex >= fetchedFlags.length
                || !fetchedFlags[segStartIndex]) {
            return 1;
        } else {
            // A flagged segment still counts as missing unless six samples 90 s apart are
            // non-negative; segment 1 checks seconds 540, 630, …, 990.
            for (int i = 0; i < 6; i++) {
                if (secondHeartRates[segStartIndex * 540 + i * 90] < 0) {
                    return 1;
                }
            }
            // 前半段ok，检查后半段
            if (!fetchedFlags[segEndIndex]) {
                return 2;
            } else {
                for (int i = 0; i < 6; i++) {
                    if (secondHeartRates[segEndIndex * 540 + i * 90] < 0) {
                        return 2;
                    }
                }
                return 0;
            }
        }
    }

    /**
     * Searches forward from fetchIndex, stopping before segment durationSec / 540 (1800 s gives
     * 3), for a segment without a flag. If none is found it scans backward, ending at -1 when
     * every earlier segment is flagged. It returns 0 when no fetch has started.
     */
    private int findNextUnfetchedIndex() {
        if (fetchIndex >= 0) {
            int nextIndex = -1;
            int i = fetchIndex;
            while (i < durationSec / 540) {
                if (!fetchedFlags[i]) {
                    nextIndex = i;
                    break;
                }
                i++;
            }

            if (nextIndex == -1) {
                i = fetchIndex;
                while (i >= 0) {
                    if (!fetchedFlags[i]) {
                        break;
                    }
                    i--;
                }
                nextIndex = i;
            }

            // Keeps the result inside fetchedFlags; -1 then means nothing is left to fetch.
            if (nextIndex >= fetchedFlags.length) {
                nextIndex = -1;
            }
            return nextIndex;
        }
        return 0;
    }

    /**
     * Copies the newly filled slice of secondHeartRates and hands it to the chart as second-scale
     * data starting at start.
     */
    private void updateHeartRateChart(int start, int length) {
        if (chart != null) {
            Log.v(TAG, "updateHeartRateSec");
            float[] valueArray = new float[length];
            System.arraycopy(secondHeartRates, start, valueArray, 0, length);
            for (int i = 0; i < length; i++) {
                Log.v(TAG, "update fetch [" + i + "]= " + valueArray[i]);
            }

            chart.addData(valueArray, start, WaveDataSource.TimeScale.TYPE_SECOND);
            chart.invalidate();
        }
    }

    /**
     * The first two entries must be exactly one second apart to be accepted as per-second data, so
     * fewer than two entries are rejected. The packed time in milliseconds divided by 1000 gives
     * the array index, and the entries are written to consecutive seconds from there.
     */
    private void onHeartRateDetail(HeartRate[] result) {
        if (result == null || result.length < 2) {
            Log.e(TAG, "error data null or length not enough ");
            return;
        }
        Log.v(TAG, "result: heart rate detail update. jdoe");

        int startIndex = TimeUtils.packTime(result[0].timeStamp) / 1000;
        int endIndex = TimeUtils.packTime(result[1].timeStamp) / 1000;
        if ((endIndex - startIndex) != 1) {
            Log.e(TAG, "error data not for second");
            return;
        }
        Log.v(TAG,
                "queryDetail fetch result size= " + result.length + "from "
                        + startIndex);
        for (int i = 0; i < result.length; i++) {
            secondHeartRates[startIndex + i] = result[i].heartRate;
        }
        // 剩下的处理根据数据更新界面
        updateHeartRateChart(startIndex, result.length);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                goBack();
                break;
            case R.id.actionbar_right_measure:
                EcgHeartOddDesDialog heartOddDialog = new EcgHeartOddDesDialog(getActivity());
                heartOddDialog.show();
                break;
            case R.id.device_online:
                // The status label has this listener only while the device is offline, the state
                // that updateOnlineStatus makes clickable.
                controller.setDeviceName();
                break;
            case R.id.actionbar_right_custom:
                shareRecord();
                break;
            // The RR report opens only when the account has not changed.
            case R.id.ll_analysis:
                if (!controller.isAccountChanged()) {
                    openRrAnalysis();
                }
                break;
            // With a changed account the downloaded segments are shown instead of the live device
            // wave.
            case R.id.ll_ecg_wave:
                if (controller.isAccountChanged()) {
                    // 跳转到片段
                    openSegmentWave();
                } else {
                    // 跳转波形
                    openEcgWaveView();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Needs a connected device that is not monitoring. It stores heartRate for the report and
     * opens it at currentPosition converted to milliseconds.
     */
    private void openRrAnalysis() {
        if (!isDeviceConnected()) {
            Toast.makeText(getActivity(), "未连接心电仪，无法查看RR分析报告",
                    Toast.LENGTH_SHORT).show();
            return;
        } else if (isMonitoring()) {
            Toast.makeText(getActivity(), "正在监测中，无法查看RR报告",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        TemporaryData.save("heart_rate", heartRate);
        openRrReport(this, currentPosition * 1000);
    }

    /**
     * Same connection and monitoring checks as the RR report, then opens the wave at the current
     * position in milliseconds.
     */
    private void openEcgWaveView() {
        if (!isDeviceConnected()) {
            Toast.makeText(getActivity(), "未连接，无法查看心电波形",
                    Toast.LENGTH_SHORT).show();
        } else if (isMonitoring()) {
            Toast.makeText(getActivity(), "正在监测中，无法查看心电波形",
                    Toast.LENGTH_SHORT).show();
        } else {
            openEcgWave(this, currentPosition * 1000, null);
        }
    }

    /**
     * 片段波形查看
     */
    private void openSegmentWave() {
        // Segments are 30 seconds long. The target is the segment whose id × 30 equals
        // currentPosition, or else the largest id seen: ids 1, 4, 2 at position 0 give 4, opened
        // at 120000 ms.
        List<EcgSegment> segments = controller.getSegments();
        // 没有片段无法打开界面
        if (segments == null || segments.size() < 1) {
            Toast.makeText(getActivity(), "片段未下载，无法查看心电波形",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        int targetSegmentId = -1;// 目标片段id
        for (int i = 0; i < segments.size(); i++) {
            // 如果点击获取过来的currentPosition等于某个片段id*30
            EcgSegment segment = segments.get(i);
            if (currentPosition == segment.getSegmentId() * 30) {
                targetSegmentId = (int) (currentPosition / 30);
                break;
            }
            //直接获取最后一个片段id
            if (targetSegmentId < segment.getSegmentId()) {
                targetSegmentId = segment.getSegmentId();
            }
        }
        // The "share" key travels to EcgWaveFragment as its arguments.
        Bundle extra = new Bundle();
        extra.putString("share", "share");
        // 跳转
        openEcgWave(this, targetSegmentId * 30 * 1000, extra);
    }

    /**
     * With a network, it stores the record and share markers in TemporaryData and returns. Without
     * one, it shows the error dialog for codes 13 and 18100. A missing record does nothing.
     */
    private void shareRecord() {
        Record record = controller.getRecord();
        if (record != null) {
            if (NetworkUtils.isConnected(getActivity())) {
                TemporaryData.save(Record.class.getName(), record);
                TemporaryData.save("measure_type", "ecg");
                TemporaryData.save("share_type", 0);
                return;
            }
            ErrorDialogHelper.showErrorDialog(getActivity(), 13, 18100, true);
        }
    }

    /**
     * 加载数据失败
     */
    private void showLoadError() {
        // Each way of leaving the dialog finishes the activity: the positive button, cancelling,
        // or any key.
        AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
        ab.setTitle("查看错误");

        ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }

        });

        ab.setOnCancelListener(new DialogInterface.OnCancelListener() {


            @Override
            public void onCancel(DialogInterface dialog) {
                getActivity().finish();
            }


        });

        ab.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Returning false leaves the key event to normal dialog handling after finishing.
                getActivity().finish();
                return false;
            }
        });
        TextView tvError = new TextView(getActivity());
        tvError.setText("下载数据出错,请稍后重试！");
        tvError.setGravity(Gravity.CENTER);
        tvError.setPadding(20, 40, 20, 20);
        tvError.setTextSize(20);
        ab.setView(tvError);
        AlertDialog alertDialog = ab.create();
        alertDialog.show();
    }

    /**
     * Title and message are joined by a CRLF in a single long toast.
     */
    private void showErrorMessage(String title, String message) {
        Toast.makeText(getActivity(), title + "\r\n" + message,
                Toast.LENGTH_LONG).show();
    }


    /**
     * Result code 0 means the record loaded, so details and events are redrawn; any other code
     * shows the load error dialog.
     */
    TaskCallback loadCallback = new TaskCallback() {

        @Override
        public void onResult(int resultCode, Object result) {
            if (resultCode == 0) {
                showRecordDetails();
                refreshHistoryList();
            } else {
                showLoadError();
            }

        }
    };


    /**
     * Reports only failures; a zero result is ignored here.
     */
    TaskCallback errorCallback = new TaskCallback() {


        @Override
        public void onResult(int resultCode, Object result) {
            if (resultCode != 0) {
                showLoadError();
            }
        }
    };


    // 512: 设备连接状态变化，514: 设备通知，515: 数据就绪
    @Override
    public void handleMessage(Message msg) {
        // Messages are dropped while the fragment is not visible, so they never touch views that
        // were released.
        if (!isVisible()) {
            return;
        }
        // Every message goes to the controller first. p holds the low word of arg1, which selects
        // the 515 sub-case.
        controller.handleDeviceMessage(msg);
        int p = EcgMeasureController.getLowWord(msg.arg1);
        switch (msg.what) {
            case 512:
                // Message 512 switches on the whole arg1. The raw values 0, 1 and 2 share branches
                // with the Bluetooth message constants.
                switch (msg.arg1) {
                    case 2:
                    case BluetoothMessage.msg_socket_connected:
                        onlineStatusView.setText("已连接");
                        Toast.makeText(getActivity(), "心电仪连接成功",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                    case BluetoothMessage.msg_socket_connecting:
                        onlineStatusView.setText("连接中");
                        Toast.makeText(getActivity(), "正在连接到心电仪，请等待",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                    case BluetoothMessage.msg_device_disconnected:
                    case BluetoothMessage.msg_socket_connect_failed:
                        Toast.makeText(getActivity(), "连接失败！",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case BluetoothMessage.msg_device_search_started:
                        Toast.makeText(getActivity(), "正在搜索心电仪，请等待",
                                Toast.LENGTH_SHORT).show();
                        break;
                    case BluetoothMessage.msg_device_search_error:
                        Toast.makeText(getActivity(), "未找到心电仪！",
                                Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                // The status is refreshed after every 512 message, so the label set above may be
                // replaced for states 0, 1, 3 and 4.
                updateOnlineStatus();
                break;
            case 514:
                // Message 514 switches on the low word of arg1. 57 carries per-second rates, 36
                // carries an Integer file error (1–3), and 40–42 are other device errors.
                switch (EcgMeasureController.getLowWord(msg.arg1)) {
                    case 57:
                        HeartRate[] trates = (HeartRate[]) msg.obj;
                        if (trates != null) {
                            onHeartRateDetail(trates);
                        }
                        break;
                    case 36:
                        // obj must be an Integer here; unboxing a null would throw.
                        int er = (Integer) msg.obj;
                        switch (er) {
                            case 1:
                                showErrorMessage("心电仪错误", "文件已经打开");
                                break;
                            case 2:
                                showErrorMessage("心电仪错误", "打开错误的文件，文件超出范围");
                                break;
                            case 3:
                                showErrorMessage("心电仪错误", "文件尚未打开");
                                break;
                            default:
                                break;
                        }
                        break;
                    case 40:
                        showErrorMessage("心电仪错误", "心电仪需要格式化SD卡，请长按10s心电仪按键进行格式化");
                        break;
                    case 41:
                        showErrorMessage("心电仪错误", "心电仪文件系统错误，请尝试重启心电仪");
                        break;
                    case 42:
                        showErrorMessage("心电仪错误", "心电仪无响应，请尝试重启心电仪");
                        break;
                    default:
                        break;
                }
                break;
            case 515:
                // Message 515 sub-codes: 1280 reloads the record and its details, 1281 refreshes
                // events, 1282 redraws the details, and 1283 carries a Long tick in milliseconds.
                switch (p) {
                    case 1280:
                        controller.refreshRecord();
                        showRecordDetails();
                        break;
                    case 1281:
                        refreshHistoryList();
                        break;
                    case 1282:
                        showRecordDetails();
                        break;
                    case 1283:
                        if (msg.obj != null) {
                            onHeartRateTick((Long) msg.obj);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
