/*
 * Defines the search view's two outputs: one replaces the shown list and the other extends it.
 */
package com.sellarel.doctor.team.education.presenter.contract;

import com.sellarel.doctor.team.education.bean.Article;
import com.sellarel.framework.presenter.Presenter;
import com.sellarel.framework.presenter.PresenterView;

import java.util.List;

/**
 * Description: 文章搜索界面
 */
public interface ArticleSearchContract {

    interface ArticleSearchView extends PresenterView {
        void showSearchResults(List<Article> articles);

        /**
         * Called for any search whose offset was positive.
         */
        void showMoreResults(List<Article> articles);
    }

    interface ArticleSearchPresenter extends Presenter<ArticleSearchView> {

    }
}
