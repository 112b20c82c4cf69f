/*
 * Loads tags and pages of articles for the article list screen, and sends a service's edited tags,
 * passing each result to the bound list view. Each request casts the untyped response to its real
 * type and calls the parent subscriber's onNext before the view. The tags field is a cache shared
 * across loadTags calls: the first successful fetch fills it and later calls reuse it. loadTagList
 * fetches a service's tags afresh each time and never touches the cache.
 */
package com.sellarel.doctor.team.education.presenter;

import android.content.Context;

import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.education.bean.Article;
import com.sellarel.doctor.team.education.presenter.contract.ArticleListContract.ArticleListPresenter;
import com.sellarel.doctor.team.education.presenter.contract.ArticleListContract.ArticleListView;
import com.sellarel.framework.presenter.RxPresenter;
import com.sellarel.framework.task.TaskResult;

import java.util.List;

/**
 * Description: 文章列表界面，Presenter
 */
public class EducationListPresenter extends RxPresenter<ArticleListView> implements ArticleListPresenter {

    com.sellarel.doctor.team.education.api.EducationApi service;

    /**
     * Cache for loadTags, null until a fetch delivers. An empty list counts as not cached, so an
     * empty reply is fetched again on the next call.
     */
    List<String> tags;

    public EducationListPresenter() {
        service = new com.sellarel.doctor.team.education.api.EducationApi();
    }


    /**
     * Shows the fetched tags through showTags rather than showCachedTags and keeps no copy of
     * them.
     */
    public void loadTagList(Context context, String access_token, int serviceId) {
        addSubscription(service.fetchTagList(access_token, serviceId)
                .subscribe(new ProgressDispatchSubscribe(context, "") {

                    @Override
                    public void onNext(Object o) {
                        deliverTagList((List<String>) o);
                    }

                    public void deliverTagList(List<String> tags) {
                        super.onNext(tags);
                        attachedView.showTags(tags);
                    }
                }));
    }

    public void loadTags(Context context) {
        // Only a null or empty cache triggers a request; otherwise the cached list is shown at
        // once with no network call.
        if (tags == null || tags.isEmpty()) {
            addSubscription(service.fetchTags()
                    .subscribe(new ProgressDispatchSubscribe(context, "") {

                        @Override
                        public void onNext(Object o) {
                            deliverTags((List<String>) o);
                        }

                        public void deliverTags(List<String> tags) {
                            super.onNext(tags);
                            // The parameter shadows the field, so the qualified name is needed to
                            // store into the cache.
                            EducationListPresenter.this.tags = tags;
                            attachedView.showCachedTags(EducationListPresenter.this.tags);
                        }
                    }));
        } else {
            attachedView.showCachedTags(tags);
        }
    }

    /**
     * The view gets only a showDetail signal, with no data.
     */
    public void editServiceDoctor(Context context, String access_token, final int serviceId, String tags) {
        addSubscription(service.editServiceDoctor(access_token, serviceId, tags)
                .subscribe(new ProgressDispatchSubscribe(context, "") {
                    @Override
                    public void onNext(Object o) {
                        deliverDetail((TaskResult) o);
                    }

                    public void deliverDetail(TaskResult taskResult) {
                        super.onNext(taskResult);
                        attachedView.showDetail();
                    }
                }));
    }

    /**
     * Uses DispatchSubscribe, which takes no message text, unlike the other requests here. It is
     * also the only request here that reports failure to the view.
     */
    public void loadArticlePage(Context context, String accessToken, int serviceId, final int offset) {

        // Fixed page size of 10; keyword and tag are sent as null.
        addSubscription(service.fetchArticleList(accessToken, serviceId, null, null, 10, offset)
                .subscribe(new DispatchSubscribe(context) {

                    @Override
                    public void onNext(Object o) {
                        deliverArticles((List<Article>) o);
                    }

                    public void deliverArticles(List<Article> articles) {
                        super.onNext(articles);
                        // offset is passed back so the view can tell a first page from an
                        // appended one.
                        attachedView.showArticles(articles, offset);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On any error the view only ends its refresh and keeps the list it
                        // shows.
                        attachedView.onArticlePageFailed();
                    }
                }));

    }

}
