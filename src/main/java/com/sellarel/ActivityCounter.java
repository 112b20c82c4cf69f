/*
 * Counts started-but-not-stopped activities so that the shared AppStateUtils.isBackground flag is
 * cleared whenever any activity starts and set only when the last one stops.
 */
package com.sellarel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sellarel.framework.util.AppStateUtils;

public class ActivityCounter implements Application.ActivityLifecycleCallbacks {

	private int activityCount = 0;

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {
		activityCount++;
		AppStateUtils.isBackground = false;
	}

	@Override
	public void onActivityResumed(Activity activity) {

	}

	@Override
	public void onActivityPaused(Activity activity) {

	}

	@Override
	public void onActivityStopped(Activity activity) {
		activityCount--;
		// Start and stop calls come in pairs, so with two screens the count goes 2 to 1 and the
		// flag stays false; only the step to 0 marks the app as in the background.
		if (activityCount == 0) {
			AppStateUtils.isBackground = true;

		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}

}
