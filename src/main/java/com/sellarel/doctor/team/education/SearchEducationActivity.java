/*
 * Full-screen host for an EducationSearchFragment, opened from a fragment for a result. start
 * packs the patient, service, message, group, sync, referral and source values into extras, and
 * onCreate reads them back and hands them to the fragment. When a child screen returns a
 * non-cancelled result for request 4097 and the launch source is not 1, the activity passes that
 * result to its caller and closes.
 */
package com.sellarel.doctor.team.education;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivitySearchEducationBinding;
import com.sellarel.doctor.team.education.fragment.EducationSearchFragment;
import com.sellarel.mcloud.util.FragmentHelper;

public class SearchEducationActivity extends BaseActivity {

    ActivitySearchEducationBinding binding;
    EducationSearchFragment fragment;


    int serviceId;
    int msgId;
    String patientId;
    private String syncId;
    private TeamReferBean referBean;
    String isGroup;
    /**
     * This is the source passed on to the fragment, and it is -1 when the launcher sent no
     * "key:from" extra.
     */
    int fromSource=-1;

    /**
     * The extra keys here must match the ones read in onCreate.
     */
    public static void start(Fragment fragment, String patientId, int serviceid, int msgid, int requestCode, String isGroup, String syncId, TeamReferBean referBean, int from) {
        // The intent is built from the fragment's context and started through the fragment, so the
        // result returns to that fragment's onActivityResult with requestCode. Call this only
        // while the fragment is attached.
        Intent intent = new Intent(fragment.getContext(), SearchEducationActivity.class);
        intent.putExtra("serviceid", serviceid);
        intent.putExtra("msgid", msgid);
        intent.putExtra("patientid", patientId);
        intent.putExtra("is_group", isGroup);
        intent.putExtra("sync_id", syncId);
        intent.putExtra(TeamReferBean.TAG, referBean);
        intent.putExtra("key:from", from);
        fragment.startActivityForResult(intent, requestCode);
    }

    private void initToolbar() {
        binding.toolBar.tvTitle.setText("宣教资料");
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.rlRight.setVisibility(View.GONE);
        binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_education);
        initToolbar();
        // Missing int extras read as 0 and missing strings as null, and both reach the fragment
        // unchanged.
        serviceId = getIntent().getIntExtra("serviceid", 0);
        msgId = getIntent().getIntExtra("msgid", 0);
        patientId = getIntent().getStringExtra("patientid");
        isGroup = getIntent().getStringExtra("is_group");
        syncId = getIntent().getStringExtra("sync_id");
        fromSource = getIntent().getIntExtra("key:from", -1);
        referBean = (TeamReferBean) getIntent().getSerializableExtra(TeamReferBean.TAG);
        fragment = EducationSearchFragment.newInstance(patientId, serviceId, msgId, isGroup, syncId, referBean, fromSource);
        FragmentHelper.addFragment(getSupportFragmentManager(), fragment, R.id.fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: request 4097 returning RESULT_OK with "key:from" 2 sets RESULT_OK with the same
        // data and finishes. With "key:from" 1, or with any other request code, the screen stays
        // open. An absent extra reads as -100 here, so that case also forwards.
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == 4097 &&getIntent().getIntExtra("key:from", -100) != 1) {
                setResult(RESULT_OK,data);
                finish();
            }
        }

    }

}
