/*
 * Shows a 30-second ECG waveform segment in landscape. A cached segment appears as a static
 * diagram; a segment that is still loading is drawn live while progress messages arrive.
 * setSegment has to run before the view is created, because it rounds the timestamp down to a 30
 * 000 ms boundary and so yields the segmentStart and segmentIndex used for the cache lookup, the
 * time labels, the event lookup and sharing. handleMessage turns type-3 slices into a percentage,
 * starts the live SurfaceView drawing once inside a device-dependent time window, and switches to
 * the DiagramView after 30 s. The action bar offers back navigation and saving the segment for
 * sharing.
 */
package com.sellarel.cloud.measure.electrocardiogram;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.other.TemporaryData;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.electrocardiogram.b.TimeUtils;
import com.sellarel.cloud.measure.electrocardiogram.cache.EcgRecordCache;
import com.sellarel.cloud.measure.electrocardiogram.cache.RecordCache;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgMeasureController;
import com.sellarel.cloud.measure.electrocardiogram.controller.EcgRecordController;
import com.sellarel.cloud.measure.electrocardiogram.widget.DiagramView;
import com.sellarel.cloud.measure.electrocardiogram.widget.WaveDiagramView;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.NetworkUtils;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.data.bean.dbtable.EcgSegment;
import com.sellarel.mcloud.data.bean.java.EcgSlice;
import com.sellarel.mcloud.data.bean.java.Event;

/**
 * 波形图Fragment
 */
public class EcgWaveFragment extends EcgBaseFragment implements View.OnClickListener {

    private BaseActivity activity;
    private TextView waveTimeView;
    private TextView progressView;
    private SurfaceView surfaceView;
    private DiagramView diagramView;
    private WaveDiagramView waveDrawer;

    private TextView eventView;
    private TextView dialogText;
    private LinearLayout progressLayout;
    /**
     * Set by drawProgress, so the live drawing starts at most once for each created view.
     */
    private boolean progressDrawn;
    private boolean isSpecialDevice = false;
    /**
     * Millisecond offset rounded down to a multiple of 30 000; it is also the base for
     * progressTime.
     */
    private int segmentStart;
    /**
     * Milliseconds into the segment according to the latest type-3 slice.
     */
    private int progressTime;
    private long startTime;// 本次检测记录的开始时间时间戳
    private String eventText = "";
    private int segmentIndex = 0;
    public void setSegment(int recordID, long timestamp) {
        this.startTime = timestamp;
        // Example: timestamp 95 000 gives 95 000 % 30 000 = 5 000, so segmentStart is 90 000 and
        // segmentIndex is 3.
        segmentStart = (int) (timestamp - timestamp % (30 * 1000));
        segmentIndex = (int) (segmentStart / (30 * 1000l));
        // A recordID of 0 skips opening a record and only sets the segment position.
        if (recordID != 0) {
            EcgMeasureController.getInstance().openRecord(recordID);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
        // State code 3 selects the special-device progress window in handleMessage.
        int statusCode = EcgMeasureController.getInstance().getStateCode();
        isSpecialDevice = statusCode == 3;
    }

    @Override
    protected void setupActionBar() {
        final ActionBar actionBar = activity.getSupportActionBar();
        ActionBar.LayoutParams layoutParams = new
                ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        final View actionView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_with_image, null);
        TextView textView = (TextView) actionView.findViewById(R.id.txt_title);
        ImageButton returnView = (ImageButton) actionView.findViewById(R.id.img_return);
        ImageButton shareView = (ImageButton) actionView.findViewById(R.id.img_action_share);
        textView.setText("波形图");
        returnView.setImageResource(R.drawable.public_ic_back);
        shareView.setImageResource(R.drawable.detailsoftheresultsview_ic_share);
        returnView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        actionBar.setCustomView(actionView, layoutParams);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        // Removes the Toolbar insets so the custom view fills the whole width; this runs only once
        // the custom view has a parent.
        if (actionBar.getCustomView() != null && actionBar.getCustomView().getParent() != null) {
            Toolbar tb = (Toolbar) actionBar.getCustomView().getParent();
            tb.setContentInsetsAbsolute(0, 0);
        }
    }

