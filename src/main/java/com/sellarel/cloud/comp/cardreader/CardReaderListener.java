package com.sellarel.cloud.comp.cardreader;

/**
 * Told by {@link CardReaderProxy} when another card is read and when the reader's state changes
 * (a text; "toast://..." ones are meant to be shown).
 */
public interface CardReaderListener {

	/**
	 * Called with the parsed data of each card read.
	 */
	void onCardReaderEvent(CardReaderData cardReaderData);

	/**
	 * readerState is free text, not a code.
	 */
	void onCardReaderStateEvent(String readerState);

}
