/*
 * Shows a doctor's education material for one service in two views: a tag pager with one
 * EducationListFragment page per tag the presenter reports, and a pull-to-refresh "my education"
 * list. EducationListPresenter does the loading and calls back showTags, showCachedTags,
 * showArticles, showDetail and onArticlePageFailed. A tag picker overlay saves the chosen tags
 * through the presenter. A search result (request 101) is passed up to the host activity, which
 * then closes. A returned reprint article (request 2457) is published to the bulletin board, after
 * which everything reloads. A successful ArticleEvent reloads the first list page.
 */
package com.sellarel.doctor.team.education.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentEducationBinding;
import com.sellarel.doctor.team.bulletinboard.controller.BulletinBoardRepository;
import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.education.EducationDetailActivity;
import com.sellarel.doctor.team.education.SearchEducationActivity;
import com.sellarel.doctor.team.education.adapter.ArticleItemAdapter;
import com.sellarel.doctor.team.education.adapter.ArticlePagerAdapter;
import com.sellarel.doctor.team.education.adapter.TagAdapter;
import com.sellarel.doctor.team.education.bean.Article;
import com.sellarel.doctor.team.education.event.ArticleEvent;
import com.sellarel.doctor.team.education.presenter.EducationListPresenter;
import com.sellarel.doctor.team.education.presenter.contract.ArticleListContract;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This is the ArticleListView that EducationListPresenter calls back with tags, articles and
 * failures.
 */
public class EducationFragment extends BaseFragment implements ArticleListContract.ArticleListView {

    private ArticleItemAdapter articleAdapter;
    TagAdapter tagAdapter;
    ArticlePagerAdapter pagerAdapter;
    Account account;
    FragmentEducationBinding binding;
    EducationListPresenter presenter;
    private TeamReferBean referBean;
    private String accessToken;

    private int msgId;



    private int serviceId;
    private String syncId;
    private String isGroup;
    /**
     * Index of the selected pager page, updated only by the indicator's page listener.
     */
    private int currentPage = 0;

    /**
     * The bundle must hold the keys that initArguments reads: "token", "msgid", "syncid",
     * "serviceid", "is_group" and TeamReferBean.TAG. "key:from" is read later, when opening
     * search, details and tag pages.
     */
    public static EducationFragment newInstance(Bundle b) {
        EducationFragment fragment = new EducationFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The check avoids a second registration when the fragment attaches again, because
        // EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This pairs with the registration in onAttach, so events stop reaching a detached
        // fragment.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. The account, presenter and arguments must be ready before later steps
        // use serviceId and the token. initPager must also run before setupListeners, which sets
        // the click listener on the article adapter that initPager creates.
        binding = (FragmentEducationBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_education, container, false);
        account = AccountProxy.getInstance().getCurrentAccount();
        presenter = new EducationListPresenter();
        presenter.attachView(this);
        initArguments();
        initRecyclerView();
        initPager();
        setupListeners();
        reloadArticles();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // This pairs with attachView in onCreateView.
        presenter.detachView();
        super.onDestroyView();
    }

    private void initArguments() {
        accessToken = getArguments().getString("token");
        msgId = getArguments().getInt("msgid");
        syncId = getArguments().getString("syncid");
        serviceId = getArguments().getInt("serviceid");
        // Missing ints read as 0, and a missing group flag reads as "N".
        isGroup = getArguments().getString("is_group", "N");
        referBean = (TeamReferBean) getArguments().getSerializable(TeamReferBean.TAG);
    }

