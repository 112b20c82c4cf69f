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
     * Addresses and notes are the face-consult settings of a team's service (editType is the
     * setting type); remarks are the service's booking notes.
     */
    public interface ActionView extends Presenter<ActionPresenter> {
        void loadAddresses(int serviceId, int editType);

        void loadRemarks(int serviceId);

        void submitRemarkAt(int index, int serviceId);

        void submitAddressAt(int index, int serviceId, int editType);

        void submitRemark(String text, int serviceId);

        void submitAddress(String text, int serviceId, int editType);

        void deleteRemarkAt(int index, int serviceId);

        void deleteAddressAt(int index, int serviceId, int editType);
    }
}
