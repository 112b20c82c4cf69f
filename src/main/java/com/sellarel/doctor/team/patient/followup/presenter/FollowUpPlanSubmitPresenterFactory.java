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
  private final MembersInjector<FollowUpPlanSubmitPresenter> membersInjector;

  /**
   * Creates a new instance of {@link FollowUpPlanSubmitPresenterFactory}.
   *
   */
  public FollowUpPlanSubmitPresenterFactory(MembersInjector<FollowUpPlanSubmitPresenter> membersInjector) {
    // Checked only when assertions are enabled; otherwise a null membersInjector is stored as given.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  /**
   * Constructs a new instance of {@link FollowUpPlanSubmitPresenter}.
   */
  @Override
  public FollowUpPlanSubmitPresenter get() {
    // Builds a fresh presenter on every call, so callers never share an instance.
    FollowUpPlanSubmitPresenter instance = new FollowUpPlanSubmitPresenter();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<FollowUpPlanSubmitPresenter> create(MembersInjector<FollowUpPlanSubmitPresenter> membersInjector) {
    return new FollowUpPlanSubmitPresenterFactory(membersInjector);
  }
}
