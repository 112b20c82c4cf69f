/*
 * Defines a packer that turns a list of added items, or a list of deleted items, into one result
 * of type S.
 */
package com.sellarel.base.cache.isynchro;

import java.util.List;

public interface IPackWrapperImpl<T, S> {

    S packAdd(List<T> data);// 打包新增的数据

    S packDelete(List<T> data);// 处理数据的删除
}
