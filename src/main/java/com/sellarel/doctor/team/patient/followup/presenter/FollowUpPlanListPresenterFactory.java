package com.sellarel.doctor.team.patient.followup.presenter;

import b.a_2;
import b.a.b_2;
import b.a.c_2;

/**
 * A creation factory for presenters of {@link FollowUpPlanListPresenter}.
 */
public final class FollowUpPlanListPresenterFactory implements b_2<FollowUpPlanListPresenter> {

  /**
   * Passed to c_2.a along with each new presenter before it is returned.
   */
  private final a_2<FollowUpPlanListPresenter> provider;

  /**
   * Creates a new instance of {@link FollowUpPlanListPresenterFactory}.
   *
   */
  public FollowUpPlanListPresenterFactory(a_2<FollowUpPlanListPresenter> provider) {
    // Checked only when assertions are enabled; otherwise a null provider is stored as given.
    assert provider != null;
    this.provider = provider;
  }

  /**
   * Constructs a new instance of {@link FollowUpPlanListPresenter}.
   */
  @Override
  public FollowUpPlanListPresenter b() {
    // Builds a fresh presenter on every call, so callers never share an instance.
    return c_2.a(provider, new FollowUpPlanListPresenter());
  }

  public static b_2<FollowUpPlanListPresenter> create(a_2<FollowUpPlanListPresenter> provider) {
    return new FollowUpPlanListPresenterFactory(provider);
  }
}
