/*
 * Sends one question table through DrugApi.sendInquiry while a progress indicator shows. On
 * success it passes the message id from the reply to the attached view's onSent.
 */
package com.sellarel.doctor.team.drug.presenter;

import android.content.Context;

import com.sellarel.doctor.bean.MessageIdBean;
import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.drug.api.DrugApi;
import com.sellarel.doctor.team.drug.presenter.contract.QuestionTableContract;
import com.sellarel.framework.presenter.RxPresenter;

/**
 * Sends a question table to the patient (or the patient's group) and reports the message id.
 */
public class QuestionTablePresenterImpl extends RxPresenter<QuestionTableContract.View2>
        implements QuestionTableContract.Presenter {

    /**
     * messageId is an Integer, so a caller may pass null; it goes to the API unchanged together
     * with the other ids and the group flag.
     */
    @Override
    public void sendQuestionTable(Context context, String accessToken, Integer messageId, int tableId,
                                  String patientId, int serviceId, String isGroup) {
        // addSubscription keeps the request with this presenter.
        addSubscription(DrugApi.sendInquiry(accessToken, messageId, tableId, patientId, serviceId, isGroup)
                .subscribe(new ProgressDispatchSubscribe<MessageIdBean>(context, "") {
                    @Override
                    public void onNext(MessageIdBean result) {
                        super.onNext(result);
                        // The view may have detached before the reply arrives; the id is then
                        // dropped.
                        if (attachedView != null) {
                            attachedView.onSent(result.getMessageId());
                        }
                    }
                }));
    }
}
