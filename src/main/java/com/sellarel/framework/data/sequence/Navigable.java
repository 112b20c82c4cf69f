package com.sellarel.framework.data.sequence;

/**
 * 可导航定义了一个序号对象在一个序列当中，可以获得前一个对象标识（标识可以是任意类型），和获得后一个对象标识（标识可以是任意类型）。
 */
public interface Navigable<T> extends Comparable<T> {

    /**
     * @return 当前标识对象的后一个序号标识
     */
    T next();

    /**
     * @return 当前标识对象的前一个序号标识
     */
    T previous();
}
