/*
 * Screen listing patients whose join requests await validation for one service, fed by a
 * presenter. The service id comes from the launching intent, the list loads on create, and the
 * presenter calls back showValidations and onAccepted. Tapping a row routes by its accept state.
 * Accepted rows open the patient's data and rejected rows open the detail. Pending rows either
 * open the detail for a decision or are accepted directly from their accept button.
 * selectedPatient remembers the tapped row so that later results can update it in place.
 */
package com.sellarel.doctor.team.patient.jionvalid;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityJoinValidationBinding;
import com.sellarel.doctor.team.patient.PatientDataActivity;
import com.sellarel.doctor.team.patient.jionvalid.adapter.JoinValidationAdapter;
import com.sellarel.doctor.team.patient.jionvalid.presenter.JoinValidationPresenter;
import com.sellarel.doctor.team.patient.jionvalid.contract.JoinValidationContract;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.util.List;

public class JoinValidationActivity extends BaseActivity implements JoinValidationContract.View2 {

    ActivityJoinValidationBinding binding;

    JoinValidationPresenter presenter;

    JoinValidationAdapter adapter;

    /**
     * Read from the "service_id" extra, 0 if absent, and stamped onto each tapped patient.
     */
    int serviceId;

    /**
     * The row last tapped. Results from the accept call or the detail screen are applied to this
     * object.
     */
    private Patient selectedPatient;

    /**
     * Stores the service id under the key that onCreate reads.
     */
    public static void start(Context context, int serviceId) {
        Intent intent = new Intent(context, JoinValidationActivity.class);
        intent.putExtra("service_id", serviceId);
        context.startActivity(intent);
    }

    private void initToolbar() {
        binding.toolBar.tvTitle.setText("患者验证");
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_join_validation);

        presenter = new JoinValidationPresenter();
        // Attached before loadPatients so the presenter has a view to call back; detached in
        // onDestroy.
        presenter.attachView(this);

        initToolbar();

        serviceId = getIntent().getIntExtra("service_id", 0);

        initRecyclerView();
        loadPatients();
    }

    @Override
    protected void onDestroy() {

        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request 101, the pending-row detail, are applied. That screen returns
        // the patient with its new accept state.
        if (resultCode == RESULT_OK && requestCode == 101) {
            if (data != null) {
                Patient patient = (Patient) data.getSerializableExtra(Patient.TAG);
                if (patient != null) {
                    // Matched by message id, so the update lands only on the row last tapped.
                    if (selectedPatient != null && patient.getMessageId() == selectedPatient.getMessageId()) {
                        selectedPatient.setIsaccepted(patient.getIsaccepted());
                        // The whole list is redrawn because the row's position is not kept.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void initRecyclerView() {
        adapter = new JoinValidationAdapter();

        binding.rlvList.setLayoutManager(new LinearLayoutManager(this));
        binding.rlvList.addItemDecoration(new SimpleItemDecoration(this));
        binding.rlvList.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                int id = view.getId();
                selectedPatient = adapter.getData().get(position);
                // Stamps this screen's service id onto the patient before it is passed to the next
                // screen.
                selectedPatient.setServiceId(serviceId);
                // State 1 is accepted and 2 is rejected, as set by ValidationDetailActivity; any
                // other value is treated as pending below.
                if (selectedPatient.getIsaccepted() == 1) {
                    PatientDataActivity.start(JoinValidationActivity.this, selectedPatient);
                } else if (selectedPatient.getIsaccepted() == 2) {
                    // onActivityResult ignores request code 102, so returning from this detail
                    // changes nothing in the list.
                    ValidationDetailActivity.start(JoinValidationActivity.this, selectedPatient, 102);
                } else {
                    switch (id) {
                        case R.id.rl_join:
                            ValidationDetailActivity.start(JoinValidationActivity.this, selectedPatient, 101);
                            break;
                        case R.id.tv_accept:
                            Account account = AccountProxy.getInstance().getCurrentAccount();
                            final String token = account.getAccessToken();
                            // Reads the id from the same list object now held in selectedPatient,
                            // which onAccepted later marks as accepted.
                            final int messageId = adapter.getData().get(position).getMessageId();
                            presenter.acceptJoin(view.getContext(), token, messageId);
                            break;
                    }
                }
            }
        });
    }

    /**
     * The current account is dereferenced without a null check, so an account must be signed in.
     */
    private void loadPatients() {
        Account account = AccountProxy.getInstance().getCurrentAccount();
        final String token = account.getAccessToken();
        presenter.loadValidations(this, token, serviceId);
    }

    @Override
    public void showValidations(List<Patient> result) {
        // The old selection is dropped because its object may not be part of the new list.
        selectedPatient = null;
        adapter.setData(result);
    }

    @Override
    public void onAccepted() {
        // Null once a new list has replaced the one the tap came from; the accept is then not
        // reflected until the next load.
        if (selectedPatient != null) {
            selectedPatient.setIsaccepted(1);
            adapter.notifyDataSetChanged();
        }
    }
}
