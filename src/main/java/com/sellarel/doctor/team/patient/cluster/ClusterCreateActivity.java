/*
 * Asks for a new group name and, once it passes the checks, hands it to ChoosePatientActivity to
 * pick the members and save the group. start opens this screen for a result with the service id;
 * the save button validates the trimmed name and opens the patient picker with the name as title
 * under request 0x122A. When that picker returns RESULT_OK, this screen returns RESULT_OK as well.
 */
package com.sellarel.doctor.team.patient.cluster;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityClusterCreateBinding;
import com.sellarel.doctor.team.patient.cluster.api.ClusterApi;
import com.sellarel.doctor.team.patient.cluster.bean.ClusterInfo;
import com.sellarel.framework.util.StringUtils;
import com.sellarel.framework.util.ToastUtil;

public class ClusterCreateActivity extends BaseActivity implements View.OnClickListener {
    ClusterApi clusterApi;
    ImageButton saveButton;
    ActivityClusterCreateBinding binding;
    int serviceId = -1;
    ClusterInfo clusterInfo;
    String clusterName;

    public static void start(Activity activity, int serviceId, int requestCode) {
        Intent intent = new Intent(activity, ClusterCreateActivity.class);
        intent.putExtra("serviceId", serviceId);
        activity.startActivityForResult(intent, requestCode);
    }

    private void initTitleBar() {
        TextView tvTittle = findViewById(R.id.cc_icon_pause);
        tvTittle.setText("编辑分组");

        ImageButton btnBack;
        btnBack = findViewById(R.id.btn_back);
        saveButton = findViewById(R.id.btn_right);
        saveButton.setImageResource(R.drawable.personalinformationview_ic_ok);
        // the placeholder picture says nothing: its word beside it, a tap on it the button's while it takes one
        TextView rightText = findViewById(R.id.actionbar_right_tx);
        rightText.setText(R.string.action_next);
        rightText.setOnClickListener(v -> { if (saveButton.isClickable()) saveButton.performClick(); });
        btnBack.setImageResource(R.drawable.public_ic_back);

        btnBack.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        clusterApi = new ClusterApi();
        serviceId = getIntent().getIntExtra("serviceId", -1);
    }

    @Override
    protected void initUI() {
        super.initUI();
        // -1 is the default when the extra is missing; finish() does not stop the layout below
        // from being set up.
        if (serviceId == -1) {
            finish();
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cluster_create);
        initTitleBar();

        if (clusterInfo != null && clusterInfo.getName() != null) {
            clusterName = clusterInfo.getName();
            binding.etInput.setText(clusterInfo.getName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right:
                // Disabled until this submit resolves, to block repeat taps; each failed check
                // re-enables it, and a valid name leaves it off until onActivityResult.
                saveButton.setClickable(false);
                submitName();
                break;
        }
    }

    private void submitName() {
        // This local name shadows the clusterName field and is trimmed, so a name of only spaces
        // counts as empty.
        String clusterName = binding.etInput.getText().toString().trim();
        if (TextUtils.isEmpty(clusterName)) {
            ToastUtil.showToast(this,
                    "分组名称不能为空！");
            saveButton.setClickable(true);
        } else if (StringUtils.getByteLength(clusterName) > 16) {
            ToastUtil.showToast(this,
                    "分组名长度不能大于16个英文或8个汉字");
            saveButton.setClickable(true);
        } else {
            Intent intent = new Intent(ClusterCreateActivity.this, ChoosePatientActivity.class);
            // A non-null title makes ChoosePatientActivity save a new group instead of returning a
            // selection.
            intent.putExtra("title", clusterName);
            intent.putExtra("serviceId", serviceId);
            startActivityForResult(intent, 0x122A);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-enabled for any returned result, including a cancel, so the user can try again.
        saveButton.setClickable(true);
        // Only RESULT_OK from the picker closes this screen with RESULT_OK; the picker sets it
        // after the group is saved.
        if (requestCode == 0x122A && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
