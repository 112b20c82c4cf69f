/*
 * Supplies a FollowUpPlanCommitActivity with a FollowUpPlanPresenter and a String after the
 * activity exists, following Dagger's MembersInjector contract. The two providers are fixed when
 * the injector is built through create or the constructor. Each injectMembers call then passes
 * both providers to the shared static helpers in BaseDaggerActivityMembersInjector, the presenter
 * first.
 */
package com.sellarel.doctor.team.patient.followup;

import com.sellarel.doctor.di.BaseDaggerActivityMembersInjector;
import com.sellarel.doctor.team.patient.followup.presenter.FollowUpPlanPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FollowUpPlanCommitActivityInjector implements MembersInjector<FollowUpPlanCommitActivity> {
    private final Provider<FollowUpPlanPresenter> presenterProvider;
    private final Provider<String> stringProvider;

    public FollowUpPlanCommitActivityInjector(Provider<FollowUpPlanPresenter> presenterProvider, Provider<String> stringProvider) {
        // These asserts check only when the JVM runs with assertions enabled; otherwise a null
        // provider is stored without any check.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert stringProvider != null;
        this.stringProvider = stringProvider;
    }

    public static MembersInjector<FollowUpPlanCommitActivity> create(Provider<FollowUpPlanPresenter> presenterProvider, Provider<String> stringProvider) {
        return new FollowUpPlanCommitActivityInjector(presenterProvider, stringProvider);
    }

    @Override
    public void injectMembers(FollowUpPlanCommitActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            BaseDaggerActivityMembersInjector.injectPresenter(instance, this.presenterProvider);
            BaseDaggerActivityMembersInjector.injectAccessToken(instance, this.stringProvider);
        }
    }
}
