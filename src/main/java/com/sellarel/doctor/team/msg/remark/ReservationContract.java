package com.sellarel.doctor.team.msg.remark;

import com.sellarel.framework.presenter.Presenter;
import com.sellarel.framework.presenter.PresenterView;

public interface ReservationContract {

    interface ReservationPresenter extends Presenter<ReservationView> {
        /**
         * Sends the reservation reply of the given type (0 bed, otherwise check) to the message:
         * the date, the ward or check item (extra) and the remark.
         */
        void submit(int type, int messageId, String date, String extra, String remark);
    }

    interface ReservationView extends PresenterView<ReservationPresenter> {

        /**
         * Shared marker instance, reachable through the view interface.
         */
        EmptyHolder EMPTY = EmptyHolder.INSTANCE;

        void showProgress();

        void dismissProgress();

        void showMessage(String message);

        void onSubmitSuccess();

        final class EmptyHolder {
            static final EmptyHolder INSTANCE = new EmptyHolder();

            private EmptyHolder() {}
        }
    }

    /**
     * The kind of a reservation (bed or check); the binding of the accept screen reads its
     * companion.
     */
    final class ReservationType {
        public static final Companion Companion = new Companion();

        public static final class Companion {
            private Companion() {
            }
        }
    }
}
