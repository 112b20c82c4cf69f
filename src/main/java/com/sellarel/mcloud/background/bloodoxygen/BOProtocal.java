package com.sellarel.mcloud.background.bloodoxygen;

import com.sellarel.mcloud.background.bloodoxygenall.BOAllProtocal;

/**
 *
 * 具体设备协议
 */

public class BOProtocal extends BOAllProtocal {
}
