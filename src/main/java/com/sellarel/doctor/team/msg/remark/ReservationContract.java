package com.sellarel.doctor.team.msg.remark;

import com.sellarel.framework.presenter.Presenter;
import com.sellarel.framework.presenter.PresenterView;

public interface ReservationContract {

    interface ReservationPresenter extends Presenter<ReservationView> {
        /**
         * Sends the reservation: duration in the same int unit as VisitInfo, plus time, address
         * and remark strings.
         */
        void submit(int messageId, int duration, String time, String address, String remark);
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
