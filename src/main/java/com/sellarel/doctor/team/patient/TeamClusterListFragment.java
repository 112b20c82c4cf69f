/*
 * Shows the intelligent clusters of one team service in a vertical RecyclerView. newInstance packs
 * a TeamReferBean into the fragment arguments, and onViewCreated reads it back, attaches an
 * IntelligentClusterAdapter built from it and starts the fetch. The fetched list reaches the
 * adapter through the DispatchSubscribe callback. The subscription is registered with
 * addSubscription from BaseFragment.
 */
package com.sellarel.doctor.team.patient;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentTeamIntelligentClusterListBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.patient.cluster.adapter.IntelligentClusterAdapter;
import com.sellarel.doctor.team.patient.cluster.bean.IntelligentCluster;
import com.sellarel.doctor.team.patient.cluster.api.ClusterApi;
import com.sellarel.framework.base.BaseFragment;

import java.util.List;

public class TeamClusterListFragment extends BaseFragment {

    FragmentTeamIntelligentClusterListBinding binding;
    /**
     * The bean goes into the arguments Bundle under TeamReferBean.TAG, so it is kept when Android
     * recreates the fragment; onViewCreated reads it with the same key.
     */
    public static TeamClusterListFragment newInstance(TeamReferBean teamReferBean) {
        TeamClusterListFragment clusterListFragment = new TeamClusterListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TeamReferBean.TAG, teamReferBean);
        clusterListFragment.setArguments(bundle);
        return clusterListFragment;
    }

    TeamReferBean referBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_team_intelligent_cluster_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must have been created through newInstance, because getArguments() returns
        // null when no arguments were set.
        referBean = (TeamReferBean) getArguments().getSerializable(TeamReferBean.TAG);
        clusterAdapter = new IntelligentClusterAdapter(referBean);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(clusterAdapter);
        // The fetch starts only after the adapter is assigned and attached, so the callback always
        // finds a non-null clusterAdapter.
        loadIntelligentClusters();
    }
    IntelligentClusterAdapter clusterAdapter;

    private void loadIntelligentClusters() {
        // The request sends the current account's access token and the serviceId of the bean read
        // above, so a current account must be available.
        addSubscription(ClusterApi.fetchPackages(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), referBean.serviceId)
                .subscribe(new DispatchSubscribe(getContext()) {
                    @Override public void onNext(Object o) {
                        // The emitted item is cast to a list of clusters without a type check; a
                        // different payload fails only later, when the list is read.
                        showClusters((List<IntelligentCluster>) o);
                    }

                    public void showClusters(List<IntelligentCluster> intelligentClusters) {
                        // The list first goes to DispatchSubscribe's own onNext, then replaces the
                        // adapter's data.
                        super.onNext(intelligentClusters);
                        clusterAdapter.setIntelligentClusters(intelligentClusters);
                    }
                }));
    }
}
