/*
 * Callbacks for finished card reads and reader device state changes.
 */
package com.sellarel.cloud.comp.cardreader.a;

import com.sellarel.cloud.comp.cardreader.CardInfo;

public interface CardReaderListener {
	public void onCardRead(CardInfo result);

	public void onDeviceChanged(String state);
}
