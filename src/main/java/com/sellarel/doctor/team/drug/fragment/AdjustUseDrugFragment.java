/*
 * Loads one Medicine from the arguments and lets the user change its frequency, per-dose amounts
 * and unit, remaining amount and optional stop date. Changes are written straight into that
 * Medicine object. The frequency picker replaces medicine.settings with a new dose list from
 * DrugDoseHelper and hands it to DrugPlanAdapter, which reports unit choices back through
 * onUnitSelected. startDate and endDate are filled from the record's dates in fillViews, before
 * the stop-date picker can use them. The stop date and remaining amount are copied into the
 * Medicine only during getEditedMedicine, together with the checks.
 */
package com.sellarel.doctor.team.drug.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.sellarel.cloud.widget.PickerDialogs;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.bean.Medicine;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.AdjustUseDrugFragmentBinding;
import com.sellarel.doctor.team.drug.DrugDoseHelper;
import com.sellarel.doctor.team.drug.adapter.DrugPlanAdapter;
import com.sellarel.doctor.team.msg.fragment.message.WebActivity;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.framework.util.StringUtils;
import com.sellarel.widget.FullyLinearLayoutManager;
import com.sellarel.widget.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Edits an existing medicine record: dosing plan, remaining amount and stop date. The host reads
 * the result through getEditedMedicine(), or receives the "delete" action from tv_del.
 */
public class AdjustUseDrugFragment extends BaseFragment implements View.OnClickListener, DrugPlanAdapter.UnitChangeListener {
    AdjustUseDrugFragmentBinding binding;
    private DrugPlanAdapter adapter;
    private List<Medicine.MedicineSetting> plans;
    private Medicine medicine;
    /**
     * Tracks whether the stop date is switched on. onClick flips this flag and sets the radio
     * button, the stop-date row and the still-in-use label to match.
     */
    private boolean stopEnabled;

    /**
     * Each array holds year, 0-based month and day, the form passed to
     * PickerDialogs.showDatePickerInDialog. endDate starts as today in onCreateView, and
     * parseDates may replace it with the record's stop date.
     */
    int[] startDate = new int[3];
    int[] endDate = new int[3];

    public static AdjustUseDrugFragment newInstance(Medicine medicine) {
        AdjustUseDrugFragment elem = new AdjustUseDrugFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MedicineRecordBean", medicine);
        elem.setArguments(bundle);
        return elem;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle arg2) {

        View view = inflater.inflate(R.layout.fragment_adjust_use_drug, container, false);
        binding = DataBindingUtil.bind(view);

        medicine = (Medicine) getArguments().getSerializable("MedicineRecordBean");

        initViews(view);
        setupListeners();
        setupRecyclerView();

        // A missing record fails fast with a RuntimeException. The views and listeners are set up
        // first, but nothing reads medicine until fillViews or a click.
        if (medicine == null) {
            throw new RuntimeException("用药 MedicineRecordBean 不能为空");
        } else {
            // Seeds endDate with today so it keeps a value when stopTime cannot be parsed.
            endDate[0] = java.util.Calendar.getInstance().get(Calendar.YEAR);
            endDate[1] = java.util.Calendar.getInstance().get(Calendar.MONTH);
            endDate[2] = java.util.Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            fillViews();
        }
        return binding.getRoot();
    }

