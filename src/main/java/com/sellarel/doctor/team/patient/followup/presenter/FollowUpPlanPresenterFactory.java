package com.sellarel.doctor.team.patient.followup.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

/**
 * A creation factory for presenters of {@link FollowUpPlanPresenter}.
 */
public final class FollowUpPlanPresenterFactory implements Factory<FollowUpPlanPresenter> {

  /**
   * Injected into each new presenter before it is returned.
   */
  private final MembersInjector<FollowUpPlanPresenter> membersInjector;

  /**
   * Creates a new instance of {@link FollowUpPlanPresenterFactory}.
   *
   */
  public FollowUpPlanPresenterFactory(MembersInjector<FollowUpPlanPresenter> membersInjector) {
    // Checked only when assertions are enabled; otherwise a null membersInjector is stored as given.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  /**
   * Constructs a new instance of {@link FollowUpPlanPresenter}.
   */
  @Override
  public FollowUpPlanPresenter get() {
    // Builds a fresh presenter on every call, so callers never share an instance.
    FollowUpPlanPresenter instance = new FollowUpPlanPresenter();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<FollowUpPlanPresenter> create(MembersInjector<FollowUpPlanPresenter> membersInjector) {
    return new FollowUpPlanPresenterFactory(membersInjector);
  }
}
