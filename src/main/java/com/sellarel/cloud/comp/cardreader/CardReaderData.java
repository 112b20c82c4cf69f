package com.sellarel.cloud.comp.cardreader;

/**
 * A social insurance card as the card reader worker reports it: "cardId;idCardNo;name". A reply
 * without a card id is not a card (IllegalArgumentException).
 */
public class CardReaderData {

	private final String cardId;

	private final String idCardNo;

	private final String name;

	public CardReaderData(byte[] response) {
		// Limit -1 keeps empty trailing fields, so "A;;" still has three parts. The bytes decode
		// in the platform charset; a null response throws NullPointerException.
		String[] parts = new String(response).split(";", -1);
		// Fields after the third are ignored; a blank card id throws.
		if (parts.length < 3 || parts[0].trim().isEmpty()) {
			throw new IllegalArgumentException("not a card: " + new String(response));
		}
		cardId = parts[0].trim();
		idCardNo = parts[1].trim();
		name = parts[2].trim();
	}

	public String getCardId() {
		return cardId;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name + "(" + idCardNo + ", " + cardId + ")";
	}

}
