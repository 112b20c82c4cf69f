/*
 * Supplies a FollowUpRecordActivity with a FollowUpStatsPresenter and a String once the activity
 * exists, following Dagger's MembersInjector contract. The providers are fixed at construction.
 * injectMembers forwards them, presenter first, to the static helpers in
 * BaseDaggerActivityMembersInjector.
 */
package com.sellarel.doctor.team.patient.followup;

import com.sellarel.doctor.di.BaseDaggerActivityMembersInjector;
import com.sellarel.doctor.team.patient.followup.presenter.FollowUpStatsPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FollowUpRecordActivityInjector implements MembersInjector<FollowUpRecordActivity> {
    private final Provider<FollowUpStatsPresenter> presenterProvider;
    private final Provider<String> stringProvider;

    public FollowUpRecordActivityInjector(Provider<FollowUpStatsPresenter> presenterProvider, Provider<String> stringProvider) {
        // These asserts check only when assertions are enabled; otherwise a null provider is
        // stored without a check.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert stringProvider != null;
        this.stringProvider = stringProvider;
    }

    public static MembersInjector<FollowUpRecordActivity> create(Provider<FollowUpStatsPresenter> presenterProvider, Provider<String> stringProvider) {
        return new FollowUpRecordActivityInjector(presenterProvider, stringProvider);
    }

    @Override
    public void injectMembers(FollowUpRecordActivity instance) {
        // Both providers are passed on only for a non-null activity.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            BaseDaggerActivityMembersInjector.injectPresenter(instance, this.presenterProvider);
            BaseDaggerActivityMembersInjector.injectAccessToken(instance, this.stringProvider);
        }
    }
}
