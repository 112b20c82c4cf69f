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
  private final MembersInjector<FollowUpPlanDetailPresenter> membersInjector;

  /**
   * Creates a new instance of {@link FollowUpPlanDetailPresenterFactory}.
   *
   */
  public FollowUpPlanDetailPresenterFactory(MembersInjector<FollowUpPlanDetailPresenter> membersInjector) {
    // Checked only when assertions are enabled; otherwise a null membersInjector is stored as given.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  /**
   * Constructs a new instance of {@link FollowUpPlanDetailPresenter}.
   */
  @Override
  public FollowUpPlanDetailPresenter get() {
    // Builds a fresh presenter on every call, so callers never share an instance.
    FollowUpPlanDetailPresenter instance = new FollowUpPlanDetailPresenter();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<FollowUpPlanDetailPresenter> create(MembersInjector<FollowUpPlanDetailPresenter> membersInjector) {
    return new FollowUpPlanDetailPresenterFactory(membersInjector);
  }
}
