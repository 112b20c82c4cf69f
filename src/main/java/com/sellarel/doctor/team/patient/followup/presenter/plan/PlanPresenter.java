/*
 * Presenter type bound to PlanView; it declares no methods of its own.
 */
package com.sellarel.doctor.team.patient.followup.presenter.plan;

import com.sellarel.framework.presenter.Presenter;

public interface PlanPresenter extends Presenter<PlanView> {

}
