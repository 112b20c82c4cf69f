package com.sellarel.doctor.team.patient.followup.presenter;

import b.a_2;
import b.a.b_2;
import b.a.c_2;

/**
 * A creation factory for presenters of {@link FollowUpRecordListPresenter}.
 */
public final class FollowUpRecordListPresenterFactory implements b_2<FollowUpRecordListPresenter> {

  /**
   * Passed to c_2.a along with each new presenter before it is returned.
   */
  private final a_2<FollowUpRecordListPresenter> provider;

  /**
   * Creates a new instance of {@link FollowUpRecordListPresenterFactory}.
   *
   */
  public FollowUpRecordListPresenterFactory(a_2<FollowUpRecordListPresenter> provider) {
    // Checked only when assertions are enabled; otherwise a null provider is stored as given.
    assert provider != null;
    this.provider = provider;
  }

  /**
   * Constructs a new instance of {@link FollowUpRecordListPresenter}.
   */
  @Override
  public FollowUpRecordListPresenter b() {
    // Builds a fresh presenter on every call, so callers never share an instance.
    return c_2.a(provider, new FollowUpRecordListPresenter());
  }

  public static b_2<FollowUpRecordListPresenter> create(a_2<FollowUpRecordListPresenter> provider) {
    return new FollowUpRecordListPresenterFactory(provider);
  }
}
