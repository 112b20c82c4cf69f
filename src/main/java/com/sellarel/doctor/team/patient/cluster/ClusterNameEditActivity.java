/*
 * Lets the user edit a group name and returns it under "edit_name" with RESULT_OK, but only when
 * it is non-empty, within the length limit and different from the starting name. The caller opens
 * it through start, passing the current name and its own request code.
 */
package com.sellarel.doctor.team.patient.cluster;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityClusterNameBinding;
import com.sellarel.framework.util.StringUtils;
import com.sellarel.framework.util.ToastUtil;

public class ClusterNameEditActivity extends BaseActivity implements View.OnClickListener {

    ActivityClusterNameBinding binding;
    /**
     * The name the screen opened with, compared with the input so that an unchanged name returns
     * no result.
     */
    String oldName = "";

    /**
     * Starts the editor for a result; requestCode is returned unchanged, so the caller can tell
     * this result apart.
     */
    public static void start(Activity activity, String oldName, int requestCode) {
        Intent intent = new Intent(activity, ClusterNameEditActivity.class);
        intent.putExtra("old_name", oldName);
        activity.startActivityForResult(intent, requestCode);
    }


    private void initTitleBar() {
        TextView centerTextView = (TextView) findViewById(R.id.cc_icon_pause);
        centerTextView.setText("分组名称");
        ImageButton leftImageButton = (ImageButton) findViewById(R.id.btn_back);
        ImageButton rightImageButton = (ImageButton) findViewById(R.id.btn_right);
        rightImageButton.setImageResource(R.drawable.personalinformationview_ic_ok);
        // the placeholder picture says nothing: its word beside it, a tap on it the button's
        TextView rightText = (TextView) findViewById(R.id.actionbar_right_tx);
        rightText.setText(R.string.text_save);
        rightText.setOnClickListener(v -> rightImageButton.performClick());
        leftImageButton.setImageResource(R.drawable.public_ic_back);
        leftImageButton.setOnClickListener(this);
        rightImageButton.setOnClickListener(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cluster_name);
        initTitleBar();
        // getStringExtra gives null if "old_name" is missing; TextUtils.equals still compares
        // safely, with null never equal to a typed name.
        oldName = getIntent().getStringExtra("old_name");
        binding.etInput.setText(oldName);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right:
                // The input is trimmed, so "  abc  " becomes "abc" and input made only of spaces
                // counts as empty.
                String input = binding.etInput.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    ToastUtil.showToast(this, "请输入分组名称！");
                } else {
                    // Input whose StringUtils.getByteLength is over 16 is refused, and the screen
                    // stays open for editing.
                    if (StringUtils.getByteLength(input) > 16) {
                        ToastUtil.showToast(this, "分组名长度不能大于16个英文或8个汉字");
                    } else if (TextUtils.equals(oldName, input)) {
                        // An unchanged name closes the screen with no result set, so the caller
                        // sees RESULT_CANCELED and does not save.
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("edit_name", input);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }

                break;
        }
    }
}
