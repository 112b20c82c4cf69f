/*
 * Holds process-wide thermometer state in a lazily created singleton: the package number placed in
 * delete commands, a send flag, and a last-package flag. TProtocal sets the last-package flag when
 * it decodes an index-0 measurement while sending. The class also builds the delete and calibrate
 * command frames as int arrays, which TProtocal.pack() turns into bytes.
 */
package com.sellarel.mcloud.background.temperature;

import com.sellarel.mcloud.background.util.BluetoothUtils;

import java.util.Calendar;

/**
 * 功能描述：体温计单例数据
 */
public class TemperatureData {
	// 判断发送或者接收
	private boolean isSend;
	// 删除包序号
	private int deletePackageNumber;
	private boolean isLastPackage;
	private static TemperatureData temperatureData = null;

	private TemperatureData() {
		// Until setDeleteNumber is called, delete frames carry 0xFF.
		deletePackageNumber = 0xFF;
		isSend = false;
		isLastPackage = false;
	}

	public static TemperatureData getInstance() {
		if (temperatureData == null) {
			temperatureData = new TemperatureData();
		}
		return temperatureData;
	}

	public void setDeleteNumber(int number) {
		deletePackageNumber = number;

	}

	public int getDeleteNumber() {
		return deletePackageNumber;
	}

	/**
	 * 返回清除数据的指令
	 */
	public int[] getDeleteResultCmd() {
		// Indices up to 13 are written below, so the tables must be at least 14 long; positions 8
		// to 13 are set after the copy.
		int cmd[] = new int[BluetoothUtils.MEASURE_CMD_TEMPERATURE_CLEAR_DATA.length];
		System.arraycopy(BluetoothUtils.MEASURE_CMD_QUERY_TERMINAL, 0, cmd, 0,
				BluetoothUtils.MEASURE_CMD_TEMPERATURE_CLEAR_DATA.length - 3);
		cmd[8] = 0x03;
		cmd[9] = 0xB7;
		cmd[10] = 0x00;
		cmd[11] = deletePackageNumber;
		// Check byte is 0xFF XORed with bytes 9 to 11, e.g. the default 0xFF package number gives
		// 0xFF^0xB7^0x00^0xFF = 0xB7.
		cmd[12] = 0xFF ^ cmd[9] ^ cmd[10] ^ cmd[11];
		cmd[13] = 0x7E;
		return cmd;
	}

	/**
	 * 返回校准的指令
	 */
	public int[] getCalabrateCmd() {
		// Six positions beyond the query table's length hold the time. All but the table's last
		// element is copied and positions 8 to 17 are set afterwards, so index 17 requires the
		// table to be at least 12 long.
		int cmd[] = new int[BluetoothUtils.MEASURE_CMD_QUERY_TERMINAL.length + 6];
		System.arraycopy(BluetoothUtils.MEASURE_CMD_QUERY_TERMINAL, 0, cmd, 0,
				BluetoothUtils.MEASURE_CMD_QUERY_TERMINAL.length - 1);
		cmd[8] = 0x07;
		Calendar calendar = Calendar.getInstance();
		cmd[9] = 0x38;
		// Fields come from the default time zone; the year is stored minus 2000, and Calendar's
		// zero-based month gets 1 added, so January is 1.
		cmd[10] = calendar.get(Calendar.YEAR) - 2000;
		cmd[11] = calendar.get(Calendar.MONTH) + 1;
		cmd[12] = calendar.get(Calendar.DAY_OF_MONTH);
		cmd[13] = calendar.get(Calendar.HOUR_OF_DAY);
		cmd[14] = calendar.get(Calendar.MINUTE);
		cmd[15] = calendar.get(Calendar.SECOND);
		cmd[16] = 0xFF;
		// Check byte is 0xFF XORed with bytes 9 to 15, the same scheme as the delete frame.
		for (int i = 9; i < 16; i++) {
			cmd[16] = cmd[16] ^ cmd[i];
		}
		cmd[17] = 0x7E;
		return cmd;
	}

	public void setSendType(boolean type) {
		isSend = type;
	}

	public boolean isSend() {
		return isSend;
	}

	public void setPackageType(boolean type) {
		isLastPackage = type;
	}

	public boolean isLastPackage() {
		return isLastPackage;
	}
}
