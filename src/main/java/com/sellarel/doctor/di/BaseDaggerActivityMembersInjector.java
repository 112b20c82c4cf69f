/*
 * Fills the presenter and access token fields of a BaseDaggerActivity from two providers, under
 * Dagger's MembersInjector contract. injectMembers sets both fields at once, while each static
 * helper sets one field from a provider passed in by the caller.
 */
package com.sellarel.doctor.di;

import com.sellarel.framework.presenter.Presenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BaseDaggerActivityMembersInjector<T extends Presenter>
        implements
        MembersInjector<BaseDaggerActivity<T>> {
    private Provider<T> presenterProvider;
    private Provider<String> tokenProvider;


    @Override
    public void injectMembers(BaseDaggerActivity<T> instance) {
        // A null instance fails at once, before either provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
        instance.accessToken = tokenProvider.get();
    }

    public static <T extends Presenter> void injectPresenter(BaseDaggerActivity<T> instance, Provider<T> presenterProvider) {
        // The helpers do no null check, so a null instance throws on the field write.
        instance.presenter = presenterProvider.get();
    }

    public static <T extends Presenter> void injectAccessToken(BaseDaggerActivity<T> instance, Provider<String> tokenProvider) {
        instance.accessToken = tokenProvider.get();
    }
}
