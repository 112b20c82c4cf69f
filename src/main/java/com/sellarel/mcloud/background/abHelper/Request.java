/*
 * One queued command that pack turns into bytes. The overlap flag is read only in onRecv, where it
 * routes a follow-up request to the overlap queue, replacing any waiting one.
 */
package com.sellarel.mcloud.background.abHelper;

/**
 * 消息封装类.
 */
public class Request {
	// 类型
	public int command;
	// 数据
	public byte[] params;
	// 是否重叠命令，重叠命令进入重叠队列，且只保留一个
	public boolean overlap;

	/**
	 * Requests queued by sendTo and sendRelayTo use this form and are never overlap.
	 */
	public Request(int command, byte[] params) {
		this.command = command;
		this.params = params;
		overlap = false;
	}

	public Request(int command, byte[] params, boolean overlap) {
		this.command = command;
		this.params = params;
		this.overlap = overlap;
	}
}
