/*
 * Shows a form for asking for more intelligent groups. With readOnly true, as set here, the
 * toolbar's submit text is hidden; when readOnly is false it is labelled and wired to submit.
 */
package com.sellarel.doctor.team.patient.cluster;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityMoreClusterBinding;
import com.sellarel.framework.util.ToastUtil;

public class MoreIntelligentClusterActivity extends BaseActivity {
    ActivityMoreClusterBinding binding;

    /**
     * Decides in onCreate whether the toolbar's second text is hidden or becomes the submit
     * action.
     */
    boolean readOnly = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_more_cluster);
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreIntelligentClusterActivity.this.finish();
            }
        });
        if (readOnly) {
            binding.toolBar.tvText2.setVisibility(View.GONE);
        } else {
            binding.toolBar.tvText2.setText("提交");
            binding.toolBar.tvText2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoreIntelligentClusterActivity.this.submit();
                }
            });
        }
        binding.toolBar.tvTitle.setText("更多智能分组");
    }

    private void submit() {
        // getText() is checked without trimming, so input made only of spaces passes this check.
        if (TextUtils.isEmpty(binding.etInput.getText())) {
            ToastUtil.showToast(this, "请填写您的需求");
        }
    }
}
