package com.sellarel.cloud.comp.cardreader;

import com.sellarel.mcloud.background.idcard.IDInfo;

/**
 * A card the doctor's reader read, whichever reader: the holder's name and ID card number.
 */
public class CardInfo {

	private final String name;

	private final String idCardNo;

	/**
	 * Either value may be null or empty, as the reader delivered it.
	 */
	public CardInfo(String name, String idCardNo) {
		this.name = name;
		this.idCardNo = idCardNo;
	}

	/** From the ID card reader's reading. */
	public static CardInfo fromIdInfo(IDInfo info) {
		// No reading gives no card, so callers hand a missing read on as null.
		return info == null ? null : new CardInfo(info.getName(), info.getIdNumber());
	}

	/** From the social insurance card reader's reading. */
	public static CardInfo fromCardReaderData(CardReaderData data) {
		return data == null ? null : new CardInfo(data.getName(), data.getIdCardNo());
	}

	public String getName() {
		return name;
	}

	public String getIdCardNo() {
		return idCardNo;
	}

}
