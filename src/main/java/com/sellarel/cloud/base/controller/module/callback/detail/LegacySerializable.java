/*
 * Deprecated marker interface that only adds Serializable.
 */
package com.sellarel.cloud.base.controller.module.callback.detail;

import java.io.Serializable;

@Deprecated
public interface LegacySerializable extends Serializable {
}
