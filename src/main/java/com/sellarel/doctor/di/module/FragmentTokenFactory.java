package com.sellarel.doctor.di.module;

/**
 * Supplies the current account's token for fragment injection, rejecting a null result.
 */
public final class FragmentTokenFactory implements b.a.b_2 {
	private final FragmentModule module;

	public FragmentTokenFactory(FragmentModule module) {
		assert module != null;
		this.module = module;
	}

	// Untyped provider entry point, delegates to the typed accessor
	@Override
	public Object b() {
		return get();
	}

	public String get() {
		// A null token makes this throw instead of being injected.
		return b.a.d_2.a(
				module.getAccessToken3(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static b.a.b_2<String> create(FragmentModule module) {
		return new FragmentTokenFactory(module);
	}
}
