/*
 * Marker interface that only adds Serializable.
 */
package com.sellarel.cloud.base.controller.module.proxy;

import java.io.Serializable;

public interface ModuleSerializable extends Serializable {
}
