/*
 * Singleton that builds the two pickers offered to callers: a date-time picker and a three-level
 * province, city and area picker. Each builder takes a small listener that needs the finished
 * picker, so an empty Ref.ObjectRef is handed to it first and filled right after build. The
 * address picker reads its data from an asset JSON file through AssetReader and Gson, and flattens
 * it into three index-aligned lists for the wheels. It reports events back through
 * PickerListenerAdapter with indices that point into the same province list.
 */
package com.sellarel.widget.picker;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.sellarel.widget.R;
import com.sellarel.widget.picker.model.Province;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 选择器工厂类，业务层请使用此类创建选择器。
 */
public final class PickerFactory {
    public static final PickerFactory INSTANCE = new PickerFactory();

    private PickerFactory() {
    }

    /**
     * 时间选择器
     *
     * @param context         上下文
     * @param timeStart       限制最小时间，默认从1920年开始
     * @param timeEnd         限制最大时间，默认从2100年结束
     * @param selectTime      初始选中的时间
     * @param listenerAdapter 监听对象
     */
    public final TimePickerView createTimePicker(Context context, Date timeStart, Date timeEnd,
                                                                           Date selectTime, TimePickerListenerAdapter listenerAdapter) {
        // Both arguments must be non-null, while the three date arguments may be null.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(listenerAdapter, "listenerAdapter");

        // Holder for the picker, filled once build returns, so TimeButtonListener can dismiss it
        // later.
        Ref.ObjectRef pickerRef = new Ref.ObjectRef();
        pickerRef.element = null;

        // A time selection reaches the adapter's onTimeSelect through the adapter's own forwarding
        // listener, and TimeButtonListener wires the custom layout's buttons.
        TimePickerBuilder builder = (new TimePickerBuilder(context, listenerAdapter.getTimeSelectListener()))
                .setContentTextSize(20)
                .isDialog(false)
                .setLayoutRes(R.layout.picker_custom_time_picker, new TimeButtonListener(listenerAdapter, pickerRef));
        Calendar tstart = Calendar.getInstance();
        Calendar tend = Calendar.getInstance();

        if (timeStart == null) {
            // Calendar months start at zero, so this is January 1, 1920; set leaves the current
            // time of day in place.
            tstart.set(1920, 0, 1);
        } else {
            Intrinsics.checkExpressionValueIsNotNull((Object) tstart, "startCalendar");
            tstart.setTime(timeStart);
        }
        if (timeEnd == null) {
            // Month 11 is December, which gives December 31, 2100 as the default end.
            tend.set(2100, 11, 31);
        } else {
            Intrinsics.checkExpressionValueIsNotNull((Object) tend, "endCalendar");
            tend.setTime(timeEnd);
        }

        builder.setRangDate(tstart, tend);
        TimePickerView picker = builder.build();
        Intrinsics.checkExpressionValueIsNotNull((Object) picker, "builder.build()");
        // Must follow build, because until this runs the listener's holder is empty.
        pickerRef.element = picker;

        // 设置当前选中的时间
        if (selectTime != null) {
            // Only a non-null selectTime changes the shown date, and it is not checked against the
            // range set above.
            Calendar calendar = Calendar.getInstance();
            Intrinsics.checkExpressionValueIsNotNull((Object) calendar, "calendar");
            calendar.setTime(selectTime);
            TimePickerView picker1 = (TimePickerView) pickerRef.element;
            if (picker1 == null)  {
                Intrinsics.throwUninitializedPropertyAccessException("pickerView");
            }
            picker1.setDate(calendar);
        }
        TimePickerView result = (TimePickerView) pickerRef.element;
        if (result == null)  {
            Intrinsics.throwUninitializedPropertyAccessException("pickerView");
        }
        return result;
    }

