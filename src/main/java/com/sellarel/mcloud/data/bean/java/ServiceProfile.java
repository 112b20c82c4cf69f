/*
 * A Serializable type with no fields and a fixed serialVersionUID of 1.
 */
package com.sellarel.mcloud.data.bean.java;

import java.io.Serializable;

/**
 * 患者所在的一项服务，随患者（Patient）一起由服务器给出并序列化。
 */
public class ServiceProfile implements Serializable {
    private static final long serialVersionUID = 1L;
}
