/*
 * Transport that BTCommunicator opens on its ConnectThread; open returning 0 counts as success,
 * after which both streams are fetched. close is called on connect timeout and on uninit.
 */
package com.sellarel.mcloud.background.abHelper;

import com.sellarel.mcloud.background.DeviceType;

import java.io.InputStream;
import java.io.OutputStream;

public interface IChannel {
	public abstract int open(DeviceType deviceType, String path);

	public abstract InputStream getInputStream();

	public abstract OutputStream getOutputStream();

	public abstract int close();

}
