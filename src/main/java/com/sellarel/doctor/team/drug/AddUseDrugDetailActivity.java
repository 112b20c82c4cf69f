/*
 * Edits the plan of one Medicine read from the intent and returns it to the caller; with no
 * Medicine the screen closes at once. The plan row opens a wheel of frequencies, and each choice
 * rebuilds the dose rows shown by DrugPlanAdapter, which reports the picked unit back through
 * onUnitSelected. The start-time row opens a date picker bounded by a year back and today. On
 * save, a drug the TransferBean's list already holds (same name and specification) is returned
 * without any checks; otherwise unit, frequency and doses are validated, the amount left is
 * parsed, and the record goes back marked "add".
 */
package com.sellarel.doctor.team.drug;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.widget.PickerDialogs;
import com.sellarel.doctor.bean.Medicine;
import com.sellarel.doctor.bean.TransferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.AddUseDrugDetailBinding;
import com.sellarel.doctor.team.drug.adapter.DrugPlanAdapter;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.widget.FullyLinearLayoutManager;
import com.sellarel.widget.WheelView;

import java.util.Arrays;
import java.util.Calendar;

/**
 * 用药详情：sets the plan of a drug chosen from the search, the categories or a scan — frequency,
 * dose per time, start date and the amount left — and hands it back as "MedicineRecordBean" with
 * action "add". A drug the prescription already holds is handed back with type "change" so the
 * caller opens its adjust screen instead.
 */
