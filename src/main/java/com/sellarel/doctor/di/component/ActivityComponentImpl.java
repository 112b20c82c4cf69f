package com.sellarel.doctor.di.component;

import com.sellarel.cloud.di.module.CloudModule;
import com.sellarel.doctor.di.module.ActivityFactory;
import com.sellarel.doctor.di.module.ActivityModule;
import com.sellarel.doctor.di.module.ParamsFactory;
import com.sellarel.doctor.di.module.TokenFactory;
import com.sellarel.doctor.team.member.presenter.ServiceItemPresenter;
import com.sellarel.doctor.team.member.presenter.ServiceItemPresenterFactory;
import com.sellarel.doctor.team.member.ui.activity.ServiceItemActivity;
import com.sellarel.doctor.team.member.ui.activity.ServiceItemActivityMembersInjector;
import com.sellarel.doctor.team.patient.followup.FollowUpPlanCommitActivity;
import com.sellarel.doctor.team.patient.followup.FollowUpPlanCommitActivityInjector;
import com.sellarel.doctor.team.patient.followup.FollowUpPlanCreateActivity;
import com.sellarel.doctor.team.patient.followup.FollowUpPlanCreateActivityInjector;
import com.sellarel.doctor.team.patient.followup.FollowUpPlanEditActivity;
import com.sellarel.doctor.team.patient.followup.FollowUpPlanEditActivityInjector;
import com.sellarel.doctor.team.patient.followup.FollowUpPlanListActivity;
import com.sellarel.doctor.team.patient.followup.FollowUpPlanListActivityInjector;
import com.sellarel.doctor.team.patient.followup.FollowUpQuestionnaireListActivity;
import com.sellarel.doctor.team.patient.followup.FollowUpQuestionnaireListActivityInjector;
import com.sellarel.doctor.team.patient.followup.FollowUpRecordActivity;
import com.sellarel.doctor.team.patient.followup.FollowUpRecordActivityInjector;
import com.sellarel.doctor.team.patient.followup.presenter.FollowUpPlanDetailPresenter;
import com.sellarel.doctor.team.patient.followup.presenter.FollowUpPlanDetailPresenterFactory;
import com.sellarel.doctor.team.patient.followup.presenter.FollowUpPlanListPresenter;
import com.sellarel.doctor.team.patient.followup.presenter.FollowUpPlanListPresenterFactory;
import com.sellarel.doctor.team.patient.followup.presenter.FollowUpPlanPresenter;
import com.sellarel.doctor.team.patient.followup.presenter.FollowUpPlanPresenterFactory;
import com.sellarel.doctor.team.patient.followup.presenter.FollowUpPlanSubmitPresenter;
import com.sellarel.doctor.team.patient.followup.presenter.FollowUpPlanSubmitPresenterFactory;
import com.sellarel.doctor.team.patient.followup.presenter.FollowUpRecordListPresenter;
import com.sellarel.doctor.team.patient.followup.presenter.FollowUpRecordListPresenterFactory;
import com.sellarel.doctor.team.patient.followup.presenter.FollowUpStatsPresenter;
import com.sellarel.doctor.team.patient.followup.presenter.FollowUpStatsPresenterFactory;
import com.sellarel.doctor.team.patient.karte.presenter.KartePresenter;
import com.sellarel.doctor.team.patient.karte.presenter.KartePresenterFactory;
import com.sellarel.doctor.team.patient.karte.ui.KarteActivity;
import com.sellarel.doctor.team.patient.karte.ui.KarteActivityMembersInjector;
import com.sellarel.framework.network.params.KarteParams;

public final class ActivityComponentImpl implements ActivityComponent {

    private javax.a.a_2<com.sellarel.base.BaseActivity> activityProvider;

    private javax.a.a_2<ServiceItemPresenter> memberRepositoryProvider;

    private javax.a.a_2<String> tokenProvider;

    private b.a_2<ServiceItemActivity> serviceItemActivityInjector;

    private javax.a.a_2<KarteParams> paramsProvider;

    private javax.a.a_2<KartePresenter> kartePresenterProvider;

    private b.a_2<KarteActivity> karteActivityInjector;

    private javax.a.a_2<FollowUpPlanPresenter> followUpPresenterProvider;

    private b.a_2<FollowUpPlanCommitActivity> followUpPlanCommitInjector;

    private javax.a.a_2<FollowUpRecordListPresenter> followUpCreatePresenterProvider;

    private b.a_2<FollowUpPlanCreateActivity> followUpPlanCreateInjector;

    private javax.a.a_2<FollowUpPlanSubmitPresenter> followUpEditPresenterProvider;

    private b.a_2<FollowUpPlanEditActivity> followUpPlanEditInjector;

    private javax.a.a_2<FollowUpPlanDetailPresenter> questionnairePresenterProvider;

    private b.a_2<FollowUpQuestionnaireListActivity> followUpQuestionnaireInjector;

    private javax.a.a_2<FollowUpStatsPresenter> recordPresenterProvider;

    private b.a_2<FollowUpRecordActivity> followUpRecordInjector;

