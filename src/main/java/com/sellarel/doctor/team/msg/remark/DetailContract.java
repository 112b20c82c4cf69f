/*
 * Pairs a presenter that submits a message refusal with the view that shows progress, success or a
 * message for it.
 */
package com.sellarel.doctor.team.msg.remark;

import com.sellarel.framework.presenter.Presenter;
import com.sellarel.framework.presenter.PresenterView;

public interface DetailContract {


    interface DetailPresenter extends Presenter<DetailView> {
        /**
         * Sends the refusal of one message with the given cause.
         */
        void submit(int messageId, String refuseCause);
    }

    interface DetailView  extends PresenterView<DetailPresenter> {

        /**
         * EmptyHolder's private constructor makes INSTANCE the only instance, so EMPTY always
         * refers to that one object.
         */
        EmptyHolder EMPTY = EmptyHolder.INSTANCE;

        void dismissProgress();

        void onSubmitSuccess();

        void showMessage(String message);

        final class EmptyHolder {
            static final EmptyHolder INSTANCE = new EmptyHolder();

            private EmptyHolder() {}
        }
    }
}
