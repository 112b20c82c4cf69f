package com.sellarel.doctor.team.patient.followup.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

/**
 * A creation factory for presenters of {@link FollowUpStatsPresenter}.
 */
public final class FollowUpStatsPresenterFactory implements Factory<FollowUpStatsPresenter> {

  /**
   * Injected into each new presenter before it is returned.
   */
  private final MembersInjector<FollowUpStatsPresenter> provider;

  /**
   * Creates a new instance of {@link FollowUpStatsPresenterFactory}.
   *
   */
  public FollowUpStatsPresenterFactory(MembersInjector<FollowUpStatsPresenter> provider) {
    // Checked only when assertions are enabled; otherwise a null provider is stored as given.
    assert provider != null;
    this.provider = provider;
  }

  /**
   * Constructs a new instance of {@link FollowUpStatsPresenter}.
   */
  @Override
  public FollowUpStatsPresenter get() {
    // Builds a fresh presenter on every call, so callers never share an instance.
    FollowUpStatsPresenter instance = new FollowUpStatsPresenter();
    provider.injectMembers(instance);
    return instance;
  }

  public static Factory<FollowUpStatsPresenter> create(MembersInjector<FollowUpStatsPresenter> provider) {
    return new FollowUpStatsPresenterFactory(provider);
  }
}
