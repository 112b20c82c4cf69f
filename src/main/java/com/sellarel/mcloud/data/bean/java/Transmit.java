/*
 * Serializable message used for data transfer, holding a numeric what code, a short status and a
 * text msg that starts as an empty string rather than null, plus a deprecated arg1 value.
 */
package com.sellarel.mcloud.data.bean.java;

import java.io.Serializable;

/**
 * 功能：数据传送协议
 */
public class Transmit implements Serializable {

	private int what;

	public void setStatus(short status) {
		this.status = status;
	}

	public short getStatus() {
		return status;
	}

	private short status;

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	private String msg = "";

	public int getWhat() {
		return what;
	}

	public void setWhat(int what) {
		this.what = what;
	}

	private int arg1;

	@Deprecated
	public int getArg1() {
		return arg1;
	}

	@Deprecated
	public void setArg1(int arg1) {
		this.arg1 = arg1;
	}

	/**
	 * Serialization version stamp: changing it makes instances serialized under the old value fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
