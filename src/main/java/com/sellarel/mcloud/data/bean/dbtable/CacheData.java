/*
 * Stores a cached object as a database row labelled by type, sub-type and an extra value column.
 * The object itself is held as UTF-8 encoded JSON bytes. The save methods serialize an object with
 * Gson into the byte column, and getString and convert read it back, so a row has data to convert
 * only after a save or setCaheData call.
 */
package com.sellarel.mcloud.data.bean.dbtable;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.sellarel.framework.data.bean.BaseIdDatabaseObject;

import java.io.UnsupportedEncodingException;

/**
 * 程序缓存业务
 */
public class CacheData extends BaseIdDatabaseObject{

	/**
	 * Column names used by the field annotations below, exposed as constants so other code can
	 * name the same columns.
	 */
	public static final String NAME_FIELD_SYNC_ID = "cache_sync_id";
	public static final String NAME_FIELD_TYPE = "cache_type";
	public static final String NAME_FIELD_SUB_TYPE = "cache_sub_type";
	public static final String NAME_FIELD_VALUE1 = "cache_value1";
	public static final String NAME_FIELD_DATA = "cache_data";

	// 业务类型设置为drug
	public final static String TYPE_DRUG = "drug";

	// 子类型 搜索历史
	public final static String TYPE_SUB_DRUG_SEARCH_HISTORY = "drug_search_history";

	@DatabaseField(columnName = NAME_FIELD_SYNC_ID, dataType = DataType.INTEGER)
	private int syncId;

	@DatabaseField(columnName = NAME_FIELD_TYPE, dataType = DataType.STRING, defaultValue = "")
	private String type;

	@DatabaseField(columnName = NAME_FIELD_SUB_TYPE, dataType = DataType.STRING, defaultValue = "")
	private String subType;

	@DatabaseField(columnName = NAME_FIELD_VALUE1, dataType = DataType.STRING, defaultValue = "")
	private String value1;

	/**
	 * Holds the JSON text encoded as UTF-8; stays null until a save or setCaheData call fills it.
	 */
	@DatabaseField(columnName = NAME_FIELD_DATA, dataType = DataType.BYTE_ARRAY)
	private byte[] cacheData;

	public CacheData() {
	}

	public CacheData(int syncId, String type, String subType, String value1, byte[] cacheData) {
		this.syncId = syncId;
		this.type = type;
		this.subType = subType;
		this.value1 = value1;
		this.cacheData = cacheData;
	}

	public int getSyncId() {
		return syncId;
	}

	public void setSyncId(int syncId) {
		this.syncId = syncId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getValue1() {
		return value1;
	}

	public void setValue1(String value1) {
		this.value1 = value1;
	}

	public byte[] getCaheData() {
		return cacheData;
	}

	/**
	 * Decodes the stored bytes as UTF-8 text, and returns null when no bytes are stored.
	 */
	public String getString() {
		String result = null;
		byte[] tmp = getCaheData();
		if (tmp != null) {
			try {
				result = new String(tmp, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				ThrowableExtension.printStackTrace(e);
				result = null;
			}
		}
		return result;
	}

	public void setCaheData(byte[] cacheData) {
		this.cacheData = cacheData;
	}

	/**
	 * Returns null when the record is null, when its decoded text is null or empty, or when Gson
	 * fails to parse it, since any exception is swallowed.
	 */
	public static <T> T convert(CacheData cacheData) {
		T result = null;
		if (cacheData != null) {
			if (!TextUtils.isEmpty(cacheData.getString())) {
				try {
					result = new Gson().fromJson(cacheData.getString(),
							new TypeToken<T>() {
							}.getType());
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	/**
	 * A null obj leaves the existing bytes untouched, and a serialization failure is swallowed and
	 * keeps the old bytes too; the same cache instance is returned.
	 */
	public static CacheData save(CacheData cache, Object obj) {
		if (obj != null) {
			try {
				cache.setCaheData(new Gson().toJson(obj).getBytes("UTF-8"));
			} catch (Exception e) {
			}
		}
		return cache;
	}

	/**
	 * Unlike the static form there is no null check here, and any failure is swallowed, leaving
	 * the previous bytes in place.
	 */
	public void save(Object obj) {
		try {
			setCaheData(new Gson().toJson(obj).getBytes("UTF-8"));
		} catch (Exception e) {
		}
	}
}
