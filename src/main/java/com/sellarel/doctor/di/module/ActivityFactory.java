package com.sellarel.doctor.di.module;

import com.sellarel.base.BaseActivity;

/**
 * Supplies the activity held by the module, rejecting a null result.
 */
public final class ActivityFactory implements b.a.b_2 {
	private final ActivityModule module;

	public ActivityFactory(ActivityModule module) {
		assert module != null;
		this.module = module;
	}

	// Untyped provider entry point, delegates to the typed accessor
	@Override
	public Object b() {
		return get();
	}

	public BaseActivity get() {
		// Throws if the module was built with a null activity, which the module constructor does
		// not prevent.
		return b.a.d_2.a(
				module.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static b.a.b_2<BaseActivity> create(ActivityModule module) {
		return new ActivityFactory(module);
	}
}
