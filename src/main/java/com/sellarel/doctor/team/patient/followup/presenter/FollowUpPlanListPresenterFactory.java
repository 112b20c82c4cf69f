package com.sellarel.doctor.team.patient.followup.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

/**
 * A creation factory for presenters of {@link FollowUpPlanListPresenter}.
 */
public final class FollowUpPlanListPresenterFactory implements Factory<FollowUpPlanListPresenter> {

  /**
   * Injected into each new presenter before it is returned.
   */
  private final MembersInjector<FollowUpPlanListPresenter> membersInjector;

  /**
   * Creates a new instance of {@link FollowUpPlanListPresenterFactory}.
   *
   */
  public FollowUpPlanListPresenterFactory(MembersInjector<FollowUpPlanListPresenter> membersInjector) {
    // Checked only when assertions are enabled; otherwise a null membersInjector is stored as given.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  /**
   * Constructs a new instance of {@link FollowUpPlanListPresenter}.
   */
  @Override
  public FollowUpPlanListPresenter get() {
    // Builds a fresh presenter on every call, so callers never share an instance.
    FollowUpPlanListPresenter instance = new FollowUpPlanListPresenter();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<FollowUpPlanListPresenter> create(MembersInjector<FollowUpPlanListPresenter> membersInjector) {
    return new FollowUpPlanListPresenterFactory(membersInjector);
  }
}
