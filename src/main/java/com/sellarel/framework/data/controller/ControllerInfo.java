package com.sellarel.framework.data.controller;

/**
 * 控制器信息
 *
 */
final class ControllerInfo {
    /* 类名 */
    String className;
    /* 依附计数 */
    int attachCount;
}
