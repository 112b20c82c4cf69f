package com.sellarel.doctor.team.member.presenter;

/**
 * This factory builds a fresh ServiceInfoPresenter on every call and passes it to provider before
 * returning it.
 */
public final class ServiceInfoPresenterFactory implements b.a.b_2 {
  private final b.a_2<ServiceInfoPresenter> provider;

  public ServiceInfoPresenterFactory(b.a_2<ServiceInfoPresenter> provider) {
    // The check runs only when assertions are enabled.
    assert provider != null;
    this.provider = provider;
  }

  public ServiceInfoPresenter get() {
    return b.a.c_2
        .a(provider, new ServiceInfoPresenter());
  }

  @Override public Object b() {
    return get();
  }

  public static b.a.b_2<ServiceInfoPresenter> create(b.a_2<ServiceInfoPresenter> provider) {
    return new ServiceInfoPresenterFactory(provider);
  }
}
