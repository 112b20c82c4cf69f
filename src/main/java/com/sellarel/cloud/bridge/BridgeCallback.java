/*
 * Receives the outcome of an authorization: the populated response on success, or an error result.
 */
package com.sellarel.cloud.bridge;

import com.sellarel.cloud.bridge.b.AuthResponse;
import com.sellarel.cloud.bridge.b.BridgeResult;

public interface BridgeCallback {

    void onAuthorized(AuthResponse eventResult);

    void onError(BridgeResult bridgeResult);

}
