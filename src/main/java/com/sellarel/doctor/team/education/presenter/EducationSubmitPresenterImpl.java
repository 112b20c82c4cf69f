package com.sellarel.doctor.team.education.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.sellarel.doctor.bean.MessageIdBean;
import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.education.api.EducationApi;
import com.sellarel.doctor.team.education.event.ArticleEvent;
import com.sellarel.doctor.team.education.presenter.contract.EducationSubmitContract.EducationSubmitPresenter;
import com.sellarel.doctor.team.education.presenter.contract.EducationSubmitContract.EducationSubmitView;
import com.sellarel.doctor.team.education.share.ArticleShare;
import com.sellarel.framework.presenter.RxPresenter;
import com.sellarel.framework.task.TaskResult;

import org.greenrobot.eventbus.EventBus;

import rx.functions.Func1;

/**
 * Presenter for collecting, sending and sharing an article; results reach the bound view, and a
 * successful collect also goes out on the EventBus.
 */
public class EducationSubmitPresenterImpl extends RxPresenter<EducationSubmitView>
        implements EducationSubmitPresenter {

    private EducationApi service = new EducationApi();

    public EducationSubmitPresenterImpl() {
    }

    @Override
    public void collectArticle(Context context, String access_token, int serviceId, int articleId, boolean delete) {
        // The filter passes only a non-null result with error code 0, so collected is set just for that
        // case and any other result never reaches the success branch.
        final boolean[] collected = {false};
        addSubscription(service.collectArticle(access_token, serviceId, articleId, delete)
                .filter(new Func1<TaskResult, Boolean>() {
                    @Override
                    public Boolean call(TaskResult taskResult) {
                        boolean ok = taskResult != null && taskResult.getErrorCode() == 0;
                        if (ok) {
                            collected[0] = true;
                        }
                        return ok;
                    }
                })
                .subscribe(new ProgressDispatchSubscribe<TaskResult>(context, "") {

                    @Override
                    public boolean isHandledError(int errorCode) {
                        boolean handled = false;
                        switch (errorCode) {
                            // Only 70003 and 70002 are shown to the view by code; returning false
                            // for any other code leaves it to the base subscriber's default
                            // handling.
                            case 70003:
                            case 70002:
                                attachedView.showError(errorCode);
                                handled = true;
                                break;
                            default:
                                break;
                        }
                        return handled;
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        // The event is posted before the view is updated, so other screens showing
                        // the article can refresh even if this view has gone.
                        if (!collected[0]) {
                            return;
                        }
                        EventBus.getDefault().post(new ArticleEvent(ArticleEvent.ResultStatus.Successfully));
                        // delete is the same flag sent to the server, so the view can tell a
                        // collect from an uncollect.
                        attachedView.showSubmitResult(delete);
                    }
                }));

    }

    @Override
    public void sendEducation(Context context, String access_token, Integer messageId, String syncId, Integer serviceId,
                             Integer articleId, String isGroup, final boolean success) {
        // An empty or null syncId skips the request entirely and hands that same empty value to
        // showMessage.
        if (TextUtils.isEmpty(syncId)) {
            attachedView.showMessage(syncId);
        } else {
            addSubscription(service.sendEducation(access_token, messageId, syncId, serviceId, articleId, isGroup)
                    .filter(new Func1<MessageIdBean, Boolean>() {
                        @Override
                        public Boolean call(MessageIdBean messageIdBean) {
                            // Any non-null bean counts as success; its fields are not checked.
                            return messageIdBean != null;
                        }
                    })
                    .subscribe(new ProgressDispatchSubscribe<MessageIdBean>(context, "") {
                        @Override
                        public void onCompleted() {
                            super.onCompleted();
                            // The view is chosen by the caller's success flag, not by the server
                            // reply, and only once the request has completed.
                            if (success) {
                                attachedView.showSuccess();
                            } else {
                                attachedView.showFailure();
                            }
                        }
                    }));
        }
    }

    @Override
    public void shareArticle(Context context, Integer articleId, Integer articleType) {
        // A new ArticleShare is made per call.
        new ArticleShare(context, articleId, articleType).doShare();
    }

}
