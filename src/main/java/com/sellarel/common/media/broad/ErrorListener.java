/*
 * Callback that CompletedReceiver invokes when the error-action broadcast arrives.
 */
package com.sellarel.common.media.broad;

public interface ErrorListener {
	
	public void onError();
}
