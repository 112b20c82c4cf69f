/*
 * Builds the fragment-side counterpart of the activity component: the Builder requires a
 * FragmentModule and a CloudModule, and initialize turns the FragmentModule into a cached
 * host-activity provider and an unscoped token provider. These, with a ServiceInfoPresenter
 * provider, feed one members injector, and inject hands each TeamIntroduceFragment to it.
 */
package com.sellarel.doctor.di.component;

import com.sellarel.cloud.di.module.CloudModule;
import com.sellarel.doctor.di.module.FragmentActivityFactory;
import com.sellarel.doctor.di.module.FragmentModule;
import com.sellarel.doctor.di.module.FragmentTokenFactory;
import com.sellarel.doctor.team.member.presenter.ServiceInfoPresenter;
import com.sellarel.doctor.team.member.presenter.ServiceInfoPresenterFactory;
import com.sellarel.doctor.team.member.ui.fragment.TeamIntroduceFragment;
import com.sellarel.doctor.team.member.ui.fragment.TeamIntroduceFragmentMembersInjector;

public final class FragmentComponentImpl implements FragmentComponent {

    /**
     * Wrapped in DoubleCheck, so the host activity is looked up on the first get() and reused
     * afterwards; unlike in the activity component, this provider is passed to the injector.
     */
    private javax.inject.Provider<com.sellarel.base.BaseActivity> activityProvider;

    private javax.inject.Provider<ServiceInfoPresenter> serviceInfoPresenterProvider;

    /**
     * Unscoped, so each get() re-reads the current account token through FragmentModule.
     */
    private javax.inject.Provider<String> fragmentTokenProvider;

    private dagger.MembersInjector<TeamIntroduceFragment> memberFragmentInjector;

    private FragmentComponentImpl(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.activityProvider =
                dagger.internal.DoubleCheck.provider(FragmentActivityFactory.create(builder.fragmentModule));
        this.serviceInfoPresenterProvider =
                ServiceInfoPresenterFactory.create(dagger.internal.MembersInjectors.noOp());
        this.fragmentTokenProvider = FragmentTokenFactory.create(builder.fragmentModule);
        // Created after the three providers it takes, because create receives their current field
        // values.
        this.memberFragmentInjector =
                TeamIntroduceFragmentMembersInjector.create(
                        serviceInfoPresenterProvider,
                        fragmentTokenProvider,
                        activityProvider);
    }

    @Override
    public void inject(TeamIntroduceFragment member) {
        memberFragmentInjector.injectMembers(member);
    }

    public static final class Builder {

        private FragmentModule fragmentModule;

        private CloudModule cloudModule;

        private Builder() {
        }

        /**
         * Checks fragmentModule before cloudModule, so the first missing module is the one named
         * in the exception.
         */
        public FragmentComponent build() {
            if (fragmentModule == null) {
                throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
            }
            if (cloudModule == null) {
                throw new IllegalStateException(CloudModule.class.getCanonicalName() + " must be set");
            }
            return new FragmentComponentImpl(this);
        }

        public Builder fragmentModule(FragmentModule fragmentModule) {
            // Rejects null at once with NullPointerException.
            this.fragmentModule = dagger.internal.Preconditions.checkNotNull(fragmentModule);
            return this;
        }

        public Builder cloudModule(CloudModule cloudModule) {
            this.cloudModule = dagger.internal.Preconditions.checkNotNull(cloudModule);
            return this;
        }
    }
}
