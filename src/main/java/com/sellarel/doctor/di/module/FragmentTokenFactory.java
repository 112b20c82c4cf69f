/*
 * Adapts FragmentModule.getAccessToken to a Dagger factory; a null token makes get() throw
 * NullPointerException with the message shown.
 */
package com.sellarel.doctor.di.module;

public final class FragmentTokenFactory implements dagger.internal.Factory<String> {
	private final FragmentModule module;

	public FragmentTokenFactory(FragmentModule module) {
		assert module != null;
		this.module = module;
	}

	/**
	 * No caching: every call asks the module, which reads the current account again.
	 */
	public String get() {
		return dagger.internal.Preconditions.checkNotNull(
				module.getAccessToken(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static dagger.internal.Factory<String> create(FragmentModule module) {
		return new FragmentTokenFactory(module);
	}
}
