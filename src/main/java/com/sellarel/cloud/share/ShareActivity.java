/*
 * Screen that hosts a BaseFragment in the base container; launch starts it from any context.
 * Without a network connection it shows error dialog 18100 and finishes before adding a fragment.
 * The fragment is added only on first creation, since after recreation the fragment manager
 * restores it.
 */
package com.sellarel.cloud.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.sellarel.cloud.base.BasePermissionActivity;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.util.NetworkUtils;

public class ShareActivity extends BasePermissionActivity {

	public BaseFragment fragment;

	public static void launch(Context context) {
		Intent intent = new Intent(context, ShareActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		if (!NetworkUtils.isConnected(this)) {
			ErrorDialogHelper.showErrorDialog(this, 13, 18100, true);
			finish();
			return;
		}

		// A restored instance already has its fragment, so adding again would stack a duplicate.
		if (savedInstanceState == null) {
			attachFragment();
		}
	}

	private void attachFragment() {
		if (fragment == null) {
			fragment = new BaseFragment();
		}
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(com.sellarel.base.R.id.container, fragment);
		transaction.disallowAddToBackStack();
		// Committing while allowing state loss avoids an exception if the state was already saved.
		transaction.commitAllowingStateLoss();
	}

}
