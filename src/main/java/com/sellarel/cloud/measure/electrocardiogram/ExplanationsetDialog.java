/*
 * Builds a full-screen, bottom-anchored dialog showing the electrode usage instructions layout,
 * with a back button that closes it. The constructor builds everything through setupDialog, which
 * takes its content from createContentView. show only displays the prebuilt dialog.
 */
package com.sellarel.cloud.measure.electrocardiogram;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

/**
 * 使用说明。
 */
public class ExplanationsetDialog {

    private Context mContext;
    private Dialog mDialog;

    public ExplanationsetDialog(Context context) {
        mContext = context;
        setupDialog();
    }

    private View createContentView() {
        // View.inflate, reached here through ScrollView, inflates the layout without a parent.
        View content = ScrollView.inflate(mContext,
                R.layout.fragment_ecg_connect_explanationset, null);
        TextView textView = (TextView) content
                .findViewById(R.id.tv_title);
        ImageButton imageButton = (ImageButton) content
                .findViewById(R.id.ib_lefticon);
        textView.setText("电极片使用说明");
        imageButton.setImageResource(R.drawable.public_ic_back);
        imageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener reads mDialog only when tapped, which is after setupDialog has
                // assigned it.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        return content;
    }

    /* 设置Dialog **/
    private void setupDialog() {
        mDialog = new Dialog(mContext, R.style.DialogStyleBottomFullScreen);
        Window window = mDialog.getWindow();
        mDialog.setCancelable(true);
        // The back key cancels the dialog; touches outside its content do not.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(createContentView());
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // Zero decor padding, together with MATCH_PARENT width and height, lets the layout fill
        // the screen from the bottom edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(layoutParams.width, layoutParams.height);
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

}
