package com.sellarel.doctor.team.msg.remark;

import com.sellarel.framework.presenter.Presenter;
import com.sellarel.framework.presenter.PresenterView;

import java.util.List;

public class ActionContract {

    /**
     * Here the presenter extends PresenterView and the view extends Presenter, the reverse of the
     * other contracts.
     */
    public interface ActionPresenter extends PresenterView<ActionView> {

        void loadItems(List<String> ids);

        void loadItem(String key);

        void showProgress();

        void delete(String key);

        void select(String key);
    }

    /**
     * Range calls take a start index and an item count.
     */
    public interface ActionView extends Presenter<ActionPresenter> {

        void showCount(int count);

        void showRange(int start, int count);

        void hideRange(int start, int count);

        void updateRange(int start, int count);

        /**
         * Shows the detail for the keyed item at the given position and column count.
         */
        void showItemDetail(String key, int position, int columnsPerRow);

        void showItem(String key, int drawable);

        void showRecord(int start, int count, int color);

        void hideRecord(int start, int count, int color);

    }

}
