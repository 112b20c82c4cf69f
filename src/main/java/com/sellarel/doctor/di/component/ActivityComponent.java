/*
 * Declares the injection entry points for activities: each inject overload takes one activity and
 * fills its injectable members, with ActivityComponentImpl supplying the implementation built from
 * an ActivityModule.
 */
package com.sellarel.doctor.di.component;

import com.sellarel.doctor.team.member.ui.activity.ServiceItemActivity;
import com.sellarel.doctor.team.patient.followup.FollowUpPlanCommitActivity;
import com.sellarel.doctor.team.patient.followup.FollowUpPlanCreateActivity;
import com.sellarel.doctor.team.patient.followup.FollowUpPlanEditActivity;
import com.sellarel.doctor.team.patient.followup.FollowUpPlanListActivity;
import com.sellarel.doctor.team.patient.followup.FollowUpQuestionnaireListActivity;
import com.sellarel.doctor.team.patient.followup.FollowUpRecordActivity;
import com.sellarel.doctor.team.patient.karte.ui.KarteActivity;

/**
 * 用于连接模块和目标类
 */
public interface ActivityComponent {

	void inject(ServiceItemActivity act);
	void inject(KarteActivity act);

	/**
	 * The follow-up activities are injected the same way as the two above: each gets its own
	 * presenter provider plus the shared access token provider.
	 */
	void inject(FollowUpPlanCommitActivity act);
	void inject(FollowUpPlanCreateActivity act);
	void inject(FollowUpPlanEditActivity act);
	void inject(FollowUpQuestionnaireListActivity act);
	void inject(FollowUpRecordActivity act);
	void inject(FollowUpPlanListActivity act);

}
