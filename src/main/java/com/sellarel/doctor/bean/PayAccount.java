/*
 * Gson-mapped payment account that keeps bank, card and id-code fields together with open id,
 * nickname and head image fields. All of them are private fields behind plain getters and setters,
 * and no value is checked or converted.
 */
package com.sellarel.doctor.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayAccount implements Serializable {

	@SerializedName(value = "bank")
	private String bankName;

	@SerializedName("cardid")
	private String cardId;

	@SerializedName("cardname")
	private String cardName;

	@SerializedName("idcode")
	private String idCode;

	@SerializedName("openid")
	private String openId;

	@SerializedName("nickname")
	private String nickname;

	@SerializedName("headimage")
	private String headImage;

	public String getBankName() {
		return bankName;
	}

	public String getCardId() {
		return cardId;
	}

	public String getCardName() {
		return cardName;
	}

	public String getIdCode() {
		return idCode;
	}

	public String getHeadImage() {
		return headImage;
	}

	public String getNickname() {
		return nickname;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	/**
	 * openId can be set and is mapped for JSON, but the class offers no getter for it.
	 */
	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
