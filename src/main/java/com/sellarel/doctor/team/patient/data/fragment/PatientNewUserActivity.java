/*
 * Lists the patients newly added to a service. onCreate reads the service id from a string extra,
 * sets the layout and sets up the title bar. Each onStart reloads the list through PatientListApi
 * with the current account's token. showPatients receives the results: it creates the adapter and
 * list setup on the first call, only swaps the data afterwards, and then shows or hides the empty
 * view.
 */
package com.sellarel.doctor.team.patient.data.fragment;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityPatientNewUserBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.PatientListApi;
import com.sellarel.doctor.team.patient.data.fragment.adapters.NewUserAdapter;
import com.sellarel.mcloud.data.bean.java.Patient;

import java.util.List;

public class PatientNewUserActivity extends BaseActivity implements View.OnClickListener {

    ActivityPatientNewUserBinding binding;

    /**
     * Read from the "serviceID" extra; when it is null, onCreate calls finish.
     */
    String serviceId;

    NewUserAdapter adapter;

    public static void start(Context context, String serviceId) {
        Intent starter = new Intent(context, PatientNewUserActivity.class);
        starter.putExtra("serviceID", serviceId);
        context.startActivity(starter);
    }

    protected void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.cc_icon_pause);
        title.setText("新增患者");
        ImageButton left = (ImageButton) findViewById(R.id.btn_back);
        left.setImageResource(R.drawable.public_ic_back);
        // The back button routes to this activity's onClick, which finishes on btn_back.
        left.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceId = getIntent().getStringExtra("serviceID");
        if (serviceId == null) {
            finish();
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_patient_new_user);

        initTitleBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart refreshes the list every time the screen comes back to the
        // foreground.
        loadPatients();
    }

    private void loadPatients() {
        String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();

        // addSubscription registers the request with the activity; results arrive in onNext.
        addSubscription(PatientListApi.getNewPatients(token, serviceId)
                .subscribe(new DispatchSubscribe<List<Patient>>(this) {
                    @Override
                    public void onNext(List<Patient> patients) {
                        super.onNext(patients);
                        showPatients(patients);
                    }
                })
        );

    }

    private void showPatients(List<Patient> patients) {
        // On the first result the adapter, layout manager and divider are created once; later
        // results only replace the data, so decorations do not pile up on each reload.
        if (adapter == null) {
            adapter = new NewUserAdapter(patients, this);
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            binding.recyclerView.addItemDecoration(new SimpleItemDecoration(this));
            binding.recyclerView.setAdapter(adapter);
        } else {
            adapter.setPatients(patients);
        }

        // The empty view follows the adapter's count after the update, so a reload that returns no
        // patients shows it again.
        if (adapter.getItemCount() == 0) {
            binding.emptyView.setVisibility(View.VISIBLE);
        } else {
            binding.emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
