/*
 * Searches the articles of one service by keyword and keeps a per-account history of the last five
 * keywords in a cache. onCreateView reads the arguments, attaches an ArticleSearchPresenterImpl
 * with this fragment as its view, and loads the cached history into the shared `history` list
 * before it builds both lists and their listeners. A search from the Enter key or from a history
 * row saves the keyword, asks the presenter for results with a null offset and hides the keyboard.
 * Pulling up from the end asks for more results, using the current item count as the offset.
 * showSearchResults and showMoreResults switch between the history, result and empty panels, and
 * clearing the field brings the history back.
 */
package com.sellarel.doctor.team.education.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sellarel.base.BaseActivity;
import com.sellarel.base.cache.datacache.CacheDataController;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentSearchEducationBinding;
import com.sellarel.doctor.rx.LogErrorSubscribe;
import com.sellarel.doctor.team.education.EducationDetailActivity;
import com.sellarel.doctor.team.education.adapter.ArticleItemAdapter;
import com.sellarel.doctor.team.education.adapter.StringItemAdapter;
import com.sellarel.doctor.team.education.bean.Article;
import com.sellarel.doctor.team.education.presenter.ArticleSearchPresenterImpl;
import com.sellarel.doctor.team.education.presenter.contract.ArticleSearchContract;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.util.RxSchedulers;
import com.sellarel.mcloud.data.bean.dbtable.CacheData;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EducationSearchFragment extends BaseFragment implements ArticleSearchContract.ArticleSearchView {
    private RecyclerView recyclerView;
    private ArticleItemAdapter adapter;
    private Account account;
    private int serviceId;
    private int msgId;
    private String patientId;
    private String isGroup;
    private String syncId;
    private TeamReferBean teamReferBean;
    private int fromSource = -1;

    FragmentSearchEducationBinding binding;
    /**
     * The history adapter receives this list in setupLists. saveHistory edits the list in place
     * and then notifies that adapter.
     */
    List<String> history = new ArrayList<>();
    private StringItemAdapter historyAdapter;
    ArticleSearchPresenterImpl presenter;
    Article selectedItem;

    public static EducationSearchFragment newInstance(String patientId, int serviceId, int msgId, String isGroup, String syncId, TeamReferBean teamReferBean, int fromSource) {
        EducationSearchFragment fragment = new EducationSearchFragment();
        Bundle args = new Bundle();
        args.putInt("serviceid", serviceId);
        args.putInt("msgid", msgId);
        args.putString("patientid", patientId);
        // Any value other than exactly "Y", including null, is stored as "N".
        args.putString("is_group", TextUtils.equals("Y", isGroup) ? "Y" : "N");
        args.putString("sync_id", syncId);
        args.putSerializable(TeamReferBean.TAG, teamReferBean);
        args.putInt("key:from", fromSource);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_search_education, container, false);

        presenter = new ArticleSearchPresenterImpl();
        // The presenter is attached before the listeners below are set, because any of them can
        // start a search.
        presenter.attachView(this);

        account = AccountProxy.getInstance().getCurrentAccount();

        serviceId = getArguments().getInt("serviceid");
        msgId = getArguments().getInt("msgid");
        patientId = getArguments().getString("patientid");
        // Falls back to "N" if the key is missing.
        isGroup = getArguments().getString("is_group", "N");
        syncId = getArguments().getString("sync_id");
        fromSource = getArguments().getInt("key:from", -1);
        teamReferBean = (TeamReferBean) getArguments().getSerializable(TeamReferBean.TAG);

        // search history is cached as one comma-separated string
        addSubscription(CacheDataController.readCache(AccountProxy.getInstance().getCurrentAccount().getId(), "education_history").subscribe(new rx.functions.Action1<CacheData>() {
            @Override
            public void call(CacheData data) {
                // A null result means nothing is cached yet. Splitting on "," undoes the join in
                // saveHistory, so "f,a" becomes the entries f and a.
                if (data != null) {
                    String s = data.getString();
                    history.addAll(Arrays.asList(s.split(",")));
                }
            }
        }));

        // setupLists creates `adapter`; setupListeners sets its click listener, so the two
        // calls must stay in this order.
        setupLists();

        setupListeners();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    private void setupLists() {
        historyAdapter = new StringItemAdapter(R.layout.item_education_history);
        binding.rvHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvHistory.addItemDecoration(new SimpleItemDecoration(getContext()));
        binding.rvHistory.setAdapter(historyAdapter);
        // The history list is shown by this adapter, so later edits made by saveHistory appear
        // after notifyDataSetChanged.
        historyAdapter.setData(history);
        historyAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                // Tapping a history entry puts the keyword in the field and searches it, which
                // also moves the keyword to the front of the history.
                String keyword = historyAdapter.getData().get(position);
                binding.etSearch.setText(keyword);
                search(keyword);
            }
        });

        adapter = new ArticleItemAdapter();
        recyclerView = binding.rlv.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SimpleItemDecoration(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void setupListeners() {
        // Only pulling up from the end is enabled, so the pull-down callback is left empty.
        binding.rlv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        binding.rlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                String keyword = binding.etSearch.getText().toString();
                // The keyword is read again from the field when the pull happens. The offset is
                // the number of rows shown: with 10 results on screen, the request passes 10.
                presenter.searchArticles(getContext(), account.getAccessToken(), serviceId, keyword, adapter.getItemCount());
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                Article article = adapter.getData().get(position);
                // 4097: request code for a detail opened from the search results
                EducationDetailActivity.start(getActivity(), article, serviceId, syncId, teamReferBean, 4097, fromSource);
            }
        });

        binding.etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter triggers a search, so one press runs one search rather
                // than one on down and one on up. Returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    String keyword = binding.etSearch.getText().toString();
                    search(keyword);
                    return true;
                }
                return false;
            }
        });

        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field hides the result and empty panels and shows the history again.
                // Non-empty text changes nothing until a search is made.
                if (TextUtils.isEmpty(s)) {
                    binding.llResult.setVisibility(View.GONE);
                    binding.llEmpty.setVisibility(View.GONE);
                    binding.llHistory.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void search(String keyword) {
        // The keyword is saved to the history before the request is sent.
        saveHistory(keyword);
        // A null offset marks a new search, as opposed to the item count that is passed for more
        // results.
        presenter.searchArticles(getContext(), account.getAccessToken(), serviceId, keyword, null);
        ((BaseActivity) getActivity()).hideSoftInput();
    }

    // moves the keyword to the front, keeps at most five entries and rewrites the cache
    private void saveHistory(String keyword) {
        // For example, history [a,b,c,d,e] with keyword c removes c at index 2 and reinserts it
        // first, giving [c,a,b,d,e]. A new keyword f gives six entries, [f,a,b,c,d,e], and then
        // the last one is dropped, leaving [f,a,b,c,d].
        int i = 0;
        for (; i < history.size(); i++) {
            String s = history.get(i);
            if (TextUtils.equals(keyword, s)) {
                history.remove(i);
                break;
            }
        }
        history.add(0, keyword);
        if (history.size() > 5)
            history.remove(history.size() - 1);

        // Joins the entries with commas but leaves no trailing comma, so [f,a] becomes "f,a", the
        // form that onCreateView splits.
        final StringBuilder builder = new StringBuilder("");
        for (int j = 0; j < history.size(); j++) {
            builder.append(history.get(j));
            if (j != history.size() - 1) {
                builder.append(",");
            }
        }
        // The old entry is deleted first. The new string is written only if the delete reports
        // true, and the history list is redrawn only if the write also reports true.
        addSubscription(CacheDataController.deleteCache(AccountProxy.getInstance().getCurrentAccount().getId(), "education_history").compose(RxSchedulers.observableSchedulers()).subscribe(new LogErrorSubscribe<Object>() {
            @Override
            public void onNext(Object o) {
                handleResult((Boolean) o);
            }

            public void handleResult(Boolean b) {
                super.onNext(b);
                if (b) {
                    addSubscription(CacheDataController.writeCache(AccountProxy.getInstance().getCurrentAccount().getId(), "education_history", builder.toString()).compose(RxSchedulers.observableSchedulers()).subscribe(new LogErrorSubscribe<Object>() {
                        @Override
                        public void onNext(Object o) {
                            handleResult((Boolean) o);
                        }

                        public void handleResult(Boolean b) {
                            super.onNext(b);
                            if (b) {
                                historyAdapter.notifyDataSetChanged();
                            }
                        }
                    }));
                }
            }
        }));
    }

    @Override
    public void showSearchResults(List<Article> articles) {
        // A new search replaces the whole result list instead of appending to it.
        adapter.setData(articles);
        // The refresh is completed only if a pull is in progress, because a search from Enter or
        // from the history starts no refresh.
        if (binding.rlv.isRefreshing()) {
            binding.rlv.onRefreshComplete();
        }

        binding.llHistory.setVisibility(View.GONE);
        // Exactly one of the result panel and the empty panel is shown, depending on whether any
        // article came back.
        if (adapter.getData().isEmpty()) {
            binding.llResult.setVisibility(View.GONE);
            binding.llEmpty.setVisibility(View.VISIBLE);
        } else {
            binding.llEmpty.setVisibility(View.GONE);
            binding.llResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showMoreResults(List<Article> articles) {
        // More results are appended, and here the empty state toggles the list view itself rather
        // than llResult.
        selectedItem = null;
        adapter.addItems(articles);
        if (binding.rlv.isRefreshing()) {
            binding.rlv.onRefreshComplete();
        }

        binding.llHistory.setVisibility(View.GONE);
        if (adapter.getData().isEmpty()) {
            binding.rlv.setVisibility(View.GONE);
            binding.llEmpty.setVisibility(View.VISIBLE);
        } else {
            binding.llEmpty.setVisibility(View.GONE);
            binding.rlv.setVisibility(View.VISIBLE);
        }
    }
}