    private void initViews(View view) {
        binding.tvFaudDetail.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    private void setupListeners() {
        binding.rlUseDrugPlan.setOnClickListener(this);
        binding.tvDel.setOnClickListener(this);
        binding.rlStopTimeSetting.setOnClickListener(this);
        binding.radioButton.setOnClickListener(this);

        addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(binding.tvFaudDetail).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Reachable only when medicine.url is non-empty, since fillViews hides the link
                // otherwise.
                WebActivity.launch(binding.tvFaudDetail.getContext(), medicine.medicineName, medicine.url);
            }
        }));

        binding.etFaudLeftDrug.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                formatDecimalInput(input);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
            }
        });
    }

    /**
     * Keeps at most two digits after the first dot. Example: typing 3.14159 splits into 3 and
     * 14159, so the text is reset to 3.14 with the cursor at the end. That setText fires
     * onTextChanged again, which now finds two digits and stops. Text such as 3. splits into one
     * part and is left alone, and only the part between the first and second dot is checked.
     */
    private void formatDecimalInput(String tempStr) {
        String[] ss = tempStr.split("\\.");
        if (ss != null && ss.length >= 2) {
            String ns = ss[1];
            if (ns != null && ns.length() > 2) {
                String a = ns.substring(0, 2);
                tempStr = ss[0] + "." + a;
                binding.etFaudLeftDrug.setText(tempStr);
                binding.etFaudLeftDrug.setSelection(tempStr.length());
            }
        }
    }

    private void setupRecyclerView() {
        adapter = new DrugPlanAdapter(getActivity(), this);
        binding.rlvDrugPlan.setAdapter(adapter);
        binding.rlvDrugPlan.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        binding.rlvDrugPlan.addItemDecoration(new SimpleItemDecoration(getActivity()));
    }

    private void fillViews() {
        binding.etFaudLeftDrug.setText(medicine.getRestNumText());
        binding.tvFaudStartTime.setText(String.format(Locale.CHINA,
                getString(R.string.ud_plan_start_time), medicine.startTime));
        binding.tvDrugName.setText(medicine.medicineName);
        binding.tvDrugSpec.setText(getString(R.string.drug_spec_detail,
                medicine.specification));
        binding.tvDrugFactory.setText(medicine.company);

        // The plan text and dose list come from the record only when DrugDoseHelper knows a name
        // for its frequency. Otherwise the plan text is cleared and the adapter gets no items,
        // leaving plans null until the picker is used.
        String freqName = DrugDoseHelper.getFrequencyName(medicine.frequency);
        if (!TextUtils.isEmpty(freqName)) {
            binding.tvDrugPlan.setText(freqName);
            plans = medicine.settings;
            adapter.setItems(plans, medicine.unit);
        } else {
            binding.tvDrugPlan.setText("");
        }

        // Fills startDate and endDate from the record; when no stop date is set, the else branch
        // below then resets endDate to today.
        parseDates();

        // A stop time that is empty or equal to R.string.time_0000 counts as still in use. In that
        // case the radio button is not checked here, stopEnabled stays false, and the finish field
        // shows today's date.
        if (!TextUtils.isEmpty(medicine.stopTime)
                && !TextUtils.equals(medicine.stopTime, getString(R.string.time_0000))) {
            binding.rlStopTimeSetting.setVisibility(View.VISIBLE);
            binding.tvFinishTime.setText(medicine.stopTime);
            binding.tvStillUseDrug.setVisibility(View.GONE);
            stopEnabled = true;
            binding.radioButton.setChecked(true);
        } else {
            binding.tvFinishTime.setText(DateUtil.format(DateUtil.NOW));
            endDate = toDayArray(DateUtil.parse(binding.tvFinishTime.getText().toString(), "yyyy-MM-dd"), endDate);
        }

        // Records with medicineId 0 or less get the delete label and others the stop label; either
        // way, onClick sends action delete.
        binding.tvDel.setText((medicine.medicineId <= 0) ? R.string.drug_delete : R.string.drug_stop);
        binding.tvFaudDetail.setVisibility(StringUtils.isNullOrEmpty(medicine.url) ? View.GONE : View.VISIBLE);

        // Posted so the scroll reset runs after the views filled above have been laid out.
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                binding.getRoot().scrollTo(0, 0);
            }
        });
    }

    /**
     * The date as the pickers take it: year, month (0-based), day; an unreadable date keeps the
     * given one.
     */
    private static int[] toDayArray(java.util.Date date, int[] unchanged) {
        if (date == null) {
            return unchanged;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)};
    }

    private void parseDates() {
        startDate = toDayArray(DateUtil.parse(medicine.startTime, "yyyy-MM-dd"), startDate);
        endDate = toDayArray(DateUtil.parse(medicine.stopTime, "yyyy-MM-dd"), endDate);
    }

    /**
     * stopTime is written before validation, so it changes even when the checks fail and null is
     * returned. An unchecked button stores 0000-00-00; a checked one stores the text of
     * tvFinishTime, as set by fillViews or the date picker.
     */
    public Medicine getEditedMedicine() {
        if (!binding.radioButton.isChecked()) {
            medicine.stopTime = "0000-00-00";
        } else {
            String stopTime = binding.tvFinishTime.getText().toString();
            medicine.stopTime = stopTime;
        }
        if (!validateRecord()) {
            return null;
        }
        return medicine;
    }

    /**
     * Checks run in order and stop at the first failure with a toast: name, then unit, then a
     * frequency above zero with a non-null settings list, then every dose above zero. An empty
     * settings list passes the dose check. Example: doses 1.0 and 0 fail at the second entry.
     * restNum is written only once all checks pass.
     */
    private boolean validateRecord() {
        if (TextUtils.isEmpty(medicine.medicineName)) {
            Toast.makeText(getActivity(), R.string.medication_add_name_empty, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (TextUtils.isEmpty(medicine.unit)) {
            Toast.makeText(getActivity(), R.string.medication_add_plan_empty, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (medicine.frequency <= 0 || medicine.settings == null) {
            Toast.makeText(getActivity(), R.string.medication_add_plan_empty, Toast.LENGTH_SHORT).show();
            return false;
        }

        if (medicine.settings.size() > 0) {
            // every dose must be greater than zero
            boolean valid = true;
            for (Medicine.MedicineSetting setting : medicine.settings) {
                if (Float.compare(setting.num, 0.0F) <= 0) {
                    valid = false;
                    break;
                }
            }
            if (!valid) {
                Toast.makeText(getActivity(), R.string.medication_adjust_count_empty, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        String restNumStr = binding.etFaudLeftDrug.getText().toString();

        // Empty input counts as zero, and text that Float.parseFloat rejects also sets restNum to
        // zero.
        if (StringUtils.isNullOrEmpty(restNumStr)) {
            restNumStr = "0";
        }

        try {
            medicine.restNum = Float.parseFloat(restNumStr);
        } catch (Exception ignore) {
            medicine.restNum = 0;
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rb:
                // stopEnabled, not the button's own state, decides which way the toggle goes, and
                // the checked state is set explicitly in both directions.
                if (stopEnabled) {
                    binding.radioButton.setChecked(false);
                    binding.rlStopTimeSetting.setVisibility(View.GONE);
                    binding.tvStillUseDrug.setVisibility(View.VISIBLE);
                    stopEnabled = false;

                } else {
                    binding.radioButton.setChecked(true);
                    binding.rlStopTimeSetting.setVisibility(View.VISIBLE);
                    binding.tvStillUseDrug.setVisibility(View.GONE);
                    stopEnabled = true;
                }
                break;

            case R.id.rl_use_drug_plan:
                showUnitPicker();
                break;

            case R.id.tv_del:
                Intent intent = new Intent();
                // Returns the record to the caller with action delete and closes the activity
                // without running validateRecord.
                medicine.action = "delete";
                intent.putExtra("MedicineRecordBean", medicine);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            case R.id.rl_stop_time_setting:

                // Passes tvFinishTime with the startDate and endDate arrays and - as separator;
                // getEditedMedicine later reads tvFinishTime as the stop time.
                PickerDialogs.showDatePickerInDialog(binding.tvFinishTime, startDate, endDate, "-");
                break;
        }
    }

    /**
     * Shows the frequency plan wheel listing R.array.use_drug_plan, with the current plan text
     * preselected via DrugDoseHelper.indexOfString. On submit, the frequency id and a new dose
     * list from buildDoseTimes replace the record's values, dropping any dose amounts entered
     * before. Cancel changes nothing.
     */
    private void showUnitPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_select_dialog, null);
        final WheelView wheelView = (WheelView) inflate.findViewById(R.id.wv_musd_medicine_unit);
        wheelView.setOffset(2);
        String[] useDrugPlan = getResources().getStringArray(R.array.use_drug_plan);
        wheelView.setItems(Arrays.asList(useDrugPlan));
        wheelView.setSelection(DrugDoseHelper.indexOfString(useDrugPlan, binding.tvDrugPlan.getText().toString()));
        builder.setPositiveButton(getString(R.string.public_submit),
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String plan = wheelView.getSelectedItem();
                        binding.tvDrugPlan.setText(plan);
                        medicine.frequency = DrugDoseHelper.getFrequencyId(plan);

                        plans = DrugDoseHelper.buildDoseTimes(plan);
                        medicine.settings = plans;
                        adapter.setItems(plans, medicine.unit);
                    }
                });
        builder.setView(inflate).setTitle(R.string.use_drug_plan);
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.create().show();
    }

    @Override
    public void onUnitSelected(String unit) {
        medicine.unit = unit;
    }
}
