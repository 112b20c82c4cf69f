/*
 * Shows ECG wave segments in a horizontally scrolling landscape list and keeps a clock, a seek bar
 * and the heart rate in step with the scroll position. It covers either a whole recording or a
 * single event. Callers configure it before it is shown: Dcg1ReportFragment calls setRange,
 * setCurrent and setDataSource, while setEvent derives the range and position from an event and
 * switches to event mode. Times arrive in milliseconds and are stored as whole seconds, and each
 * list item covers 5 seconds. The mode decides the title, the conclusion text, whether the seek
 * bar is visible and where back navigation leads.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.measure.electrocardiogram1Channel.Dcg1ReportActivity;
import com.sellarel.cloud.measure.electrocardiogram1Channel.adapter.WaveViewAdapter;
import com.sellarel.cloud.measure.electrocardiogram1Channel.controller.EcgReporter;
import com.sellarel.cloud.measure.electrocardiogram1Channel.c.TimeFormat;
import com.sellarel.cloud.measure.electrocardiogram1Channel.widget.WaveView.WaveDataSource;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.mcloud.data.bean.java.Event;

public class Dcg1WaveFragment extends BaseFragment implements View.OnClickListener {
    private BaseActivity activity;
    private TextView conclusionView;

    private RecyclerView waveRecycler;
    private TextView clockView;
    private TextView heartRateView;

    private int currentSecond = 0; // seconds
    private int startSecond; // seconds
    private int endSecond; // seconds

    private SeekBar seeker;

    private Event event;
    /**
     * Static, so a source set through one instance is also seen by every later instance, including
     * one created without setDataSource.
     */
    private static WaveDataSource dataSource;
    /**
     * setEvent sets this to false, which gives the event title, the event's feel description, a
     * hidden seek bar and a return to the event list.
     */
    private boolean fullWave = true;

    public void setDataSource(WaveDataSource source) {
        dataSource = source;
    }

    public void setEvent(Event event) {
        this.event = event;
        // Range starts at the decoded event time and spans the event duration in seconds times
        // 1000; the view starts at the event start.
        long startTime = TimeFormat.decodePackedTime(event.timeStamp);
        setRange(startTime, startTime + event.duration * 1000);
        setCurrent(startTime);
        fullWave = false;
    }

    public void setRange(long startTime, long endTime) {
        // Integer division drops the millisecond remainder, so 65,999 ms is stored as second 65.
        startSecond = (int) (startTime / 1000);
        endSecond = (int) (endTime / 1000);
    }

    public void setCurrent(long currentTime) {
        currentSecond = (int) (currentTime / 1000);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    protected void setupActionBar() {
        ActionBar actionBar = activity.getSupportActionBar();
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View viewActionBar = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_with_image, null);
        TextView textviewTitle = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);
        ImageButton imageLeft = (ImageButton) viewActionBar.findViewById(R.id.actionbar_left_image);
        ImageButton imageRight = (ImageButton) viewActionBar.findViewById(R.id.actionbar_right_image);

        // The title is chosen by mode; only the back button is handled in onClick.
        textviewTitle.setText(fullWave ? "全程波形图" : "事件波形图");
        imageLeft.setImageResource(R.drawable.public_ic_back);
        imageLeft.setOnClickListener(this);
        imageRight.setImageResource(R.drawable.detailsoftheresultsview_ic_share);
        imageRight.setOnClickListener(this);
        imageRight.setVisibility(View.VISIBLE);

        actionBar.setCustomView(viewActionBar, layoutParams);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        if (actionBar.getCustomView() != null && actionBar.getCustomView().getParent() != null) {
            Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
            parent.setContentInsetsAbsolute(0, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Landscape is forced here and portrait restored in onDestroyView.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // The action bar is set up here, so the mode must already be set (setEvent) before the
        // view is created.
        setupActionBar();
        View rootView = inflater.inflate(R.layout.fragment_dcg1_wave, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is built first, because scrolling needs the adapter and layout manager.
        setupWaveList();
        scrollToCurrentSecond();

        EcgReporter reporter = EcgReporter.getInstance();
        if (!fullWave) {
            // Event mode shows the reporter's feel description for the event type; full mode joins
            // the time range and heart rate descriptions.
            conclusionView.setText(reporter.getFeelDescription(event.type));
            seeker.setVisibility(View.INVISIBLE);
        } else {
            conclusionView.setText(reporter.getTimeRangeDescription() + reporter.getHeartRateDescription());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the scroll when the fragment resumes.
        scrollToCurrentSecond();
    }

    @Override
    public void onBackPressed() {
        // Inside Dcg1ReportActivity, back opens a new report or event-list fragment depending on
        // the mode; any other host is treated as MeasureDataActivity and told to go back.
        if (activity instanceof Dcg1ReportActivity) {
            BaseFragment containerFragment = fullWave ? new Dcg1ReportFragment() : new EcgEventListFragment();
            Dcg1ReportActivity recordActivity = (Dcg1ReportActivity) activity;
            recordActivity.replaceFragment(containerFragment);
        } else {
            ((MeasureDataActivity) activity).goBack();
        }
    }

    @Override
    public void onDestroyView() {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initViews(View rootView) {
        conclusionView = (TextView) rootView.findViewById(R.id.conclusion);
        waveRecycler = (RecyclerView) rootView.findViewById(R.id.wave_group);
        clockView = (TextView) rootView.findViewById(R.id.clock);
        heartRateView = (TextView) rootView.findViewById(R.id.heart_rate);

        seeker = (SeekBar) rootView.findViewById(R.id.wave_seeker);
        // The seek bar runs from 0 to 10000 and starts full. A user drag sets currentSecond to
        // duration * progress / 10000, so range 0 to 600 at progress 2500 gives second 150.
        seeker.setMax(10000);
        seeker.setProgress(10000);
        seeker.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    long duration = endSecond - startSecond;
                    currentSecond = (int) ((duration * progress) / 10000);
                    scrollToCurrentSecond();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void setupWaveList() {
        // Without a source that has data, the list stays empty and the scroll methods do nothing.
        // After each scroll the listener recomputes the offset and updates the clock, seek bar and
        // heart rate.
        if (dataSource != null && dataSource.hasData()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            waveRecycler.setLayoutManager(layoutManager);
            WaveViewAdapter adapter = new WaveViewAdapter(activity, startSecond, endSecond, dataSource);
            waveRecycler.setAdapter(adapter);
            scrollToCurrentSecond();
            waveRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int position = currentPosition();
                    scrollTo(position);
                }
            });
        }
    }

    private void scrollToCurrentSecond() {
        if (dataSource != null && dataSource.hasData()) {
            // Converts seconds since the range start into a 5-second item index and scrolls to the
            // item before it: second 60 with a start of 0 gives index 12 and position 11.
            int seconds = (currentSecond - startSecond) / 5;
            waveRecycler.scrollToPosition(seconds - 1);
            int position = currentPosition();
            scrollTo(position);
        }
    }

    /**
     * 滚动到指定的位置，更新时间、进度和心率
     * @param position 相对起点的偏移，单位为秒
     */
    private void scrollTo(int position) {
        // Does nothing until an end second has been set.
        if (endSecond > 0) {
            EcgReporter reporter = EcgReporter.getInstance();
            // The clock shows the reporter's start time plus the offset. With start 0, end 600 and
            // position 150, currentTime is 150000 ms, progress is 10000 * 150000 / 600000 = 2500,
            // and minute 2 picks the heart rate.
            long currentTime = (startSecond + position) * 1000;
            long time = reporter.getStartTime() + currentTime;
            String strTime = TimeFormat.formatTime(time);
            clockView.setText(strTime);

            // If endSecond equals startSecond, duration is 0 and progress stays at 0.
            long duration = (endSecond - startSecond) * 1000L;
            int progress = duration > 0 ? (int) ((10000 * currentTime) / duration) : 0;
            seeker.setProgress(progress);
            int minute = (int) (currentTime / (60 * 1000));
            String heartRate = heartRateAt(minute);
            heartRateView.setText(heartRate);
            Log.v("Ecg Wave", "zeg wave scroll to " + currentTime + ", time=" + position + ", pos=" + firstChildPosition());
        }
    }

    /**
     * 根据时间获取指定的心率
     *
     * @param minute 单位，分钟
     * @return 心率
     */
    private String heartRateAt(int minute) {
        String heartRate;
        EcgReporter reporter = EcgReporter.getInstance();
        // Shows "--" past the end of the reporter's heart-rate list or for a negative value.
        if (minute >= reporter.heartRates.size()) {
            heartRate = "--";
        } else {
            short heart = reporter.heartRates.get(minute);
            if (heart < 0) {
                heartRate = "--";
            } else {
                heartRate = "" + heart;
            }
        }
        return heartRate;
    }

    /**
     * 根据第一个可见条目的位置计算当前偏移，每个条目5秒
     *
     * @return 时间，单位为秒
     */
    private int currentPosition() {
        // Without a laid-out child the offset is 0.
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) waveRecycler.getLayoutManager();
        View item = waveRecycler.getChildAt(0);
        if (item == null) {
            return 0;
        }

        int width = item.getWidth();
        int pos = mLinearLayoutManager.findFirstVisibleItemPosition();
        int left = mLinearLayoutManager.getDecoratedLeft(item);
        int right = mLinearLayoutManager.getDecoratedRight(item);
        // Adds the part of the first item scrolled off the left edge, scaled to 5 seconds: item 3
        // with width 400 and left -200 gives 3 * 5 + 200 * 5 / 400 = 17 seconds.
        int offset = -left * 5 / width;
        Log.v("RecycleView", "left =" + left + ",width =" + width + "pos =" + pos);
        return pos * 5 + offset;
    }

    /**
     * Used only in the scroll log; 0 when no child is laid out.
     */
    private int firstChildPosition() {
        View item = waveRecycler.getChildAt(0);
        return (item != null) ? waveRecycler.getChildAdapterPosition(item) : 0;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled.
        switch (v.getId()) {
            case R.id.actionbar_left_image:
                onBackPressed();
                break;
        }
    }
}
