/*
 * Keeps one shared set of body fat user settings, with defaults, and packs them into the command
 * frame sent to the scale.
 */
package com.sellarel.mcloud.background.bodyfat;

import android.util.Log;

import com.sellarel.mcloud.background.util.BluetoothUtils;

public class BFData {
	private static BFData person = null;
	private int group = 2;
	private int physicalQuality = 0;
	private int sex = 0;
	private int age = 30;
	private int height = 160;
	private int cmd = 2;
	private int unit = 0;
	public static BFData getInstance() {
		if (person == null) {
			person = new BFData();
		}
		return person;
	}

	/**
	 * Copies all but the last template entry, then writes indices 8 to 14, so the template needs
	 * at least 12 entries; group takes the high nibble above physical quality, and sex takes the
	 * top bit above a 7-bit age.
	 */
	public int[] getPersonalData() {
		int userdata[] = new int[BluetoothUtils.MEASURE_CMD_QUERY_TERMINAL.length + 3];
		System.arraycopy(BluetoothUtils.MEASURE_CMD_QUERY_TERMINAL, 0, userdata, 0, BluetoothUtils.MEASURE_CMD_QUERY_TERMINAL.length - 1);
		userdata[8] = 4;
		userdata[9] = 50;
		userdata[10] = (group << 4) + physicalQuality;
		userdata[11] = (sex << 7) + age;
		userdata[12] = height;
		// The checksum is 0xFF XORed with indices 9 to 12; the defaults give 255^50^32^30^160 =
		// 0x53, and index 14 ends the frame with 0x7e.
		userdata[13] = 0xFF;
		for (int i = 9; i < 13; i++) {
			userdata[13] = userdata[13] ^ userdata[i];
		}
		userdata[14] = 0x7e;
		Log.i("bfdata", "bfdata" + group + "," + physicalQuality + "," + sex + "," + age + "," + height);
		return userdata;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public int getGroup() {
		return group;
	}

	public void setPhysicalQuality(int p) {
		this.physicalQuality = p;
	}

	public int getPhysicalQuality() {
		return physicalQuality;
	}

	public void setSex(int s) {
		this.sex = s;
	}

	public int getSex() {
		return sex;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getAge() {
		return age;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}

	public void setCmd(int c) {
		this.cmd = c;
	}

	public int getCmd() {
		return cmd;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	public int getUnit() {
		return unit;
	}
}
