/*
 * Turns the picker's final selection into an address string. It passes that string, the three
 * indices and the clicked view to PickerListenerAdapter.onLocationSelected.
 */
package com.sellarel.widget.picker;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.sellarel.widget.picker.model.Province;

import java.util.List;

final class OptionsSelectListener implements OnOptionsSelectListener {
    @Override
    public final void onOptionsSelect(int options1, int options2, int options3, View v) {
        // The string is what Province.getFullName returns for the city and area indices of the
        // chosen province.
        listenerAdapter.onLocationSelected(((Province)provinces.get(options1)).getFullName(options2, options3), options1, options2, options3, v);
    }

    OptionsSelectListener(PickerListenerAdapter listenerAdapter, List provinces) {
        this.listenerAdapter = listenerAdapter;
        this.provinces = provinces;
    }

    final PickerListenerAdapter listenerAdapter;
    final List provinces;
}
