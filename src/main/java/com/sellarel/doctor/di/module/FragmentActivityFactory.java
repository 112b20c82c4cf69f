package com.sellarel.doctor.di.module;

import com.sellarel.base.BaseActivity;

/**
 * Supplies the host activity of the module's fragment, rejecting a null result.
 */
public final class FragmentActivityFactory implements b.a.b_2 {
	private final FragmentModule module;

	public FragmentActivityFactory(FragmentModule module) {
		assert module != null;
		this.module = module;
	}

	// Untyped provider entry point, delegates to the typed accessor
	@Override
	public Object b() {
		return get();
	}

	public BaseActivity get() {
		// Throws while the fragment has no host activity.
		return b.a.d_2.a(
				module.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static b.a.b_2<BaseActivity> create(FragmentModule module) {
		return new FragmentActivityFactory(module);
	}
}
