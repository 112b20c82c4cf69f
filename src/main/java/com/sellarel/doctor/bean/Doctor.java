/*
 * Gson-mapped doctor profile whose public fields callers read and write directly. avatar and name
 * also accept alternate keys when parsing. remark and note carry no SerializedName annotation.
 */
package com.sellarel.doctor.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Doctor implements Serializable {
	public static final String TAG = Doctor.class.getSimpleName();

	@SerializedName("doctorid")
	public int doctorId;
	@SerializedName("hospital")
	public String hospital;
	@SerializedName("department")
	public String department;
	@SerializedName("gender")
	public String gender;
	@SerializedName("birthday")
	public String birthday;
	@SerializedName("phone")
	public String phone;
	@SerializedName("description")
	public String description;
	@SerializedName("title")
	public String title;
	@SerializedName("specialty")
	public String specialty;
	@SerializedName("logintime")
	public long loginTime;
    @SerializedName("createtime")
    public long createTime;
	/**
	 * When parsing, Gson takes the value from "avatar" or from its alternate "imagefile". When
	 * writing, only "avatar" is used.
	 */
	@SerializedName(value = "avatar", alternate = {"imagefile" })
	public String avatar;
	/**
	 * Reads "name" or "username" from JSON, but writes only "name".
	 */
	@SerializedName(value = "name", alternate = { "username"})
	public String name;
	@SerializedName("isauthent")
	public String isAuthent;
	@SerializedName("ismember")
	public String isMember;
    @SerializedName("is_owner")
    public String isOwner;
    @SerializedName("authenticated")
    public String authenticated;

	public String remark;
	public String note;

	@Override
	public String toString() {
		// Prints the mapped fields except isOwner and authenticated, and leaves out remark and
		// note as well.
		return "Doctor{" +
				"doctorid=" + doctorId +
				", hospital='" + hospital + '\'' +
				", department='" + department + '\'' +
				", gender='" + gender + '\'' +
				", birthday='" + birthday + '\'' +
				", phone='" + phone + '\'' +
				", description='" + description + '\'' +
				", title='" + title + '\'' +
				", specialty='" + specialty + '\'' +
				", logintime=" + loginTime +
                ", createtime=" + createTime +
				", avatar='" + avatar + '\'' +
				", name='" + name + '\'' +
				", isauthent='" + isAuthent + '\'' +
				", ismember='" + isMember + '\'' +
				'}';
	}
}
