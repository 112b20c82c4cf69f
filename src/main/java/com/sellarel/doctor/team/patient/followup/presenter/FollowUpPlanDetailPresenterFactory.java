package com.sellarel.doctor.team.patient.followup.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

/**
 * A creation factory for presenters of {@link FollowUpPlanDetailPresenter}.
 */
public final class FollowUpPlanDetailPresenterFactory implements Factory<FollowUpPlanDetailPresenter> {

  /**
   * Injected into each new presenter before it is returned.
   */
  private final MembersInjector<FollowUpPlanDetailPresenter> provider;

  /**
   * Creates a new instance of {@link FollowUpPlanDetailPresenterFactory}.
   *
   */
  public FollowUpPlanDetailPresenterFactory(MembersInjector<FollowUpPlanDetailPresenter> provider) {
    // Checked only when assertions are enabled; otherwise a null provider is stored as given.
    assert provider != null;
    this.provider = provider;
  }

  /**
   * Constructs a new instance of {@link FollowUpPlanDetailPresenter}.
   */
  @Override
  public FollowUpPlanDetailPresenter get() {
    // Builds a fresh presenter on every call, so callers never share an instance.
    FollowUpPlanDetailPresenter instance = new FollowUpPlanDetailPresenter();
    provider.injectMembers(instance);
    return instance;
  }

  public static Factory<FollowUpPlanDetailPresenter> create(MembersInjector<FollowUpPlanDetailPresenter> provider) {
    return new FollowUpPlanDetailPresenterFactory(provider);
  }
}
