package com.sellarel.mcloud.background.idcard;

/**
 * What the ID card reader read from a card: the holder's name and ID number.
 */
public class IDInfo {

	private final String name;

	private final String idNumber;

	/**
	 * Fixed once made. When made by IDCardOperation, both strings are non-empty.
	 */
	public IDInfo(String name, String idNumber) {
		this.name = name;
		this.idNumber = idNumber;
	}

	public String getName() {
		return name;
	}

	public String getIdNumber() {
		return idNumber;
	}

}
