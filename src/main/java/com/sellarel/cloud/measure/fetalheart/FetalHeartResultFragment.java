/*
 * Shows a finished fetal heart recording. Its average and first heart rate, a scrollable rate
 * chart, selectable tags and a remark box are on screen, and the recorded audio can be played back
 * against the chart. The arguments bundle supplies the FetalHeart record in onActivityCreated,
 * after onCreateView has looked up the views. Playback position flows from a polling thread
 * through a Handler into the seek bar, whose change listener scrolls the chart; scrolling the
 * chart moves the seek bar back. Submitting hands the record and its tag and remark text to a
 * FetalHeartRetestController; going back or re-measuring calls retest on the record instead.
 */
package com.sellarel.cloud.measure.fetalheart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sellarel.CloudApplication;
import com.sellarel.cloud.base.MediaPlayerFragment;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.RefuseMeausreFetalDialogActivity;
import com.sellarel.cloud.measure.TextLengthUtils;
import com.sellarel.cloud.measure.fetalheart.controller.FetalHeartRetestController;
import com.sellarel.cloud.measure.fetalheart.widget.FetalHeartRateDetailsChart;
import com.sellarel.common.media.bean.Media;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.Logger;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.lib.TagClickListener;
import com.sellarel.lib.TagItem;
import com.sellarel.lib.TagView;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.ChartView;
import com.sellarel.mcloud.ChartViewListener;
import com.sellarel.mcloud.background.BluetoothMessage;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.dbtable.FetalHeart;
import com.sellarel.mcloud.util.ClickHelper;
import com.sellarel.widget.CleanableEditText;

import java.util.ArrayList;
import java.util.List;

