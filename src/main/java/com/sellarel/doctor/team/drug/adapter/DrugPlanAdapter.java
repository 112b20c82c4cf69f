/*
 * Lists a medicine's dosing schedule entries in a RecyclerView and lets the user edit each entry's
 * time, dose, weekday and the shared dose unit in place. setItems stores the list, and each entry
 * gets one of three row layouts chosen from its week value and the list size. Each row holder
 * writes edits straight back into its MedicineSetting object. Time edits go through
 * TimeClickListener, which shifts every later entry when the first one changes, and dose edits go
 * through a DoseTextWatcher that cuts input to two decimals. The unit is a single adapter-wide
 * string, so choosing a new one rebinds every row and reports it to the UnitChangeListener.
 */
package com.sellarel.doctor.team.drug.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sellarel.cloud.widget.PickerDialogs;
import com.sellarel.doctor.bean.Medicine;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.drug.DrugDoseHelper;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.widget.WheelView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrugPlanAdapter extends RecyclerView.Adapter {

    /**
     * Told about the unit after the user confirms it in the unit dialog; when null, only the rows
     * update.
     */
    UnitChangeListener listener;

    public interface UnitChangeListener {
        public void onUnitSelected(String unit);
    }

    /**
     * One unit shared by every row; set by setItems and replaced when the user confirms a choice
     * in the unit dialog.
     */
    String unit = "";

    /**
     * The caller's list reference itself is kept, so time, dose and weekday edits land in the
     * caller's MedicineSetting objects.
     */
    private List<Medicine.MedicineSetting> plans;
    private List<Integer> intervals = new ArrayList<>();
    private Context context;

    public DrugPlanAdapter(Context context, UnitChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<Medicine.MedicineSetting> items, String unit) {
        this.unit = unit;
        plans = items;

        if (plans != null && plans.size() > 1) {
            int size = plans.size();
            for (int i = 0; i < size - 1; i++) {
                int minus = plans.get(i).time - plans.get(i + 1).time;
                intervals.add(minus);
            }
        }

        notifyDataSetChanged();
    }

    // -1: single time without week day, 1: several times a day, 2: with week day
    @Override
    public int getItemViewType(int position) {
        int count = getItemCount();
        // A one-entry list with a negative week gets the plain layout, but two such entries both
        // get type 1 and show an ordinal; a week of zero or more, including 0, selects the weekday
        // layout.
        if (count == 1 && plans.get(position).week < 0) {
            return -1;
        }

        int week = plans.get(position).week;
        if (week < 0) {
            return 1;
        }

        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlanViewHolder(parent, viewType);
    }

    /**
     * Maps the type codes from getItemViewType to layouts; a code other than -1, 1 or 2 leaves the
     * holder null.
     */
    public BasePlanViewHolder createPlanViewHolder(ViewGroup parent, int viewType) {
        BasePlanViewHolder holder = null;
        switch (viewType) {
            case -1:
                holder = new TimeDoseViewHolder(LayoutInflater.from(context).inflate(R.layout.drug_plan_item_time_dose, parent, false));
                break;
            case 1:
                holder = new DayTimeDoseViewHolder(LayoutInflater.from(context).inflate(R.layout.drug_plan_item_day_time_dose, parent, false));
                break;
            case 2:
                holder = new WeekTimeDoseViewHolder(LayoutInflater.from(context).inflate(R.layout.drug_plan_item_week_time_dose, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlanViewHolder((BasePlanViewHolder) holder, position);
    }

    public void bindPlanViewHolder(BasePlanViewHolder holder, int position) {
        // Positions only reach here below getItemCount, which is 0 for a null list, so plans is
        // set whenever a row is bound.
        holder.bind(this, plans.get(position), position);
    }

    @Override
    public int getItemCount() {
        return plans == null ? 0 : plans.size();
    }

    public static class BasePlanViewHolder extends RecyclerView.ViewHolder {

        public BasePlanViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Does nothing by default; each row type overrides it and casts data to a MedicineSetting.
         */
        public void bind(DrugPlanAdapter adapter, Object data, int position) {

        }
    }

    // Times are stored as hhmm, e.g. 830 for 08:30
    private static String formatTime(int time) {
        // For example 5 becomes 00:05 and 1945 becomes 19:45.
        return String.format("%02d:%02d", time / 100, time % 100);
    }

    /**
     * Row for a lone daily entry: time, dose and unit, with no ordinal or weekday.
     */
    public class TimeDoseViewHolder extends BasePlanViewHolder {
        private TextView unitView;
        private EditText doseView;
        private TextView eatTimeView;

        public TimeDoseViewHolder(View itemView) {
            super(itemView);
            eatTimeView = (TextView) itemView.findViewById(R.id.tv_eat_time);
            doseView = (EditText) itemView.findViewById(R.id.et_dose);
            unitView = (TextView) itemView.findViewById(R.id.tv_unit);
        }

        @Override
        public void bind(DrugPlanAdapter adapter, Object data, int position) {
            Medicine.MedicineSetting item = (Medicine.MedicineSetting) data;
            eatTimeView.setText(formatTime(item.time));
            // A fresh listener per bind captures the current position and its entry, so a recycled
            // view never edits the entry it showed before.
            eatTimeView.setOnClickListener(new TimeClickListener(eatTimeView, adapter, position));
            // The previous bind's watcher is kept in the EditText tag and must be detached before
            // setText, or setting this entry's text would fire it and write that value into the
            // previously bound entry.
            doseView.removeTextChangedListener(((DoseTextWatcher) doseView.getTag()));
            // A zero or negative dose shows as an empty field rather than 0.
            doseView.setText(item.num <= 0 ? "" : (item.getNumText() + ""));
            DoseTextWatcher watcher = new DoseTextWatcher(doseView, item);
            doseView.setTag(watcher);
            doseView.addTextChangedListener(watcher);

            unitView.setText(unit);
            unitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showUnitDialog((TextView) view);
                }
            });
        }
    }

    /**
     * Opens a time picker for one entry and stores the picked time on it; when the entry is the
     * first in the list, every later entry moves by the same amount.
     */
    public class TimeClickListener implements View.OnClickListener {

        private TextView timeView;
        private Medicine.MedicineSetting item;
        private int position;
        private DrugPlanAdapter adapter;

        public TimeClickListener(TextView timeView, DrugPlanAdapter adapter, int position) {
            this.timeView = timeView;
            // The entry is looked up once here; position is still needed to tell whether this is
            // the first entry.
            this.item = adapter.plans.get(position);
            this.position = position;
            this.adapter = adapter;
        }

        private int toMinutes(int time) {
            // Converts hhmm to minutes since midnight, e.g. 830 gives 8 * 60 + 30 = 510.
            return time / 100 * 60 + time % 100;
        }

        @Override
        public void onClick(View view) {
            // Splits hhmm to preset the picker, e.g. 1945 gives {19, 45}.
            int[] time = new int[]{item.time / 100, item.time % 100};
            PickerDialogs.showTimePickerWithCallback(view.getContext(), time, new TaskCallback() {
                @Override
                public void onResult(int newTime, Object data) {
                    // Picking the same time changes nothing; newTime is handled in the same hhmm
                    // form as item.time.
                    if (item.time != newTime) {
                        timeView.setText(formatTime(newTime));
                        // Difference in minutes, e.g. moving 08:00 to 09:30 gives 570 - 480 = 90.
                        int offset = toMinutes(newTime) - toMinutes(item.time);
                        item.time = newTime;
                        // Changing the first time shifts all later times by the same offset
                        if (position == 0) {
                            int size = adapter.plans.size();
                            if (size > 1) {
                                for (int i = 1; i < size; i++) {
                                    int minutes = toMinutes(adapter.plans.get(i).time) + offset;
                                    // Backward shifts can go below midnight, e.g. 00:30 with an
                                    // offset of -60 gives -30, which becomes 1410.
                                    if (minutes < 0) {
                                        minutes += 24 * 60;
                                    }
                                    // Forward shifts wrap past midnight, e.g. 23:00 with an offset
                                    // of 90 gives 1470, and 1470 % 1440 = 30.
                                    minutes = minutes % (24 * 60);
                                    int hour = minutes / 60;
                                    int minute = minutes % 60;
                                    // Back to hhmm, e.g. 1410 gives 23 * 100 + 30 = 2330 (23:30).
                                    int t = hour * 100 + minute;
                                    adapter.plans.get(i).time = t;
                                }
                                // Only the clicked row's text was set directly, so all rows are
                                // rebound to show the shifted times; for any other position just
                                // that row's text changes and no other entry moves.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Row for one of several daily entries, labelled with its ordinal, time, dose and unit.
     */
    public class DayTimeDoseViewHolder extends BasePlanViewHolder {

        private TextView timesView;
        private TextView eatTimeView;
        private EditText doseView;
        private TextView unitView;

        public DayTimeDoseViewHolder(View itemView) {
            super(itemView);
            timesView = (TextView) itemView.findViewById(R.id.tv_times);
            eatTimeView = (TextView) itemView.findViewById(R.id.tv_eat_time);
            doseView = (EditText) itemView.findViewById(R.id.et_dose);
            unitView = (TextView) itemView.findViewById(R.id.tv_unit);
        }

        @Override
        public void bind(DrugPlanAdapter adapter, Object data, int position) {
            Medicine.MedicineSetting item = (Medicine.MedicineSetting) data;
            eatTimeView.setText(formatTime(item.time));
            // The ordinal is position + 1 passed as a string, so the first row shows 1.
            timesView.setText(itemView.getContext().getString(R.string.how_many_times_1, (position + 1) + ""));

            eatTimeView.setOnClickListener(new TimeClickListener(eatTimeView, adapter, position));

            doseView.removeTextChangedListener(((DoseTextWatcher) doseView.getTag()));
            doseView.setText(item.num <= 0 ? "" : (item.getNumText() + ""));
            DoseTextWatcher watcher = new DoseTextWatcher(doseView, item);
            doseView.setTag(watcher);
            doseView.addTextChangedListener(watcher);

            unitView.setText(unit);
            unitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showUnitDialog((TextView) view);
                }
            });
        }
    }

    /**
     * Row for an entry tied to a weekday, with a tappable weekday label beside time, dose and
     * unit.
     */
    public class WeekTimeDoseViewHolder extends BasePlanViewHolder {

        private TextView weekDayView;
        private String[] weekNames;
        private TextView eatTimeView;
        private EditText doseView;
        private TextView unitView;

        public WeekTimeDoseViewHolder(View itemView) {
            super(itemView);
            weekDayView = (TextView) itemView.findViewById(R.id.tv_week_day);
            eatTimeView = (TextView) itemView.findViewById(R.id.tv_eat_time);
            doseView = (EditText) itemView.findViewById(R.id.et_dose);
            // Loaded once per holder; entries index it by week - 1.
            weekNames = itemView.getContext().getResources().getStringArray(R.array.week);
            unitView = (TextView) itemView.findViewById(R.id.tv_unit);
        }

        @Override
        public void bind(DrugPlanAdapter adapter, Object data, int position) {
            final Medicine.MedicineSetting item = (Medicine.MedicineSetting) data;
            eatTimeView.setText(formatTime(item.time));
            // A week of 0 reaches this layout because only negative weeks select the others; it is
            // set to 1 on the entry itself, so merely showing the row changes the stored entry.
            if (item.week <= 0) {
                item.week = 1;
            }
            // Week 1 shows the first name in the array.
            weekDayView.setText(weekNames[item.week - 1]);

            eatTimeView.setOnClickListener(new TimeClickListener(eatTimeView, adapter, position));
            doseView.removeTextChangedListener(((DoseTextWatcher) doseView.getTag()));
            doseView.setText(item.num <= 0 ? "" : (item.getNumText() + ""));
            DoseTextWatcher watcher = new DoseTextWatcher(doseView, item);
            doseView.setTag(watcher);
            doseView.addTextChangedListener(watcher);
            weekDayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker writes the chosen day into this row's entry and label.
                    showWheelDialog(weekDayView, weekNames, item);
                }
            });

            unitView.setText(unit);
            unitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showUnitDialog((TextView) view);
                }
            });
        }
    }

    /**
     * Keeps one entry's dose in step with its EditText as the user types; a new instance is made
     * on each bind and stored in the field's tag so the next bind can detach it.
     */
    public class DoseTextWatcher implements TextWatcher {
        private EditText editText;
        private Medicine.MedicineSetting plan;
        private float dose;
        DecimalFormat format;

        public DoseTextWatcher(EditText editText, Medicine.MedicineSetting plan) {
            this.editText = editText;
            this.plan = plan;
            this.dose = plan.num;
            format = new DecimalFormat();
            format.setMaximumFractionDigits(2);
            format.setRoundingMode(RoundingMode.FLOOR);

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String str = charSequence.toString();
            // Parsing runs here, so the entry already holds the new value by the time
            // afterTextChanged is called.
            limitDecimals(str);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

        private void limitDecimals(String str) {
            // For example "1.234" splits into "1" and "234"; the fraction is cut to "23", and the
            // field is set to "1.23" with the cursor at the end. That setText runs this watcher
            // again with the shorter text, then this call carries on with the cut string.
            String[] strings = str.split("\\.");
            if (strings != null && strings.length >= 2) {
                String decimals = strings[1];
                if (decimals != null && decimals.length() > 2) {
                    String decimal = decimals.substring(0, 2);
                    str = strings[0] + "." + decimal;
                    editText.setText(str);
                    editText.setSelection(str.length());
                }
            }
            if (TextUtils.isEmpty(str)) {
                // A cleared field stores 0, which the bind methods show as empty again.
                plan.num = 0f;
            } else {
                // Skips parsing when the text already equals the float's string form, e.g. "1.5"
                // for 1.5; "1.50" differs and parses to the same 1.5.
                if (!TextUtils.equals(str, plan.num + "")) {
                    try {
                        // Text that is not a valid float, such as ".", throws here and leaves the
                        // previous dose in place.
                        plan.num = Float.valueOf(str);
                    } catch (Exception ignored) {
                    }

                }
            }
        }

    }

    /**
     * Shows the weekday names in a wheel starting at the first name, whatever day is set. On
     * submit it writes the name into the label and sets week to index + 1, e.g. index 2 gives week
     * 3; only this row changes and nothing is rebound.
     */
    private void showWheelDialog(final TextView textView, String[] items, final Medicine.MedicineSetting item) {
        Context context = textView.getContext();
        AlertDialog.Builder wheelDialog = new AlertDialog.Builder(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.wheel_select_dialog, null);
        final WheelView wheelView = (WheelView) contentView.findViewById(R.id.wv_musd_medicine_unit);
        wheelView.setOffset(2);
        wheelView.setItems(Arrays.asList(items));
        wheelView.setSelection(0);
        wheelDialog.setPositiveButton(context.getString(R.string.public_submit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String unit = wheelView.getSelectedItem();
                textView.setText(unit);
                item.week = wheelView.getSelectedIndex() + 1;
            }
        });
        wheelDialog.setView(contentView).setTitle(R.string.drug_unit);
        wheelDialog.setNegativeButton(context.getString(R.string.cancel), null);
        wheelDialog.create().show();
    }

    /**
     * Lists the dose units from resources and preselects the one matching the row's current text
     * through DrugDoseHelper.indexOfString.
     */
    private void showUnitDialog(TextView textView) {
        AlertDialog.Builder wheelDialog = new AlertDialog.Builder(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.wheel_select_dialog, null);
        final WheelView wheelView = (WheelView) contentView.findViewById(R.id.wv_musd_medicine_unit);
        wheelView.setOffset(2);
        String[] items = context.getResources().getStringArray(R.array.sa_medication_add_dose_unit);
        wheelView.setItems(Arrays.asList(items));
        wheelView.setSelection(DrugDoseHelper.indexOfString(items, textView.getText().toString()));
        wheelDialog.setPositiveButton(context.getString(R.string.public_submit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The choice replaces the shared unit, every row is rebound so all unit labels
                // show it, and then the listener is told.
                unit = wheelView.getSelectedItem();
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onUnitSelected(unit);
                }
            }
        });
        wheelDialog.setView(contentView).setTitle(R.string.drug_unit);
        wheelDialog.setNegativeButton(context.getString(R.string.cancel), null);
        wheelDialog.create().show();
    }
}
