/*
 * Bottom-sheet picker for a follow-up frequency, made of a count and a unit shown on two wheels.
 * newInstance stores a count range such as "1-10", a caller's position, the current count and the
 * current unit in the arguments. onCreate expands the range into count strings, onCreateDialog
 * inflates the layout and fills the wheels, and onCreateView then preselects the current values.
 * Confirm maps the displayed unit back to a key and posts a FrequencyChangedEvent on the default
 * EventBus carrying the count, the unit key and the position it was given.
 */
package com.sellarel.doctor.team.patient.followup.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.patient.followup.event.FrequencyChangedEvent;
import com.sellarel.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FollowUpFrequencyPicker extends BottomSheetDialogFragment implements View.OnClickListener {

    private WheelView timesWheel;
    private WheelView unitWheel;

    /**
     * Count choices as strings, one per integer of the range, inclusive at both ends.
     */
    private List<String> values;
    private String unit;
    private Integer times;
    /**
     * Caller-supplied index that selects nothing here; it is only echoed back in the event.
     */
    private Integer position;

    public static FollowUpFrequencyPicker newInstance(String range, Integer position, Integer times, String unit) {
        FollowUpFrequencyPicker fragment = new FollowUpFrequencyPicker();

        Bundle bundle = new Bundle(4);
        bundle.putString("key:range", range);
        // position and times are unboxed into the bundle, so passing null for either throws.
        bundle.putInt("key:position", position);
        bundle.putInt("key:times", times);
        bundle.putString("key:unit", unit);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getString returns its default both when the key is absent and when the stored value is
        // null, so a null unit or range from newInstance becomes "week" or "1-10".
        times = getArguments().getInt("key:times", 1);
        unit = getArguments().getString("key:unit", "week");
        position = getArguments().getInt("key:position", 0);
        // Range format is "low-high". For example "1-10" splits to 1 and 10, and the loop adds the
        // ten strings "1" to "10".
        String[] range = getArguments().getString("key:range", "1-10").split("-");
        // Capacity is high minus low plus one, e.g. 10 - 1 + 1 = 10.
        values = new ArrayList<>(Integer.valueOf(range[1]) - Integer.valueOf(range[0]) + 1);

        for (int i = Integer.valueOf(range[0]); i <= Integer.valueOf(range[1]); i++) {
            values.add(String.valueOf(i));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The superclass dialog is built and then not used; the dialog returned is the
        // BottomSheetDialog built below with the custom layout.
        super.onCreateDialog(savedInstanceState);

        BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_follow_up_frequency_picker, null, false);
        dialog.setContentView(dialogView);

        timesWheel = (WheelView) dialogView.findViewById(R.id.wv_times);
        unitWheel = (WheelView) dialogView.findViewById(R.id.wv_unit);
        // Asks each wheel's parent not to intercept touch events, so drags on a wheel are not
        // taken by the parent.
        timesWheel.getParent().requestDisallowInterceptTouchEvent(true);
        unitWheel.getParent().requestDisallowInterceptTouchEvent(true);

        // onCreateView assumes the array lists year, month, week and day at indices 0 to 3, and
        // onClick matches the displayed labels. The array and both switches must therefore change
        // together.
        unitWheel.setItems(Arrays.asList(getContext().getResources().getStringArray(R.array.array_follow_up_frequency_unit)));
        timesWheel.setItems(values);

        unitWheel.setOffset(1);
        timesWheel.setOffset(1);

        unitWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int index, String value) {// 监听事件
                super.onSelected(index, value);
            }
        });

        timesWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int index, String value) {
                super.onSelected(index, value);
            }
        });

        dialogView.findViewById(R.id.tv_picker_cancel).setOnClickListener(this);
        dialogView.findViewById(R.id.tv_picker_submit).setOnClickListener(this);
        return dialog;
    }

    /**
     * Relies on the wheels already existing: a dialog fragment builds its dialog, and so runs
     * onCreateDialog, before its view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int pos = 0;

        // Assumes counts start at 1. For example times 3 selects index 2, the string "3", which is
        // right only when the range starts at 1.
        timesWheel.setSelection(times - 1);
        // A unit key matching no case leaves pos at 0, the first label.
        switch (unit) {
            case "week":
                pos = 2;
                break;
            case "day":
                pos = 3;
                break;
            case "month":
                pos = 1;
                break;
            case "year":
                pos = 0;
                break;
        }

        unitWheel.setSelection(pos);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_picker_cancel:
                this.getDialog().dismiss();
                break;
            case R.id.tv_picker_submit:
                String unitKey;
                // Maps the shown label back to a unit key; any label not listed falls back to
                // "week".
                switch (unitWheel.getSelectedItem()) {
                    case "周":
                        unitKey = "week";
                        break;
                    case "天":
                        unitKey = "day";
                        break;
                    case "月":
                        unitKey = "month";
                        break;
                    case "年":
                        unitKey = "year";
                        break;
                    default:
                        unitKey = "week";
                }

                // The selected count string is parsed back to an Integer, and position is passed
                // through unchanged.
                FrequencyChangedEvent event = new FrequencyChangedEvent(Integer.valueOf(timesWheel.getSelectedItem()), unitKey, position);
                EventBus.getDefault().post(event);
                this.getDialog().dismiss();
                break;
        }
    }
}
