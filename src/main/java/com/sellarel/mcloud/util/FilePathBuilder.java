package com.sellarel.mcloud.util;

public class FilePathBuilder {

	/** Same as buildFileName(syncId, produce, type, suffix), under the names its callers use. */
	public static String build(int syncId, String produce, String type, String suffix) {
		return buildFileName(syncId, produce, type, suffix);
	}

	public static String buildPath(int syncId, String produce, String type, String suffix) {
		return buildFileName(syncId, produce, type, suffix);
	}
	
	/**
	 * 根据 syncid,收集点id，测量类型产生文件名称
	 * @param syncId 遗留号
	 * @param produce 收集点id
	 * @param type 数据类型名称（字符串）
	 * @param suffix 文件后缀 （格式）
	 * @return 文件名称
	 */
	public static String buildFileName(int syncId, String produce, String type,String suffix){
		// Layout is produce-type-syncId-<uid>.suffix, e.g. a-b-12-<uid>.txt; null strings are
		// written as "null".
		StringBuilder builder = new StringBuilder();
		builder.append(produce).append("-")
		.append(type).append("-")
		.append(syncId).append("-")
		.append(MeasureUidUtil.createUid()).append(".")
		.append(suffix);
		return builder.toString();
	}
	
	/**
	 * 根据 syncid,收集点id，测量类型产生文件名称
	 * @param syncId 遗留号
	 * @param type 数据收集点 id
	 * @param suffix 文件后缀 （格式）
	 * @return 文件名称
	 */
	public static String buildFileName(int syncId, String type,String suffix){
		// Same layout without the produce part: type-syncId-<uid>.suffix.
		StringBuilder builder = new StringBuilder();
		builder.append(type).append("-")
		.append(syncId).append("-")
		.append(MeasureUidUtil.createUid()).append(".")
		.append(suffix);
		return builder.toString();
	}
	
}
