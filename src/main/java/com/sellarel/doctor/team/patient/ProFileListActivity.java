/*
 * Lists questionnaire profiles under a toolbar whose back button closes the screen. onCreate reads
 * an access token and a patient id from the intent and gives both to the list adapter. It then
 * requests the profiles, and the callback parses the returned JSON into ProfileItem objects for
 * the adapter.
 */
package com.sellarel.doctor.team.patient;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityProfileListBinding;
import com.sellarel.doctor.team.api.PatientApi;
import com.sellarel.doctor.team.patient.data.fragment.adapters.ProfileListAdapter;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.profile.base.ProfileItem;

import org.json.JSONObject;

public class ProFileListActivity extends BaseActivity implements View.OnClickListener {
    private ProfileListAdapter adapter;
    private ActivityProfileListBinding binding;
    private String accessToken;
    private int patientId;

    private void initToolbar() {
        binding.toolBar.tvTitle.setText(R.string.qusition_survey);
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_profile_list);
        accessToken = getIntent().getStringExtra("access_token");
        // Defaults to 0 when the intent carries no patient id.
        patientId = getIntent().getIntExtra("patient_id", 0);
        initToolbar();
        // The adapter is built before the request starts, so it exists when the callback arrives.
        initRecyclerView();
        loadProfiles();
    }

    private void loadProfiles() {
        PatientApi.fetchProfiles(new TaskCallback() {
            @Override
            public void onResult(int taskCode, Object param) {
                // The result can arrive after the screen has started closing; in that case it is
                // dropped instead of being pushed into a list that is going away.
                if (isFinishing()) return;
                // The callback parameter is cast to JSONObject, so the request must deliver one.
                adapter.setProfiles(ProfileItem.parseList((JSONObject) param));
            }
        });
    }

    private void initRecyclerView() {
        adapter = new ProfileListAdapter(this);
        adapter.setAccessToken(accessToken);
        // The patient id read in onCreate is what the adapter receives here.
        adapter.setQuestionnaireType(patientId);
        binding.recycleView.setAdapter(adapter);
        binding.recycleView.addItemDecoration(new SimpleItemDecoration(this));
        binding.recycleView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the toolbar back button registers this activity as its listener.
            case R.id.public_toolbar_left_buttontwo:
                finish();
                break;
        }
    }

}
