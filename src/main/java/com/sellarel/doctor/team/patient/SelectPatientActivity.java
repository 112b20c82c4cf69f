/*
 * Lets the user search a service's patients and pick one, sending that patient back to the caller.
 * The full list loads at start, and typing (debounced) or the search key loads it again with the
 * entered name; each result is sorted by pinyin before it reaches the adapter. Tapping a row's
 * avatar opens PatientDataActivity, and tapping its select button returns the patient with
 * RESULT_OK and closes this screen.
 */
package com.sellarel.doctor.team.patient;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivitySelectPatientBinding;
import com.sellarel.doctor.kidney.databinding.ItemSearchPatientListBinding;
import com.sellarel.doctor.rx.LogErrorSubscribe;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.PatientApi;
import com.sellarel.doctor.team.patient.data.fragment.adapters.SearchPatientAdapter;
import com.sellarel.doctor.util.PatientPinyinUtil;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.widget.rlv.holder.ViewHolder;
import com.sellarel.widget.rlv.listener.OnItemClickListener;


import java.util.List;
import java.util.concurrent.TimeUnit;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import rx.functions.Func1;

public class SelectPatientActivity extends BaseActivity {
    ActivitySelectPatientBinding binding;
    private int serviceId;
    private SearchPatientAdapter adapter;

    private void initToolbar() {
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.tvTitle.setText("选择患者");
        binding.toolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_patient);
        // -1 when the intent has none; it is sent with every search and set on the tapped patient.
        serviceId = this.getIntent().getIntExtra("serviceId", -1);
        initToolbar();
        initList();
        // An empty name loads every patient, and only this kind of load updates the hint with the
        // total count.
        loadPatients("");
        initSearch();
    }

    public void initSearch() {
        // RxBinding's textChangeEvents also emits the current text on subscription, so one more
        // empty-name load follows the first after the debounce.
        RxTextView.textChangeEvents(binding.etSearch)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .debounce(300L, TimeUnit.MILLISECONDS)
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return eventToText((TextViewTextChangeEvent) o);
                    }

                    public String eventToText(TextViewTextChangeEvent event) {
                        return event.text().toString();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LogErrorSubscribe() {
                    @Override
                    public void onNext(Object o) {
                        onSearchText((String) o);
                    }

                    public void onSearchText(String text) {
                        super.onNext(text);
                        loadPatients(text);
                    }
                });

        binding.etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    // This path trims the input; the text-change path sends the text untrimmed.
                    String inputTxt = binding.etSearch.getText().toString().trim();
                    loadPatients(inputTxt);
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it as usual.
                return false;
            }
        });
    }

    private void initList() {
        adapter = new SearchPatientAdapter();
        binding.rlvPatient.setLayoutManager(new LinearLayoutManager(this));
        binding.rlvPatient.addItemDecoration(new SimpleItemDecoration(this));
        binding.rlvPatient.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // The row binding is needed so the tapped view can be compared against that row's
                // avatar and select button.
                ItemSearchPatientListBinding binding = (ItemSearchPatientListBinding) ((ViewHolder) holder).getBinding();
                Patient patient = adapter.getData().get(position);
                // The service id is set before either action, so both the data screen and the
                // returned result carry it.
                patient.setServiceId(serviceId);
                if (v == binding.rivHeadport) {
                    PatientDataActivity.start(v.getContext(), patient);
                } else if (v == binding.tvReasonSelect) {
                    Intent intent = new Intent();
                    // The caller reads the chosen patient from the result under Patient.TAG.
                    intent.putExtra(Patient.TAG, patient);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void loadPatients(final String name) {
        addSubscription(PatientApi.searchPatients(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), serviceId, null, null, null, name)
                .subscribe(new DispatchSubscribe(this) {
                    @Override
                    public void onNext(Object o) {
                        onPatientsLoaded((List) o);
                    }

                    public void onPatientsLoaded(List<Patient> patients) {
                        super.onNext(patients);
                        // The list is sorted by pinyin before it is shown, so the adapter never
                        // holds the server's order.
                        List<Patient> newPatients = PatientPinyinUtil.sortByPinyin(patients);
                        adapter.setData(newPatients);
                        // Filtered searches leave the hint alone, so it keeps the total count;
                        // with 25 patients it reads "共有25位患者" (25 patients in total).
                        if (TextUtils.isEmpty(name))
                            binding.etSearch.setHint("共有" + adapter.getItemCount() + "位患者");
                    }
                }));
    }
}
