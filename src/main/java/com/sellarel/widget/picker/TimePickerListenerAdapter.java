/*
 * Base class whose hooks receive time picker events; subclasses override what they need, and each
 * default only checks its argument for null.
 */
package com.sellarel.widget.picker;

import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

/**
 * 选择器事件监听的适配器，请使用继承方式并复写你需要的方法
 */
public class TimePickerListenerAdapter {
    /**
     * 选择时间事件
     * @param date  选择的时间
     * @param clickView  点击的view
     */
    public void onTimeSelect(Date date, View clickView){
        Intrinsics.checkParameterIsNotNull(date, "date");
    }

    /**
     * 点击取消按钮
     *
     * @param v  view
     */
    public void onCancel(View v){
        Intrinsics.checkParameterIsNotNull(v, "v");
    }

    /**
     * 点击确定按钮
     *
     * @param v  view
     */
    public void onConfirm(View v){
        Intrinsics.checkParameterIsNotNull(v, "v");
    }

    /**
     * PickerFactory hands this listener to the builder, so the picker's selections reach
     * onTimeSelect.
     */
    public final OnTimeSelectListener getTimeSelectListener() {
        return this.timeSelectListener;
    }

    /**
     * Created once per adapter instance, it calls the outer onTimeSelect, so a subclass override
     * receives every selection after a null check on date.
     */
    private final OnTimeSelectListener timeSelectListener = (OnTimeSelectListener)(new OnTimeSelectListener() {
        public final void onTimeSelect(Date date, View clickView) {
            /*选择时间事件*/
            Intrinsics.checkExpressionValueIsNotNull((Object) date, "date");
            TimePickerListenerAdapter.this.onTimeSelect(date, clickView);
        }
    });
}
