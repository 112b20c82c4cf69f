/*
 * Dagger factory that builds a ServiceInfoPresenter with its no-argument constructor and then runs
 * the given members injector on it, so each get call yields a new injected instance.
 */
package com.sellarel.doctor.team.member.presenter;

public final class ServiceInfoPresenterFactory implements dagger.internal.Factory<ServiceInfoPresenter> {
  private final dagger.MembersInjector<ServiceInfoPresenter> provider;

  public ServiceInfoPresenterFactory(dagger.MembersInjector<ServiceInfoPresenter> provider) {
    // This check runs only when assertions are enabled.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public ServiceInfoPresenter get() {
    ServiceInfoPresenter instance = new ServiceInfoPresenter();
    provider.injectMembers(instance);
    return instance;
  }

  public static dagger.internal.Factory<ServiceInfoPresenter> create(dagger.MembersInjector<ServiceInfoPresenter> provider) {
    return new ServiceInfoPresenterFactory(provider);
  }
}