    @Override
    public void onResume() {
        // waveDrawer and diagramView are created in onCreateView, which the fragment lifecycle
        // runs before onResume.
        waveDrawer.resume();
        diagramView.requestLayout();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Landscape is requested here, and onDestroyView requests portrait again.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setupActionBar();
        View userView = inflater.inflate(R.layout.fragment_ecg_waveforms, container, false);
        eventView = (TextView) userView.findViewById(R.id.tv_event);
        waveTimeView = (TextView) userView.findViewById(R.id.wave_start_end);
        progressView = (TextView) userView.findViewById(R.id.wave_progress);
        surfaceView = (SurfaceView) userView.findViewById(R.id.sfv3Wave);

        final DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        waveDrawer = new WaveDiagramView(surfaceView, metrics, 3);
        diagramView = (DiagramView) userView.findViewById(R.id.view3Wave);
        dialogText = (TextView) userView.findViewById(R.id.dialog_txt);
        dialogText.setText("正在获取0%");
        progressLayout = (LinearLayout) userView.findViewById(R.id.ll_show_pro);
        progressLayout.setVisibility(View.VISIBLE);
        // 初始化进度条
        initProgressLabels();

        // A cached segment is drawn at once as a static diagram. Otherwise loading is requested,
        // and progress then arrives through handleMessage message 514.
        if (recordController.hasSegment(segmentStart)) {
            // 数据恢复
            progressLayout.setVisibility(View.GONE);
            showSavedWave();
        } else {
            recordController.scheduleSegment((int) startTime);
        }
        // loadEvent runs after initProgressLabels has already set the event text, so a found event
        // is shown in eventView here.
        loadEvent();
        eventView.setText(eventText);

        return userView;
    }

