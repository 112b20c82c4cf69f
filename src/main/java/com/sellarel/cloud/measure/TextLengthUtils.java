/*
 * Measures text length in GB2312 bytes and checks it against a 250-byte limit, returning 1 when
 * over and 0 otherwise, including for null or empty text.
 */
package com.sellarel.cloud.measure;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class TextLengthUtils {

	/**
	 * String type transform length
	 * 
	 * <p>
	 * 判断字符串的长度
	 * 
	 * @param str
	 *            str
	 * @return 判定输入文字是否超过250
	 */
	public static int checkOverLength(String str) {
		if (!TextUtils.isEmpty(str)) {
			int length = getByteLength(str);
			return length > 250 ? 1 : 0;
		}
		return 0;
	}

	public static int getByteLength(String str) {

		String s = str;
		try {
			// Encoding to GB2312 makes a Chinese character two bytes, and decoding as ISO-8859-1
			// maps each byte to one char, so length counts bytes: "ab中" gives 4.
			s = new String(str.getBytes("gb2312"), "iso-8859-1");
		} catch (UnsupportedEncodingException e) {
			ThrowableExtension.printStackTrace(e);
		}
		return s.length();
	}
}
