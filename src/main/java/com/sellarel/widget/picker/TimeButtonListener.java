/*
 * Wires the cancel and confirm buttons of the custom time picker layout. The picker does not exist
 * yet when this listener is created, so it keeps the Ref.ObjectRef that PickerFactory fills after
 * build and reads it on each click. Cancel notifies the adapter, then dismisses. Confirm notifies
 * the adapter before the picker delivers the date to onTimeSelect and closes.
 */
package com.sellarel.widget.picker;

import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.sellarel.widget.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

final class TimeButtonListener implements CustomListener {
    @Override
    public final void customLayout(View container) {
        // Both ids must exist in the layout; a missing view throws from the null check.
        View cvTxt = container.findViewById(R.id.tv_cancel);
        Intrinsics.checkExpressionValueIsNotNull(cvTxt, "container.findViewById(R.id.tv_cancel)");
        TextView tv_cancel = (TextView) cvTxt;

        View cfTxt = container.findViewById(R.id.tv_confirm);
        Intrinsics.checkExpressionValueIsNotNull(cfTxt, "container.findViewById(R.id.tv_confirm)");
        TextView tv_confirm = (TextView) cfTxt;

        tv_cancel.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View view) {
                TimePickerListenerAdapter listener = listenerAdapter;
                // The clicked view is checked non-null before it reaches the adapter, whose
                // onCancel also rejects null.
                Intrinsics.checkExpressionValueIsNotNull((Object) view, "it");
                listener.onCancel(view);

                // A picker that is still null at click time throws an uninitialized-property
                // exception rather than returning quietly.
                TimePickerView picker = (TimePickerView) pickerRef.element;
                if (picker == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("pickerView");
                }
                TimePickerView pickerView = picker;
                if (pickerView != null) {
                    pickerView.dismiss();
                }
            }
        }));

        tv_confirm.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View view) {
                TimePickerListenerAdapter listener = listenerAdapter;
                Intrinsics.checkExpressionValueIsNotNull((Object) view, "it");
                // onConfirm runs before returnData, so the adapter sees the click before
                // onTimeSelect fires.
                listener.onConfirm(view);
                TimePickerView picker = (TimePickerView) pickerRef.element;
                if (picker == null)  {
                    Intrinsics.throwUninitializedPropertyAccessException("pickerView");
                }
                TimePickerView pickerView = picker;
                if (pickerView != null) {
                    // Confirm triggers the selection via returnData(), then closes with dismiss();
                    // cancel only closes it.
                    pickerView.returnData();
                    pickerView.dismiss();
                }
            }
        }));
    }

    /**
     * pickerRef is shared with PickerFactory, which stores the built picker in it.
     */
    TimeButtonListener(TimePickerListenerAdapter listenerAdapter, Ref.ObjectRef pickerRef) {
        this.listenerAdapter = listenerAdapter;
        this.pickerRef = pickerRef;
    }

    final TimePickerListenerAdapter listenerAdapter;
    final Ref.ObjectRef pickerRef;
}
