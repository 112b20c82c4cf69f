package com.sellarel.doctor.team.patient.followup.presenter;

import b.a_2;
import b.a.b_2;
import b.a.c_2;

/**
 * A creation factory for presenters of {@link FollowUpPlanPresenter}.
 */
public final class FollowUpPlanPresenterFactory implements b_2<FollowUpPlanPresenter> {

  /**
   * Passed to c_2.a along with each new presenter before it is returned.
   */
  private final a_2<FollowUpPlanPresenter> provider;

  /**
   * Creates a new instance of {@link FollowUpPlanPresenterFactory}.
   *
   */
  public FollowUpPlanPresenterFactory(a_2<FollowUpPlanPresenter> provider) {
    // Checked only when assertions are enabled; otherwise a null provider is stored as given.
    assert provider != null;
    this.provider = provider;
  }

  /**
   * Constructs a new instance of {@link FollowUpPlanPresenter}.
   */
  @Override
  public FollowUpPlanPresenter b() {
    // Builds a fresh presenter on every call, so callers never share an instance.
    return c_2.a(provider, new FollowUpPlanPresenter());
  }

  public static b_2<FollowUpPlanPresenter> create(a_2<FollowUpPlanPresenter> provider) {
    return new FollowUpPlanPresenterFactory(provider);
  }
}
