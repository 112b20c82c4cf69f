/*
 * Gives Gson the full generic type List of Province, which a plain class literal cannot carry.
 */
package com.sellarel.widget.picker;

import com.google.gson.reflect.TypeToken;
import com.sellarel.widget.picker.model.Province;

import java.util.List;

/**
 * <p>
 *  泛型类型定义
 */
public final class ProvinceListType extends TypeToken<List<Province>> {
    ProvinceListType() {
    }
}
