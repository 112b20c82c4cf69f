/*
 * Shows the list of record modules available for one patient and offers two ways to add a record.
 * Tapping a module opens the questionnaire editor with request code 106, and the button for adding
 * a free record replaces this screen with AddFingerKarteFragment through the host activity. When
 * the editor returns successfully, the host activity is closed with the module type as its result.
 * Every path reads patient, service and type from the one KarteModuleExtra passed in at creation.
 */
package com.sellarel.doctor.team.patient.karte.ui.addkarte;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.rxbinding.view.RxView;
import com.sellarel.cloud.base.questionnaire.QuestionnaireEditActivity;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentAddKarteContainerBinding;
import com.sellarel.doctor.team.patient.karte.adapter.KarteModuleAdapter;
import com.sellarel.doctor.team.patient.karte.bean.KarteModule;
import com.sellarel.doctor.team.patient.karte.ui.AddKarteContainerActivity;
import com.sellarel.framework.base.BaseFragment;

import rx.functions.Action1;

public class AddKarteContainerFragment extends BaseFragment {
    AddKarteContainerActivity activity;
    FragmentAddKarteContainerBinding binding;
    /**
     * Read from the arguments in onCreateView; it supplies the module list, the patient and
     * service ids and the type used by both add paths and by the result.
     */
    KarteModule.KarteModuleExtra karteModuleList;
    KarteModuleAdapter moduleAdapter;

    public static AddKarteContainerFragment newInstance(KarteModule.KarteModuleExtra karteModuleExtra) {
        AddKarteContainerFragment fragment = new AddKarteContainerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KarteModule_List", karteModuleExtra);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast ties this fragment to AddKarteContainerActivity, whose showFragment, setResult
        // and finish are used below.
        activity = (AddKarteContainerActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_karte_container, container, false);
        karteModuleList = (KarteModule.KarteModuleExtra) getArguments().getSerializable("KarteModule_List");
        setupModuleList();
        // The subscription is registered with the base fragment through addSubscription rather
        // than being kept here.
        addSubscription(RxView.clicks(binding.tvAddRecord).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The handwritten record form is built with the same type, patient and service
                // this container was created with.
                activity.showFragment(AddFingerKarteFragment.newInstance(karteModuleList.type, karteModuleList.patientId, karteModuleList.serviceId));
            }
        }));
        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 106 from the questionnaire editor closes the activity; cancelled or other
        // results leave the list showing.
        if (resultCode == Activity.RESULT_OK && requestCode == 106) {
            Intent intent = new Intent();
            intent.putExtra("type", karteModuleList.type);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    private void setupModuleList() {
        moduleAdapter = new KarteModuleAdapter();
        moduleAdapter.setModules(karteModuleList.modules);
        binding.rlv.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rlv.addItemDecoration(new SimpleItemDecoration(getContext()));
        binding.rlv.setAdapter(moduleAdapter);
        moduleAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = v.getTag();
                // The instanceof check ignores clicks on views whose tag is not a KarteModule, so
                // only real module rows open the editor.
                if (object instanceof KarteModule) {
                    KarteModule karteModule = (KarteModule) v.getTag();
                    // The patient id is passed as text, the module's own type and name pick the
                    // questionnaire, and the null argument is passed unchanged to the editor.
                    QuestionnaireEditActivity.startForResult(AddKarteContainerFragment.this, String.valueOf(karteModuleList.patientId), karteModule.type, karteModule.name, null, 106);
                }
            }
        });
    }
}
