/*
 * Dagger members injector for TeamIntroduceFragment. create wraps three providers. injectMembers
 * then fills the presenter and access token through the BaseDaggerFragmentMembersInjector helpers
 * and assigns the activity field directly. Each provider's get runs at injection time, so whether
 * the value is shared or new depends on how that provider is bound.
 */
package com.sellarel.doctor.team.member.ui.fragment;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.di.BaseDaggerFragmentMembersInjector;
import com.sellarel.doctor.team.member.presenter.ServiceInfoPresenter;

public final class TeamIntroduceFragmentMembersInjector implements dagger.MembersInjector<TeamIntroduceFragment>{
  private final javax.inject.Provider<ServiceInfoPresenter> presenterProvider;
  private final javax.inject.Provider<String> stringProvider;
  private final javax.inject.Provider<BaseActivity> activityProvider;

  public TeamIntroduceFragmentMembersInjector(javax.inject.Provider<ServiceInfoPresenter> presenterProvider, javax.inject.Provider<String> stringProvider, javax.inject.Provider<BaseActivity> activityProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider shows up
    // later, as a NullPointerException inside injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert stringProvider != null;
    this.stringProvider = stringProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static dagger.MembersInjector<TeamIntroduceFragment> create(javax.inject.Provider<ServiceInfoPresenter> presenterProvider, javax.inject.Provider<String> stringProvider, javax.inject.Provider<BaseActivity> activityProvider) {
    return new TeamIntroduceFragmentMembersInjector(presenterProvider, stringProvider, activityProvider);
  }

  @Override
  public void injectMembers(TeamIntroduceFragment instance) {
    // A null target is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseDaggerFragmentMembersInjector.injectPresenter(instance, presenterProvider);
    BaseDaggerFragmentMembersInjector.injectAccessToken(instance, stringProvider);
    // activity is package-private and this class shares the fragment's package, so the field can
    // be set directly without a helper.
    instance.activity = activityProvider.get();
  }
}
