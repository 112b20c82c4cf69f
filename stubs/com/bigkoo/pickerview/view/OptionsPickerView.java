// Stand-in for com.bigkoo.pickerview.view.OptionsPickerView (Android-PickerView, not served): up to three linked
// wheels (the second lists the first's children, the third the second's); returnData() hands the chosen
// positions to the select listener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener selectListener;
    private final OnOptionsSelectChangeListener changeListener;
    private final NumberPicker wheel1, wheel2, wheel3;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(Context context, int layoutRes, CustomListener customListener,
                             OnOptionsSelectListener selectListener, OnOptionsSelectChangeListener changeListener) {
        super(context, layoutRes, customListener);
        this.selectListener = selectListener;
        this.changeListener = changeListener;
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        wheel1.setOnValueChangedListener((p, o, n) -> {
            fill2();
            fill3();
            changed();
        });
        wheel2.setOnValueChangedListener((p, o, n) -> {
            fill3();
            changed();
        });
        wheel3.setOnValueChangedListener((p, o, n) -> changed());
    }

    private static String text(Object o) {
        return o instanceof IPickerViewData ? ((IPickerViewData) o).getPickerViewText() : String.valueOf(o);
    }

    private static String[] texts(List<?> items) {
        if (items == null) return new String[0];
        String[] out = new String[items.size()];
        for (int i = 0; i < out.length; i++) out[i] = text(items.get(i));
        return out;
    }

    private void fill2() {
        List<T> l = options2 != null && wheel1.getValue() < options2.size() ? options2.get(wheel1.getValue()) : null;
        setEntries(wheel2, texts(l));
    }

    private void fill3() {
        List<List<T>> l = options3 != null && wheel1.getValue() < options3.size() ? options3.get(wheel1.getValue()) : null;
        List<T> ll = l != null && wheel2.getValue() < l.size() ? l.get(wheel2.getValue()) : null;
        setEntries(wheel3, texts(ll));
    }

    private void changed() {
        if (changeListener != null) changeListener.onOptionsSelectChanged(wheel1.getValue(), wheel2.getValue(), wheel3.getValue());
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        options1 = options1Items;
        options2 = options2Items;
        options3 = options3Items;
        setEntries(wheel1, texts(options1));
        fill2();
        fill3();
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        if (option1 >= 0 && option1 <= wheel1.getMaxValue()) wheel1.setValue(option1);
        fill2();
        if (option2 >= 0 && option2 <= wheel2.getMaxValue()) wheel2.setValue(option2);
        fill3();
        if (option3 >= 0 && option3 <= wheel3.getMaxValue()) wheel3.setValue(option3);
    }

    public void returnData() {
        if (selectListener != null) {
            selectListener.onOptionsSelect(wheel1.getValue(), options2 == null ? 0 : wheel2.getValue(),
                    options3 == null ? 0 : wheel3.getValue(), clickView);
        }
    }
}
