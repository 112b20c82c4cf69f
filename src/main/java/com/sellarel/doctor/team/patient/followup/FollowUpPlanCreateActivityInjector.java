/*
 * Supplies a FollowUpPlanCreateActivity with a FollowUpRecordListPresenter and a String once the
 * activity exists, following Dagger's MembersInjector contract. Both providers are fixed at
 * construction. Every injectMembers call hands them, presenter first, to the static helpers of
 * BaseDaggerActivityMembersInjector, so the injector holds no state besides the two providers.
 */
package com.sellarel.doctor.team.patient.followup;

import com.sellarel.doctor.di.BaseDaggerActivityMembersInjector;
import com.sellarel.doctor.team.patient.followup.presenter.FollowUpRecordListPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FollowUpPlanCreateActivityInjector implements MembersInjector<FollowUpPlanCreateActivity> {
    private final Provider<FollowUpRecordListPresenter> presenterProvider;
    private final Provider<String> stringProvider;

    public FollowUpPlanCreateActivityInjector(Provider<FollowUpRecordListPresenter> presenterProvider, Provider<String> stringProvider) {
        // Active only with assertions enabled; without them a null provider passes silently.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert stringProvider != null;
        this.stringProvider = stringProvider;
    }

    public static MembersInjector<FollowUpPlanCreateActivity> create(Provider<FollowUpRecordListPresenter> presenterProvider, Provider<String> stringProvider) {
        return new FollowUpPlanCreateActivityInjector(presenterProvider, stringProvider);
    }

    @Override
    public void injectMembers(FollowUpPlanCreateActivity instance) {
        // A null activity is rejected before either provider is passed on.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            BaseDaggerActivityMembersInjector.injectPresenter(instance, this.presenterProvider);
            BaseDaggerActivityMembersInjector.injectAccessToken(instance, this.stringProvider);
        }
    }
}
