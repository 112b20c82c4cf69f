package com.sellarel.doctor.team.patient.followup.presenter;

import b.a_2;
import b.a.b_2;
import b.a.c_2;

/**
 * A creation factory for presenters of {@link FollowUpPlanDetailPresenter}.
 */
public final class FollowUpPlanDetailPresenterFactory implements b_2<FollowUpPlanDetailPresenter> {

  /**
   * Passed to c_2.a along with each new presenter before it is returned.
   */
  private final a_2<FollowUpPlanDetailPresenter> provider;

  /**
   * Creates a new instance of {@link FollowUpPlanDetailPresenterFactory}.
   *
   */
  public FollowUpPlanDetailPresenterFactory(a_2<FollowUpPlanDetailPresenter> provider) {
    // Checked only when assertions are enabled; otherwise a null provider is stored as given.
    assert provider != null;
    this.provider = provider;
  }

  /**
   * Constructs a new instance of {@link FollowUpPlanDetailPresenter}.
   */
  @Override
  public FollowUpPlanDetailPresenter b() {
    // Builds a fresh presenter on every call, so callers never share an instance.
    return c_2.a(provider, new FollowUpPlanDetailPresenter());
  }

  public static b_2<FollowUpPlanDetailPresenter> create(a_2<FollowUpPlanDetailPresenter> provider) {
    return new FollowUpPlanDetailPresenterFactory(provider);
  }
}
