/*
 * Turns a device kind and a high-nibble status code into a Chinese status message. The result is
 * stored in one static field before it is returned. A kind other than 4 or 5, or a code with no
 * case, therefore returns whatever an earlier call from any caller left there.
 */
package com.dalravik.eartemp;

public class AudioStatusFormatter {
	/**
	 * Returned unchanged until some call matches a case.
	 */
	private static String message = "";

	/**
	 * 获取终端状态码对应的消息
	 * 
	 * @param state
	 *            终端状态
	 * @param code
	 *            错误标志
	 * @return 对应的消息；未知的状态或错误标志时返回上一次的消息
	 */
	public static String getStatusMessage(short state, short code) {
		// Codes are compared as whole values from 0x00 to 0xF0, so a code with any low-nibble bit
		// set, such as 0x15, matches no case.
		if (state == 0x0004) {
			// 0x0004 测温状态
			switch (code) {
			case 0x00:
				message = "终端正常";
				break;
			case 0x0010:
				message = "测量温度高于42.2℃";
				break;
			case 0x0020:
				message = "测量温度低于32℃";
				break;
			case 0x0030:
				message = "环境温度高于40℃";
				break;
			case 0x0040:
				message = "环境温度低于10℃";
				break;
			case 0x0050:
				message = "电池电量低";
				break;
			case 0x0060:
				message = "未定义状态0x60";
				break;
			case 0x0070:
				message = "未定义状态0x70";
				break;
			case 0x0080:
				message = "未定义状态0x80";
				break;
			case 0x0090:
				message = "传感器故障";
				break;
			case 0x00A0:
				message = "EEPROM故障";
				break;
			case 0x00B0:
				message = "未定义状态0xB0";
				break;
			case 0x00C0:
				message = "未定义状态0xC0";
				break;
			case 0x00D0:
				message = "未定义状态0xD0";
				break;
			case 0x00E0:
				message = "未定义状态0xE0";
				break;
			case 0x00F0:
				message = "未定义状态0xF0";
				break;
			default:
				break;
			}
		} else if (state == 0x0005) {
			switch (code) {
			case 0x00:
				message = "终端正常";
				break;
			case 0x0010:
				message = "终端正常,请插入试片";
				break;
			case 0x0020:
				message = "终端正常，请采血并注入试片";
				break;
			case 0x0030:
				message = "终端正常，测量中";
				break;
			case 0x0040:
				message = "终端正常，测量完成，环境温度位于1℃~9℃，结果仅供参考";
				break;
			case 0x0050:
				message = "终端正常，测量完成，请拔除试片";
				break;
			case 0x0060:
				message = "终端正常，环境温度高于40℃，测量终止";
				break;
			case 0x0070:
				message = "终端正常，环境温度低于1℃，测量终止";
				break;
			case 0x0080:
				message = "终端正常，测量故障，使用者移除试片，测量终止";
				break;
			case 0x0090:
				message = "终端正常，测量故障，试片已经使用过，测量终止，请更换试片";
				break;
			case 0x00A0:
				message = "终端正常，测量故障，采血量不足，测量终止";
				break;
			case 0xB0:
				message = "未定义状态0xB0";
				break;
			case 0x00C0:
				message = "终端故障，电池电量低，测量终止";
				break;
			case 0x00D0:
				message = "终端故障，存取记忆体失败，测量终止";
				break;
			case 0xE0:
				message = "未定义状态0xE0";
				break;
			case 0xF0:
				message = "未定义状态0xF0";
				break;
			default:
				break;
			}
		}
		return message;
	}
}
