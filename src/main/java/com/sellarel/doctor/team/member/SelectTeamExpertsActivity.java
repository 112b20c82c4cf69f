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

import g.c.d_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Lists experts sorted by pinyin and returns the tapped one to the caller under Doctor.TAG.
 */
public class SelectTeamExpertsActivity extends BaseActivity {
    ActivitySelectTeamExpertsBinding binding;
    DoctorSelectAdapter expertAdapter;

    private void initToolbar() {
        binding.toolBar.tvTitle.setText("选择专家");
        binding.toolBar.ivBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.ivBack.setOnClickListener(new View.OnClickListener() {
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
        initRecyclerView();

        // The initial empty query also sets the "total experts" hint, since the hint is only
        // updated when the query is empty.
        loadExperts("");

        initSearch();
    }

    private void initSearch() {
        // Text changes are debounced for 300 ms so fast typing triggers one request. Results come
        // back on the main thread, so the views can be touched.
        com.a.a.c.a_2.b(binding.etSearch)
                .b(g.a.b.a_2.a())
                .a(g.g.a_2.a())
                .a(300, TimeUnit.MILLISECONDS)
                .d(new d_2<com.a.a.c.b_2, String>() {
                    @Override
                    public String call(com.a.a.c.b_2 textChangeEvent) {
                        return textChangeEvent.b().toString();
                    }
                })
                .a(g.a.b.a_2.a())
                .b(new LogErrorSubscribe<String>() {

                    @Override
                    public void a_(String key) {
                        super.a_(key);
                        loadExperts(key);
                    }
                });

        binding.etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false lets the key event continue through normal handling. The search
                // key triggers an immediate trimmed query, while the debounced path uses the
                // untrimmed text.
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
                // Only taps on the select button choose a doctor; taps elsewhere in the row are
                // ignored.
                if (view.getId() == R.id.tv_reason_select) {
                    Doctor doctor = (Doctor) SelectTeamExpertsActivity.this.expertAdapter.getData().get(position);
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
        showLoading();
        // Each keystroke pause starts its own request. Responses can arrive out of order, so the
        // last one to arrive decides the list.
        addSubscription(TeamServiceApi.getDoctorList(account.getAccessToken(), null, null, search).b(new DispatchSubscribe<List<Doctor>>(this) {
            @Override
            public void a_(List<Doctor> doctors) {
                super.a_(doctors);
                if (doctors != null) {
                    List<Doctor> doctorList = DoctorPinyinUtil.sortByPinyin(doctors);
                    SelectTeamExpertsActivity.this.expertAdapter.setData(doctorList);
                } else {
                    // A null result clears the list instead of keeping the previous results.
                    SelectTeamExpertsActivity.this.expertAdapter.setData((List) null);
                }

                // The count hint reflects the full list only, so filtered searches leave the
                // earlier hint unchanged.
                if (TextUtils.isEmpty(search)) {
                    binding.etSearch.setHint("共有" + expertAdapter.getItemCount() + "位专家");
                }
            }
        }));
    }
}
