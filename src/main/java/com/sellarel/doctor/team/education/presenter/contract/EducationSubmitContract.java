package com.sellarel.doctor.team.education.presenter.contract;

import android.content.Context;

import com.sellarel.framework.presenter.Presenter;
import com.sellarel.framework.presenter.PresenterView;

/**
 * Contract for the collect, send and share actions on an article.
 */
public interface EducationSubmitContract {

    interface EducationSubmitPresenter extends Presenter<EducationSubmitView> {
        void collectArticle(Context context, String access_token, int serviceId, int articleId, boolean delete);

        /**
         * success is decided by the caller and picks which view callback runs after the request.
         */
        void sendEducation(Context context, String access_token, Integer messageId, String syncId, Integer serviceId, Integer articleId, String isGroup, boolean success);

        void shareArticle(Context context, Integer articleId, Integer articleType);
    }

    interface EducationSubmitView extends PresenterView {

        void showSubmitResult(boolean removed);

        /**
         * Receives only codes 70002 and 70003 from the presenter.
         */
        void showError(int code);

        void showFailure();

        void showSuccess();

        /**
         * Called with the empty syncId when sendEducation skips the request.
         */
        void showMessage(String content);
    }

}
