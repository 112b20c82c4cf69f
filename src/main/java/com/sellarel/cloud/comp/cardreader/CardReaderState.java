package com.sellarel.cloud.comp.cardreader;

/**
 * Whether a card is in the reader.
 */
final class CardReaderState {

	static final int ABSENT = 0;

	static final int PRESENT = 1;

	/**
	 * Holds constants only and is never instantiated.
	 */
	private CardReaderState() {
	}

}
