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
  private final MembersInjector<FollowUpStatsPresenter> membersInjector;

  /**
   * Creates a new instance of {@link FollowUpStatsPresenterFactory}.
   *
   */
  public FollowUpStatsPresenterFactory(MembersInjector<FollowUpStatsPresenter> membersInjector) {
    // Checked only when assertions are enabled; otherwise a null membersInjector is stored as given.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  /**
   * Constructs a new instance of {@link FollowUpStatsPresenter}.
   */
  @Override
  public FollowUpStatsPresenter get() {
    // Builds a fresh presenter on every call, so callers never share an instance.
    FollowUpStatsPresenter instance = new FollowUpStatsPresenter();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<FollowUpStatsPresenter> create(MembersInjector<FollowUpStatsPresenter> membersInjector) {
    return new FollowUpStatsPresenterFactory(membersInjector);
  }
}
