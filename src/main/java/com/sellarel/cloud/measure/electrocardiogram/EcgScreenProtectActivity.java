/*
 * Shows a screen that can appear over the lock screen during monitoring, with the current heart
 * rate and up to three event names with their times. Other code reaches it through the static
 * postMessage, which forwards to the live instance's Handler. Message type 1 carries the
 * heart-rate text, and type 2 carries an Object array holding a LinkedList of event times and a
 * LinkedList of names. The static isActive flag is raised in beforeCreate and cleared in
 * onDestroy, while instance is set only once initViews has found the views, so messages posted
 * before that are dropped.
 */
package com.sellarel.cloud.measure.electrocardiogram;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.cloud.base.BasePermissionActivity;
import com.sellarel.cloud.measure.electrocardiogram.cache.EcgRecordCache;
import com.sellarel.cloud.measure.electrocardiogram.b.TimeUtils;
import com.sellarel.doctor.kidney.R;

import java.util.LinkedList;

/**
 * 心电机器监督界面
 */
public class EcgScreenProtectActivity extends BasePermissionActivity {

    /**
     * True from beforeCreate until onDestroy; NotificationService reads it so that a screen-off
     * does not launch a second copy.
     */
    public static boolean isActive = false;

    /**
     * Set at the end of initViews; postMessage uses it to reach this activity's Handler.
     */
    public static EcgScreenProtectActivity instance;

    /**
     * 跟事件相关的View
     */
    private LinearLayout ll_ecg_event_one;
    private LinearLayout ll_ecg_event_two;
    private LinearLayout ll_ecg_event_three;
    private TextView tv_ecg_heart;
    private TextView tv_ecg_event_name_one;
    private TextView tv_ecg_event_name_two;
    private TextView tv_ecg_event_name_three;
    private TextView tv_ecg_event_time_one;
    private TextView tv_ecg_event_time_two;
    private TextView tv_ecg_event_time_three;
    private View view_divider_one;
    private View view_divider_two;

    /**
     * Replaced wholesale by the lists carried in each type 2 message.
     */
    private LinkedList<Integer> mEventTimes = new LinkedList<>();
    private LinkedList<String> mEventNames = new LinkedList<>();

    private EcgRecordCache cacheManager = EcgRecordCache.getInstance();

    /**
     * Created with the no-argument constructor during field initialisation, so it binds to the
     * looper of the thread constructing the activity, normally the main thread, where the views
     * may be updated.
     */
    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // 心率

                    if (tv_ecg_heart != null) {
                        // The payload must be a String; any other type throws ClassCastException.
                        tv_ecg_heart.setText((String) msg.obj);
                    }
                    break;

                case 2:
                    // 事件列表
                    if (ll_ecg_event_one != null && !isFinishing()) {
                        showEventList(msg.obj);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public static void postMessage(int type, Object obj) {
        if (instance != null) {
            // Message.obtain takes a pooled Message rather than allocating one for every post.
            Message msg = Message.obtain();
            msg.what = type;
            msg.obj = obj;
            instance.messageHandler.sendMessage(msg);
        }
    }

    @Override
    protected void beforeCreate(Bundle savedInstanceState) {
        super.beforeCreate(savedInstanceState);
        // requestWindowFeature has to precede setContentView, which initViews calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // These flags let the window show over the keyguard, dismiss it, turn the screen on and
        // keep it on while this activity is visible.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        isActive = true;
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_ecg_protect_screen_on);

        ll_ecg_event_one = (LinearLayout) findViewById(R.id.ll_ecg_event_one);
        ll_ecg_event_two = (LinearLayout) findViewById(R.id.ll_ecg_event_two);
        ll_ecg_event_three = (LinearLayout) findViewById(R.id.ll_ecg_event_three);

        tv_ecg_heart = (TextView) findViewById(R.id.tv_ecg_heart);
        tv_ecg_event_name_one = (TextView) findViewById(R.id.tv_event_name_one);
        tv_ecg_event_name_two = (TextView) findViewById(R.id.tv_event_name_two);
        tv_ecg_event_name_three = (TextView) findViewById(R.id.tv_event_name_three);
        tv_ecg_event_time_one = (TextView) findViewById(R.id.tv_event_time_one);
        tv_ecg_event_time_two = (TextView) findViewById(R.id.tv_event_time_two);
        tv_ecg_event_time_three = (TextView) findViewById(R.id.tv_event_time_three);
        view_divider_one = findViewById(R.id.view_divider_one);
        view_divider_two = findViewById(R.id.view_divider_two);
        instance = this;
    }

    /**
     * Converts the event time with TimeUtils.unpackTime and formats the result with
     * TimeUtils.formatDuration.
     */
    private String formatEventTime(int time) {
        return TimeUtils.formatDuration(TimeUtils.unpackTime(time));
    }

    /**
     * Size of the event list last drawn; the slots are rewritten only when a message brings a
     * different count, and a count of 0 only records the count.
     */
    private int eventCount = 0;

    private void showEventList(Object obj) {
        if (obj != null) {
            Object[] bobj = (Object[]) obj;
            mEventTimes = (LinkedList<Integer>) bobj[0];
            mEventNames = (LinkedList<String>) bobj[1];

            // Slot one receives the entry at index min(count, 3) - 1, and the following slots
            // count down to index 0. With count 2, slot one shows index 1 and slot two shows index
            // 0. With count 5, the slots show indices 2, 1 and 0, and entries beyond index 2 are
            // not displayed.
            int count = mEventTimes.size();
            if (count != eventCount) {
                eventCount = count;
                if (count == 1) {
                    tv_ecg_event_name_one.setText(mEventNames.get(0));
                    tv_ecg_event_time_one.setText(formatEventTime(mEventTimes.get(0)));
                } else if (count == 2) {
                    tv_ecg_event_name_one.setText(mEventNames.get(1));
                    tv_ecg_event_time_one.setText(formatEventTime(mEventTimes.get(1)));
                    tv_ecg_event_name_two.setText(mEventNames.get(0));
                    tv_ecg_event_time_two.setText(formatEventTime(mEventTimes.get(0)));
                } else if (count >= 3) {
                    tv_ecg_event_name_one.setText(mEventNames.get(2));
                    tv_ecg_event_time_one.setText(formatEventTime(mEventTimes.get(2)));
                    tv_ecg_event_name_two.setText(mEventNames.get(1));
                    tv_ecg_event_time_two.setText(formatEventTime(mEventTimes.get(1)));
                    tv_ecg_event_name_three.setText(mEventNames.get(0));
                    tv_ecg_event_time_three.setText(formatEventTime(mEventTimes.get(0)));
                }
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press finishes the activity before the default key handling runs.
        finish();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        isActive = false;
        super.onDestroy();
    }

}
