/*
 * Builds and shows a full-screen dialog that lists ECG abnormality names beside their
 * explanations. The constructor creates the Dialog, inflates its content and fills the ListView
 * from a fixed table of string resource pairs, so show only has to display it. The back button in
 * the header dismisses the dialog.
 */
package com.sellarel.cloud.measure.electrocardiogram1Channel.fragments;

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

public class EcgHeartOddDes1ChannelDialog implements View.OnClickListener {

    private Context context;
    private Dialog dialog;
    private ListView listView;

    public EcgHeartOddDes1ChannelDialog(Context context) {
        this.context = context;
        initDialog();
    }

    private void initDialog() {
        // The back key closes the dialog but a touch outside it does not. The window has no decor
        // padding, sits at the bottom and fills its parent in both directions.
        dialog = new Dialog(context, R.style.DialogStyleBottomFullScreen);
        Window window = dialog.getWindow();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(createContentView());
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private View createContentView() {
        // The header back button routes to this class's onClick, which dismisses the dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_heart_odd, null);
        TextView title = (TextView) view.findViewById(R.id.actionbar_title);
        title.setText(R.string.ecg_odd_title);
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.actionbar_left);
        imageButton.setImageResource(R.drawable.public_ic_back);
        imageButton.setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.lv_heart_odd);
        initAdapter();
        return view;
    }

    private void initAdapter() {
        // Each table row is a pair of string resource IDs that EcgHeartOddAdapter receives as a
        // whole.
        int[][] tableHeartOdd = buildHeartOddTable();
        EcgHeartOddAdapter adapter = new EcgHeartOddAdapter(context, tableHeartOdd);
        listView.setAdapter(adapter);
    }

    private int[][] buildHeartOddTable() {

        // There are thirteen rows, with the name string in column 0 and its explanation string in
        // column 1 of the same row. The explanation resource names do not follow row order, so
        // only the index ties a pair together. Adding a row means enlarging the array and filling
        // both columns at the same index.
        int[][] heartOddTable = new int[13][2];
        heartOddTable[0][0] = R.string.ecg_non_heart_beating;
        heartOddTable[1][0] = R.string.ecg_heart_hurry;
        heartOddTable[2][0] = R.string.ecg_brady_cardia;
        heartOddTable[3][0] = R.string.ecg_ven_speed;
        heartOddTable[4][0] = R.string.ecg_ven_rhythm;
        heartOddTable[5][0] = R.string.ecg_ven_brady;
        heartOddTable[6][0] = R.string.ecg_mul_room_early;
        heartOddTable[7][0] = R.string.ecg_two_room_early;
        heartOddTable[8][0] = R.string.ecg_room_early_dup_law;
        heartOddTable[9][0] = R.string.ecg_room_early_san_law;
        heartOddTable[10][0] = R.string.ecg_r_no_t;
        heartOddTable[11][0] = R.string.ecg_irr_rhythm;
        heartOddTable[12][0] = R.string.ecg_drop_pause;

        // The row indices here must match the name rows above, because the adapter reads both
        // columns of a row together.
        heartOddTable[0][1] = R.string.heart_odd_1;
        heartOddTable[1][1] = R.string.heart_odd_11;
        heartOddTable[2][1] = R.string.heart_odd_12;
        heartOddTable[3][1] = R.string.heart_odd_3;
        heartOddTable[4][1] = R.string.heart_odd_4;
        heartOddTable[5][1] = R.string.heart_odd_14;
        heartOddTable[6][1] = R.string.heart_odd_5;
        heartOddTable[7][1] = R.string.heart_odd_6;
        heartOddTable[8][1] = R.string.heart_odd_7;
        heartOddTable[9][1] = R.string.heart_odd_8;
        heartOddTable[10][1] = R.string.heart_odd_9;
        heartOddTable[11][1] = R.string.heart_odd_10;
        heartOddTable[12][1] = R.string.heart_odd_13;

        return heartOddTable;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_left:
                // The isShowing check means dismiss runs only while the dialog is visible.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
        }
    }
}
