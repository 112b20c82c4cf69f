/*
 * Callback that CompletedReceiver invokes when the prepared-action broadcast arrives.
 */
package com.sellarel.common.media.broad;

public interface PreparedListener {

	public void onPrepared();
}
