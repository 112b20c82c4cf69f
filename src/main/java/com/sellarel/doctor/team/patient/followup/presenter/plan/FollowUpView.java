/*
 * Marker view type for follow-up screens; it adds nothing to PresenterView.
 */
package com.sellarel.doctor.team.patient.followup.presenter.plan;

import com.sellarel.framework.presenter.PresenterView;

public interface FollowUpView extends PresenterView {


}
