/*
 * Lets a host read the current input from either input fragment without knowing which one it
 * holds.
 */
package com.sellarel.cloud.login.fragment;

public interface InputTextProvider {

    String getInputText();
}
