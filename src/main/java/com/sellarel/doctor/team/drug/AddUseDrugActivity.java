/*
 * Sets up the drug-adding screen: a toolbar whose back arrow closes it and whose right text is
 * hidden, and an AddUseDrugFragment placed in the fragment container. The fragment is built from
 * the TransferBean this activity's intent carries.
 */
package com.sellarel.doctor.team.drug;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.bean.TransferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityAddUseDrugBinding;
import com.sellarel.doctor.team.drug.fragment.AddUseDrugFragment;

/**
 * 添加用药：hosts the drug categories, search and scan of {@link AddUseDrugFragment}; the chosen
 * drug comes back to the prescribing screen as this activity's result.
 */
public class AddUseDrugActivity extends BaseActivity {

    ActivityAddUseDrugBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_use_drug);
        binding.toolBar.titleText.setText(R.string.team_add_use_drug);
        binding.toolBar.leftButton.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.toolBar.rightText.setVisibility(View.GONE);

        // The extra may be absent, in which case transfer is null and the fragment is created with
        // null.
        TransferBean transfer = (TransferBean) getIntent().getSerializableExtra(TransferBean.transferTag);
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // a fresh one here would replace it and lose its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, AddUseDrugFragment.newInstance(transfer))
                    .commit();
        }
    }
}
