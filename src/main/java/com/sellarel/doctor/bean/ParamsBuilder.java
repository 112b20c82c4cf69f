/*
 * Collects request parameters into a map through chained calls: create makes an empty builder,
 * each with method adds one fixed key, and build hands back the map. Every with method skips its
 * value when TextUtils.isEmpty reports it null or zero-length, so the key is left out rather than
 * sent empty. A string of spaces still counts as a value. For example,
 * create().withPhone("").withPassword("x").build() yields a map holding only password=x.
 */
package com.sellarel.doctor.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ParamsBuilder {

	private Map<String, Object> params = new HashMap<>();

	private ParamsBuilder() {
	}

	/**
	 * Adds the pair with no emptiness check, so a null value or any key can be stored. A repeated
	 * key replaces the earlier value, and the with methods overwrite in the same way.
	 */
	public void put(String key, Object value) {
		params.put(key, value);
	}

	public static ParamsBuilder create() {
		return new ParamsBuilder();
	}

	public ParamsBuilder withAccessToken(String value) {
		if (!isBlank(value)) {
			put("access_token", value);
		}
		return this;
	}

	public ParamsBuilder withDescription(String value) {
		if (!isBlank(value)) {
			put("description", value);
		}
		return this;
	}

	public ParamsBuilder withSpecialty(String value) {
		if (!isBlank(value)) {
			put("specialty", value);
		}
		return this;
	}

	public ParamsBuilder withBirthday(String value) {
		if (!isBlank(value)) {
			put("birthday", value);
		}
		return this;
	}

	public ParamsBuilder withAvatar(String value) {
		if (!TextUtils.isEmpty(value)) {
			put("avatar", value);
		}
		return this;
	}

	public ParamsBuilder withUsername(String value) {
		if (!isBlank(value)) {
			put("username", value);
		}
		return this;
	}

	public ParamsBuilder withGender(String value) {
		if (!isBlank(value)) {
			put("gender", value);
		}
		return this;
	}

	public ParamsBuilder withLocation(String value) {
		if (!isBlank(value)) {
			put("location", value);
		}
		return this;
	}

	public ParamsBuilder withHospital(String value) {
		if (!isBlank(value)) {
			put("hospital", value);
		}
		return this;
	}

	public ParamsBuilder withDepartment(String value) {
		if (!isBlank(value)) {
			put("department", value);
		}
		return this;
	}

	public ParamsBuilder withTitle(String value) {
		if (!isBlank(value)) {
			put("title", value);
		}
		return this;
	}

	public ParamsBuilder withAllowInvite(String value) {
		if (!isBlank(value)) {
			put("allowinvite", value);
		}
		return this;
	}

	public ParamsBuilder withPhoneCode(String value) {
		if (!isBlank(value)) {
			put("phone_code", value);
		}
		return this;
	}

	public ParamsBuilder withPassword(String value) {
		if (!isBlank(value)) {
			put("password", value);
		}
		return this;
	}

	public ParamsBuilder withPhone(String value) {
		if (!isBlank(value)) {
			put("phone", value);
		}
		return this;
	}

	public ParamsBuilder withActivated(String value) {
		if (!isBlank(value)) {
			put("activated", value);
		}
		return this;
	}

	/**
	 * Treats null and empty strings alike as blank. The with methods depend on this to decide
	 * whether to add their key.
	 */
	private boolean isBlank(String value) {
		return TextUtils.isEmpty(value);
	}

	/**
	 * Returns the builder's own map, not a copy, so later put or with calls also change a map
	 * already returned. HashMap gives no key order.
	 */
	public Map<String, Object> build() {
		return params;
	}
}
