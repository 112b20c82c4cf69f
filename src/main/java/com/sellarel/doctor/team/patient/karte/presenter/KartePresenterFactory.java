/*
 * Dagger factory for KartePresenter. Each get builds a new presenter from the params the provider
 * yields, then lets the members injector fill its fields. create is the static entry point used to
 * build the factory.
 */
package com.sellarel.doctor.team.patient.karte.presenter;

import com.sellarel.framework.network.params.KarteParams;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * A creation factory for presenters of {@link KartePresenter}, built with the params the module
 * provides.
 */
public final class KartePresenterFactory implements Factory<KartePresenter> {

    private final MembersInjector<KartePresenter> membersInjector;
    private final Provider<KarteParams> paramsProvider;

    public KartePresenterFactory(MembersInjector<KartePresenter> membersInjector, Provider<KarteParams> paramsProvider) {
        this.membersInjector = membersInjector;
        this.paramsProvider = paramsProvider;
    }

    @Override
    public KartePresenter get() {
        KartePresenter instance = new KartePresenter(paramsProvider.get());
        // Injection runs after the constructor, so injected fields are not yet set while the
        // constructor runs.
        membersInjector.injectMembers(instance);
        return instance;
    }

    public static Factory<KartePresenter> create(MembersInjector<KartePresenter> membersInjector, Provider<KarteParams> paramsProvider) {
        return new KartePresenterFactory(membersInjector, paramsProvider);
    }
}
