/*
 * Plain mutable holder for a packet's command, total frame count and current frame index.
 */
package com.sellarel.mcloud.background.ecg.data;

/**
 * 解析PackatList的封包信息，在Ecg中，有多次Ecg数据封包的遍历功能函数，有几个重要的数据大同小异，
 * 因此通过此类简单封装数据，以供函数功能正常使用。<br>
 * 
 */
public class PackInfo {

	public int command;
	public int totalFrames;
	public int currentFrameIndex;

}
