package com.sellarel.doctor.di.module;

/**
 * Supplies the current account's access token, rejecting a null result.
 */
public final class TokenFactory implements b.a.b_2 {
	private final ActivityModule module;

	public TokenFactory(ActivityModule module) {
		assert module != null;
		this.module = module;
	}

	// Untyped provider entry point, delegates to the typed accessor
	@Override
	public Object b() {
		return get();
	}

	public String get() {
		// A null token from the module makes this throw instead of being injected.
		return b.a.d_2.a(
				module.getAccessToken2(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static b.a.b_2<String> create(ActivityModule module) {
		return new TokenFactory(module);
	}
}
