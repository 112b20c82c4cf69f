/*
 * Lists earlier hemodialysis prescriptions for the sync and service ids given in the arguments.
 * onViewCreated reads the ids and requests the list, and the response goes to showHistory.
 * showHistory fills a RecyclerView through a RecipeHistoryAdapter, or shows an empty hint for a
 * null or empty list. The only action is back, which finishes the host activity.
 */
package com.sellarel.doctor.team.hemodialysis;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.HemodialysisRecipeHistoryBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.hemodialysis.a.RecipeHistoryAdapter;
import com.sellarel.doctor.team.hemodialysis.c.RecipeHistory;
import com.sellarel.doctor.team.hemodialysis.d.HemodialysisRepository;
import com.sellarel.framework.base.BaseFragment;

import java.util.List;

public class HemodialysisRecipeHistoryFragment extends BaseFragment implements View.OnClickListener {

    HemodialysisRecipeHistoryBinding binding;
    Integer serviceId;
    Integer syncId;
    /**
     * Created on the first non-empty response and reused after that.
     */
    RecipeHistoryAdapter adapter;

    /**
     * putInt unboxes each id, so neither may be null.
     */
    public static HemodialysisRecipeHistoryFragment newInstance(Integer syncId, Integer serviceId) {
        HemodialysisRecipeHistoryFragment questionDetailFragment = new HemodialysisRecipeHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("syncid", syncId);
        bundle.putInt("serviceid", serviceId);
        questionDetailFragment.setArguments(bundle);
        return questionDetailFragment;
    }

    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        TextView title = (TextView) getActivity().findViewById(R.id.tv_title);
        title.setText("处方历史");
        ImageButton button = (ImageButton) getActivity().findViewById(R.id.ib_back);
        button.setImageResource(R.drawable.public_ic_back);
        button.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_hemodialysis_recipe_history, container, false);
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getInt yields 0 for a missing key.
        serviceId = getArguments().getInt("serviceid");
        syncId = getArguments().getInt("syncid");
        loadHistory();
    }

    private void loadHistory() {
        // Every response, including null, goes to showHistory, which chooses between the list and
        // the hint.
        addSubscription(
                HemodialysisRepository.getRecipeList(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), syncId, serviceId)
                        .subscribe(new DispatchSubscribe<List<RecipeHistory>>(getContext()) {
                            @Override
                            public void onNext(List<RecipeHistory> recipeHistories) {
                                showHistory(recipeHistories);
                            }
                        }));
    }

    private void showHistory(List<RecipeHistory> recipeHistories) {
        // Null and empty lists are treated the same: the hint is shown and the list is hidden.
        if (recipeHistories != null && !recipeHistories.isEmpty()) {
            binding.llEmptyHint.setVisibility(View.GONE);
            binding.rcHistory.setVisibility(View.VISIBLE);
            // Later loads only hand the new list to the existing adapter, so the layout manager
            // and divider are set once and decorations do not pile up.
            if (adapter != null) {
                adapter.setRecipes(recipeHistories);
            } else {
                // The adapter also receives serviceId and syncId.
                adapter = new RecipeHistoryAdapter(recipeHistories, getContext(), serviceId, syncId);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
                binding.rcHistory.setLayoutManager(layoutManager);
                binding.rcHistory.addItemDecoration(new SimpleItemDecoration(getContext()));
                binding.rcHistory.setAdapter(adapter);
            }
        } else {
            binding.llEmptyHint.setVisibility(View.VISIBLE);
            binding.rcHistory.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                getActivity().finish();
                break;
        }
    }
}
