/*
 * Runs a keyword article search for one service and hands each page to the bound search view.
 * searchArticles sends one request and casts the untyped result to a list of articles. Depending
 * on the offset it was called with, it then either replaces or extends what the view shows.
 */
package com.sellarel.doctor.team.education.presenter;

import android.content.Context;

import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.education.bean.Article;
import com.sellarel.doctor.team.education.presenter.contract.ArticleSearchContract.ArticleSearchPresenter;
import com.sellarel.doctor.team.education.presenter.contract.ArticleSearchContract.ArticleSearchView;
import com.sellarel.framework.presenter.RxPresenter;

import java.util.List;

/**
 * Description: 文章搜索 Presenter
 */
public class ArticleSearchPresenterImpl extends RxPresenter<ArticleSearchView>
        implements ArticleSearchPresenter {

    /**
     * Made once in the constructor and reused for every search.
     */
    com.sellarel.doctor.team.education.api.EducationApi service;

    public ArticleSearchPresenterImpl() {
        service = new com.sellarel.doctor.team.education.api.EducationApi();
    }

    public void searchArticles(Context context, String accessToken, int serviceId, String keyword, final Integer offset) {

        // Page size 20, twice the list screen's 10; the tag is sent as null.
        addSubscription(service.fetchArticleList(accessToken, serviceId, keyword, null, 20, offset)
                .subscribe(new ProgressDispatchSubscribe(context, "") {
                    @Override
                    public void onNext(Object o) {
                        deliverResults((List<Article>) o);
                    }

                    // Passes the list to the parent subscriber first, then to the view. The offset
                    // is the one captured when searchArticles was called, so each response is
                    // routed by its own request.
                    public void deliverResults(List<Article> articles) {
                        super.onNext(articles);
                        // A null or zero offset counts as a new search and replaces results; any
                        // positive offset is appended.
                        if (offset != null && offset > 0) {
                            attachedView.showMoreResults(articles);
                        } else {
                            attachedView.showSearchResults(articles);
                        }
                    }
                }));
    }

}
