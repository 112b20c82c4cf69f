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
  private final MembersInjector<FollowUpRecordListPresenter> provider;

  /**
   * Creates a new instance of {@link FollowUpRecordListPresenterFactory}.
   *
   */
  public FollowUpRecordListPresenterFactory(MembersInjector<FollowUpRecordListPresenter> provider) {
    // Checked only when assertions are enabled; otherwise a null provider is stored as given.
    assert provider != null;
    this.provider = provider;
  }

  /**
   * Constructs a new instance of {@link FollowUpRecordListPresenter}.
   */
  @Override
  public FollowUpRecordListPresenter get() {
    // Builds a fresh presenter on every call, so callers never share an instance.
    FollowUpRecordListPresenter instance = new FollowUpRecordListPresenter();
    provider.injectMembers(instance);
    return instance;
  }

  public static Factory<FollowUpRecordListPresenter> create(MembersInjector<FollowUpRecordListPresenter> provider) {
    return new FollowUpRecordListPresenterFactory(provider);
  }
}
