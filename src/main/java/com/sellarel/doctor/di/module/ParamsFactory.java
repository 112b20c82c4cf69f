package com.sellarel.doctor.di.module;

import com.sellarel.framework.network.params.KarteParams;

/**
 * Exposes the module's Karte request params, rejecting a null result.
 */
public final class ParamsFactory implements b.a.b_2 {
	private final ActivityModule module;

	public ParamsFactory(ActivityModule module) {
		assert module != null;
		this.module = module;
	}

	// Untyped provider entry point, delegates to the typed accessor
	@Override
	public Object b() {
		// Each call builds fresh params, since nothing is cached.
		return get();
	}

	public KarteParams get() {
		// Throws with the given message if the module returns null.
		return b.a.d_2.a(
				module.getParams(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static b.a.b_2<KarteParams> create(ActivityModule module) {
		return new ParamsFactory(module);
	}
}
