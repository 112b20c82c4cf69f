/*
 * Inherits all packing, decoding, timeout and reply-matching rules from BOAllProtocal without
 * overriding any of them.
 */
package com.sellarel.mcloud.background.bloodoxygentwo;

import com.sellarel.mcloud.background.bloodoxygenall.BOAllProtocal;

public class BOTWOProtocal extends BOAllProtocal{
}
