/*
 * Fills the presenter and access token fields of a BaseDaggerFragment from two providers, under
 * Dagger's MembersInjector contract. injectMembers sets both fields at once, while each static
 * helper sets one field from a provider the caller supplies.
 */
package com.sellarel.doctor.di;

import com.sellarel.framework.presenter.Presenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BaseDaggerFragmentMembersInjector<T extends Presenter>
        implements
        MembersInjector<BaseDaggerFragment<T>> {
    private Provider<T> presenterProvider;
    private Provider<String> tokenProvider;

    @Override
    public void injectMembers(BaseDaggerFragment<T> instance) {
        if (instance == null) {
            // A null instance fails before either provider is asked for a value.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
        instance.accessToken = tokenProvider.get();
    }

    public static <T extends Presenter> void injectPresenter(BaseDaggerFragment<T> instance, Provider<T> presenterProvider) {
        // No null check here, so a null instance throws on the field write.
        instance.presenter = presenterProvider.get();
    }

    public static <T extends Presenter> void injectAccessToken(BaseDaggerFragment<T> instance, Provider<String> tokenProvider) {
        instance.accessToken = tokenProvider.get();
    }
}
