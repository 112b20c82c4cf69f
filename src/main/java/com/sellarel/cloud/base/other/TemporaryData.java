/*
 * Static key-value store shared across the process. save overwrites any earlier value under the
 * same key. get removes the entry as it returns it, so each saved value can be read only once,
 * while containsKey checks without consuming.
 */
package com.sellarel.cloud.base.other;

import java.util.HashMap;

public class TemporaryData {

	public static String SINGLE_BP = "SINGLE_BP";
	public static String SINGLE_BO = "SINGLE_BO";
	public static String SINGLE_ET = "SINGLE_ET";
	public static String SINGLE_BS = "SINGLE_BS";
	public static String SINGLE_FH = "SINGLE_FH";
	public static String SINGLE_ECG = "SINGLE_ECG";

	public static String CONTACT_PERSON_ID = "contact_person_id";

	private static HashMap<String, Object> dataMap = new HashMap<>();

	public static void save(String key, Object obj) {
		dataMap.put(key, obj);
	}

	public static Object get(String key) {
		// remove returns the stored value, or null for an unknown key, so a second get on the same
		// key returns null.
		return dataMap.remove(key);
	}

	public static boolean containsKey(String key) {
		return dataMap.containsKey(key);
	}

	public static void clear() {
		dataMap.clear();
	}
}
