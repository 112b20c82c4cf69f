/*
 * Fills a ServiceItemActivity's injected members from two Dagger providers: the presenter and the
 * access-token string. injectMembers rejects a null instance with NullPointerException, then hands
 * each provider to the static helpers of BaseDaggerActivityMembersInjector, presenter first. The
 * constructor's null checks are Java asserts, which run only when assertions are enabled.
 */
package com.sellarel.doctor.team.member.ui.activity;

import com.sellarel.doctor.di.BaseDaggerActivityMembersInjector;
import com.sellarel.doctor.team.member.presenter.ServiceItemPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ServiceItemActivityMembersInjector implements MembersInjector<ServiceItemActivity> {
    private final Provider<ServiceItemPresenter> presenterProvider;
    private final Provider<String> stringProvider;

    public ServiceItemActivityMembersInjector(Provider<ServiceItemPresenter> presenterProvider, Provider<String> stringProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert stringProvider != null;
        this.stringProvider = stringProvider;
    }

    /**
     * Static factory taking the same two providers as the constructor.
     */
    public static MembersInjector<ServiceItemActivity> create(Provider<ServiceItemPresenter> presenterProvider, Provider<String> stringProvider) {
        return new ServiceItemActivityMembersInjector(presenterProvider, stringProvider);
    }

    @Override
    public void injectMembers(ServiceItemActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseDaggerActivityMembersInjector.injectPresenter(instance, presenterProvider);
        BaseDaggerActivityMembersInjector.injectAccessToken(instance, stringProvider);
    }
}
