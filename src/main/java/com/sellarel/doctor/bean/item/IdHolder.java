/*
 * Holds a single int id that is fixed at construction.
 */
package com.sellarel.doctor.bean.item;

/**
 * id 持有类
 */
public class IdHolder {

    private int value;

    public IdHolder(int id) {
        value = id;
    }

    public int getValue() {
        return value;
    }

}
