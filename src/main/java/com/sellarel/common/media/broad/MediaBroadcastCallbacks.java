/*
 * Static slots read by CompletedReceiver when player broadcasts arrive, plus a shared
 * ServiceManager reference.
 */
package com.sellarel.common.media.broad;

import com.sellarel.common.media.service.ServiceManager;

public class MediaBroadcastCallbacks {

	@Deprecated
	public static CompletionListener completionListener;

	@Deprecated
	public static ErrorListener errorListener;
	
	@Deprecated
	public static PreparedListener preparedListener;
	
	public static ServiceManager serviceManager;
	
}
