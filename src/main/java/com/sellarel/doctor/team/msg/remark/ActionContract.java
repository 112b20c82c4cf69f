package com.sellarel.doctor.team.msg.remark;

import com.sellarel.framework.presenter.Presenter;
import com.sellarel.framework.presenter.PresenterView;

import java.util.List;

public class ActionContract {

    /**
     * Here the presenter extends PresenterView and the view extends Presenter, the reverse of the
     * other contracts: ActionPresenter is the screen (SettingEditFragment) and ActionView the
     * worker that loads and saves (RemarkOrAddressController).
     */
    public interface ActionPresenter extends PresenterView<ActionView> {
        void showProgress(String msg);

        void dismissProgress();

        void showItems(List<String> items);

        void showMessage(String message);

        /**
         * The chosen or newly added text, saved on the server.
         */
        void onItemSaved(String value);
    }

    /**
     * Addresses and notes are the face-consult settings of a team (flag is the team, creatorId the
     * setting type); remarks are the team's booking notes.
     */
    public interface ActionView extends Presenter<ActionPresenter> {
        void loadAddresses(int flag, int creatorId);

        void loadRemarks(int id);

        void submitRemarkAt(int index, int id);

        void submitAddressAt(int index, int flag, int creatorId);

        void submitRemark(String text, int id);

        void submitAddress(String text, int flag, int id);

        void deleteRemarkAt(int index, int id);

        void deleteAddressAt(int index, int flag, int id);
    }
}
