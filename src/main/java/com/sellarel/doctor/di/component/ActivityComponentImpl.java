/*
 * Wires the activity component by hand in the shape Dagger generates: the Builder collects the
 * modules, build() checks them and calls the private constructor, and initialize() turns the
 * ActivityModule into providers for the activity, the access token and the karte params. Each
 * activity gets a members injector that pairs its own presenter provider with the shared token
 * provider, and each inject overload hands the activity to that injector. Providers and injectors
 * are all assigned once during construction and only read afterwards, so after build() the inject
 * methods can be called in any order.
 */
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

    /**
     * Cached after its first get(), so it yields one activity instance for the life of this
     * component.
     */
    private javax.inject.Provider<com.sellarel.base.BaseActivity> activityProvider;

    private javax.inject.Provider<ServiceItemPresenter> serviceItemPresenterProvider;

    /**
     * Shared by every members injector in this component; because it is unscoped, each get() asks
     * the module for the token again.
     */
    private javax.inject.Provider<String> tokenProvider;

    private dagger.MembersInjector<ServiceItemActivity> serviceItemActivityInjector;

    /**
     * Feeds only the karte presenter factory; each get() calls ActivityModule.getParams, which
     * builds params carrying the token read at that moment.
     */
    private javax.inject.Provider<KarteParams> paramsProvider;

    private javax.inject.Provider<KartePresenter> kartePresenterProvider;

    private dagger.MembersInjector<KarteActivity> karteActivityInjector;

    private javax.inject.Provider<FollowUpPlanPresenter> followUpPresenterProvider;

    private dagger.MembersInjector<FollowUpPlanCommitActivity> followUpPlanCommitInjector;

    /**
     * Supplies FollowUpRecordListPresenter instances and backs only the plan-create activity
     * injector.
     */
    private javax.inject.Provider<FollowUpRecordListPresenter> followUpCreatePresenterProvider;

    private dagger.MembersInjector<FollowUpPlanCreateActivity> followUpPlanCreateInjector;

    /**
     * Supplies FollowUpPlanSubmitPresenter instances to the plan-edit activity injector.
     */
    private javax.inject.Provider<FollowUpPlanSubmitPresenter> followUpEditPresenterProvider;

    private dagger.MembersInjector<FollowUpPlanEditActivity> followUpPlanEditInjector;

    /**
     * Supplies FollowUpPlanDetailPresenter instances to the questionnaire-list activity injector.
     */
    private javax.inject.Provider<FollowUpPlanDetailPresenter> questionnairePresenterProvider;

    private dagger.MembersInjector<FollowUpQuestionnaireListActivity> followUpQuestionnaireInjector;

    /**
     * Supplies FollowUpStatsPresenter instances to the record activity injector.
     */
    private javax.inject.Provider<FollowUpStatsPresenter> recordPresenterProvider;

    private dagger.MembersInjector<FollowUpRecordActivity> followUpRecordInjector;

    private javax.inject.Provider<FollowUpPlanListPresenter> planListPresenterProvider;

    private dagger.MembersInjector<FollowUpPlanListActivity> followUpPlanListInjector;

    /**
     * Only reachable through Builder.build(), which has already rejected a missing module, so
     * initialize can read builder.activityModule without further checks; the assert runs only when
     * the JVM has assertions enabled.
     */
    private ActivityComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // The activity provider is wrapped by DoubleCheck.provider, while the token and params providers are
        // not wrapped. It is only read by this component and is not passed to any injector here.
        this.activityProvider = dagger.internal.DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
        // Presenter factories are given a no-op members injector, so the presenters they create
        // get no field injection of their own; the same pattern repeats for every presenter below.
        this.serviceItemPresenterProvider = ServiceItemPresenterFactory.create(dagger.internal.MembersInjectors.noOp());
        // Each get() calls ActivityModule.getAccessToken, so a token read later reflects whichever
        // account is current at that moment rather than the one current at build time.
        this.tokenProvider = TokenFactory.create(builder.activityModule);
        // Must come after both providers are assigned, since create receives the current field
        // values; moving it earlier would hand create null fields.
        this.serviceItemActivityInjector =
                ServiceItemActivityMembersInjector.create(
                        serviceItemPresenterProvider,
                        tokenProvider);
        this.paramsProvider =
                ParamsFactory.create(builder.activityModule);
        // Receives paramsProvider, so the karte presenter is the only presenter in this component
        // created with request parameters.
        this.kartePresenterProvider =
                KartePresenterFactory.create(dagger.internal.MembersInjectors.noOp(), paramsProvider);
        this.karteActivityInjector =
                KarteActivityMembersInjector.create(
                        kartePresenterProvider, tokenProvider);
        // The six follow-up activities share one pattern: a presenter provider built with a no-op
        // injector, then an injector pairing that provider with the shared tokenProvider, always
        // in that order.
        this.followUpPresenterProvider =
                FollowUpPlanPresenterFactory.create(dagger.internal.MembersInjectors.noOp());
        this.followUpPlanCommitInjector =
                FollowUpPlanCommitActivityInjector.create(followUpPresenterProvider, tokenProvider);
        this.followUpCreatePresenterProvider =
                FollowUpRecordListPresenterFactory.create(dagger.internal.MembersInjectors.noOp());
        this.followUpPlanCreateInjector =
                FollowUpPlanCreateActivityInjector.create(followUpCreatePresenterProvider, tokenProvider);
        this.followUpEditPresenterProvider =
                FollowUpPlanSubmitPresenterFactory.create(dagger.internal.MembersInjectors.noOp());
        this.followUpPlanEditInjector =
                FollowUpPlanEditActivityInjector.create(followUpEditPresenterProvider, tokenProvider);
        this.questionnairePresenterProvider =
                FollowUpPlanDetailPresenterFactory.create(dagger.internal.MembersInjectors.noOp());
        this.followUpQuestionnaireInjector =
                FollowUpQuestionnaireListActivityInjector.create(questionnairePresenterProvider, tokenProvider);
        this.recordPresenterProvider =
                FollowUpStatsPresenterFactory.create(dagger.internal.MembersInjectors.noOp());
        this.followUpRecordInjector =
                FollowUpRecordActivityInjector.create(recordPresenterProvider, tokenProvider);
        this.planListPresenterProvider =
                FollowUpPlanListPresenterFactory.create(dagger.internal.MembersInjectors.noOp());
        this.followUpPlanListInjector =
                FollowUpPlanListActivityInjector.create(planListPresenterProvider, tokenProvider);
    }

    @Override
    public void inject(ServiceItemActivity act) {
        // Delegates to the injector built in initialize; that field is set in the constructor, so
        // it is non-null once build() has returned.
        serviceItemActivityInjector.injectMembers(act);
    }

    @Override
    public void inject(KarteActivity act) {
        karteActivityInjector.injectMembers(act);
    }

    @Override
    public void inject(FollowUpPlanCommitActivity act) {
        followUpPlanCommitInjector.injectMembers(act);
    }

    @Override
    public void inject(FollowUpPlanCreateActivity act) {
        followUpPlanCreateInjector.injectMembers(act);
    }

    @Override
    public void inject(FollowUpPlanEditActivity act) {
        followUpPlanEditInjector.injectMembers(act);
    }

    @Override
    public void inject(FollowUpQuestionnaireListActivity act) {
        followUpQuestionnaireInjector.injectMembers(act);
    }

    @Override
    public void inject(FollowUpRecordActivity act) {
        followUpRecordInjector.injectMembers(act);
    }

    @Override
    public void inject(FollowUpPlanListActivity act) {
        // Like the other overloads, this does no work itself; which presenter the activity
        // receives depends entirely on the provider wired in initialize.
        followUpPlanListInjector.injectMembers(act);
    }

    /**
     * Collects modules before construction; both setters reject null immediately and build()
     * rejects any module left unset.
     */
    public static final class Builder {

        private ActivityModule activityModule;

        /**
         * Required by build() just like activityModule.
         */
        private CloudModule cloudModule;

        private Builder() {
        }

        /**
         * Checks activityModule first, so when both modules are missing the exception names
         * ActivityModule; calling build() again on the same Builder creates another component that
         * shares the same module instances.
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
            // checkNotNull throws NullPointerException right here on null, rather than leaving the
            // failure to build().
            this.activityModule = dagger.internal.Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder cloudModule(CloudModule cloudModule) {
            // Same immediate null rejection as activityModule; returning this lets the setters be
            // chained before build().
            this.cloudModule = dagger.internal.Preconditions.checkNotNull(cloudModule);
            return this;
        }
    }
}
