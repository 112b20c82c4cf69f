package com.sellarel.mcloud.background.abHelper;

/*
 * 心电返回实体类
 */
public class EcgReply {
	/**
	 * Plain result holder returned by ecgAnalysis.
	 */
	public int delay; // 延时
	public int rIndex; // 位置索引
	public int content;// 内容
	public int rWidth; // r点宽度
	public int fdatum;
}
