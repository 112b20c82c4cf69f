/*
 * Derives the host activity and the current access token for fragment injection from the fragment
 * passed in.
 */
package com.sellarel.doctor.di.module;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.framework.base.BaseFragment;

public class FragmentModule {
	private BaseFragment fragment;

	public FragmentModule(BaseFragment fragment) {
		this.fragment = fragment;
	}

	public BaseActivity getActivity() {
		// The cast throws ClassCastException if the host activity is not a BaseActivity.
		return (BaseActivity) fragment.getActivity();
	}

	public String getAccessToken() {
		return AccountProxy.getInstance().getCurrentAccount().getAccessToken();
	}
}
