/*
 * Declares the view and the presenter of the add-check screen. The presenter loads the recent
 * suggestions and passes them to the view through the two show methods, and it turns the values
 * entered on the screen into a CheckListFactor.
 */
package com.sellarel.doctor.team.check.presenter.checklist;

import com.sellarel.framework.presenter.Presenter;
import com.sellarel.framework.presenter.PresenterView;
import com.sellarel.mcloud.data.bean.dbtable.CheckListFactor;

import java.util.Date;
import java.util.List;

/**
 * Contract between the add-check screen and its presenter: the recent hospitals and check items
 * offered as suggestions, and the factor built from what was entered.
 */
public interface CheckListContract {

    /**
     * Receives the suggestion lists from the presenter.
     */
    interface CheckListView extends PresenterView {

        /** The hospitals used most recently. */
        void showRecentHospitals(List<String> hospitals);

        /** The check items used most recently. */
        void showRecentItems(List<String> items);
    }

    /**
     * Bound to a CheckListView through the framework Presenter type.
     */
    interface CheckListPresenter extends Presenter<CheckListView> {

        /**
         * Loads the recent hospitals and items and hands them to the view's show methods.
         */
        void loadCheckList();

        /**
         * Combines the entered hosptial, term, file path, readme text and date into one factor,
         * which is returned to the caller.
         */
        CheckListFactor buildCheckListFactor(String hosptial, String term, String filePath, String readme, Date date);
    }
}
