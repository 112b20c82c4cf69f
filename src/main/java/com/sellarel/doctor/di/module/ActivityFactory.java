/*
 * Adapts ActivityModule.getActivity to a Dagger factory, failing with NullPointerException when
 * the module holds no activity.
 */
package com.sellarel.doctor.di.module;

import com.sellarel.base.BaseActivity;

public final class ActivityFactory implements dagger.internal.Factory<BaseActivity> {
	private final ActivityModule module;

	public ActivityFactory(ActivityModule module) {
		assert module != null;
		this.module = module;
	}

	/**
	 * Calls the module on every get(); caching happens only where a caller wraps this factory.
	 */
	public BaseActivity get() {
		return dagger.internal.Preconditions.checkNotNull(
				module.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static dagger.internal.Factory<BaseActivity> create(ActivityModule module) {
		return new ActivityFactory(module);
	}
}
