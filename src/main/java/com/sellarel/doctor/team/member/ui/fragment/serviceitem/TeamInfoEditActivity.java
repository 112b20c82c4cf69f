/*
 * Edits a service's studio introduction. start passes the current text and the service id as
 * extras, and onCreate reads them into the editor. The save text sends the trimmed input through
 * TeamServiceApi.editServiceProfile with the current account's access token, and the screen closes
 * when a result arrives. The input must be 10 to 500 characters long after trimming.
 */
package com.sellarel.doctor.team.member.ui.fragment.serviceitem;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.TeamInfoEditBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.TeamServiceApi;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.ToastUtil;

/**
 * 修改团队简介
 */
public class TeamInfoEditActivity extends BaseActivity implements View.OnClickListener {
    TeamInfoEditBinding binding;
    /**
     * -1 means no id was passed; onCreate finishes the activity for any negative id.
     */
    private int serviceId = -1;

    public static void start(Context context, int serviceId, String info) {
        Intent intent = new Intent(context, TeamInfoEditActivity.class);
        intent.putExtra("text", info);
        intent.putExtra("service_id", serviceId);
        context.startActivity(intent);
    }

    /**
     * The back button and the right-hand save text both use this activity as their listener, and
     * onClick tells them apart by view id.
     */
    private void initTitleBar() {
        binding.toolBar.tvTitle.setText("编辑工作室介绍");
        binding.toolBar.tvText2.setText("保存");
        binding.toolBar.tvText2.setOnClickListener(this);
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceId = getIntent().getIntExtra("service_id", -1);
        if (serviceId < 0) {
            // finish only schedules the close, so onCreate still goes on to set the content view
            // and fill the editor.
            finish();
        }


        binding = DataBindingUtil.setContentView(this, R.layout.activity_team_info_edit);

        initTitleBar();
        initEditor();
    }

    private void initEditor() {
        binding.tvHint.setText("请输入新的工作室介绍");
        binding.etInput.setText(getIntent().getStringExtra("text"));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right:
                submitIntro();
                break;
            default:
                break;
        }
    }

    private void submitIntro() {
        String text = binding.etInput.getText().toString().trim();
        // Lengths are counted in chars after trimming: 9 is rejected, 10 and 500 pass, and 501 is
        // rejected.
        if (text.length() > 500) {
            ToastUtil.showToast(TeamInfoEditActivity.this, "工作室介绍最多只能输入500字");
        } else if (text.length() < 10) {
            ToastUtil.showToast(TeamInfoEditActivity.this, "工作室介绍最少10字");
        } else {
            // The request is registered through addSubscription. Each result is first passed to
            // DispatchSubscribe's onNext and then the activity finishes.
            addSubscription(TeamServiceApi.editServiceProfile(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), serviceId, text, null)
                    .subscribe(new DispatchSubscribe(TeamInfoEditActivity.this) {
                        @Override
                        public void onNext(Object obj) {
                            onResult((TaskResult) obj);
                        }

                        public void onResult(TaskResult result) {
                            super.onNext(result);
                            finish();
                        }
                    }));
        }
    }
}
