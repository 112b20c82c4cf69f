package com.sellarel.doctor.team.patient.followup.presenter;

import b.a_2;
import b.a.b_2;
import b.a.c_2;

/**
 * A creation factory for presenters of {@link FollowUpPlanSubmitPresenter}.
 */
public final class FollowUpPlanSubmitPresenterFactory implements b_2<FollowUpPlanSubmitPresenter> {

  /**
   * Passed to c_2.a along with each new presenter before it is returned.
   */
  private final a_2<FollowUpPlanSubmitPresenter> provider;

  /**
   * Creates a new instance of {@link FollowUpPlanSubmitPresenterFactory}.
   *
   */
  public FollowUpPlanSubmitPresenterFactory(a_2<FollowUpPlanSubmitPresenter> provider) {
    // Checked only when assertions are enabled; otherwise a null provider is stored as given.
    assert provider != null;
    this.provider = provider;
  }

  /**
   * Constructs a new instance of {@link FollowUpPlanSubmitPresenter}.
   */
  @Override
  public FollowUpPlanSubmitPresenter b() {
    // Builds a fresh presenter on every call, so callers never share an instance.
    return c_2.a(provider, new FollowUpPlanSubmitPresenter());
  }

  public static b_2<FollowUpPlanSubmitPresenter> create(a_2<FollowUpPlanSubmitPresenter> provider) {
    return new FollowUpPlanSubmitPresenterFactory(provider);
  }
}
