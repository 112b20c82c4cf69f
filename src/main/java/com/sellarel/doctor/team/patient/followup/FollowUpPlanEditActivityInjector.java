/*
 * Supplies a FollowUpPlanEditActivity with a FollowUpPlanSubmitPresenter and a String after the
 * activity is created, using Dagger's MembersInjector contract. The providers are set once at
 * construction. injectMembers forwards them, presenter first, to the static helpers of
 * BaseDaggerActivityMembersInjector.
 */
package com.sellarel.doctor.team.patient.followup;

import com.sellarel.doctor.di.BaseDaggerActivityMembersInjector;
import com.sellarel.doctor.team.patient.followup.presenter.FollowUpPlanSubmitPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FollowUpPlanEditActivityInjector implements MembersInjector<FollowUpPlanEditActivity> {
    private final Provider<FollowUpPlanSubmitPresenter> presenterProvider;
    private final Provider<String> stringProvider;

    public FollowUpPlanEditActivityInjector(Provider<FollowUpPlanSubmitPresenter> presenterProvider, Provider<String> stringProvider) {
        // These checks run only when assertions are enabled.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert stringProvider != null;
        this.stringProvider = stringProvider;
    }

    /**
     * Takes the same arguments as the constructor but returns the injector as its MembersInjector
     * interface type.
     */
    public static MembersInjector<FollowUpPlanEditActivity> create(Provider<FollowUpPlanSubmitPresenter> presenterProvider, Provider<String> stringProvider) {
        return new FollowUpPlanEditActivityInjector(presenterProvider, stringProvider);
    }

    @Override
    public void injectMembers(FollowUpPlanEditActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            BaseDaggerActivityMembersInjector.injectPresenter(instance, this.presenterProvider);
            BaseDaggerActivityMembersInjector.injectAccessToken(instance, this.stringProvider);
        }
    }
}
