/*
 * Gson-mapped message record exposed entirely through public fields. isAccepted and authenticated
 * are boxed Integers, so they stay null when the JSON lacks them, unlike the int fields, which
 * default to 0.
 */
package com.sellarel.doctor.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MessageBean implements Serializable {
	@SerializedName("id")
	public int id;
	@SerializedName("type")
	public int type;
	@SerializedName("sendid")
	public int sendId;
	@SerializedName("typename")
	public String typeName;
	@SerializedName("avatar")
	public String avatar;
	@SerializedName("content")
	public String content;
	@SerializedName("createtime")
	public String createTime;
	@SerializedName("isaccepted")
	public Integer isAccepted;
    @SerializedName("authenticated")
    public Integer authenticated;
	@SerializedName("url")
	public String url;
	@SerializedName("buttonText")
	public String buttonText;

}
