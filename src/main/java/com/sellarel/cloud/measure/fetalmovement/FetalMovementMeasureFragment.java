/*
 * Runs a manual fetal movement count. Each tap on the button or on a media button is counted. A
 * tap is kept as an effective movement only if at least five minutes have passed since the
 * previous effective one; in debug every tap counts. Effective taps are drawn on the chart and
 * appended to the record through FetalMovementRecordController, while a one-second timer shows the
 * elapsed time. Counts, timestamps and the record are carried through recreation in the
 * saved-instance bundle. Completing hands the record to the delete/upload page. Male accounts are
 * turned away in onAttach.
 */
package com.sellarel.cloud.measure.fetalmovement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.CloudApplication;
import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.util.WakeLockHolder;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.RefuseMeausreFetalDialogActivity;
import com.sellarel.cloud.measure.fetalmovement.controller.FetalMovementDeleteController;
import com.sellarel.cloud.measure.fetalmovement.controller.FetalMovementRecordController;
import com.sellarel.cloud.measure.fetalmovement.widget.FetalMovementDynamicChart;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.Logger;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.data.bean.dbtable.FetalMovement;

import java.util.ArrayList;

public class FetalMovementMeasureFragment extends MeasureFragment implements
        View.OnClickListener {

    /**
     * Once the record is older than this (10 s in debug, 40 min otherwise), each timer tick
     * advances the chart timeline.
     */
    private static final long recordTimeout = AppConfig.isDebug ? 10 * 1000 : 40 * 60 * 1000;
    private TextView effective_text, clik_text, time_text;
    private TextView completeButton, recordBtn, prompt;
    private View rootView;
    private MediaButtonReceiver receiver;
    /**
     * Counts every tap, whether or not it is effective.
     */
    private int clik_num = 0;
    /**
     * Effective taps as Unix seconds; this list is handed to the controller with each append.
     */
    private ArrayList<Integer> data_list = new ArrayList<Integer>();
    private FetalMovement fetalMovement;
    private FetalMovementRecordController controller;
    /**
     * The same effective taps in milliseconds, kept so the chart can be redrawn after recreation.
     */
    private ArrayList<Long> tmp_arr = new ArrayList<Long>();
    private MeasureActivity measureActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        measureActivity = (MeasureActivity) activity;
        controller = new FetalMovementRecordController();
        // The activity is only asked to finish here, so onCreateView checks the account again
        // before it starts any recording.
        if (!isFemaleAccount()) {
            RefuseMeausreFetalDialogActivity.start(getActivity(), RefuseMeausreFetalDialogActivity.REFUSE_TYPE_FETAL);
            getActivity().finish();
        }
    }

    @Override
    protected void setupActionBar() {
        ActionBar mActionBar = measureActivity.getSupportActionBar();
        ActionBar.LayoutParams contentParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.custom_actionbar_with_image, null);
        TextView textview = (TextView) contentView
                .findViewById(R.id.tv_actionbar_title);
        if (measureActivity != null && measureActivity.getCurrentModule() != null) {
            textview.setText(measureActivity.getCurrentModule()
                    .getName());

        }
        ImageButton deleteBtn = (ImageButton) contentView
                .findViewById(R.id.iv_title_delete);
        deleteBtn
                .setImageResource(R.drawable.personalinformationview_ic_cancel);
        deleteBtn.setOnClickListener(this);
        textview.setOnClickListener(this);
        mActionBar.setCustomView(contentView, contentParams);
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setDisplayShowCustomEnabled(true);

        // Clearing the toolbar insets lets the custom view fill the whole bar. The parent is cast
        // to Toolbar, so the action bar must be hosted by one.
        if (mActionBar.getCustomView() != null
                && mActionBar.getCustomView().getParent() != null) {
            ((Toolbar) mActionBar.getCustomView().getParent())
                    .setContentInsetsAbsolute(0, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fetal_move_measure,
                container, false);
        setupActionBar();
        effective_text = (TextView) rootView
                .findViewById(R.id.fetal_effective_text);
        clik_text = (TextView) rootView.findViewById(R.id.fetal_clik_text);
        time_text = (TextView) rootView.findViewById(R.id.fetal_time);
        completeButton = (TextView) rootView
                .findViewById(R.id.tv_measure_complete);
        recordBtn = (TextView) rootView
                .findViewById(R.id.tv_record_fetal_movement);
        chartPanel = (FrameLayout) rootView.findViewById(R.id.fl_fetal_scale);
        prompt = (TextView) rootView.findViewById(R.id.tv_fetal_heart_hint);

        // Restoring must come before startRecording. Otherwise the restored record would be
        // replaced by a new one, and init could not replay the restored taps onto the chart.
        if (isFemaleAccount()) {
            restoreState(savedInstanceState);
            startRecording();
            registerMediaButtonReceiver();
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The record key guards the rest. The other keys are written together with it in
            // onSaveInstanceState, so they are read without checks.
            if (savedInstanceState.containsKey("fm_mesure_obj")) {
                fetalMovement = (FetalMovement) savedInstanceState
                        .get("fm_mesure_obj");
                clik_num = savedInstanceState.getInt("fm_measure_click_num");
                pro_click_time = savedInstanceState
                        .getLong("fm_measure_pro_click_time");
                data_list = savedInstanceState
                        .getIntegerArrayList("fm_measure_data_list");
                long[] tmp = savedInstanceState.getLongArray("fm_measure_tmp_arr");
                for (int i = 0; i < tmp.length; i++) {
                    tmp_arr.add(tmp[i]);
                }
                clik_text.setText(clik_num + "");
                effective_text.setText(data_list.size() + "");
            }
        }
    }

    private void registerMediaButtonReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        receiver = new MediaButtonReceiver();
        getActivity().registerReceiver(receiver, filter);

    }

    private void startRecording() {
        mVibrator = (Vibrator) getActivity().getSystemService(
                Context.VIBRATOR_SERVICE);
        completeButton.setOnClickListener(this);
        recordBtn.setOnClickListener(this);
        init();
        // A restored record keeps its original begin time; only a fresh screen creates a new
        // record.
        if (fetalMovement == null) {
            fetalMovement = controller.createRecord(System.currentTimeMillis());
        }
        // The timer keeps re-posting itself while CloudApplication.isTestMode is true, and that
        // flag is set right after, before the first tick.
        handler.postDelayed(timerTask, 1000);
        CloudApplication.isTestMode = true;
    }

    private void init() {
        chart = new FetalMovementDynamicChart(getActivity());
        chartPanel.addView(chart.createChartView());
        if (tmp_arr.size() > 0)
            for (int i = 0; i < tmp_arr.size(); i++) {
                chart.addSample(tmp_arr.get(i));
            }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start allows taps again and keeps the screen awake until onDestroyView releases the
        // lock.
        stopped = false;
        WakeLockHolder.acquireWakeLock();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("fm_mesure_obj", fetalMovement);
        outState.putIntegerArrayList("fm_measure_data_list", data_list);
        outState.putInt("fm_measure_click_num", clik_num);
        outState.putLong("fm_measure_pro_click_time", pro_click_time);
        long[] tmp = new long[tmp_arr.size()];
        for (int i = 0; i < tmp_arr.size(); i++) {
            tmp[i] = tmp_arr.get(i);
        }
        outState.putLongArray("fm_measure_tmp_arr", tmp);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
        // Unless the user discarded the measurement or the screen is only being recreated, leaving
        // the screen saves it; outside debug, a recording shorter than 15 minutes is deleted instead.
        if (!stopped && !getActivity().isChangingConfigurations()) {
            Logger.e("espresso", "onDestory时选择保存数据");
            if (fetalMovement == null) {
                Logger.w("espresso", "立刻检查此处代码!");
            } else {
                // 如果不为测试模式，不允许用时小于15分钟的测量
                if (!AppConfig.isDebug
                        && System.currentTimeMillis()
                        - fetalMovement.getRecordBeginTime() < 1000 * 60 * 15) {
                    discardMeasurement();
                } else {
                    fetalMovement = controller.appendRecord(fetalMovement,
                            System.currentTimeMillis(), clik_num, data_list,
                            false);
                }
            }
        }
        CloudApplication.isTestMode = false;
        // Removing the timer stops ticks that would otherwise touch the views and the record after
        // destruction.
        handler.removeCallbacks(timerTask);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        WakeLockHolder.releaseWakeLock();
        super.onDestroyView();
    }

    @Override
    public void discardMeasurement() {
        Logger.e("espresso", ">>>#用户舍弃本次胎动数据");
        // stopped is set first. This blocks further taps and keeps onDestroy from saving the
        // record being deleted.
        stopped = true;
        if (fetalMovement == null) {
            Logger.e("espresso", "删除失败");
        } else {
            controller.deleteRecord(fetalMovement);
            CloudApplication.isTestMode = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_delete:
                goBack();
                break;
            case R.id.tv_measure_complete:
                // 结束测量，进入删除上传页面
                long curr = System.currentTimeMillis();
                if (AppConfig.isDebug)
                    finishMeasure();
                else {
                    // startRecording has already created the record. For example, a record begun
                    // 10 minutes ago gives 600000 ms, below 900000, so the dialog is shown instead
                    // of finishing.
                    if (curr - fetalMovement.getRecordBeginTime() < 1000 * 60 * 15) {
                        showShortRecordDialog();
                    } else
                        finishMeasure();
                }
                break;
            case R.id.tv_record_fetal_movement:
                recordMovement();
                break;
            case R.id.tv_actionbar_title:
                if (AppConfig.isDebug)
                    AccountProxy.getInstance().logoutAccount(getActivity(), true);
                break;
            default:
                break;
        }

    }

    private void recordMovement() {
        if (!stopped) {
            // The array holds alternating off and on times in milliseconds, and -1 plays the
            // pattern once without repeating.
            mVibrator.vibrate(new long[]{10, 10, 100, 500}, -1);
            clik_num++;
            clik_text.setText(clik_num + "");
            // pro_click_time starts at zero, so the first tap is always effective. After that, a
            // tap 299 s after the previous effective tap is only counted, while one at 300 s is
            // effective.
            if (AppConfig.isDebug || System.currentTimeMillis() - pro_click_time >= 60 * 5 * 1000) {
                long tmp1 = System.currentTimeMillis();
                // The list keeps seconds, while tmp_arr keeps the full milliseconds for the chart.
                data_list.add((int) (tmp1 / 1000));
                tmp_arr.add(Long.valueOf(tmp1));
                chart.addSample(tmp1);
                pro_click_time = System.currentTimeMillis();
                effective_text.setText(data_list.size() + "");
                // Each effective tap is written to the record at once, so progress is already
                // stored if the screen is destroyed.
                fetalMovement = controller.appendRecord(fetalMovement,
                        System.currentTimeMillis(), clik_num, data_list, true);
                Logger.e("espresso", ">>>#data:" + data_list);

            } else {
                // 距上次有效胎动不足5分钟，只计点击次数并显示提示
                prompt.setVisibility(View.VISIBLE);
                // Removing any pending message first means each rejected tap restarts the 3-second
                // delay before the prompt is hidden.
                handler.removeMessages(4097);
                handler.sendEmptyMessageDelayed(4097, 3000);
            }

        }
    }

    /**
     * Writes the final record and sets stopped so onDestroy does not save it a second time. Then
     * replaces this fragment with the delete controller's page, passing the record as a
     * serializable argument. State loss is allowed so the switch still commits after
     * onSaveInstanceState.
     */
    private void finishMeasure() {
        fetalMovement = controller.appendRecord(fetalMovement,
                System.currentTimeMillis(), clik_num, data_list, true);
        stopped = true;
        FetalMovementDeleteController deleteController = new FetalMovementDeleteController();
        Fragment fragment = deleteController.getFragment(
                4100, false);

        Bundle arguments = new Bundle();
        arguments.putSerializable(FetalMovement.class.getName(), fetalMovement);
        fragment.setArguments(arguments);

        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        transaction.remove(this);
        transaction.add(R.id.measure_container, fragment);
        transaction.disallowAddToBackStack();
        transaction.commitAllowingStateLoss();
    }

    /**
     * Continue only closes the dialog and measuring goes on; Complete deletes the record and
     * closes the activity.
     */
    private void showShortRecordDialog() {
        new AlertDialog.Builder(getActivity()).setTitle("提示")
                .setMessage("记录时间小于15分钟，无法计算平均胎动，点击完成将不保存本次记录")
                .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setNegativeButton("完成", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                discardMeasurement();
                measureActivity.finish();
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void handleMessage(Message msg) {
    }

    /**
     * Each media-button broadcast counts as one tap and goes through the same five-minute rule.
     */
    private class MediaButtonReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            recordMovement();
        }
    }

    /**
     * Handles only the message that hides the prompt after a rejected tap.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4097:
                    prompt.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            // Elapsed time is measured from the record's begin time, so after recreation the clock
            // carries on rather than restarting.
            long record_time = System.currentTimeMillis() - fetalMovement.getRecordBeginTime();
            if (record_time > recordTimeout && chart != null) {
                chart.advanceTimeline();
            }
            // For example, 3725 s is shown as 01:02:05.
            time_text.setText(FetalMovementModule.getDisplayTextFromSecond((int) (record_time / 1000)));

            // The timer stops re-posting once the test-mode flag is cleared, by onDestroy or by
            // discardMeasurement.
            if (CloudApplication.isTestMode) {
                handler.postDelayed(this, 1000);
            }

        }
    };

    private Account account;
    private Vibrator mVibrator;

    private boolean stopped = false; // 放弃本次测量

    private long pro_click_time = 0;

    private FrameLayout chartPanel;
    private FetalMovementDynamicChart chart;

    {
        // The account is taken once when the fragment is built, and isFemaleAccount reads this
        // copy.
        account = AccountProxy.getInstance().getCurrentAccount();
    }

    private boolean isFemaleAccount() {
        return !account.isMale();
    }

    @Override
    public void goBack() {
        // Going back only registers a listener. The record is discarded only when the activity
        // calls onConfirm.
        measureActivity.setStateListener(new MeasureActivity.MeasureStateListener() {
            @Override
            public void onConfirm() {
                discardMeasurement();
            }
        });
    }
}
