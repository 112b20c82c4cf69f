/*
 * Protocol hooks matching BTCommunicator's abstract ones: encoding, decoding, reply validation,
 * reply wait time and ignored replies. It also holds two message codes.
 */
package com.sellarel.mcloud.background.abHelper;

public interface IProtocal {
	public static final int MSG_START_MEASURE = 0x4000;
	public static final int MSG_END_MEASURE = 0x4001;

	// 是否有效的data--子类根据data进行判定,是否有效(发送成功)
	public boolean isValid(int send_cmd, int recv_cmd);

	// 过期时间,由子类提供
	public int getExpiration(int cmd);

	// 制定指令的编码
	public byte[] pack(Request request);

	// 制定指令的解码---子类根据data向上层转发信息
	public Reply[] unpack(int cmd, byte[] data);

	boolean isIgnore(int cmd, int received);

}
