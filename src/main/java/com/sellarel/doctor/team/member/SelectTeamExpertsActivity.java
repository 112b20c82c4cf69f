/*
 * Shows a searchable list of doctors so the user can pick one expert and return it to the caller.
 * Each load fetches doctors from TeamServiceApi with the current account's token and the search
 * text, sorts them by pinyin and puts them into DoctorSelectAdapter. A load runs with an empty key
 * on create, again 300 ms after the search text stops changing, and again when the search key is
 * pressed. Tapping a row's select button ends the screen with RESULT_OK and the chosen Doctor
 * stored under Doctor.TAG.
 */
package com.sellarel.doctor.team.member;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.bean.Doctor;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivitySelectTeamExpertsBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.rx.LogErrorSubscribe;
import com.sellarel.doctor.team.api.TeamServiceApi;
import com.sellarel.doctor.team.member.adapter.DoctorSelectAdapter;
import com.sellarel.doctor.util.DoctorPinyinUtil;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import rx.functions.Func1;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SelectTeamExpertsActivity extends BaseActivity {
    ActivitySelectTeamExpertsBinding binding;
    DoctorSelectAdapter expertAdapter;

    private void initToolbar() {
        binding.toolBar.tvTitle.setText("选择专家");
        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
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
        binding = DataBindingUtil.setContentView(this, R.layout.activity_select_team_experts);
        initToolbar();
        // The adapter must exist before loadExperts runs, because its onNext writes the results
        // into it.
        initRecyclerView();

        loadExperts("");

        initSearch();
    }

    private void initSearch() {
        // The text is debounced on the computation scheduler, then moved back to the main thread
        // before loadExperts touches any views. textChangeEvents also emits the current text on
        // subscribe, so another empty-key load follows once the debounce passes.
        com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(binding.etSearch)
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(rx.schedulers.Schedulers.computation())
                .debounce(300, TimeUnit.MILLISECONDS)
                .map(new Func1<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent, String>() {
                    @Override
                    public String call(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent textChangeEvent) {
                        return textChangeEvent.text().toString();
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new LogErrorSubscribe<String>() {

                    @Override
                    public void onNext(String key) {
                        super.onNext(key);
                        loadExperts(key);
                    }
                });

        binding.etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The search key reloads at once with trimmed text, skipping the debounce.
                // Returning false lets the key event continue to normal handling.
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    String search = binding.etSearch.getText().toString().trim();
                    loadExperts(search);
                }
                return false;
            }
        });
    }

    private void initRecyclerView() {
        expertAdapter = new DoctorSelectAdapter();
        binding.rlvDoctor.setLayoutManager(new LinearLayoutManager(this));
        binding.rlvDoctor.addItemDecoration(new SimpleItemDecoration(this));
        binding.rlvDoctor.setAdapter(expertAdapter);
        expertAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
                // Only taps on the select button return a result; taps elsewhere in the row do
                // nothing. position indexes the adapter's current data, which the latest load
                // replaced.
                if (view.getId() == R.id.tv_reason_select) {
                    Doctor doctor = SelectTeamExpertsActivity.this.expertAdapter.getData().get(position);
                    Intent intent = new Intent();
                    intent.putExtra(Doctor.TAG, doctor);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    private void loadExperts(final String search) {
        Account account = AccountProxy.getInstance().getCurrentAccount();
        // Each call shows its own CustomDialogProgress while the request is running.
        addSubscription(TeamServiceApi.getDoctorList(account.getAccessToken(), null, null, search).subscribe(new DispatchSubscribe<List<Doctor>>(this, new CustomDialogProgress(this)) {
            @Override
            public void onNext(List<Doctor> doctors) {
                super.onNext(doctors);
                // A null response clears the adapter instead of leaving the previous rows on
                // screen.
                if (doctors != null) {
                    List<Doctor> doctorList = DoctorPinyinUtil.sortByPinyin(doctors);
                    SelectTeamExpertsActivity.this.expertAdapter.setData(doctorList);
                } else {
                    SelectTeamExpertsActivity.this.expertAdapter.setData((List) null);
                }

                // The hint shows the total count only after an unfiltered load, e.g. 12 doctors
                // gives "共有12位专家". Filtered searches leave the hint as it was.
                if (TextUtils.isEmpty(search)) {
                    binding.etSearch.setHint("共有" + expertAdapter.getItemCount() + "位专家");
                }
            }
        }));
    }
}
