/*
 * Loads one of four team member lists for a team and pushes the parsed ListResponse to the
 * attached view. The list is fixed by the type given at construction, and loadData dispatches on
 * it to a TeamHomeApi call. ResultSubscriber tags the response with that type before calling the
 * view's showData and then onLoadFinished. Only the first loadData call on an instance shows a
 * progress dialog.
 */
package com.sellarel.doctor.team.home.presenter;

import android.content.Context;

import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.home.api.TeamHomeApi;
import com.sellarel.doctor.team.home.model.ListResponse;
import com.sellarel.doctor.team.home.presenter.contract.TeamHomeContract;
import com.sellarel.framework.presenter.RxPresenter;
import com.sellarel.framework.task.TaskRequest;
import com.sellarel.framework.task.progress.CustomDialogProgress;

public class TeamHomePresenter extends RxPresenter<TeamHomeContract.View2> implements TeamHomeContract.Presenter {

    /**
     * Flips to true on the first loadData call and is never reset, so later page loads run without
     * a dialog.
     */
    private boolean dialogShown = false;

    private int type;
    private int teamId;

    /**
     * Read when each ResultSubscriber is built, so loadData sets it before the load method runs.
     */
    private TaskRequest progressDialog;

    public TeamHomePresenter(int teamId, int type) {

        this.type = type;
        this.teamId = teamId;
    }

    public void loadData(Context context, String accessToken, Integer offset, Integer limit) {
        if (!dialogShown) {
            dialogShown = true;
            progressDialog = new CustomDialogProgress(context);
        } else {
            progressDialog = null;
        }

        // Type 1 loads measure records, 2 join members, 3 off-date members and 4 no-record
        // members; any other type sends no request, and the view gets no callback.
        switch (type) {
            case 1:
                loadMeasureRecords(context, accessToken, offset, limit);
                break;
            case 2:
                loadJoinMembers(context, accessToken, offset, limit);
                break;
            case 3:
                loadOffDateMembers(context, accessToken, offset, limit);
                break;
            case 4:
                loadNoRecordMembers(context, accessToken, offset, limit);
                break;

        }
    }

    void loadNoRecordMembers(Context context, String accessToken, Integer offset, Integer limit) {
        TeamHomeApi.fetchNoRecordMembers(accessToken, teamId, offset, limit)
                .subscribe(new ResultSubscriber(context, progressDialog));
    }

    public void loadMeasureRecords(Context context, String accessToken, Integer offset, Integer limit) {
        TeamHomeApi.fetchMeasureRecords(accessToken, teamId, offset, limit)
                .subscribe(new ResultSubscriber(context, progressDialog));
    }

    public void loadJoinMembers(Context context, String accessToken, Integer offset, Integer limit) {
        TeamHomeApi.fetchJoinMembers(accessToken, teamId, offset, limit)
                .subscribe(new ResultSubscriber(context, progressDialog));
    }

    public void loadOffDateMembers(Context context, String accessToken, Integer offset, Integer limit) {
        TeamHomeApi.fetchOffDateMembers(accessToken, teamId, offset, limit)
                .subscribe(new ResultSubscriber(context, progressDialog));
    }


    /**
     * Bridges the untyped DispatchSubscribe callbacks to the view. The view's onLoadFinished is
     * called on both success and failure.
     */
    private class ResultSubscriber<T> extends DispatchSubscribe {

        public ResultSubscriber(Context context, TaskRequest taskRequest) {
            super(context, taskRequest);
        }

        @Override
        public void onNext(Object o) {
            showData((ListResponse<T>) o);
        }

        public void showData(ListResponse<T> listResponse) {
            // The base handling runs first, then the status is overwritten with the presenter's
            // type; for example, a type 3 presenter marks every response with status 3 before
            // showData.
            super.onNext(listResponse);
            listResponse.setStatus(type);
            attachedView.showData(listResponse);
            attachedView.onLoadFinished();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);

            attachedView.onLoadFinished();

        }
    }
}
