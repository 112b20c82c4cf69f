package com.sellarel;

/**
 * 发布相关配置。
 */
public class Deploy {

	/**
	 * 完整版本号
	 */
	public static final String APP_VERSION_COMPLETE = "2.1.1".concat(".6");

}