public class AddUseDrugDetailActivity extends BaseActivity implements View.OnClickListener,
        DrugPlanAdapter.UnitChangeListener {

    /**
     * The same key names the incoming extra and the extra of the result.
     */
    private static final String KEY_MEDICINE = "MedicineRecordBean";

    AddUseDrugDetailBinding binding;
    private DrugPlanAdapter adapter;
    private Medicine medicine;
    private TransferBean transfer;
    /** The earliest start date the picker offers: a year back. */
    private int[] startLimit = new int[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_use_drug_detail);
        medicine = (Medicine) getIntent().getSerializableExtra(KEY_MEDICINE);
        transfer = (TransferBean) getIntent().getSerializableExtra(TransferBean.transferTag);
        // Returning here keeps the rest of onCreate from reading fields of a null medicine.
        if (medicine == null) {
            finish();
            return;
        }

        binding.toolBar.titleText.setText(R.string.use_drug_plan);
        binding.toolBar.leftButton.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.leftButton.setOnClickListener(this);
        binding.toolBar.rightText.setText(R.string.save);
        binding.toolBar.rightText.setOnClickListener(this);
        binding.rlUseDrugPlan.setOnClickListener(this);
        binding.llStartTime.setOnClickListener(this);

        adapter = new DrugPlanAdapter(this, this);
        binding.rlvDrugPlan.setLayoutManager(new FullyLinearLayoutManager(this));
        binding.rlvDrugPlan.setAdapter(adapter);

        binding.tvDrugName.setText(medicine.medicineName);
        // A null specification is shown as an empty string rather than passed to the format.
        binding.tvSpec.setText(getString(R.string.drug_spec_detail,
                medicine.specification == null ? "" : medicine.specification));
        // A record without a start date starts today; save later rereads the date from
        // tvStartTime, so a picked date replaces this default.
        if (TextUtils.isEmpty(medicine.startTime)) {
            medicine.startTime = DateUtil.format(DateUtil.NOW);
        }
        binding.tvStartTime.setText(medicine.startTime);
        String freqName = DrugDoseHelper.getFrequencyName(medicine.frequency);
        // The plan is shown only if the frequency id has a name and dose rows exist; otherwise the
        // row stays blank, the list is empty, and validate refuses to save until a plan is chosen.
        if (!TextUtils.isEmpty(freqName) && medicine.settings != null) {
            binding.tvDrugPlan.setText(freqName);
            adapter.setItems(medicine.settings, medicine.unit);
        }
        Calendar today = Calendar.getInstance();
        // Calendar months are zero-based, so on day d of month index m in year Y the earliest date
        // is {Y-1, m, d}.
        startLimit[0] = today.get(Calendar.YEAR) - 1;
        startLimit[1] = today.get(Calendar.MONTH);
        startLimit[2] = today.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity with the binding's views, so one listener serves all four
        // clickable rows.
        if (v == binding.toolBar.leftButton) {
            finish();
        } else if (v == binding.toolBar.rightText) {
            save();
        } else if (v == binding.rlUseDrugPlan) {
            showPlanPicker();
        } else if (v == binding.llStartTime) {
            Calendar today = Calendar.getInstance();
            // Today is the upper bound of the picker, and startLimit is the lower bound, both in
            // Calendar's zero-based month form.
            int[] now = {today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)};
            PickerDialogs.showDatePickerInDialog(binding.tvStartTime, startLimit, now, "-");
        }
    }

    private void showPlanPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View content = LayoutInflater.from(this).inflate(R.layout.wheel_select_dialog, null);
        final WheelView wheelView = (WheelView) content.findViewById(R.id.wv_musd_medicine_unit);
        wheelView.setOffset(2);
        String[] plans = getResources().getStringArray(R.array.use_drug_plan);
        wheelView.setItems(Arrays.asList(plans));
        // The wheel opens on the position of the plan already shown among the array's entries.
        wheelView.setSelection(DrugDoseHelper.indexOfString(plans, binding.tvDrugPlan.getText().toString()));
        builder.setPositiveButton(getString(R.string.public_submit), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only Submit applies the selection; Cancel leaves frequency and doses untouched.
                choosePlan(wheelView.getSelectedItem());
            }
        });
        builder.setView(content).setTitle(R.string.use_drug_plan);
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.create().show();
    }

    /**
     * A new frequency rebuilds the dose times, so earlier doses are dropped.
     */
    void choosePlan(String plan) {
        binding.tvDrugPlan.setText(plan);
        // The frequency id is set first, then a fresh dose list replaces the old one, and the
        // adapter is handed both that list and the current unit.
        medicine.frequency = DrugDoseHelper.getFrequencyId(plan);
        medicine.settings = DrugDoseHelper.buildDoseTimes(plan);
        adapter.setItems(medicine.settings, medicine.unit);
    }

    @Override
    public void onUnitSelected(String unit) {
        // The unit lives only on the record; validate rejects an empty one.
        medicine.unit = unit;
    }

    void save() {
        // This check runs before validation, so for a drug already prescribed the caller gets the
        // held record with type "change", even when no plan was set here.
        Medicine held = findHeld();
        if (held != null) {
            Intent intent = new Intent();
            intent.putExtra("type", "change");
            intent.putExtra(KEY_MEDICINE, held);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        if (!validate()) {
            return;
        }
        medicine.action = "add";
        // The date is taken from the text view, not from the record, so a date picked after
        // onCreate is the one saved.
        medicine.startTime = binding.tvStartTime.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("type", "add");
        intent.putExtra(KEY_MEDICINE, medicine);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The record of the same drug that the prescription already holds, if any.
     */
    private Medicine findHeld() {
        // Without a transfer or its list, every drug counts as new.
        if (transfer == null || transfer.medicines == null) {
            return null;
        }
        for (Medicine m : transfer.medicines) {
            // Both name and specification must match; TextUtils.equals treats two nulls as equal,
            // so two records without a specification match on name alone.
            if (TextUtils.equals(m.medicineName, medicine.medicineName)
                    && TextUtils.equals(m.specification, medicine.specification)) {
                return m;
            }
        }
        return null;
    }

    private boolean validate() {
        // Each of these (no unit, a frequency of 0 or below, or no dose list) gets the same "plan
        // empty" message.
        if (TextUtils.isEmpty(medicine.unit) || medicine.frequency <= 0 || medicine.settings == null) {
            Toast.makeText(this, R.string.medication_add_plan_empty, Toast.LENGTH_SHORT).show();
            return false;
        }
        for (Medicine.MedicineSetting setting : medicine.settings) {
            // Each dose must be above zero: 0.5 passes, and 0 or -1 stops the save.
            if (Float.compare(setting.num, 0.0F) <= 0) {
                Toast.makeText(this, R.string.medication_adjust_count_empty, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        String rest = binding.etFaudLeftDrug.getText().toString().trim();
        try {
            // The amount left never blocks saving: blank gives 0, "2.5" gives 2.5, and unparsable
            // text such as "abc" falls back to 0.
            medicine.restNum = TextUtils.isEmpty(rest) ? 0 : Float.parseFloat(rest);
        } catch (NumberFormatException e) {
            medicine.restNum = 0;
        }
        return true;
    }
}
