/*
 * Enumerates the two outcomes of an authorization attempt.
 */
package com.sellarel.cloud.bridge.oauth;

public enum AuthorizedState {
    Success,
    Fail
}
