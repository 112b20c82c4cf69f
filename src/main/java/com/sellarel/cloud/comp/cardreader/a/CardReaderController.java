package com.sellarel.cloud.comp.cardreader.a;

/**
 * 读卡器服务接口，该接口返回一个读卡器服务。
 * <p>
 * 服务接口既可以提供直接访问服务的能力，也可以绑定监听器。
 * </p>
 */
public interface CardReaderController {
	/**
	 * 禁用读卡器
	 */
	public void release();

	/**
	 * 启用读卡器
	 */
	public void start();
	
	/**
	 * 加载上一次使用的读卡器地址。
	 */
	public String loadSavedAddress();
	
	/**
	 * 移除预置设备。
	 * @param device
	 */
	public void forgetDevice(String device);

    /**
     * 为服务注册监听器。
     * <p>
     * 同一个服务不会重复注册
     * </p>
     * 
     * @param listener
     *            监听器对象。
     */
    public void addListener(CardReaderListener listener);

    /**
     * 为服务移除监听器。
     * 
     * @param listener
     *            监听器对象。
     */
    public void removeListener(CardReaderListener listener);
}