    private void initRecyclerView() {
        // Tags in the picker overlay are laid out four to a row.
        binding.rvList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        tagAdapter = new TagAdapter();
        binding.rvList.setAdapter(tagAdapter);

        binding.tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagAdapter != null) {
                    // Example: with A and C selected, the service receives "A,C". The overlay
                    // closes whether or not a request was sent.
                    presenter.editServiceDoctor(getContext(), account.getAccessToken(), serviceId, TextUtils.join(",", tagAdapter.getSelectedTags()));
                }
                binding.rlTags.setVisibility(View.GONE);
            }
        });
        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.rlTags.setVisibility(View.GONE);
            }
        });
        binding.rlTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.rlTags.setVisibility(View.GONE);
            }
        });
        // Setting even a null listener marks the content clickable. Taps on it are then consumed
        // and do not reach the dismiss listener of rlTags when the content sits inside it.
        binding.rlTagsContent.setOnClickListener(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 101 is the request code used to open search. Its data is handed to the host
            // activity, which then closes.
            if (requestCode == 101) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } else if (requestCode == 2457) {
                // Request 2457 delivers an Article under "reprint", which is published to the
                // bulletin board.
                Article article = (Article) data.getSerializableExtra("reprint");
                publishArticle(article);
            }
        }
    }

    private void initPager() {
        articleAdapter = new ArticleItemAdapter();
        pagerAdapter = new ArticlePagerAdapter(getChildFragmentManager());
        binding.viewpager.setAdapter(pagerAdapter);
        binding.indicator.setViewPager(binding.viewpager);
        // Only pulling from the top is enabled, and that gesture reloads from offset 0.
        binding.listBinding.prrvList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        binding.listBinding.prrvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                presenter.loadArticlePage(getContext(), account.getAccessToken(), serviceId, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // The offset is the number of rows already shown. For example, 20 rows ask for
                // items starting at offset 20.
                presenter.loadArticlePage(getContext(), account.getAccessToken(), serviceId, articleAdapter.getItemCount());
            }
        });
        binding.listBinding.prrvList.getRefreshableView().setLayoutManager(new LinearLayoutManager(getContext()));
        binding.listBinding.prrvList.getRefreshableView().addItemDecoration(new SimpleItemDecoration(getContext()));
        binding.listBinding.prrvList.getRefreshableView().setAdapter(articleAdapter);
    }

    public void setupListeners() {
        binding.tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An absent "key:from" is passed to search as -100, while detail and tag pages
                // receive -1.
                int from = getArguments().getInt("key:from", -100);
                SearchEducationActivity.start(EducationFragment.this, syncId, serviceId, msgId, 101, isGroup, syncId, referBean, from);
            }
        });
        binding.ivPull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The presenter answers with showCachedTags, which opens the tag picker.
                presenter.loadTags(getContext());
            }
        });
        binding.indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        binding.rgCheckableEducation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Example: checking rb_my_education with an empty list shows both the empty view
                // and the list. Checking rb_all_education hides both and shows rlAllEducationList.
                binding.llNoMyEducation.setVisibility((i == R.id.rb_my_education) ? ((articleAdapter.getItemCount() == 0) ? View.VISIBLE : View.GONE) : View.GONE);
                binding.listBinding.prrvList.setVisibility(i == R.id.rb_my_education ? View.VISIBLE : View.GONE);
                binding.rlAllEducationList.setVisibility(i == R.id.rb_all_education ? View.VISIBLE : View.GONE);
            }
        });
        articleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View root, RecyclerView.ViewHolder holder, int position) {
                // Only taps on ll_education open a detail, using the row's Article from the
                // adapter data and request code 4096.
                switch (root.getId()) {
                    case R.id.ll_education: {
                        Article article = articleAdapter.getData().get(position);
                        EducationDetailActivity.start(getActivity(), article, serviceId, syncId, referBean, 4096, getArguments().getInt("key:from", -1));
                        break;
                    }
                }
            }
        });
    }

    /**
     * Reloads both the doctor's tags (the pages) and the first list page. It also runs after a
     * publish or a detail load.
     */
    public void reloadArticles() {

        presenter.loadTagList(getContext(), account.getAccessToken(), serviceId);
        presenter.loadArticlePage(getContext(), account.getAccessToken(), serviceId, 0);
    }

    @Override
    public void showTags(List<String> tags) {
        // Null or empty tags leave the current pages untouched.
        if (tags != null && !tags.isEmpty()) {
            List<ArticlePagerAdapter.PageEntry> pages = new ArrayList<>();
            List<ArticlePagerAdapter.PageEntry> existing = pagerAdapter.getPages();
            List<String> existingTags = pagerAdapter.getPageTitles();
            if (existing == null) {
                existing = new ArrayList<>();
            }
            // Reuse pages for tags that are already shown, create pages for new ones
            for (String tag : tags) {
                // Example: with pages [A, B] shown and tags [B, C], B keeps its fragment, C gets a
                // new EducationListFragment, and A is dropped. The new order follows tags.
                if (existingTags.contains(tag)) {
                    for (ArticlePagerAdapter.PageEntry entry : existing) {
                        if (TextUtils.equals(entry.title, tag)) {
                            pages.add(entry);
                            break;
                        }
                    }

                } else {
                    ArticlePagerAdapter.PageEntry entry = new ArticlePagerAdapter.PageEntry();
                    entry.title = tag;
                    entry.fragment = EducationListFragment.newInstance(serviceId, tag, syncId, referBean, getArguments().getInt("key:from", -1));
                    pages.add(entry);
                }
            }
            pagerAdapter.setPages(pages);
            // The indicator is refreshed separately so its titles match the new pages.
            binding.indicator.notifyDataSetChanged();

        }
    }

    @Override
    public void showCachedTags(List<String> tags) {
        // setTags selects every tag, so the selection is then narrowed to the tags already shown
        // as pages. For example, tags [A, B, C] with pages [A, C] leave B unselected.
        tagAdapter.setTags(tags);
        List<String> selected = pagerAdapter.getPageTitles();
        tagAdapter.updateSelection(selected);
        binding.rlTags.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDetail() {
        reloadArticles();
    }

    @Override
    public void onArticlePageFailed() {
        // On failure the list keeps its rows and only the refresh indicator stops.
        binding.listBinding.prrvList.onRefreshComplete();
    }

    @Override
    public void showArticles(List<Article> articles, int page) {
        // A first page replaces the list, even when empty; a later one appends. The "no education"
        // view shows only while the "my education" list is shown and holds no items.
        if (page == 0) {
            articleAdapter.setData(articles);
        } else {
            articleAdapter.addItems(articles);
        }
        binding.llNoMyEducation.setVisibility((binding.listBinding.prrvList.getVisibility() == View.VISIBLE && articleAdapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
        binding.listBinding.prrvList.onRefreshComplete();
    }

    /**
     * This runs on the main thread, so adapter updates are allowed. A success reloads only the
     * first article page, not the tags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ArticleEvent event) {
        if (event.getResult() == ArticleEvent.ResultStatus.Successfully) {
            presenter.loadArticlePage(getContext(), account.getAccessToken(), serviceId, 0);
        }
    }

    public int getServiceId() {
        return serviceId;
    }

    private void publishArticle(Article article) {
        String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
        // The token comes from the current account, not from the "token" argument. The page
        // reloads only after a result arrives.
        addSubscription(BulletinBoardRepository.publishArticle(token, serviceId, 1, article.title, article.url)
                .subscribe(new ProgressDispatchSubscribe(getContext(), "正在发表，请稍候……") {
                    @Override
                    public void onNext(Object o) {
                        handleResult((TaskResult) o);
                    }

                    public void handleResult(TaskResult result) {
                        // The result goes to the base subscriber's onNext first, and then the tags
                        // and first page reload.
                        super.onNext(result);
                        EducationFragment.this.reloadArticles();
                    }
                }));
    }
}
