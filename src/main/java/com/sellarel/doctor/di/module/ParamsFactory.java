/*
 * Adapts ActivityModule.getParams to a Dagger factory, so each get() returns whatever params the
 * module builds for that call.
 */
package com.sellarel.doctor.di.module;

import com.sellarel.framework.network.params.KarteParams;

public final class ParamsFactory implements dagger.internal.Factory<KarteParams> {
	private final ActivityModule module;

	public ParamsFactory(ActivityModule module) {
		assert module != null;
		this.module = module;
	}

	/**
	 * Nothing is cached here, and the component passes this factory unwrapped to the karte
	 * presenter factory.
	 */
	public KarteParams get() {
		return dagger.internal.Preconditions.checkNotNull(
				module.getParams(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static dagger.internal.Factory<KarteParams> create(ActivityModule module) {
		return new ParamsFactory(module);
	}
}
