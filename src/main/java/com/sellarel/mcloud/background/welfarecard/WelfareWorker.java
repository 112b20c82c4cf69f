package com.sellarel.mcloud.background.welfarecard;

import android.os.Handler;

import com.sellarel.mcloud.background.DeviceType;
import com.sellarel.mcloud.background.MeasureDevice;
import com.sellarel.mcloud.background.abHelper.BFactory;
import com.sellarel.mcloud.background.abHelper.IChannel;
import com.sellarel.mcloud.background.welfarecardD.WelfareWorkerD;

/**
 * The older welfare band (device 104, "Sellarel"): it is read with the same card commands as the
 * new one (WelfareWorkerD) and registers under WELFARE_CARD.
 */
public class WelfareWorker extends WelfareWorkerD {

	/**
	 * Registers id 104 as its own and only child on BT_2, opened automatically. The card commands
	 * come from WelfareWorkerD.
	 */
	public static void loadclass() {
		MeasureDevice device = new MeasureDevice();
		device.type = DeviceType.WELFARE_CARD;
		device.deviceId = 104;
		device.childDeviceIds = new int[] { 104 };
		device.channelType = BFactory.ChannelType.BT_2;
		device.isAutoOpen = true;
		device.workerClass = WelfareWorker.class;
		BFactory.registerMeasureDevice(device);
	}

	public WelfareWorker(Handler h, IChannel channel) {
		super(h, channel);
	}

	/**
	 * Reports WELFARE_CARD whatever the parent worker reports.
	 */
	@Override
	public DeviceType getDeviceType() {
		return DeviceType.WELFARE_CARD;
	}
}
