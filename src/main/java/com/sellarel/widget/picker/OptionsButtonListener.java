/*
 * Wires the cancel and confirm buttons of the custom address picker layout. The picker is built
 * after this listener, so the listener holds a shared Ref.ObjectRef that PickerFactory fills once
 * build returns, and reads it only when a button is clicked. Cancel tells the adapter and
 * dismisses the picker; confirm tells the adapter, delivers the selection and dismisses.
 */
package com.sellarel.widget.picker;

import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.sellarel.widget.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

final class OptionsButtonListener implements CustomListener {
    @Override
    public final void customLayout(View container) {
        // Both views must exist in the supplied layout; a missing id throws from the null check.
        View cvTxt = container.findViewById(R.id.tv_cancel);
        Intrinsics.checkExpressionValueIsNotNull(cvTxt, "container.findViewById(R.id.tv_cancel)");
        TextView tv_cancel = (TextView) cvTxt;

        View cfTxt = container.findViewById(R.id.tv_confirm);
        Intrinsics.checkExpressionValueIsNotNull(cfTxt, "container.findViewById(R.id.tv_confirm)");
        TextView tv_confirm = (TextView) cfTxt;

        tv_cancel.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View v) {
                listenerAdapter.onCancel(v);
                // Read at click time, after the factory has stored the built picker; a null here
                // throws an uninitialized-property exception.
                OptionsPickerView pickerView = (OptionsPickerView) pvOptionsRef.element;
                if (pickerView == null)  {
                    Intrinsics.throwUninitializedPropertyAccessException("pvOptions");
                }
                OptionsPickerView pvOptions = pickerView;
                if (pvOptions != null) {
                    pvOptions.dismiss();
                }
            }
        }));
        tv_confirm.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View v) {
                // The adapter is notified before returnData() and dismiss(), so it runs before the
                // picker's own select callback and dismissal.
                listenerAdapter.onConfirm(v);
                OptionsPickerView pickerView = (OptionsPickerView) pvOptionsRef.element;
                if (pickerView == null)  {
                    Intrinsics.throwUninitializedPropertyAccessException("pvOptions");
                }
                OptionsPickerView pvOptions = pickerView;
                if (pvOptions != null) {
                    // returnData() comes before dismiss() so the selection is delivered before the
                    // picker is dismissed.
                    pvOptions.returnData();
                    pvOptions.dismiss();
                }
            }
        }));
    }

    /**
     * pvOptionsRef is the same holder the factory fills after build, which is why the holder is
     * kept rather than the picker itself.
     */
    OptionsButtonListener(PickerListenerAdapter listenerAdapter, Ref.ObjectRef pvOptionsRef) {
        this.listenerAdapter = listenerAdapter;
        this.pvOptionsRef = pvOptionsRef;
    }

    final PickerListenerAdapter listenerAdapter;
    final Ref.ObjectRef pvOptionsRef;
}
