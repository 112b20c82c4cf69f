package com.sellarel.doctor.team.patient.followup.presenter;

import b.a_2;
import b.a.b_2;
import b.a.c_2;

/**
 * A creation factory for presenters of {@link FollowUpStatsPresenter}.
 */
public final class FollowUpStatsPresenterFactory implements b_2<FollowUpStatsPresenter> {

  /**
   * Passed to c_2.a along with each new presenter before it is returned.
   */
  private final a_2<FollowUpStatsPresenter> provider;

  /**
   * Creates a new instance of {@link FollowUpStatsPresenterFactory}.
   *
   */
  public FollowUpStatsPresenterFactory(a_2<FollowUpStatsPresenter> provider) {
    // Checked only when assertions are enabled; otherwise a null provider is stored as given.
    assert provider != null;
    this.provider = provider;
  }

  /**
   * Constructs a new instance of {@link FollowUpStatsPresenter}.
   */
  @Override
  public FollowUpStatsPresenter b() {
    // Builds a fresh presenter on every call, so callers never share an instance.
    return c_2.a(provider, new FollowUpStatsPresenter());
  }

  public static b_2<FollowUpStatsPresenter> create(a_2<FollowUpStatsPresenter> provider) {
    return new FollowUpStatsPresenterFactory(provider);
  }
}
