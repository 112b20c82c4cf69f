/*
 * Forwards each wheel change of the address picker to PickerListenerAdapter.onProvinceSelected. It
 * passes the Province at the first wheel's index together with all three indices.
 */
package com.sellarel.widget.picker;

import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.sellarel.widget.picker.model.Province;

import java.util.List;

final class AddressChangeListener implements OnOptionsSelectChangeListener {
    @Override
    public final void onOptionsSelectChanged(int options1, int options2, int options3) {
        // options1 must be a valid index into provinces, which shares the order of the first
        // wheel.
        listenerAdapter.onProvinceSelected((Province)provinces.get(options1), options1, options2, options3);
    }

    AddressChangeListener(PickerListenerAdapter listenerAdapter, List provinces) {
        this.listenerAdapter = listenerAdapter;
        this.provinces = provinces;
    }

    final PickerListenerAdapter listenerAdapter;
    final List provinces;
}
