/*
 * Shows a list of patients for the category code and service id held in its arguments, loaded page
 * by page. `onCreateView` builds a `TeamHomePresenter` from those values, attaches itself as the
 * view, wires the pull-to-refresh list and asks for the first page. Pulling from the end requests
 * the next page, skipping as many rows as the adapter already holds. The presenter answers through
 * `showData`, which appends rows and sets the header, and `onLoadFinished`, which stops the
 * spinner. Tapping a row turns it into a `Patient` and opens its data screen.
 */
package com.sellarel.doctor.team.home;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentPatientActiveBinding;
import com.sellarel.doctor.team.home.adapter.PatientActiveAdapter;
import com.sellarel.doctor.team.home.model.ListResponse;
import com.sellarel.doctor.team.home.model.PatientConvertible;
import com.sellarel.doctor.team.home.presenter.TeamHomePresenter;
import com.sellarel.doctor.team.home.presenter.contract.TeamHomeContract;
import com.sellarel.doctor.team.patient.PatientDataActivity;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.util.CollectionUtils;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

public class PatientActiveFragment extends BaseFragment implements TeamHomeContract.View2 {

    FragmentPatientActiveBinding binding;
    PatientActiveAdapter adapter;
    private RecyclerView recyclerView;

    private TeamHomePresenter presenter;

    private int serviceId;
    private int patientType;

    public static PatientActiveFragment newInstance(int serviceId, int type) {
        PatientActiveFragment fragment = new PatientActiveFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("serviceId", serviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_patient_active, container, false);
        // `getInt` falls back to 0 for a missing key, but `newInstance` always writes both "type"
        // and "serviceId".
        serviceId = getArguments().getInt("serviceId");
        patientType = getArguments().getInt("type");
        // The presenter has to exist and be attached before `loadData` below, which calls it.
        presenter = new TeamHomePresenter(serviceId, patientType);
        presenter.attachView(this);
        setupRecyclerView();
        initListeners();
        loadData(null, null);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // This pairs with `attachView` in `onCreateView`, so every view instance attaches once and
        // detaches once.
        presenter.detachView();
        super.onDestroyView();
    }

    private void setupRecyclerView() {
        adapter = new PatientActiveAdapter();
        recyclerView = binding.flush.getRefreshableView();
        // Only pull-up paging is enabled, so the pull-down handler is left empty.
        binding.flush.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SimpleItemDecoration(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void initListeners() {
        binding.flush.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }

            // With 20 rows shown, the request passes skip 20 and a null limit.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // load the next page after the items already shown
                loadData(adapter.getItemCount(), null);
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // Every row is cast to `PatientConvertible`, so each item type the adapter can
                // hold must implement it, or the tap throws `ClassCastException`.
                PatientConvertible convertible = (PatientConvertible) adapter.getItem(position);
                Patient patient = convertible.toPatient();
                // The patient carries this screen's service id into `PatientDataActivity`.
                patient.setServiceId(serviceId);
                PatientDataActivity.start(getContext(), patient);
            }
        });
    }

    /**
     * The first load passes null for both skip and limit; paging passes only a skip. The access
     * token is read again on every call.
     */
    private void loadData(Integer skip, Integer limit) {
        presenter.loadData(getContext(), AccountProxy.getInstance().getCurrentAccount().getAccessToken(), skip, limit);
    }

    @Override
    public void showData(ListResponse response) {
        // `setData` appends rather than replaces. The response status also becomes the adapter's
        // view type, which selects the row layout.
        adapter.setData(response.getStatus(), response.getList());
        // The item count covers every page loaded so far. The empty state therefore shows only
        // when nothing has ever arrived; an empty later page takes the else branch.
        if (adapter.getItemCount() == 0) {
            showEmptyState();
        } else {
            // An empty page after earlier rows turns paging off and shows a toast. The header
            // keeps its previous text.
            if (CollectionUtils.isEmpty(response.getList())) {
                binding.flush.setMode(PullToRefreshBase.Mode.DISABLED);
                ToastUtil.showToast(getContext(), "已经没有更多数据了");
            } else {
                // `num` may gain the measure count on a second line: `num` "12" with
                // `measureCount` "30" becomes "12\n30".
                String num = response.getNum();
                if (!TextUtils.isEmpty(response.getMeasureCount())) {
                    num += "\n" + response.getMeasureCount();
                }
                binding.title.setText(num);
            }
        }
    }

    @Override
    public void onLoadFinished() {
        // The first load is not started by a pull, so completion is only signalled while a refresh
        // is actually showing.
        if (binding.flush.isRefreshing()) {
            binding.flush.onRefreshComplete();
        }
    }

    private void showEmptyState() {
        // Codes outside 1 to 4 leave the header text unchanged.
        switch (patientType) {
            case 1:
                binding.title.setText(R.string.month_no_measure);
                break;
            case 2:
                binding.title.setText(R.string.month_no_add_user);
                break;
            case 3:
                binding.title.setText(R.string.no_drug_off);
                break;
            case 4:
                binding.title.setText(R.string.month30_not_no_measure);
                break;
        }
    }
}
