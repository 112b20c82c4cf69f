/*
 * Lists the patients of one service so the doctor can tick some, then either hands the selection
 * back or saves it as a new group. initData reads serviceId, the already chosen patients and an
 * optional title from the intent, initUI builds the list, title bar and letter sidebar, and
 * loadData fetches the first page at offset 0. The title decides what the save button does:
 * without one the selection is returned to the caller or passed on to ClusterDetailsActivity, and
 * with one the ticked ids go to ClusterApi.saveCluster under that title. Each request's
 * subscription is handed to addSubscription.
 */
package com.sellarel.doctor.team.patient.cluster;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.sort.AssortView;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityChoosePatientBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.api.PatientApi;
import com.sellarel.doctor.team.patient.cluster.adapter.PatientChooseAdapter;
import com.sellarel.doctor.team.patient.cluster.api.ClusterApi;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.data.bean.java.Patient;

import rx.Subscription;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChoosePatientActivity extends BaseActivity implements View.OnClickListener {
    ActivityChoosePatientBinding binding;
    PatientChooseAdapter adapter;
    private String title;
    /**
     * -1 marks a missing extra; initUI closes the screen for any negative value.
     */
    int serviceId = -1;
    /**
     * Replaced in initData by the intent's list, which is null when the extra is absent, and
     * passed to the adapter when it is first built.
     */
    private List<Patient> chosenPatients = new ArrayList<>();

    private void initTitleBar() {
        TextView tvTittle = findViewById(R.id.cc_icon_pause);
        tvTittle.setText("添加分组");

        ImageButton btnBack, btnMore;
        btnBack = findViewById(R.id.btn_back);
        btnMore = findViewById(R.id.btn_right);
        btnMore.setImageResource(R.drawable.personalinformationview_ic_ok);
        // the placeholder picture says nothing: its word beside it, a tap on it the button's
        TextView rightText = findViewById(R.id.actionbar_right_tx);
        rightText.setText(R.string.text_save);
        rightText.setOnClickListener(v -> btnMore.performClick());
        btnBack.setImageResource(R.drawable.public_ic_back);

        btnBack.setOnClickListener(this);
        btnMore.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        super.initData();
        serviceId = getIntent().getIntExtra("serviceId", -1);
        chosenPatients = (List<Patient>) getIntent().getSerializableExtra("chosenPatients");
        // A non-null title switches the save button from returning a selection to creating a
        // group; ClusterCreateActivity passes one.
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initUI() {
        super.initUI();
        // finish() only asks the activity to close, so the layout and list below are still set up.
        if (serviceId < 0) {
            finish();
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_choose_patient);
        initTitleBar();
        initAssortView();

        binding.rlvPatient.setMode(PullToRefreshBase.Mode.DISABLED);
        // Pulling down just ends the refresh, while pulling up stamps the current time on the
        // loading label and loads the next page.
        binding.rlvPatient.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(lastUpdatedText());
                refreshList();
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
        loadPatients(0);
    }

    /**
     * Example: with 20 rows shown, loadPatients(20) fetches the next page and showPatients appends
     * it because the offset is not 0.
     */
    private void refreshList() {
        if (adapter != null) {
            // The item count is passed as the offset, so the next request starts after the rows
            // already shown.
            loadPatients(adapter.getItemCount());
            binding.rlvPatient.setRefreshCompletedWhenRefreshOver();
        }
        if (binding.rlvPatient.isRefreshing()) {
            binding.rlvPatient.onRefreshComplete();
        }
    }

    private String lastUpdatedText() {
        String time = DateUtil.format(System.currentTimeMillis(), DateUtil.DATE_FORMAT);
        return String.format(getResources().getString(R.string.last_updated), time);
    }

    /**
     * Offset 0 means a fresh load that replaces the list; any other value appends.
     */
    private void loadPatients(final Integer offset) {
        // Needs a signed-in account: the access token is read straight from the current account.
        Subscription subscription = PatientApi.getPatients(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                serviceId, null, offset, null, null)
                .subscribe(new DispatchSubscribe(ChoosePatientActivity.this) {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // offset == 0 unboxes the Integer, so the first page replaces the list and
                        // every later page is appended.
                        showPatients((List<Patient>) o, offset == 0);
                    }
                });
        addSubscription(subscription);
    }

    private void showPatients(List<Patient> patients, boolean refresh) {
        // && binds tighter than ||, so the list stays visible when a page has rows or when
        // appending; only an empty or null first page shows the empty hint. Example: a later page
        // with no rows keeps the list as it is.
        if (patients != null && !patients.isEmpty() || !refresh) {
            binding.tvEmptyHint.setVisibility(View.INVISIBLE);
            binding.rlvPatient.setVisibility(View.VISIBLE);
            binding.assortPatient.setVisibility(View.VISIBLE);
            if (adapter == null) {
                // The first page that shows the list creates the adapter together with the chosen
                // patients; later pages go through setPatients with the refresh flag.
                adapter = new PatientChooseAdapter(this, patients, chosenPatients);
                binding.rlvPatient.getRefreshableView().setLayoutManager(new LinearLayoutManager(this));
                binding.rlvPatient.getRefreshableView().addItemDecoration(new SimpleItemDecoration(this));
                binding.rlvPatient.getRefreshableView().setAdapter(adapter);
            } else {
                adapter.setPatients(patients, refresh);
            }
        } else {
            binding.tvEmptyHint.setVisibility(View.VISIBLE);
            binding.rlvPatient.setVisibility(View.INVISIBLE);
            binding.assortPatient.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_right:
                if (title == null) {
                    finishWithSelection();
                } else {
                    createCluster();
                }
                break;
        }
    }

    /**
     * The sidebar scrolls the list to the first patient whose initial matches the touched letter,
     * and shows that letter in a centred popup while the finger is down.
     */
    private void initAssortView() {
        binding.assortPatient.setSortMode(AssortView.SortMode.ALL);
        binding.assortPatient.setSelectListener(new AssortView.SectionSelectListener() {
            View contentView = View.inflate(ChoosePatientActivity.this, R.layout.alert_dialog_menu_layout, null);
            TextView contentText = contentView.findViewById(R.id.content);
            PopupWindow popupWindow;

            @Override
            public void onSelectChanged(String section, int position, char sectionChar) {
                // -1 means no patient starts with that letter; the blank section then jumps to the
                // top, and any other unmatched letter leaves the list where it is.
                int pos = adapter.findPositionByInitial(sectionChar);
                if (pos != -1) {
                    LinearLayoutManager manager = (LinearLayoutManager) binding.rlvPatient.getRefreshableView().getLayoutManager();
                    manager.scrollToPositionWithOffset(pos, 0);
                } else if (sectionChar == ' ') {
                    LinearLayoutManager manager = (LinearLayoutManager) binding.rlvPatient.getRefreshableView().getLayoutManager();
                    manager.scrollToPositionWithOffset(0, 0);
                }
                if (popupWindow != null) {
                    contentText.setText(section);
                } else {
                    // The first touch of a gesture creates a 250 by 250 pixel popup centred on the
                    // window; later moves only change its text until onSelectEnd dismisses it and
                    // clears the field, so the next gesture builds a new one.
                    popupWindow = new PopupWindow(contentView,
                            250, 250, false);
                    popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                contentText.setText(section);
            }

            @Override
            public void onSelectEnd() {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                popupWindow = null;
            }
        });
    }

    /**
     * Nothing happens before the adapter exists, and an empty selection only shows a toast.
     */
    private void finishWithSelection() {
        if (adapter != null) {
            List<Patient> patients = adapter.getSelectedPatients();
            if (patients == null || patients.isEmpty()) {
                ToastUtil.showToast(this, "请至少选择一项！");
                return;
            }
            // With isAdd the selection goes on to ClusterDetailsActivity under request 0x035A;
            // otherwise it returns to the caller as RESULT_OK with the list under "patients".
            if (getIntent().getBooleanExtra("isAdd", false)) {
                Intent intent = new Intent(this, ClusterDetailsActivity.class);
                intent.putExtra("serviceId", serviceId);
                // The adapter's list must implement Serializable at runtime, or this cast throws.
                intent.putExtra("patients", (Serializable) patients);
                startActivityForResult(intent, 0x035A);
            } else {
                Intent intent = new Intent();
                intent.putExtra("patients", (Serializable) patients);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Passes the details screen's result code up unchanged and closes, so the caller sees that
     * screen's outcome; its data intent is not passed on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x035A) {
            setResult(resultCode);
            finish();
        }
    }

    private void createCluster() {
        if (adapter == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        List<Patient> patients = adapter.getSelectedPatients();
        if (patients == null || patients.isEmpty()) {
            ToastUtil.showToast(this, "请至少选择一项！");
            return;
        }
        // Joins the ids with commas and no trailing comma; for example, ids 3, 7 and 12 give
        // "3,7,12".
        for (int i = 0; i < patients.size(); i++) {
            builder.append(patients.get(i).getId());
            if (i < (patients.size() - 1)) {
                builder.append(",");
            }
        }
        Subscription subscription = ClusterApi.saveCluster(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                serviceId, title, builder.toString(), null)
                .subscribe(new ProgressDispatchSubscribe(ChoosePatientActivity.this, "请稍候……") {
                    @Override
                    public void onNext(Object o) {
                        super.onNext(o);
                        // RESULT_OK is set only after the save succeeds, which is what
                        // ClusterCreateActivity waits for under request 0x122A.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
        addSubscription(subscription);
    }

}
