// Stand-in for com.contrarywind.interfaces.IPickerViewData (wheel view library, not served): an option that
// gives the text a picker wheel shows for it.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
