/*
 * Opens a screen that lists patients in one of four categories. `start` packs a category code and
 * a service id into the intent. `onCreate` reads both back, using -1 when one is missing, and sets
 * the back button and the title from the code. It then hosts a `PatientActiveFragment`, built from
 * the same two values, in the `R.id.fragment` container.
 */
package com.sellarel.doctor.team.home;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityPatientActiveBinding;
import com.sellarel.mcloud.util.FragmentHelper;

public class PatientActiveActivity extends BaseActivity {

    ActivityPatientActiveBinding binding;

    private int type;
    private int serviceId;

    /**
     * Codes 1 to 4 choose both this screen's title and the fragment's row layout;
     * `TeamHomeFragment` sends one code per dashboard tile.
     */
    public static void start(Context context, int type, int serviceId) {
        Intent starter = new Intent(context, PatientActiveActivity.class);
        starter.putExtra("type", type);
        starter.putExtra("serviceId", serviceId);
        context.startActivity(starter);
    }

    private void bindTitle() {
        binding.titleBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.titleBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String title = "";
        // Any code outside 1 to 4, including the -1 default, leaves the title empty.
        switch (type) {
            case 1:
                title = "本月测量情况";
                break;
            case 2:
                title = "本月新增";
                break;
            case 3:
                title = "药品到期";
                break;
            case 4:
                title = "30天无测量";
                break;
        }
        binding.titleBar.tvTitle.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `binding` must be assigned here, before `bindTitle` writes into its title bar.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_patient_active);
        type = getIntent().getIntExtra("type", -1);
        serviceId = getIntent().getIntExtra("serviceId", -1);
        bindTitle();
        FragmentHelper.addFragment(getSupportFragmentManager(), PatientActiveFragment.newInstance(serviceId, type), R.id.fragment);
    }
}