public class FetalHeartResultFragment extends MediaPlayerFragment implements View.OnClickListener,
        TagClickListener {

    /**
     * Placeholder until onActivityCreated replaces it with the record from the arguments; chart,
     * playback and submit all read this field.
     */
    private FetalHeart fetalHeart = new FetalHeart();

    // 底部按钮
    private LinearLayout completeLayout; // 完成按钮
    private LinearLayout againLayout; // 重测按钮
    private TextView againText;

    // 输入区
    private TextView heartRateText; // 胎心率（实时）
    private TagView tagView;
    private CleanableEditText remarkEdit; // 备注编辑框
    private TextView avgHeartRateText; // 平均胎心率

    // 图表区
    private FrameLayout chartContainer;
    private FetalHeartRateDetailsChart rateChart;
    private ImageView playButton;
    private SeekBar playbackSeekBar;
    private TextView currentTimeText;
    private TextView totalTimeText;

    /**
     * Receives the record either for saving (assignRecord in submitResult) or for discarding
     * (retest in discardRecord).
     */
    private FetalHeartRetestController resultManager;

    private MeasureActivity measureActivity;

    private ContactPerson contactPerson;

    /**
     * Set to true only when handleMessage sees a device-disconnected Bluetooth message.
     */
    private boolean reMeasured = false;

    private AudioManager audioManager;

    private HeadsetPlugReceiver headsetReceiver;

    // 触摸图表时记录的播放状态
    private int playState;

    /**
     * Registered in onAttach and unregistered in onDestroy; it reacts only to headset plug
     * broadcasts, reading the broadcast's "state" extra with 0 as the default.
     */
    private class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
                if (intent.getIntExtra("state", 0) == 0) {
                    audioManager.setSpeakerphoneOn(true);
                } else if (intent.getIntExtra("state", 0) == 1) {
                    audioManager.setSpeakerphoneOn(true);
                }
            }
        }

    }

    /**
     * Also starts playbackThread here; a Thread object can be started only once, so this relies on
     * onAttach running once per fragment instance. The audio mode set below is put back to
     * MODE_NORMAL in onDestroy.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The activity must be a MeasureActivity; any other host fails this cast with a
        // ClassCastException.
        measureActivity = (MeasureActivity) activity;

        resultManager = new FetalHeartRetestController();

        // 启动播放进度刷新线程
        playbackThread.start();

        if (headsetReceiver == null) {
            headsetReceiver = new HeadsetPlugReceiver();
            IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            getActivity().registerReceiver(headsetReceiver, filter);
        }
        audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 参数填充
        Bundle bundle = getArguments();
        // The bundle must hold the record under the FetalHeart class name as its key; without
        // arguments the call on bundle throws.
        fetalHeart = (FetalHeart) bundle.getSerializable(FetalHeart.class.getName());

        avgHeartRateText.setText(fetalHeart.getAvgFetalDisplay(getActivity()));

        updateRemeasureText();
        bindListeners();

        // Must run after the record is loaded, because the chart copies its packed rate list at
        // creation.
        initChart();

        List<Integer> fhrList = fetalHeart.getPackFetalHeartRate();

        String heartRateValue = getResources().getString(R.string.no_value);
        if (fhrList != null && fhrList.size() > 0) {
            // Each entry packs two 16-bit halves; e.g. 0x00000090 gives left 0 and right 144, so
            // "144" is shown, while any nonzero upper half or a zero lower half leaves the
            // no-value text.
            int left = fhrList.get(0) >> 16;
            int right = fhrList.get(0) & 0xffff;
            if (left == 0 && right != 0) {
                heartRateValue = "" + right;
            }
        }
        heartRateText.setText(heartRateValue);
        // 判断传过来的数据时长是否超标
        if (((fetalHeart.getRecordEndTime() - fetalHeart.getRecordBeginTime()) / 1000) >= (15 * 60 - 1)) {
            // Reached when end minus begin, in milliseconds, is at least 899 seconds (15 minutes
            // less one); e.g. 900000 ms gives 900 and opens the overtime dialog.
            RefuseMeausreFetalDialogActivity.start(getActivity(), RefuseMeausreFetalDialogActivity.REFUSE_TYPE_OVERTIME);
        }
    }

    /**
     * Replaces the action bar with a custom title view showing the contact's name. Its back button
     * uses a cancel icon and routes through onClick to goBack.
     */
    @Override
    protected void setupActionBar() {

        ActionBar actionBar = measureActivity.getSupportActionBar();
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_actionbar_with_image, null);
        TextView textView = (TextView) view.findViewById(R.id.actionbar_title);
        textView.setText(measureActivity.getContactPerson().getDisplayName());
        ImageButton imagebtn = (ImageButton) view.findViewById(R.id.action_bar_back);
        imagebtn.setImageResource(R.drawable.personalinformationview_ic_cancel);
        imagebtn.setOnClickListener(this);
        actionBar.setCustomView(view, lp);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        // Clears the parent Toolbar's content insets so the MATCH_PARENT custom view spans the
        // full bar width.
        if (actionBar.getCustomView() != null&&actionBar.getCustomView().getParent()!=null) {
            ((Toolbar) (actionBar.getCustomView()).getParent()).setContentInsetsAbsolute(0, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_fhr_result, container, false);
        // measureActivity is available here because onAttach has already run.
        contactPerson = measureActivity.getContactPerson();
        setupActionBar();
        completeLayout = (LinearLayout) view.findViewById(R.id.measure_bottom_completeLL);
        againLayout = (LinearLayout) view.findViewById(R.id.measure_bottom_againLL);
        againText = (TextView) view.findViewById(R.id.measure_bottom_againTV);

        heartRateText = (TextView) view.findViewById(R.id.tv_fhr_heart_rate);
        remarkEdit = (CleanableEditText) view.findViewById(R.id.ce_fhr_remark);
        avgHeartRateText = (TextView) view.findViewById(R.id.tv_fhr_avg_heart_rate);
        chartContainer = (FrameLayout) view.findViewById(R.id.dynamic_polyline);
        playButton = (ImageView) view.findViewById(R.id.playback_btn);
        playbackSeekBar = (SeekBar) view.findViewById(R.id.playback_seek);
        currentTimeText = (TextView) view.findViewById(R.id.playback_current_time);
        totalTimeText = (TextView) view.findViewById(R.id.playback_total_time);

        tagView = (TagView) view.findViewById(R.id.tagv_fh);
        loadTagLabels();

        bindListeners();

        return view;
    }

    /**
     * Adds one unselected tag per entry of the label array, in array order; onTagClick toggles
     * them and submitResult reads their selection.
     */
    private void loadTagLabels() {
        final String[] fhrTagArray = getActivity().getResources().getStringArray(R.array.fetal_heart_label_array);
        for (int i = 0; i < fhrTagArray.length; i++) {
            TagItem tagItem = new TagItem(fhrTagArray[i]);
            tagView.addTag(tagItem);

        }
    }


    /**
     * Builds the chart from the record's packed rates and wires it both ways to playback. A touch
     * pauses playing audio, and a tap resumes it and seeks to the seek bar's position. Chart time
     * changes drive the seek bar, and rate changes drive the live rate text.
     */
    private void initChart() {
        rateChart = new FetalHeartRateDetailsChart(getActivity());
        rateChart.setSingleSeriesMode(false);
        rateChart.loadData(fetalHeart.getPackFetalHeartRate());

        ChartView chartView = rateChart.createChartView();
        chartView.setViewListener(new ChartViewListener() {
            @Override
            public void onChartEvent(ChartEvent chartEvent) {
                // Remembers the state at touch time so onChartTap knows whether to resume; state 2
                // is the one the play button shows as playing.
                playState = getPlayState();
                if (playState == 2) {
                    pausePlayback();
                    updatePlayButton();
                }
            }

            @Override
            public void onChartTap() {
                if (playState == 2) {
                    playCurrent();
                    updatePlayButton();
                }
                // The seek bar already follows the chart through onTimeChanged, so seeking to its
                // progress lines the audio up with the scrolled chart.
                final int seekTo = playbackSeekBar.getProgress();
                if (seekTo >= 0) {
                    seekTo(seekTo);
                }
            }
        });

        chartContainer.addView(chartView);
        rateChart.setListener(new FetalHeartRateDetailsChart.ChartListener() {

            @Override
            public void onTimeChanged(int x) {
                // Only moves the seek bar when a WAV address is set; the chart gives seconds, the
                // seek bar runs in milliseconds, e.g. 12 s becomes 12000.
                if (fetalHeart.getWavAddress() != null && !fetalHeart.getWavAddress().equals("")) {
                    // 注意转换单位，x的单位是秒
                    playbackSeekBar.setProgress(x * 1000);
                }
            }

            @Override
            public void onHeartRateChanged(int y) {
                // Guards against chart callbacks arriving after the fragment is detached or
                // hidden.
                if (getActivity() != null && isVisible()) {
                    heartRateText.setText(fetalHeart.getValueDislay(getActivity(), y));
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        if (headsetReceiver != null) {
            getActivity().unregisterReceiver(headsetReceiver);
        }
        playbackThread.interrupt();
        CloudApplication.isDebugMode = false;
        // Restores the audio mode that onAttach switched to MODE_IN_COMMUNICATION.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        super.onDestroy();
    }

    @Override
    public void discardMeasurement() {
        super.discardMeasurement();
        discardRecord();
    }

    /**
     * 放弃记录
     */
    private void discardRecord() {
        Logger.e(getClass().getSimpleName(), ">>>#用户返回或者重测，删除原先保存的数据");
        // Called from discardMeasurement, the re-measure button and goBack, so every exit path
        // except submit passes the record to retest.
        resultManager.retest(fetalHeart);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.measure_bottom_completeLL:
                // The complete action runs through ClickHelper under a fixed key rather than
                // calling submitResult directly.
                ClickHelper.runClickAction("ft_measure_bottom_completeLL", new ClickHelper.ClickAction() {

                    @Override
                    public void execute() {
                        submitResult();
                    }
                });
                break;
            case R.id.measure_bottom_againLL:
                // The current record is discarded before a new measurement starts.
                discardRecord();
                if (!reMeasured) {
                    measureActivity.startMeasure(null);
                } else {
                    measureActivity.startMeasure(null);
                }
                break;

            case R.id.playback_btn:

                // Playback is allowed in debug mode, or when the WAV address is non-empty and
                // contains a dot; otherwise the error dialog is shown instead.
                if (AppConfig.debugMode || (fetalHeart.getWavAddress() != null && !fetalHeart.getWavAddress().equals("") && fetalHeart.getWavAddress().contains("."))) {
                    if (getPlayState() == 2) {
                        pausePlayback();
                    } else if (getPlayState() != 3 && getPlayState() != 1) {
                        // States other than 1, 2 and 3 first reload the single-item playlist
                        // before playing; states 1 and 3 resume with playCurrent alone.
                        loadPlaylist();
                        playCurrent();
                    } else {
                        playCurrent();
                    }
                    updatePlayButton();
                } else {
                    ErrorDialogHelper.showErrorDialog(getActivity(), 13, 11305, true);
                }
                break;

            case R.id.action_bar_back:
                goBack();
                break;

            case R.id.error_layout_return:
                playVoice();
                break;
        }
    }

    /**
     * True shows the start icon and false the stop icon; unlike updatePlayButton, it ignores the
     * player's actual state.
     */
    private void setPlayButtonState(boolean isStopped) {
        if (isStopped) {
            playButton.setBackgroundResource(R.drawable.btn_fhr_start);
        } else {
            playButton.setBackgroundResource(R.drawable.ic_fhr_stop);
        }
    }

    /**
     * Only state 2 shows the stop icon; every other state shows start.
     */
    private void updatePlayButton() {
        switch (getPlayState()) {
            case 2:
                playButton.setBackgroundResource(R.drawable.ic_fhr_stop);
                break;
            default:
                playButton.setBackgroundResource(R.drawable.btn_fhr_start);
                break;
        }
    }

    /**
     * Only the icon is reset here; onStop does the same.
     */
    @Override
    public void onPause() {
        super.onPause();
        setPlayButtonState(true);
    }

    /**
     * Once the player service is ready, it plays the one-item playlist and sizes the seek bar in
     * milliseconds to the audio duration. It then installs the listener that keeps the current
     * time text and chart in step with the seek bar.
     */
    @Override
    public void onServiceReady() {
        // Loop mode 1 is set before the list is loaded, as in MediaPlayerFragment.
        setLoopMode(1);
        List<Media> allMedias = getPlaylist();
        playList(allMedias);
        playbackSeekBar.setMax(getDuration());
        playbackSeekBar.setClickable(false);
        playbackSeekBar.setProgress(0);
        totalTimeText.setText(DateUtil.formatTime(getDuration()));
        playbackSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player; progress set by code, including the polling
                // thread, just updates the chart and the time label.
                if (fromUser) {
                    seekTo(progress);
                }
                seekBar.setProgress(progress);
                if (rateChart != null) {
                    // The chart scrolls in whole seconds, e.g. progress 12999 scrolls to 12.
                    rateChart.scrollToTime(progress / 1000);
                }
                currentTimeText.setText(DateUtil.formatTime(progress));
            }
        });
    }

    /**
     * Always a single Media whose path is the record's WAV address, which may be null.
     */
    @Override
    protected List<Media> getPlaylist() {

        List<Media> medias = new ArrayList<Media>();
        Media media = new Media();
        media.setPath(fetalHeart.getWavAddress());
        medias.add(media);
        return medias;
    }

    /**
     * Resets the seek bar range and total time for the newly prepared audio, only while the
     * fragment is visible.
     */
    @Override
    public void onPrepared() {
        super.onPrepared();
        if (isVisible()) {
            playbackSeekBar.setMax(getDuration());
            playbackSeekBar.setClickable(false);
            playbackSeekBar.setProgress(0);
            totalTimeText.setText(DateUtil.formatTime(getDuration()));
            updatePlayButton();
        }
    }

    @Override
    public void onCompleted() {
        super.onCompleted();
        // After detach the views may no longer be usable, so completion only reaches the base
        // class.
        if (isDetached()) {
            return;
        }
        currentTimeText.setText(DateUtil.formatTime(0));
        playbackSeekBar.setProgress(0);
        setPlayButtonState(true);
    }

    @Override
    public void onError() {
        super.onError();
        if (isDetached()) {
            return;
        }
        currentTimeText.setText(DateUtil.formatTime(0));
        playbackSeekBar.setProgress(0);
        setPlayButtonState(true);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. That lets playbackThread update the seek bar through it; msg.what
     * carries the position in milliseconds.
     */
    private Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!isDetached()) {
                playbackSeekBar.setProgress(msg.what);
            }
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        setPlayButtonState(true);
    }

    // 1、随时间变化，更新进度
    private final Thread playbackThread = new Thread() {
        // Every 50 ms, while the fragment is visible and in state 2, posts the current position to
        // progressHandler. The interrupt from onDestroy ends the loop when it lands during sleep.
        @Override
        public void run() {
            while (true) {
                if (isVisible()) {
                    if (getPlayState() == 2) {
                        if (progressHandler == null) {
                            continue;
                        }
                        Message msg = progressHandler.obtainMessage();
                        msg.what = getCurrentPosition();
                        msg.sendToTarget();
                    }
                }

                try {
                    sleep(50);
                } catch (InterruptedException e) {
                    return; // the page is destroyed
                }
            }
        }
    };

    /**
     * Only message 512 carrying a device-disconnected arg1 has an effect, setting reMeasured; all
     * other messages are just logged.
     */
    @Override
    public void handleMessage(Message msg) {
        Logger.e(getClass().getSimpleName(), ">>>#the result of fetalheart:" + msg.what + "--" + (String) msg.obj);
        switch (msg.what) {
            case 512:
                switch (msg.arg1) {
                    case BluetoothMessage.msg_device_disconnected:
                        reMeasured = true;
                        break;
                }

                break;
        }
    }

    /**
     * Joins each selected tag followed by a space, then the trimmed remark. For tags "A" and "B"
     * with remark "x" this gives "A B x"; without a remark, "A B " is trimmed when stored.
     * Over-long text only shows a toast and keeps the page open.
     */
    private void submitResult() {
        String text = "";
        for (TagItem tagItem : tagView.getTags()) {
            if (tagItem.selected) {
                text += tagItem.text + " ";
            }
        }
        // 写入文本框中的文字
        if (!TextUtils.isEmpty(remarkEdit.getText().toString().trim())) {
            text += remarkEdit.getText().toString().trim();
        }
        if (TextLengthUtils.checkOverLength(text) == 1) {
            Toast.makeText(getContext(), R.string.tag_font_too_many, Toast.LENGTH_SHORT).show();
        } else {
            fetalHeart.setReadme(text.trim());
            resultManager.setAccount(AccountProxy.getInstance().getCurrentAccount());
            // The save runs asynchronously and the measurement is exited right after, so the
            // callback may fire after the activity has started finishing.
            resultManager.assignRecord(contactPerson, fetalHeart, new TaskCallback() {
                @Override
                public void onResult(int code, Object result) {
                    // Skips handling when the activity is gone or finishing. Code 11613 shows
                    // error 11451, and 11615 stops playback.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        switch (code) {
                            case 11613:
                                ErrorDialogHelper.showError(measureActivity, 13, 11451);
                                break;
                            case 11615:
                                // The own record is being saved: playback stops, and no error
                                // is shown.
                                resetPlayback(fetalHeart.getMeasureUID());
                                break;
                            default:
                                break;
                        }
                    }
                }
            });

            measureActivity.exitMeasure();
        }

    }

    /**
     * Stops playback; the uid argument is not used.
     */
    private void resetPlayback(String uid) {
        stopPlayback();
    }

    /**
     * 更新重测文本的显示
     */
    private void updateRemeasureText() {
        // The button reads as re-measure during a live measurement and as re-enter otherwise.
        if (measureActivity.getMeasureProxy().isMeasure()) {
            againText.setText(getString(R.string.remeasure));
        } else {
            againText.setText(getString(R.string.reinput));
        }
    }

    /**
     * Called from both onCreateView and onActivityCreated; setting the same listener again
     * replaces it, so the views still have one listener each.
     */
    private void bindListeners() {
        completeLayout.setOnClickListener(this);
        againLayout.setOnClickListener(this);
        playButton.setOnClickListener(this);
        tagView.setOnTagClickListener((TagClickListener) this);
    }

    /**
     * Discards the record before finishing the activity, matching the re-measure path.
     */
    @Override
    public void goBack() {
        discardRecord();
        getActivity().finish();
    }

    /**
     * Toggles the tag's selection, which submitResult later reads. Returning true reports the
     * click as handled.
     */
    @Override
    public boolean onTagClick(TagItem tagItem, int position) {
        tagItem.toggle();
        return true;
    }
}
