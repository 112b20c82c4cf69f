/*
 * Pairs the article list view with its presenter. The presenter interface adds no methods, so the
 * view methods carry the whole contract.
 */
package com.sellarel.doctor.team.education.presenter.contract;

import com.sellarel.doctor.team.education.bean.Article;
import com.sellarel.framework.presenter.Presenter;
import com.sellarel.framework.presenter.PresenterView;

import java.util.List;

public interface ArticleListContract {

    interface ArticleListView extends PresenterView {
        void showTags(List<String> tags);

        /**
         * page receives the offset the presenter requested.
         */
        void showArticles(List<Article> articles, int page);

        void showCachedTags(List<String> tags);

        void showDetail();

        void onArticlePageFailed();
    }

    interface ArticleListPresenter extends Presenter<ArticleListView> {

    }


}
