/*
 * Dagger factory that creates a ServiceItemPresenter with its no-argument constructor and applies
 * the members injector before returning it, so every get call yields a separate instance.
 */
package com.sellarel.doctor.team.member.presenter;

public final class ServiceItemPresenterFactory implements dagger.internal.Factory<ServiceItemPresenter> {
  private final dagger.MembersInjector<ServiceItemPresenter> provider;

  public ServiceItemPresenterFactory(dagger.MembersInjector<ServiceItemPresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public ServiceItemPresenter get() {
    ServiceItemPresenter instance = new ServiceItemPresenter();
    provider.injectMembers(instance);
    return instance;
  }

  public static dagger.internal.Factory<ServiceItemPresenter> create(dagger.MembersInjector<ServiceItemPresenter> provider) {
    // Static creator that simply wraps the constructor.
    return new ServiceItemPresenterFactory(provider);
  }
}