    /**
     * 地址选择器
     *
     * @param selectLocation   当前选中的地址
     * @param context          上下文
     * @param listenerAdapter  选择器监听的适配器
     */
    public final OptionsPickerView<String> createAddressPicker(Context context, String selectLocation,
                                                                   PickerListenerAdapter listenerAdapter){
        // Throws if context or listenerAdapter is null.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(listenerAdapter, "listenerAdapter");

        // Province order fixes what an index means: first-wheel index i is provinces.get(i)
        // everywhere, including in the listeners.
        List<Province> provinces = loadProvinces(context);
        List<List<String>> cities = new ArrayList();
        List<List<List<String>>> areas = new ArrayList();

        int size1 = provinces.size();
        /* 组装数据结构为三级联 */
        for (int i = 0; i < size1; i++) {
            // For province i, cities receives its city names and areas receives one area list per
            // city, in city order.
            List<List<String>> cityAreaList = new ArrayList();
            List<String> areaList;
            List<String> cityList = new ArrayList();
            int size2 = provinces.get(i).getCityList().size();
            for (int j = 0; j < size2; j++) {
                cityList.add(provinces.get(i).getCityList().get(j).getCityName());
                // A city with no areas still gets a list holding one empty string, so the third
                // wheel always has an entry. For example, city A with areas x and y and city B
                // with none give [A, B] and [[x, y], [""]].
                if (provinces.get(i).getCityList().get(j).getAreaList() != null
                        && !provinces.get(i).getCityList().get(j).getAreaList().isEmpty()) {
                    areaList = new ArrayList();
                    areaList.addAll(provinces.get(i).getCityList().get(j).getAreaList());
                } else {
                    areaList = new ArrayList();
                    areaList.add("");
                }
                cityAreaList.add(areaList);
            }
            cities.add(cityList);
            areas.add(cityAreaList);
        }

        // First-wheel labels, in the same order as provinces.
        List<String> options1Items = new ArrayList();
        for (Province item : provinces) {
            options1Items.add(item.getProvinceName());
        }

        return buildAddressPicker(context, selectLocation, listenerAdapter, provinces, options1Items, cities, areas);
    }

    private final OptionsPickerView<String> buildAddressPicker(Context context, String selectLocation,
                                                                    PickerListenerAdapter listenerAdapter,
                                                                    List<Province> provinces, List<String> options1Items,
                                                                    List<List<String>> cities,
                                                                    List<List<List<String>>> areas) {
        // Filled after build so OptionsButtonListener can reach the picker on click.
        Ref.ObjectRef pvOptionsRef = new Ref.ObjectRef();
        pvOptionsRef.element = null;

        // The select listener handles the final choice and the change listener handles each wheel
        // move; both index into provinces.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(context, (new OptionsSelectListener(listenerAdapter, provinces)))
                .setTextColorCenter(WHEEL_TEXT_NORMAL)
                .setLayoutRes(R.layout.picker_custom_address_picker, new OptionsButtonListener(listenerAdapter, pvOptionsRef))
                .setOptionsSelectChangeListener((OnOptionsSelectChangeListener) (new AddressChangeListener(listenerAdapter, provinces)))
                .isDialog(false)
                .setTextColorOut(Color.parseColor("#999999"))
                .setDividerColor(Color.parseColor("#0D9DF0"))
                .setContentTextSize(20)
                .build();
        Intrinsics.checkExpressionValueIsNotNull((Object) pvOptions, "OptionsPickerBuilder(con\u2026\n                .build()");
        pvOptionsRef.element = pvOptions;

        OptionsPickerView pickerView = (OptionsPickerView) pvOptionsRef.element;
        if (pickerView == null)
            Intrinsics.throwUninitializedPropertyAccessException("pvOptions");
        // The three lists must be aligned: cities.get(i) lists province i's cities, and
        // areas.get(i).get(j) lists the areas of its city j.
        pickerView.setPicker(options1Items, cities, areas);

        /*返回的分别是三个级别的选中位置*/
        if (selectLocation != null) {
            // findIndexes returns the province, city and area positions for the location string.
            // The selection is set only when the first two are not -1, and position[2] is passed
            // as returned.
            int[] position = Province.Companion.findIndexes(provinces, selectLocation);
            if (position[0] != -1 && position[1] != -1) {
                OptionsPickerView pickerView2 = (OptionsPickerView) pvOptionsRef.element;
                if (pickerView2 == null)
                    Intrinsics.throwUninitializedPropertyAccessException("pvOptions");
                pickerView2.setSelectOptions(position[0], position[1], position[2]);
            }
        }

        OptionsPickerView result = (OptionsPickerView) pvOptionsRef.element;
        if (result == null)
            Intrinsics.throwUninitializedPropertyAccessException("pvOptions");
        return result;
    }

    /**
     * Parses the asset into provinces, with ProvinceListType supplying the generic type, and
     * throws if parsing yields null.
     */
    private final List<Province> loadProvinces(Context context) {
        String jsonStr = AssetReader.INSTANCE.readAsset(context, this.ADDRESS_JSON);
        Object provinceList = (new Gson()).fromJson(jsonStr, new ProvinceListType().getType());
        Intrinsics.checkExpressionValueIsNotNull(provinceList, "Gson().fromJson(jsonStri\u2026ist<Province>>() {}.type)");
        return (List<Province>)provinceList;
    }

    /**
     * Asset file name read by loadProvinces.
     */
    private final String ADDRESS_JSON = "AppLocation.json";
    /**
     * Opaque black, used as the normal wheel text color.
     */
    private final int WHEEL_TEXT_NORMAL = Color.BLACK;
}
