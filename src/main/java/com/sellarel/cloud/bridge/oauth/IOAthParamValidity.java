/*
 * Single-method contract through which parameter objects answer isReady.
 */
package com.sellarel.cloud.bridge.oauth;

public interface IOAthParamValidity {

    boolean isReady();
}
