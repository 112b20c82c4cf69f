package com.sellarel.doctor.team.msg.remark;

import com.sellarel.framework.presenter.Presenter;
import com.sellarel.framework.presenter.PresenterView;

public interface DetailContract {


    interface DetailPresenter extends Presenter<DetailView> {
        /**
         * Loads the detail for one message, using its id and type string.
         */
        void load(int messageId, String messageType);
    }

    interface DetailView  extends PresenterView<DetailPresenter> {

        /**
         * Shared marker instance; the private constructor keeps INSTANCE the only one.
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
