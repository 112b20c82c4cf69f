package com.sellarel.doctor.team.patient.followup.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

/**
 * A creation factory for presenters of {@link FollowUpPlanSubmitPresenter}.
 */
public final class FollowUpPlanSubmitPresenterFactory implements Factory<FollowUpPlanSubmitPresenter> {

  /**
   * Injected into each new presenter before it is returned.
   */
  private final MembersInjector<FollowUpPlanSubmitPresenter> provider;

  /**
   * Creates a new instance of {@link FollowUpPlanSubmitPresenterFactory}.
   *
   */
  public FollowUpPlanSubmitPresenterFactory(MembersInjector<FollowUpPlanSubmitPresenter> provider) {
    // Checked only when assertions are enabled; otherwise a null provider is stored as given.
    assert provider != null;
    this.provider = provider;
  }

  /**
   * Constructs a new instance of {@link FollowUpPlanSubmitPresenter}.
   */
  @Override
  public FollowUpPlanSubmitPresenter get() {
    // Builds a fresh presenter on every call, so callers never share an instance.
    FollowUpPlanSubmitPresenter instance = new FollowUpPlanSubmitPresenter();
    provider.injectMembers(instance);
    return instance;
  }

  public static Factory<FollowUpPlanSubmitPresenter> create(MembersInjector<FollowUpPlanSubmitPresenter> provider) {
    return new FollowUpPlanSubmitPresenterFactory(provider);
  }
}
