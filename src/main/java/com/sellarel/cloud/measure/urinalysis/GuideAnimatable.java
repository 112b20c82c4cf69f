/*
 * Contract for guide steps that start their animation through a caller's handler.
 */
package com.sellarel.cloud.measure.urinalysis;

import android.os.Handler;

public interface GuideAnimatable {
	public void startAnimation(Handler uiHandler);
}
