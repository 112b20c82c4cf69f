/*
 * Holds one shared set of patient fields and packs them into fixed-size byte arrays. toHeaderBytes
 * gives a 26-byte header: six single bytes, then up to 20 bytes of the UTF-8 name. toItemBytes
 * gives a 21-byte block: one selector byte, then up to 20 bytes of the chosen string.
 */
package com.sellarel.cloud.measure.electrocardiogram.controller;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.UnsupportedEncodingException;

public class EcgDeviceConfig {

	private static EcgDeviceConfig instance = null;

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static EcgDeviceConfig getInstance() {
		if (instance == null) {
			instance = new EcgDeviceConfig();
		}
		return instance;
	}

	public String name = null;
	public byte sex = 0x01; // Type
	public byte age = 0x23; // Code
	public byte height = (byte) 0xB6; // 标志位
	public byte weight = 0x53; // Mode
	public byte nation = 0x00, pacer = 0x00;

	public String item1 = null;
	public String item2 = null;
	public String item3 = null;
	public String nationId = null;
	public String welfareId = null;

	public byte[] toHeaderBytes() {
		byte[] bytes = new byte[26];
		bytes[0] = sex;
		bytes[1] = age;
		bytes[2] = height;
		bytes[3] = weight;
		bytes[4] = nation;
		bytes[5] = pacer;
		try {
			// name must be set before this is called, because getBytes on a null name throws
			// NullPointerException.
			byte[] nameBytes = name.getBytes("UTF-8");
			// Bytes past 20 are cut off, so a long name can lose part of a multi-byte character. A
			// 7-byte name fills positions 6 to 12, and positions 13 to 25 stay zero.
			System.arraycopy(nameBytes, 0, bytes, 6, Math.min(nameBytes.length,
					20));
		} catch (UnsupportedEncodingException e) {
			ThrowableExtension.printStackTrace(e);
		}

		return bytes;
	}

	public byte[] toItemBytes(int selectedItem) {
		byte[] bytes = null;

		String selectedItemValue = null;
		// Any selectedItem outside 1 to 5 matches no case, so the value stays null and the method
		// returns null.
		switch (selectedItem) {
		case 1:
			selectedItemValue = item1;
			break;
		case 2:
			selectedItemValue = item2;
			break;
		case 3:
			selectedItemValue = item3;
			break;
		case 4:
			selectedItemValue = nationId;
			break;
		case 5:
			selectedItemValue = welfareId;
			break;
		}

		if (selectedItemValue != null) {
			bytes = new byte[21];
			// 填充item
			bytes[0] = (byte) selectedItem;

			// 填充内容
			byte[] sourceBytes = selectedItemValue.getBytes();
			// Positions 1 to 20 hold the string, and any unused tail stays zero.
			System.arraycopy(sourceBytes, 0, bytes, 1,
					Math.min(sourceBytes.length, 20));
		}

		return bytes;
	}
}
