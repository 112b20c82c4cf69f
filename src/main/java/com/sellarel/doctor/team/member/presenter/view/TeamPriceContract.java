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
         * needSubmitPrice is indexed [weekday row][day part 0-2]; weeks maps each row to the
         * server week (1 Monday to 7 Sunday), and remark is the schedule's remark.
         */
        void submitPrices(Integer[][] needSubmitPrice, int[] weeks,
                          String token, int serviceId, String remark, Context context);
    }
}
