/*
 * Adapts FragmentModule.getActivity to a Dagger factory and fails with NullPointerException when
 * the fragment currently has no activity.
 */
package com.sellarel.doctor.di.module;

import com.sellarel.base.BaseActivity;

public final class FragmentActivityFactory implements dagger.internal.Factory<BaseActivity> {
	private final FragmentModule module;

	public FragmentActivityFactory(FragmentModule module) {
		assert module != null;
		this.module = module;
	}

	/**
	 * Resolved on each call, so the result depends on whether the fragment is attached at that
	 * moment.
	 */
	public BaseActivity get() {
		return dagger.internal.Preconditions.checkNotNull(
				module.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static dagger.internal.Factory<BaseActivity> create(FragmentModule module) {
		return new FragmentActivityFactory(module);
	}
}
