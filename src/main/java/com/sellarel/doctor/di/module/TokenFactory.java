/*
 * Adapts ActivityModule.getAccessToken to a Dagger factory, rejecting a null token with
 * NullPointerException.
 */
package com.sellarel.doctor.di.module;

public final class TokenFactory implements dagger.internal.Factory<String> {
	private final ActivityModule module;

	public TokenFactory(ActivityModule module) {
		assert module != null;
		this.module = module;
	}

	/**
	 * Evaluated per call, so the string reflects the account that is current at that moment.
	 */
	public String get() {
		return dagger.internal.Preconditions.checkNotNull(
				module.getAccessToken(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static dagger.internal.Factory<String> create(ActivityModule module) {
		return new TokenFactory(module);
	}
}
