/*
 * Opens a screen for editing one service's text field, selected by an edit type, and hosts a
 * SettingEditFragment that does the editing. Callers build the launch Intent with createIntent,
 * which stores the edit type, service id and current text as extras. onCreate reads those same
 * extras back, finishes when the service id is missing, and passes all three to the fragment. The
 * toolbar title is picked from the edit type. The back button returns RESULT_CANCELED.
 */
package com.sellarel.doctor.team.msg;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityFaceMessageSettingBinding;
import com.sellarel.doctor.team.msg.fragment.face.SettingEditFragment;

/**
 * @Description: 修改服务备注/联系地址
 */
public class RemarkOrAddressSettingActivity extends BaseActivity implements View.OnClickListener {

    private ActivityFaceMessageSettingBinding binding;

    /**
     * A null message maps to service id -1, which onCreate treats as missing and answers by
     * finishing.
     */
    public static Intent createIntent(Context context, TeamMessageContainer.HtmlMessage message, int editType, String editData) {
        return createIntent(context, message == null ? -1 : message.serviceId, editType, editData);
    }

    /**
     * The three extra keys must match the keys read in onCreate, createContentFragment and
     * initViews.
     */
    public static Intent createIntent(Context context, int serviceId, int editType, String editData) {
        Intent intent = new Intent();
        intent.putExtra("key:edit_type", editType);
        intent.putExtra("key:service_id", serviceId);
        intent.putExtra("key:edit_data", editData);
        intent.setClass(context, RemarkOrAddressSettingActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing service id extra defaults to -1, so an Intent without it also ends the screen.
        if (getIntent().getIntExtra("key:service_id", -1) == -1) {
            finish();
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_face_message_setting);
        initViews();
        // The fragment is placed into the R.id.fragment container of the bound layout.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, createContentFragment()).commit();
    }

    private SettingEditFragment createContentFragment() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        return SettingEditFragment.newInstance(
                intent.getIntExtra("key:edit_type", 0)
                , intent.getIntExtra("key:service_id", -1)
                , intent.getStringExtra("key:edit_data")
        );
    }

    private void initViews() {
        // The title defaults to the address text. Type 1 uses the readme text, type 2 the service
        // order readme, and any other value, including the default 0, keeps the address title.
        int resId = R.string.face_edit_address;
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(this);
        switch (getIntent().getIntExtra("key:edit_type", 0)) {
            case 1:
                resId = R.string.face_edit_readme;
                break;
            case 2:
                resId = R.string.face_edit_service_order_readme;
                break;
            default:
                break;
        }
        binding.toolBar.tvTitle.setText(resId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Backing out reports RESULT_CANCELED to the caller before closing.
                setResult(RESULT_CANCELED);
                this.finish();
                break;
            default:
                break;
        }
    }
}
