/*
 * Declares no members of its own and only binds RxPresenter to PlanView while taking on the
 * PlanPresenter type.
 */
package com.sellarel.doctor.team.patient.followup.presenter;

import com.sellarel.doctor.team.patient.followup.presenter.plan.PlanPresenter;
import com.sellarel.doctor.team.patient.followup.presenter.plan.PlanView;
import com.sellarel.framework.presenter.RxPresenter;

public class FollowUpPlanPresenter extends RxPresenter<PlanView> implements PlanPresenter {

}
