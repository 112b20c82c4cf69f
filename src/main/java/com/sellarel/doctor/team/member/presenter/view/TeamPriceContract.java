package com.sellarel.doctor.team.member.presenter.view;

import android.content.Context;

import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.framework.presenter.Presenter;
import com.sellarel.framework.presenter.PresenterView;

public interface TeamPriceContract {
    /**
     * The view side receives the price grid and is detached after a submit completes.
     */
    interface PricePresenter extends PresenterView {

        void setView(Jama.Matrix dataProvider);

        void showTeamRefer(TeamReferBean teamRefer);

        void detachView();
    }


    interface PriceView extends Presenter<PricePresenter> {

        void showTeamRefer(TeamReferBean teamRefer);

        /**
         * needSubmitPrice is indexed [row][weekday 0-6]; rank maps each row to the server
         * duration.
         */
        void submitPrices(Integer[][] needSubmitPrice, int[] rank,
                          String token, int serviceId, String price, Context context);
    }
}
