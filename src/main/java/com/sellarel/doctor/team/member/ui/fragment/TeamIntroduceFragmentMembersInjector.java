package com.sellarel.doctor.team.member.ui.fragment;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.di.BaseDaggerFragmentMembersInjector;
import com.sellarel.doctor.team.member.presenter.ServiceInfoPresenter;

/**
 * Fills the fields TeamIntroduceFragment needs; the fragment calls this from onCreateView.
 */
public final class TeamIntroduceFragmentMembersInjector implements b.a_2<TeamIntroduceFragment>{
  private final javax.a.a_2<ServiceInfoPresenter> presenterProvider;
  private final javax.a.a_2<String> stringProvider;
  private final javax.a.a_2<BaseActivity> activityProvider;

  public TeamIntroduceFragmentMembersInjector(javax.a.a_2<ServiceInfoPresenter> presenterProvider, javax.a.a_2<String> stringProvider, javax.a.a_2<BaseActivity> activityProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert stringProvider != null;
    this.stringProvider = stringProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static b.a_2<TeamIntroduceFragment> create(javax.a.a_2<ServiceInfoPresenter> presenterProvider, javax.a.a_2<String> stringProvider, javax.a.a_2<BaseActivity> activityProvider) {
    return new TeamIntroduceFragmentMembersInjector(presenterProvider, stringProvider, activityProvider);
  }

  @Override
  public void a(TeamIntroduceFragment instance) {
    // Null is rejected straight away, so nothing is partly injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is injected before the token and activity; the fragment only uses any of them
    // after this method returns.
    BaseDaggerFragmentMembersInjector.injectPresenter(instance, presenterProvider);
    BaseDaggerFragmentMembersInjector.injectAccessToken(instance, stringProvider);
    // The activity is set directly on the field, which is package-private so this class can reach
    // it.
    instance.activity = activityProvider.b();
  }
}
