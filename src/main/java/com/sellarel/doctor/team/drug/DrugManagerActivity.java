/*
 * Manages a patient's medicine list. onCreate fills a TransferBean with the access token and the
 * ids from the intent, sets up the toolbar and a RecyclerView, and loads the list from DrugApi.
 * The add button and a tap on an item start AddUseDrugActivity or AdjustUseDrugActivity for a
 * result. onActivityResult sends the returned record to the server as a one-element JSON array and
 * reloads the list on success. The transfer fields are sent with every request, so they must be
 * set before loadDrugs runs.
 */
package com.sellarel.doctor.team.drug;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.Medicine;
import com.sellarel.doctor.bean.TransferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityDrugManagerBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.drug.adapter.UseDrugAdapter;
import com.sellarel.doctor.team.drug.api.DrugApi;
import com.sellarel.mcloud.data.bean.java.Patient;

import java.util.ArrayList;

/**
 * 用药管理：a patient's medicines in this team. A tap adjusts or deletes one, the right button
 * adds one; every change is saved to the server at once and the list is read again.
 */
public class DrugManagerActivity extends BaseActivity {

    /**
     * Request codes for the two editing screens; onActivityResult does not check them and relies
     * on the record's action instead.
     */
    private static final int REQUEST_ADD = 1;
    private static final int REQUEST_ADJUST = 2;

    ActivityDrugManagerBinding binding;
    private UseDrugAdapter adapter;
    private TransferBean transfer;

    /**
     * The patient's id and service id travel as int extras under "syncid" and "serviceid".
     */
    public static void start(Context context, Patient patient) {
        Intent intent = new Intent(context, DrugManagerActivity.class);
        intent.putExtra("syncid", patient.getId());
        intent.putExtra("serviceid", patient.getServiceId());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_drug_manager);
        // The same fields the prescribing screen reads: token, message (none here), patient, team.
        transfer = TransferBean.newInstance();
        transfer.content = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
        transfer.type = 0;
        // The "syncid" extra goes to messageId and the "serviceid" extra goes to syncId, both 0
        // when missing.
        transfer.messageId = getIntent().getIntExtra("syncid", 0);
        transfer.syncId = getIntent().getIntExtra("serviceid", 0);

        binding.toolBar.tvTitle.setText(R.string.use_drug);
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.toolBar.btnRight.setImageResource(R.drawable.actionbar_ic_add);
        // the placeholder picture says nothing: its word beside it, a tap on it the button's
        binding.toolBar.tvRightText.setText(R.string.action_add);
        // A tap on the word forwards to the button, so both run the same listener.
        binding.toolBar.tvRightText.setOnClickListener(v -> binding.toolBar.btnRight.performClick());
        binding.toolBar.btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add screen receives the current list with the rest of the transfer fields.
                transfer.medicines = adapter.getItems();
                Intent intent = new Intent(DrugManagerActivity.this, AddUseDrugActivity.class);
                intent.putExtra(TransferBean.transferTag, transfer);
                startActivityForResult(intent, REQUEST_ADD);
            }
        });

        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UseDrugAdapter(this);
        adapter.setListener(new UseDrugAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped record is taken from the adapter by its position and sent to the
                // adjust screen.
                AdjustUseDrugActivity.start(DrugManagerActivity.this, adapter.getItems().get(position), REQUEST_ADJUST);
            }
        });
        list.setAdapter(adapter);
        binding.fragmentContainer.addView(list);
        // First load, after the adapter exists, since onNext writes into it.
        loadDrugs();
    }

    private void loadDrugs() {
        addSubscription(DrugApi.listDrugs(transfer.content, transfer.type, transfer.messageId, transfer.syncId)
                .subscribe(new DispatchSubscribe<ArrayList<Medicine>>(this) {
                    @Override
                    public void onNext(ArrayList<Medicine> medicines) {
                        super.onNext(medicines);
                        // Each load replaces the adapter's whole list with the server's.
                        adapter.setItems(medicines);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, or one with no data, sends nothing to the server.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The same key AdjustUseDrugActivity uses for its result.
        Medicine medicine = (Medicine) data.getSerializableExtra("MedicineRecordBean");
        // Without an action, such as "update", the server is not asked to change anything.
        if (medicine == null || TextUtils.isEmpty(medicine.action)) {
            return;
        }
        // The API takes a list, so the single record is wrapped in one; for example, one record
        // becomes a JSON array with one element.
        ArrayList<Medicine> changed = new ArrayList<>();
        changed.add(medicine);
        addSubscription(DrugApi.updateServiceMedicine(transfer.content, transfer.type, transfer.messageId, transfer.syncId,
                Medicine.toJsonArray(changed).toString())
                .subscribe(new DispatchSubscribe<Object>(this) {
                    @Override
                    public void onNext(Object result) {
                        super.onNext(result);
                        // Reloads only after the server accepts the change, so the list shows the
                        // stored state.
                        loadDrugs();
                    }
                }));
    }
}
