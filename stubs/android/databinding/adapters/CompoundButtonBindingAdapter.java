/*
 * Stand-in for android.databinding.adapters.CompoundButtonBindingAdapter of the Android data
 * binding runtime (com.android.databinding:library, not served): android:checked.
 */
package android.databinding.adapters;

import android.widget.CompoundButton;

public class CompoundButtonBindingAdapter {

    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }
}