    private javax.a.a_2<FollowUpPlanListPresenter> planListPresenterProvider;

    private b.a_2<FollowUpPlanListActivity> followUpPlanListInjector;

    /**
     * Reached only through Builder.build, which has already rejected missing modules.
     */
    private ActivityComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // The activity provider is wrapped by b.a.a_2.a, while the token and params providers are
        // not wrapped. It is only read by this component and is not passed to any injector here.
        this.activityProvider = b.a.a_2.a(ActivityFactory.create(builder.activityModule));
        this.memberRepositoryProvider = ServiceItemPresenterFactory.create(b.a.c_2.a());
        // The token factory reads the current account each time it is asked, so a screen injected
        // after an account switch gets the new token.
        this.tokenProvider = TokenFactory.create(builder.activityModule);
        this.serviceItemActivityInjector =
                ServiceItemActivityMembersInjector.create(
                        memberRepositoryProvider,
                        tokenProvider);
        // Must be created before the Karte presenter factory below, which takes it as an argument.
        this.paramsProvider =
                ParamsFactory.create(builder.activityModule);
        this.kartePresenterProvider =
                KartePresenterFactory.create(b.a.c_2.a(), paramsProvider);
        this.karteActivityInjector =
                KarteActivityMembersInjector.create(
                        kartePresenterProvider, tokenProvider);
        this.followUpPresenterProvider =
                FollowUpPlanPresenterFactory.create(b.a.c_2.a());
        this.followUpPlanCommitInjector =
                FollowUpPlanCommitActivityInjector.create(followUpPresenterProvider, tokenProvider);
        // The field names do not match the presenter types: this one holds the record list
        // presenter used by the create screen.
        this.followUpCreatePresenterProvider =
                FollowUpRecordListPresenterFactory.create(b.a.c_2.a());
        this.followUpPlanCreateInjector =
                FollowUpPlanCreateActivityInjector.create(followUpCreatePresenterProvider, tokenProvider);
        // Holds the submit presenter, which is handed to the edit screen.
        this.followUpEditPresenterProvider =
                FollowUpPlanSubmitPresenterFactory.create(b.a.c_2.a());
        this.followUpPlanEditInjector =
                FollowUpPlanEditActivityInjector.create(followUpEditPresenterProvider, tokenProvider);
        // Holds the plan detail presenter, which is handed to the questionnaire list screen.
        this.questionnairePresenterProvider =
                FollowUpPlanDetailPresenterFactory.create(b.a.c_2.a());
        this.followUpQuestionnaireInjector =
                FollowUpQuestionnaireListActivityInjector.create(questionnairePresenterProvider, tokenProvider);
        // Holds the stats presenter, which is handed to the record screen.
        this.recordPresenterProvider =
                FollowUpStatsPresenterFactory.create(b.a.c_2.a());
        this.followUpRecordInjector =
                FollowUpRecordActivityInjector.create(recordPresenterProvider, tokenProvider);
        this.planListPresenterProvider =
                FollowUpPlanListPresenterFactory.create(b.a.c_2.a());
        this.followUpPlanListInjector =
                FollowUpPlanListActivityInjector.create(planListPresenterProvider, tokenProvider);
    }

    @Override
    public void inject(ServiceItemActivity act) {
        // Reads from the providers only at this point, so token and presenter values come from the
        // moment of injection, not from when the component was built.
        serviceItemActivityInjector.a(act);
    }

    @Override
    public void inject(KarteActivity act) {
        karteActivityInjector.a(act);
    }

    @Override
    public void inject(FollowUpPlanCommitActivity act) {
        followUpPlanCommitInjector.a(act);
    }

    @Override
    public void inject(FollowUpPlanCreateActivity act) {
        followUpPlanCreateInjector.a(act);
    }

    @Override
    public void inject(FollowUpPlanEditActivity act) {
        followUpPlanEditInjector.a(act);
    }

    @Override
    public void inject(FollowUpQuestionnaireListActivity act) {
        followUpQuestionnaireInjector.a(act);
    }

    @Override
    public void inject(FollowUpRecordActivity act) {
        followUpRecordInjector.a(act);
    }

    @Override
    public void inject(FollowUpPlanListActivity act) {
        followUpPlanListInjector.a(act);
    }

    public static final class Builder {

        private ActivityModule activityModule;

        private CloudModule cloudModule;

        private Builder() {
        }

        /**
         * Both modules must be set, or build fails with IllegalStateException. The cloud module is
         * checked but never read by initialize.
         */
        public ActivityComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (cloudModule == null) {
                throw new IllegalStateException(CloudModule.class.getCanonicalName() + " must be set");
            }
            return new ActivityComponentImpl(this);
        }

        public Builder activityModule(ActivityModule activityModule) {
            // Passing null is rejected here rather than at build time.
            this.activityModule = b.a.d_2.a(activityModule);
            return this;
        }

        public Builder cloudModule(CloudModule cloudModule) {
            this.cloudModule = b.a.d_2.a(cloudModule);
            return this;
        }
    }
}
