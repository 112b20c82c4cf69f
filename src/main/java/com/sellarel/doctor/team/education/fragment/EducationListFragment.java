/*
 * Shows a pull-to-refresh list of articles for one service and tag, fetched from EducationApi 10
 * at a time with the current account's access token. onCreateView reads the arguments packed by
 * newInstance, builds the list and loads the first page. Pulling down reloads from offset 0, which
 * replaces the adapter data, while pulling up appends from the current item count. Tapping an
 * article row marks it checked and opens the detail screen. The fragment is subscribed to the
 * default EventBus from attach to detach, and a successful ArticleEvent reloads the first page.
 */
package com.sellarel.doctor.team.education.fragment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentEducationListBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.education.EducationDetailActivity;
import com.sellarel.doctor.team.education.adapter.ArticleItemAdapter;
import com.sellarel.doctor.team.education.bean.Article;
import com.sellarel.doctor.team.education.api.EducationApi;
import com.sellarel.doctor.team.education.event.ArticleEvent;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EducationListFragment extends BaseFragment {
    int serviceId;
    Account account;
    private ArticleItemAdapter adapter;
    private String syncId;
    private Article selectedItem;
    String tag;
    private TeamReferBean teamReferBean;
    /**
     * Defaults to -1, the same default onCreateView uses when the argument is absent.
     */
    private int fromSource = -1;

    FragmentEducationListBinding binding;
    EducationApi service;

    /**
     * The argument keys written here must match the ones onCreateView reads back.
     */
    public static EducationListFragment newInstance(int serviceId, String tag, String syncId, TeamReferBean teamReferBean, int fromSource) {
        EducationListFragment fragment = new EducationListFragment();
        Bundle args = new Bundle();
        args.putInt("serviceid", serviceId);
        args.putString("sync_id", syncId);
        args.putString("tag", tag);
        args.putSerializable("team_ref_bean", teamReferBean);
        args.putInt("key:from", fromSource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // EventBus throws if the same subscriber is registered twice, so the check keeps a
        // repeated attach from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach, so events stop reaching the fragment once it is
        // detached.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_education_list, container, false);

        serviceId = getArguments().getInt("serviceid");
        syncId = getArguments().getString("sync_id");
        tag = getArguments().getString("tag");
        teamReferBean = (TeamReferBean) getArguments().getSerializable("team_ref_bean");
        fromSource = getArguments().getInt("key:from", -1);

        service = new EducationApi();

        account = AccountProxy.getInstance().getCurrentAccount();

        // selectedItem is a field of the fragment and outlives a rebuilt view, so its checked mark
        // is cleared before the list is rebuilt.
        if (selectedItem != null)
            selectedItem.checked = false;

        setupList();
        loadData(0);

        return binding.getRoot();
    }

    private void setupList() {
        adapter = new ArticleItemAdapter();
        // BOTH enables pull-down for a reload and pull-up for the next page.
        binding.prrvList.setMode(PullToRefreshBase.Mode.BOTH);
        binding.prrvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                loadData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The current item count is used as the next offset, so the request
                // continues after the rows already loaded. With 10 per request and 20 rows shown,
                // the next call passes 20.
                loadData(adapter.getItemCount());
            }
        });
        binding.prrvList.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        binding.prrvList.getRefreshableView().addItemDecoration(new SimpleItemDecoration(getContext()));
        binding.prrvList.getRefreshableView().setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                // Only clicks on the row's ll_education view open the detail, and clicks on any
                // other view in the row are ignored.
                if (itemView.getId() != R.id.ll_education)
                    return;

                // Unchecking the previous pick first keeps at most one article checked at a time.
                if (selectedItem != null)
                    selectedItem.checked = false;
                Article article = adapter.getData().get(position);
                article.checked = true;
                selectedItem = article;

                // 4096: request code for a detail opened from the list
                EducationDetailActivity.start(getActivity(), article, serviceId, syncId, teamReferBean, 4096, fromSource);
            }
        });
    }

    private void loadData(final int offset) {
        // Asks for 10 articles per request; `offset` is either 0 or the number of rows already in
        // the adapter.
        addSubscription(service.fetchArticleList(account.getAccessToken(), serviceId, null, tag, 10, offset).subscribe(new DispatchSubscribe<Object>(getContext()) {
            @Override
            public void onNext(Object list) {
                // The result arrives as Object and is passed on as the article list.
                handleArticles((List<Article>) list);
            }

            public void handleArticles(List<Article> list) {
                super.onNext(list);
                // Offset 0 is a fresh load and replaces the list. Any other offset appends: with
                // 10 rows shown, the page loaded at offset 10 is added below them.
                if (offset == 0)
                    adapter.setData(list);
                else
                    adapter.addItems(list);
                // Ending the refresh here and in onError stops the pull indicator whether the
                // request succeeds or fails.
                binding.prrvList.onRefreshComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                binding.prrvList.onRefreshComplete();
            }
        }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ArticleEvent event) {
        // Only a successful result reloads the first page, and any other status is ignored.
        if (event.getResult() == ArticleEvent.ResultStatus.Successfully) {
            loadData(0);
        }
    }
}
