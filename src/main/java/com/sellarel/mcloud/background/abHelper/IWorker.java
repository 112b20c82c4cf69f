/*
 * Command interface of BTCommunicator: init connects, the send methods queue commands, cancelRelay
 * forwards a cancel, and uninit shuts everything down.
 */
package com.sellarel.mcloud.background.abHelper;

import java.util.HashMap;

public interface IWorker {
	public int init(String address, int timeout);

	public int uninit();

	public int sendTo(int command, HashMap<?, ?> params);

	public int sendRelayTo(int command, HashMap<?, ?> params);

	public int cancelRelay(int cmd);
}
