/*
 * Shows a fixed list of medicines taken from a DrugSearchResult passed under "BarCodeState", with
 * no searching, and lets the doctor pick one to add. onCreate fills the list once from
 * barCodeState.drugs, or closes at once when the extra is missing. Picking a row opens
 * AddUseDrugDetailActivity with the consultation's TransferBean. Its answer follows the same chain
 * as the text search screen: "change" goes on to the adjust screen, and any other answer is
 * relayed to this screen's caller before it closes.
 */
package com.sellarel.doctor.team.drug;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.bean.Medicine;
import com.sellarel.doctor.bean.TransferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityQrDrugSearchBinding;
import com.sellarel.doctor.team.drug.model.DrugSearchResult;
import com.sellarel.doctor.team.drug.adapter.SearchDrugAdapter;
import com.sellarel.doctor.team.msg.fragment.message.WebActivity;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

public class QRDrugSearchActivity extends BaseActivity implements View.OnClickListener {

    ActivityQrDrugSearchBinding binding;

    SearchDrugAdapter resultAdapter;

    TransferBean consultation;
    /**
     * Read once in onCreate; only its drugs list is used.
     */
    DrugSearchResult barCodeState;
    private final int requestAddDrug = 101;
    private final int requestAdjustDrug = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        consultation = (TransferBean) getIntent().getSerializableExtra(TransferBean.transferTag);
        // The caller must put the result under this exact key, or the screen closes at once.
        barCodeState = (DrugSearchResult) getIntent().getSerializableExtra("BarCodeState");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_qr_drug_search);
        // Views and adapter are set up before the null check, so the adapter exists when setData
        // runs. Unlike the search screen, the adapter is attached here for good.
        bindViews();
        setupRecycler();
        reserveHook();
        // finish only schedules the close, so the else branch is what keeps setData from running
        // on a null state.
        if (barCodeState == null) {
            finish();
        } else {
            resultAdapter.setData(barCodeState.drugs);
        }

    }

    /**
     * 空实现
     */
    private void reserveHook() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void bindViews() {
        binding.toolBar.leftButton.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.leftButton.setOnClickListener(this);
        // The title is a fixed string rather than a resource.
        binding.toolBar.titleText.setText("扫码加药");
    }

    private void setupRecycler() {
        resultAdapter = new SearchDrugAdapter();
        resultAdapter.setOnItemClickListener(itemListener);
        binding.rlvSearch.setLayoutManager(new LinearLayoutManager(this));
        binding.rlvSearch.addItemDecoration(new SimpleItemDecoration(this));
        binding.rlvSearch.setAdapter(resultAdapter);

    }

    private void openAddDetail(Medicine drug) {
        Intent intent = new Intent(this, AddUseDrugDetailActivity.class);
        intent.putExtra("MedicineRecordBean", drug);
        intent.putExtra(TransferBean.transferTag, consultation);
        startActivityForResult(intent, requestAddDrug);
    }

    /**
     * Only result rows exist on this screen, so the taps are either "open add detail" or "show
     * description page", and position indexes resultAdapter.
     */
    OnItemClickListener itemListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
            switch (v.getId()) {
                case R.id.rl_item_search_drug:
                    Medicine drug = resultAdapter.getData().get(position);
                    openAddDetail(drug);
                    break;
                case R.id.tv_drug_des:
                    drug = resultAdapter.getData().get(position);
                    WebActivity.launch(QRDrugSearchActivity.this, drug.medicineName, drug.url);
                    break;
            }


        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toolbar's left button is the only view registered with this listener.
            case R.id.ibtn_back:
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored. After an add, "change" opens the adjust screen and any other
        // type, null included, forwards the data and closes. The adjust screen's answer is always
        // forwarded.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestAddDrug) {
                if (data != null) {
                    String type = data.getStringExtra("type");
                    if (TextUtils.equals(type, "change")) {
                        AdjustUseDrugActivity.start(this, (Medicine) data.getSerializableExtra("MedicineRecordBean"), requestAdjustDrug);
                    } else {
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
            } else if (requestCode == requestAdjustDrug) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }


}
