/*
 * Shows a patient's karte list and opens the add flow from the add row. onCreate reads the service
 * and patient ids, puts a KarteListFragment into the container, injects and attaches the
 * presenter, then starts loading modules and entries. Modules are only stored to be handed to
 * AddKarteContainerActivity. Entries go to the list fragment, and are loaded again when adding
 * returns RESULT_OK.
 */
package com.sellarel.doctor.team.patient.karte.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.sellarel.doctor.di.BaseDaggerActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityKarteBinding;
import com.sellarel.doctor.team.patient.karte.bean.Karte;
import com.sellarel.doctor.team.patient.karte.bean.KarteModule;
import com.sellarel.doctor.team.patient.karte.presenter.KartePresenter;
import com.sellarel.doctor.team.patient.karte.ui.addkarte.KarteListFragment;

import java.util.List;

/**
 * A patient's karte: the list of entries (a long press deletes one) and the button that adds an
 * entry, after which the list is loaded again.
 */
public class KarteActivity extends BaseDaggerActivity<KartePresenter> implements KartePresenter.KarteView {

    /**
     * Request code matched in onActivityResult to recognise the add flow's result.
     */
    private static final int REQUEST_ADD_KARTE = 105;
    /** The kind a new entry starts with: 4, the outpatient note. */
    private static final int DEFAULT_KARTE_TYPE = 4;

    private ActivityKarteBinding binding;
    private KarteListFragment listFragment;
    /**
     * This stays null until loadModules answers. A tap on add before then passes null, and the add
     * flow opens the free form.
     */
    private List<KarteModule> modules;
    private int serviceId;
    private int patientId;

    public static void start(Context context, int serviceId, int patientId) {
        Intent intent = new Intent(context, KarteActivity.class);
        intent.putExtra("serviceid", serviceId);
        intent.putExtra("patientid", patientId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0 and is sent to the server as is.
        serviceId = getIntent().getIntExtra("serviceid", 0);
        patientId = getIntent().getIntExtra("patientid", 0);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_karte);
        binding.toolBar.tvTitle.setText(R.string.patients_menu_karte);
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.llAddRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is built at tap time, so it carries the modules loaded by that moment.
                AddKarteContainerActivity.startForResult(KarteActivity.this,
                        new KarteModule.KarteModuleExtra(DEFAULT_KARTE_TYPE, patientId, serviceId, modules), REQUEST_ADD_KARTE);
            }
        });

        listFragment = KarteListFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment, listFragment).commit();

        // Injection must come before attachPresenter and the loads, because the presenter field is
        // filled by it.
        createComponent().inject(this);
        attachPresenter();
        // Both requests run at once; their answers may arrive in either order.
        presenter.loadModules(this, serviceId);
        presenter.loadKartes(this, serviceId, patientId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a saved entry reloads the list; cancelling leaves the current list as it is.
        if (requestCode == REQUEST_ADD_KARTE && resultCode == Activity.RESULT_OK) {
            presenter.loadKartes(this, serviceId, patientId);
        }
    }

    @Override
    public void showKartes(List<Karte> kartes) {
        // Every response replaces what the list fragment shows.
        listFragment.updateKartes(kartes);
    }

    @Override
    public void showModules(List<KarteModule> modules) {
        this.modules = modules;
    }
}
