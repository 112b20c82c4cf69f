/*
 * Looks a drug up by a code typed into an EditText and returns the match to the caller. onCreate
 * builds a vertical layout with the field and a query text and puts it in the binding's fragment
 * container. Query sends the trimmed code, the account token and two ids from the TransferBean to
 * DrugApi.queryDrugByBarcode. A non-empty result is returned under "BarCodeState" with RESULT_OK.
 * An empty one swaps the container's content for the scan-failed layout, whose rescan puts the
 * same input view back with its text cleared. inputView and codeEdit are built once and reused
 * across those swaps.
 */
package com.sellarel.doctor.team.drug;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.TransferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityDrugQrcodeBinding;
import com.sellarel.doctor.kidney.databinding.FragmentScanFailedBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.drug.api.DrugApi;
import com.sellarel.doctor.team.drug.model.DrugSearchResult;

/**
 * 扫码添加药品. The camera scanner is a device this build has not got: the code a scan would read
 * is typed into the field instead. The code is looked up on the server; drugs found go back to the
 * caller under "BarCodeState", none found shows the scan-failed view with its "scan again".
 */
public class DrugQrCodeActivity extends BaseActivity {

    ActivityDrugQrcodeBinding binding;
    private TransferBean transfer;
    /**
     * Kept so the one input layout can be put back into the container after a failed lookup.
     */
    private View inputView;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_drug_qrcode);
        transfer = (TransferBean) getIntent().getSerializableExtra(TransferBean.transferTag);
        binding.toolBar.tvTitle.setText(R.string.team_scan_drug);
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout input = new LinearLayout(this);
        input.setOrientation(LinearLayout.VERTICAL);
        codeEdit = new EditText(this);
        codeEdit.setId(R.id.et_barcode);
        codeEdit.setHint(R.string.team_scan_drug_hint);
        TextView query = new TextView(this);
        query.setId(R.id.tv_barcode_query);
        query.setText(R.string.team_scan_drug_query);
        query.setPadding(24, 24, 24, 24);
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookUp(codeEdit.getText().toString().trim());
            }
        });
        input.addView(codeEdit);
        input.addView(query);
        inputView = input;
        binding.fragment.addView(inputView);
    }

    void lookUp(String code) {
        // A blank or all-space code sends no request.
        if (TextUtils.isEmpty(code)) {
            return;
        }
        // TransferBean carries the team in syncId and the patient in messageId.
        int serviceId = transfer == null ? 0 : transfer.syncId;
        // With no transfer, both ids fall back to 0.
        int syncId = transfer == null ? 0 : transfer.messageId;
        addSubscription(DrugApi.queryDrugByBarcode(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                serviceId, syncId, code)
                .subscribe(new DispatchSubscribe<DrugSearchResult>(this) {
                    @Override
                    public void onNext(DrugSearchResult result) {
                        // super.onNext runs first, so DispatchSubscribe's own handling precedes
                        // the result check.
                        super.onNext(result);
                        onResult(result);
                    }
                }));
    }

    private void onResult(DrugSearchResult result) {
        // A null result, a null drug list and an empty one all count as nothing found.
        if (result == null || result.drugs == null || result.drugs.isEmpty()) {
            showFailed();
            return;
        }
        Intent data = new Intent();
        // DrugSearchPresenterImpl.handleIntent reads this key to show the scanned drugs.
        data.putExtra("BarCodeState", result);
        setResult(RESULT_OK, data);
        finish();
    }

    private void showFailed() {
        // The input view must leave the container here, because a view that still has a parent
        // cannot be added again when rescan restores it.
        binding.fragment.removeAllViews();
        FragmentScanFailedBinding failed = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.fragment_scan_failed, binding.fragment, true);
        failed.tvReScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.fragment.removeAllViews();
                // The old code is cleared so the next query starts from an empty field.
                codeEdit.setText("");
                binding.fragment.addView(inputView);
            }
        });
    }
}
