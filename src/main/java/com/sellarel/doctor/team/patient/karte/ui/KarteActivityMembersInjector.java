/*
 * Dagger members injector for KarteActivity. It fills the presenter and the access token through
 * the BaseDaggerActivity helpers, each from its own provider.
 */
package com.sellarel.doctor.team.patient.karte.ui;

import com.sellarel.doctor.di.BaseDaggerActivityMembersInjector;
import com.sellarel.doctor.team.patient.karte.presenter.KartePresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the presenter and access-token fields of a KarteActivity.
 */
public final class KarteActivityMembersInjector implements MembersInjector<KarteActivity> {
    private final Provider<KartePresenter> presenterProvider;
    private final Provider<String> tokenProvider;

    public KarteActivityMembersInjector(Provider<KartePresenter> presenterProvider, Provider<String> tokenProvider) {
        this.presenterProvider = presenterProvider;
        this.tokenProvider = tokenProvider;
    }

    public static MembersInjector<KarteActivity> create(Provider<KartePresenter> presenterProvider, Provider<String> tokenProvider) {
        return new KarteActivityMembersInjector(presenterProvider, tokenProvider);
    }

    @Override
    public void injectMembers(KarteActivity instance) {
        // Rejects a null activity before either provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The presenter is set before the token; both fields belong to the base activity, so the
        // base injector's helpers write them.
        BaseDaggerActivityMembersInjector.injectPresenter(instance, presenterProvider);
        BaseDaggerActivityMembersInjector.injectAccessToken(instance, tokenProvider);
    }
}
