package com.sellarel.doctor.team.patient.followup.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

/**
 * A creation factory for presenters of {@link FollowUpRecordListPresenter}.
 */
public final class FollowUpRecordListPresenterFactory implements Factory<FollowUpRecordListPresenter> {

  /**
   * Injected into each new presenter before it is returned.
   */
  private final MembersInjector<FollowUpRecordListPresenter> membersInjector;

  /**
   * Creates a new instance of {@link FollowUpRecordListPresenterFactory}.
   *
   */
  public FollowUpRecordListPresenterFactory(MembersInjector<FollowUpRecordListPresenter> membersInjector) {
    // Checked only when assertions are enabled; otherwise a null membersInjector is stored as given.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  /**
   * Constructs a new instance of {@link FollowUpRecordListPresenter}.
   */
  @Override
  public FollowUpRecordListPresenter get() {
    // Builds a fresh presenter on every call, so callers never share an instance.
    FollowUpRecordListPresenter instance = new FollowUpRecordListPresenter();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<FollowUpRecordListPresenter> create(MembersInjector<FollowUpRecordListPresenter> membersInjector) {
    return new FollowUpRecordListPresenterFactory(membersInjector);
  }
}
