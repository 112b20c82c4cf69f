package com.sellarel.cloud.bridge;

import android.content.Context;

import com.sellarel.cloud.bridge.b.AuthResponse;
import com.sellarel.cloud.bridge.c.BridgeException;

/**
 * Adds lifecycle calls to BridgeCallback, so the implementation also relays results to the partner
 * callback.
 */
interface BridgeService extends BridgeCallback {


    /**
     * SDK初始化接口
     *
     * @param context               上下文
     * @param serviceProviderCallBack 开发者实现的服务商接口
     * @throws BridgeException 参数为空时抛出
     */
    void init(Context context, BridgeCallback serviceProviderCallBack) throws BridgeException;

    /**
     * 授权验证逻辑以及授权内容获取
     */
    void authorize(AuthResponse eventArgs);

    void release();

}
