/*
 * One decoded or synthetic reply; BTCommunicator uses command -1 for raw-byte progress, with
 * status as the running byte count.
 */
package com.sellarel.mcloud.background.abHelper;

/**
 * 消息封装类
 */
public class Reply {

	// 指令的类型
	public int command = -1;
	// 状态，-2错误，1,0成功,-1失败
	public int status = 0;
	public byte[] detail = null;

	// 返回命令到底第几条
	public int number = 0;
	// ecg数据包状态
	public int packgetState = 0;
}
