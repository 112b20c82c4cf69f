package com.sellarel.doctor.team.member.presenter;

/**
 * This factory builds a fresh ServiceItemPresenter on every call and passes it to provider before
 * returning it.
 */
public final class ServiceItemPresenterFactory implements b.a.b_2 {
  private final b.a_2<ServiceItemPresenter> provider;

  public ServiceItemPresenterFactory(b.a_2<ServiceItemPresenter> provider) {
    // The check runs only when assertions are enabled; otherwise a null provider is stored.
    assert provider != null;
    this.provider = provider;
  }

  public ServiceItemPresenter get() {
    return b.a.c_2
        .a(provider, new ServiceItemPresenter());
  }

  @Override public Object b() {
    return get();
  }

  public static b.a.b_2<ServiceItemPresenter> create(b.a_2<ServiceItemPresenter> provider) {
    return new ServiceItemPresenterFactory(provider);
  }
}
