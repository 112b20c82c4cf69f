/*
 * Hosts the add-karte flow in one fragment container. onCreate reads the KarteModuleExtra and
 * picks the first screen: the free-form fragment when no modules are offered, otherwise the module
 * list. showFragment swaps screens, and only screens after the first go on the back stack.
 */
package com.sellarel.doctor.team.patient.karte.ui;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityAddKarteContainerBinding;
import com.sellarel.doctor.team.patient.karte.bean.KarteModule;
import com.sellarel.doctor.team.patient.karte.ui.addkarte.AddFingerKarteFragment;
import com.sellarel.doctor.team.patient.karte.ui.addkarte.AddKarteContainerFragment;

/**
 * Adding a karte entry: the questionnaire modules to write it from, or straight the free form
 * with images when there are none. A saved entry finishes it with RESULT_OK.
 */
public class AddKarteContainerActivity extends BaseActivity {

    /**
     * Key under which the serializable KarteModuleExtra travels in the intent.
     */
    private static final String EXTRA_MODULES = "KarteModule_List";

    private ActivityAddKarteContainerBinding binding;

    public static void startForResult(Activity activity, KarteModule.KarteModuleExtra extra, int requestCode) {
        Intent intent = new Intent(activity, AddKarteContainerActivity.class);
        intent.putExtra(EXTRA_MODULES, extra);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_karte_container);
        binding.toolBar.tvTitle.setText(R.string.patients_karte_add_title);
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On recreation the fragment manager restores the current fragment itself, so adding one
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            KarteModule.KarteModuleExtra extra = (KarteModule.KarteModuleExtra) getIntent().getSerializableExtra(EXTRA_MODULES);
            // The extra itself is used without a null check. For example, when KarteActivity
            // passes modules before they have loaded (null) or as an empty list, the free-form
            // fragment opens with the type, patient and service.
            if (extra.modules == null || extra.modules.isEmpty()) {
                showFragment(AddFingerKarteFragment.newInstance(extra.type, extra.patientId, extra.serviceId));
            } else {
                showFragment(AddKarteContainerFragment.newInstance(extra));
            }
        }
    }

    /** Shows the fragment in place of the current one; back returns to the module list. */
    public void showFragment(Fragment fragment) {
        // This is true when the container is still empty, meaning the fragment about to be shown
        // is the first screen.
        boolean first = getSupportFragmentManager().findFragmentById(R.id.fragment) == null;
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, fragment);
        // The first screen is left off the back stack, so back from it finishes the activity
        // instead of leaving an empty container; later screens return to the previous one.
        if (!first) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }
}
