/*
 * Callback that ServiceManager fires once the service binder is connected.
 */
package com.sellarel.common.media.listener;

/**
 * Service和页面创建时，两者的连接是异步的。需要让页面初始化结束时得以播放。
 */
public interface ServiceReadyListener {

	public void onServiceReady();

}
