/*
 * Callback that CompletedReceiver invokes when the complete-action broadcast arrives.
 */
package com.sellarel.common.media.broad;

public interface CompletionListener {

	public void onCompleted();
}