    @Override
    public void onDestroyView() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Stops the live drawing and sends command 58 through messageController before the view is
        // torn down.
        waveDrawer.stop();
        messageController.sendCommand(58);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            String action = arguments.getString("share");
            // In share mode the stored wave is shown at once, without waiting for progress
            // messages.
            if (TextUtils.equals("share", action)) {

                showSavedWave();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                goBack();
                break;
            case R.id.img_action_share:
                saveSegmentForShare();
                break;
        }
    }


    /**
     * 初始化进度条
     */
    private void initProgressLabels() {
        // Both labels use EcgRecordCache.segmentStartTime as the base. Example: with segmentStart
        // 90 000 the label spans base + 90 s to base + 120 s.
        String timestamp1 = TimeUtils.formatDateTime((EcgRecordCache.segmentStartTime + segmentStart));
        String timestamp2 = TimeUtils.formatTime(EcgRecordCache.segmentStartTime + segmentStart + (30 * 1000l));
        waveTimeView.setText(timestamp1 + " -- " + timestamp2);
        progressView.setText("[" + 0 + ", " + 0 + "]");
        eventView.setText(eventText);
    }

    public void navigateBack() {
        // Inside MeasureActivity, back goes through the page mapping in onBackPressed; any other
        // host is cast to MeasureDataActivity.
        if (activity instanceof MeasureActivity) {
            onBackPressed();
        } else {
            ((MeasureDataActivity) activity).goBack();
        }
    }

    /**
     * 绘制进度条状态
     */
    private void drawProgress() {
        // Passes the time between now and segmentStart to the drawer, seeks to the current time,
        // resumes drawing and hides the loading overlay.
        long progress = System.currentTimeMillis() - segmentStart;
        waveDrawer.startDrawing(progress);
        waveDrawer.seekToTime(System.currentTimeMillis());
        waveDrawer.resume();
        progressLayout.setVisibility(View.INVISIBLE);
        progressDrawn = true;
    }

    /**
     * 绘制已经保存Ecg数据
     */
    private void showSavedWave() {
        waveDrawer.enableGestures();
        WaveDiagramView.WaveRenderer renderer = waveDrawer.getRenderer();
        // The channel count is set before the renderer is handed to DiagramView, so the static
        // drawing uses the controller's channel layout.
        renderer.setChannelCount(EcgMeasureController.getChannel());
        diagramView.setData(renderer, segmentStart, waveDrawer.getGridPaint(), waveDrawer.getGridSpacing());
        // Hides the live SurfaceView and the percentage so that only the static diagram stays
        // visible.
        progressView.setVisibility(View.INVISIBLE);
        surfaceView.setVisibility(View.INVISIBLE);
        diagramView.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 512:
                switch (msg.arg1) {
                    // A dropped socket leaves the page through navigateBack.
                    case BluetoothMessage.msg_socket_disconnected:

                        navigateBack();
                        break;
                }
                break;
            case 514:
                Log.v("Ecg Wave", "MEASURE_RESULT in");
                if (msg.obj instanceof EcgSlice) {
                    Log.v("Ecg Wave", "MEASURE_RESULT EcgSlice in");
                    EcgSlice slice = (EcgSlice) msg.obj;

                    if (slice.type == 3) {
                        // Example: if packTime returns 100 000 and segmentStart is 90 000,
                        // progressTime is 10 000.
                        progressTime = TimeUtils.packTime(slice.timeStamp) - segmentStart;
                        Log.v("Ecg Wave", "MEASURE_RESULT EcgSlice in progress time=" + progressTime);
                        // Integer arithmetic: 10 000 * 100 / 30 000 = 33. Values past the segment
                        // end are capped at 100 below.
                        int per = progressTime * 100 / (30 * 1000);
                        if (per > 100) {
                            per = 100;
                        }

                        progressView.setText(" " + per + "% ");
                        dialogText.setText("正在获取" + per + "%");
                        if (!progressDrawn) {
                            // Live drawing starts only inside a narrow window: 18 000–18 159 ms
                            // for the special device and 9 600–11 199 ms otherwise. If no slice
                            // falls inside the window, no live drawing happens before the 30 s
                            // switch.
                            if (isSpecialDevice) {
                                if (progressTime >= 18000 && progressTime < 18160) {
                                    Log.v("Ecg Wave", "MEASURE_RESULT EcgSlice in progress drawProgress");
                                    drawProgress();
                                }
                            } else {
                                if (progressTime >= 9600 && progressTime < 11200) {
                                    drawProgress();
                                    Log.v("Ecg Wave", "MEASURE_RESULT EcgSlice in progress drawProgress");
                                }
                            }
                        }

                        // Fires on every slice at or past 30 s, so showSavedWave may run more
                        // than once.
                        if (progressTime >= (30 * 1000)) {
                            Log.v("Ecg Wave", "MEASURE_RESULT EcgSlice in progress drawResult");
                            showSavedWave();
                        }

                    }

                }

                break;
        }
    }

    @Override
    public void goBack() {
        navigateBack();
    }

    /**
     * 保存分享所需的数据
     */

    private void saveSegmentForShare() {

        if (NetworkUtils.isConnected(getActivity())) {
            // The same value as the segmentIndex field, recomputed from segmentStart (90 000 gives
            // 3) and used as a short key into the segment map.
            int segmentIndex = segmentStart / (30 * 1000);
            EcgSegment segment = recordController.getEcgCache().segments.get((short) segmentIndex);
            // If no cached segment exists, error 19104 is shown; without a network connection,
            // error 18100 is shown instead.
            if (segment != null) {
                RecordCache recordCache = (RecordCache) ((EcgRecordController) ModuleManager.getInstance()
                        .getModule(DeviceType2.ECG).getCacheController()).getData();
                // The record ID comes from the ECG module's RecordCache, looked up by the
                // segment's measure UID, before the segment is stored.
                segment.setRecordID(recordCache.read(segment.getMeasureUID()).getRecordID());
                segment.getMeasureTimeHelp();

                // The segment, share type 7 and the measure type "ecg" are kept in TemporaryData
                // under fixed keys.
                TemporaryData.save(EcgSegment.class.getName(), segment);
                TemporaryData.save("share_type", 7);
                TemporaryData.save("measure_type", "ecg");
            } else {
                ErrorDialogHelper.showErrorDialog(getActivity(), 13, 19104, true);
            }
        } else {
            ErrorDialogHelper.showErrorDialog(getActivity(), 13, 18100, true);
        }
    }

    @Override
    public void onBackPressed() {

        // The target page is chosen by the canonical class name stored under "to_wave"; a missing
        // or unknown name leaves the current page in place.
        if (getArguments() != null) {
            String pageName = getArguments().getString("to_wave");
            MeasureFragment fragment = null;
            if (TextUtils.equals(EcgMeasureFragment.class.getCanonicalName(), pageName)) {
                fragment = new EcgMeasureFragment();
            } else if (TextUtils.equals(EcgAllEventFragment.class.getCanonicalName(), pageName)) {
                fragment = new EcgAllEventFragment();
            } else if (TextUtils.equals(HeartRateTrendFragment.class.getCanonicalName(), pageName)) {
                fragment = new HeartRateTrendFragment();
            } else if (TextUtils.equals(EcgResultFragment.class.getCanonicalName(), pageName)) {
                fragment = new EcgResultFragment();
            }

            // The cast to MeasureActivity matches navigateBack, which calls this method only for
            // that host.
            if (null != fragment) {
                ((MeasureActivity) activity).showFragment(fragment);
            }
        }
    }

    private void loadEvent() {
        // 查找该段的事件

        long p = segmentIndex * 30000L;
        // Example: segmentIndex 3 gives p = 90 000 ms, and its packed form is the key into the
        // events map.
        int time = TimeUtils.packTime(p);

        Event ed = recordController.getEcgCache().events.get(time);
        // When no event is found, eventText keeps its earlier value, which starts as an empty
        // string.
        if (ed != null) {
            eventText = ed.toString();
        }
    }
}
