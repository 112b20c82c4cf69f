package com.sellarel.widget.picker;

import android.view.View;

import com.sellarel.widget.picker.model.Province;

import kotlin.jvm.internal.Intrinsics;

/**
 * 选择器事件监听的适配器，请使用继承方式并复写你需要的方法
 */
public class PickerListenerAdapter {
    /**
     * 已选择省市显示地址
     *
     * @param selectLocation  选中的地址
     * @param provinceIndex   省的索引
     * @param cityIndex       市的索引
     * @param areaIndex       县区索引
     * @param v               两组一体的view
     */
    public void onLocationSelected(String selectLocation, int provinceIndex, int cityIndex, int areaIndex, View v){
        // Null check on selectLocation; overriding without calling super skips it.
        Intrinsics.checkParameterIsNotNull(selectLocation, "selectLocation");
    }

    /**
     * 已选择省会,可以根据选中的省份更改城市列表
     *
     * @param selectProvince  选中的省份
     * @param provinceIndex   省的索引
     * @param cityIndex       市的索引
     * @param areaIndex       县区索引
     */
    public void onProvinceSelected(Province selectProvince, int provinceIndex, int cityIndex, int areaIndex){
        // Null check on selectProvince; it throws when the argument is null.
        Intrinsics.checkParameterIsNotNull(selectProvince, "selectProvince");
    }

    /**
     * 点击取消按钮
     *
     * @param v  view
     */
    public void onCancel(View v){}

    /**
     * 点击确定按钮
     *
     * @param v  view
     */
    public void onConfirm(View v){}
}
