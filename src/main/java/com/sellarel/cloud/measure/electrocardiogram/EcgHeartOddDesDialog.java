/*
 * Builds a bottom-anchored full-screen dialog that lists ECG abnormality names with their
 * explanations. The constructor creates the whole dialog at once: setupDialog configures the
 * window and gets its layout from createContentView. createContentView wires the back button and
 * fills the list through setupList and buildOddData. After that, show can be called at any time,
 * and the back button dismisses the dialog.
 */
package com.sellarel.cloud.measure.electrocardiogram;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.sellarel.cloud.measure.electrocardiogram.adapter.EcgHeartOddAdapter;
import com.sellarel.doctor.kidney.R;

/**
 * @Description 心电异常说明
 */
public class EcgHeartOddDesDialog implements View.OnClickListener {

    private Context mContext;
    private Dialog mDialog;
    private ListView mListView;

    public EcgHeartOddDesDialog(Context context) {
        mContext = context;
        setupDialog();
    }

    // 设置Dialog
    private void setupDialog() {
        mDialog = new Dialog(mContext, R.style.DialogStyleBottomFullScreen);
        Window window = mDialog.getWindow();
        mDialog.setCancelable(true);
        // The back key can still cancel the dialog, but touches outside its content are ignored.
        mDialog.setCanceledOnTouchOutside(false);
        View content = createContentView();
        mDialog.setContentView(content);
        // Clearing the decor view's padding and setting both dimensions to MATCH_PARENT makes the
        // content fill the whole window, anchored at the bottom.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        window.setLayout(layoutParams.width, layoutParams.height);
    }

    // 设置内容视图
    private View createContentView() {
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.fragment_heart_odd, null);
        TextView textTitle = (TextView) contentView
                .findViewById(R.id.tv_title);
        ImageButton imageButton = (ImageButton) contentView
                .findViewById(R.id.ib_lefticon);
        imageButton.setImageResource(R.drawable.public_ic_back);
        textTitle.setText(R.string.ecg_odd_title);
        imageButton.setOnClickListener(this);
        mListView = (ListView) contentView.findViewById(R.id.lv_heart_odd);
        // Runs after mListView has been assigned from the inflated layout, because setupList sets
        // the adapter on it.
        setupList();

        return contentView;
    }

    private void setupList() {
        EcgHeartOddAdapter adapter = new EcgHeartOddAdapter(mContext,
                buildOddData());
        mListView.setAdapter(adapter);
    }

    /* 数据源，心电异常数组 **/
    private int[][] buildOddData() {
        // Each of the 13 rows pairs a string resource id for an abnormality name in column 0 with
        // the id of its explanation in column 1. Row i's explanation is heart_odd_(i+1), so row 2
        // links ecg_ven_speed to heart_odd_3.
        int[][] oddData = new int[13][2];
        // oddName
        oddData[0][0] = R.string.ecg_non_heart_beating;
        oddData[1][0] = R.string.ecg_ven_fib_speed;
        oddData[2][0] = R.string.ecg_ven_speed;
        oddData[3][0] = R.string.ecg_ven_rhythm;
        oddData[4][0] = R.string.ecg_mul_room_early;
        oddData[5][0] = R.string.ecg_two_room_early;
        oddData[6][0] = R.string.ecg_room_early_dup_law;
        oddData[7][0] = R.string.ecg_room_early_san_law;
        oddData[8][0] = R.string.ecg_r_no_t;
        oddData[9][0] = R.string.ecg_irr_rhythm;
        oddData[10][0] = R.string.ecg_heart_hurry;
        oddData[11][0] = R.string.ecg_brady_cardia;
        oddData[12][0] = R.string.ecg_drop_pause;
        // oddReason
        oddData[0][1] = R.string.heart_odd_1;
        oddData[1][1] = R.string.heart_odd_2;
        oddData[2][1] = R.string.heart_odd_3;
        oddData[3][1] = R.string.heart_odd_4;
        oddData[4][1] = R.string.heart_odd_5;
        oddData[5][1] = R.string.heart_odd_6;
        oddData[6][1] = R.string.heart_odd_7;
        oddData[7][1] = R.string.heart_odd_8;
        oddData[8][1] = R.string.heart_odd_9;
        oddData[9][1] = R.string.heart_odd_10;
        oddData[10][1] = R.string.heart_odd_11;
        oddData[11][1] = R.string.heart_odd_12;
        oddData[12][1] = R.string.heart_odd_13;
        return oddData;
    }

    // 显示对话框
    public void show() {
        // Reuses the dialog built in the constructor, so calling show again after a dismiss
        // redisplays the same list.
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /* 点击事件 **/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_lefticon:
                // Dismisses only while the dialog is showing, so a tap while it is already hidden
                // does nothing.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                break;

            default:
                break;
        }
    }
}
