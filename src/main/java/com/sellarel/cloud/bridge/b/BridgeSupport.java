/*
 * Empty class with no fields or methods, holding no state or behaviour.
 */
package com.sellarel.cloud.bridge.b;

public class BridgeSupport {
}
