/*
 * Serializable carrier of service, member and message ids, a type code, text and a medication
 * list, grouped under the transferTag key. newInstance returns one with every field at its
 * default.
 */
package com.sellarel.doctor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TransferBean implements Serializable {

    /**
     * 公用的标签
     */
    public static String transferTag = "TransferBean";

    public int serviceId;
    public int syncId;
    public int messageId;

    /**
     * 标识类型
     */
    public int type;

    public String content;

    /**
     * 药物列表
     */
    public ArrayList<Medicine> medicines;

    public TransferBean() {
    }

    public static TransferBean newInstance() {
        return new TransferBean();
    }

}
