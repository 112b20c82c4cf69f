/*
 * Mutable per-type record that BFactory registers and looks up. BFactory caches the discovery and
 * worker here on first request and sets them back to null on close.
 */
package com.sellarel.mcloud.background;

import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.IChannel;
import com.sellarel.mcloud.background.abHelper.IDiscovery;
import com.sellarel.mcloud.background.abHelper.IWorker;

public class MeasureDevice {
    public int deviceId;
    public DeviceType type;
    /**
     * Numeric ids that BFactory.getDevName turns into advertised names. isChild, getParentType and
     * getChildType scan this array.
     */
    public int[] childDeviceIds; // deviceId or type
    public boolean isAutoOpen;
    public BFactory.ChannelType channelType;
    public Class workerClass;
    public IDiscovery discovery;
    public IChannel channel;
    public IWorker worker;
}
