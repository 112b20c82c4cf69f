/*
 * Lazily created single instance that holds a setting selector and turns it into one of four
 * BluetoothUtils command arrays. It also builds a 17-value time calibration frame from the current
 * clock and reads big-endian unsigned 16-bit values from a byte array.
 */
package com.sellarel.mcloud.background.abHelper;

import com.sellarel.mcloud.background.util.BluetoothUtils;

import java.util.Calendar;

public class BPData {
	private static BPData person = null;
	private int settingType = 0;

	public static BPData getInstance() {
		if (person == null) {
			person = new BPData();
		}
		return person;
	}
	
	public void setType(int type){
		this.settingType = type;
	}
	
	public int getType(){
		return this.settingType;
	}
	
	public int[] getSettingCmd() {
		int[] cmd = null;
		// Types 0 to 3 select a command; any other value returns null.
		switch (settingType) {
		case 0:
			cmd = BluetoothUtils.MEASURE_CMD_UNIT_MMHG;
			break;
		case 1:
			cmd = BluetoothUtils.MEASURE_CMD_UNIT_KPA;
			break;
		case 2:
			cmd = BluetoothUtils.MEASURE_CMD_VOICE_OPEN;
			break;
		case 3:
			cmd = BluetoothUtils.MEASURE_CMD_VOICE_CLOSE;
			break;
		default:
			break;
		}
		return cmd;
	}

	/**
	 * 校准时间
	 */
	public int[] getCalabateTimeCmd() {
		// Frame layout: seven 0xAA values, 0xAB, type 6, 54, then year minus 2000, month, day,
		// hour and minute, a checksum and 0x7E. Calendar months start at 0, hence the +1.
		Calendar cal = Calendar.getInstance();
		int calibrateTime[] = new int[17];

		for (int i = 0; i < 17; i++) {
			if (i < 7)
				calibrateTime[i] = 0xAA;
			else if (i == 7) {
				calibrateTime[i] = 0xAB;
			} else if (i == 8) {
				calibrateTime[i] = 6; // type
			} else if (i == 9) {
				calibrateTime[i] = 54;
			} else if (i == 10) {
				calibrateTime[i] = cal.get(Calendar.YEAR) - 2000; // year
			} else if (i == 11) {
				calibrateTime[i] = cal.get(Calendar.MONTH) + 1; // month
			} else if (i == 12) {
				calibrateTime[i] = cal.get(Calendar.DATE); // day
			} else if (i == 13) {
				calibrateTime[i] = cal.get(Calendar.HOUR_OF_DAY); // hour
			} else if (i == 14) {
				calibrateTime[i] = cal.get(Calendar.MINUTE); // min
			} else if (i == 15) {
				// The check value starts at 0xFF and is XORed with indexes 9 to 14. The header and
				// type byte at index 8 are excluded.
				int checkData = 0xFF;
				for (int j = 9; j < 15; j++) {
					checkData = checkData ^ calibrateTime[j];
				}
				calibrateTime[i] = checkData;
			} else if (i == 16) {
				calibrateTime[i] = 0x7E;
			}
		}
		return calibrateTime;
	}

	//字节转化short
	public int byteArrayToShort(byte[] byteArray, int pos) {  
        // Each byte is taken as unsigned by adding 256 when negative. For example, {0x01, 0xFF} at
        // pos 0 gives 1*256 + 255 = 511. The method needs pos + 1 within the array.
        int temp1 = (int) byteArray[pos + 0];  
        int temp2 = (int) byteArray[pos + 1];  
        if (temp1 < 0) {
            temp1 += 256;
        }    
        if (temp2 < 0) {
           temp2 += 256;
        } 
        return temp1 * 256 + 0 + temp2;  
	} 
}
