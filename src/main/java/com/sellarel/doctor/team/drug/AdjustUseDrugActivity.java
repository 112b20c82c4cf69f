/*
 * Hosts AdjustUseDrugFragment to edit one Medicine taken from the launching intent. The toolbar's
 * back button closes the screen without a result. The save button asks the fragment for the edited
 * record, marks it "update" and returns it with RESULT_OK. Callers start it through either start
 * method and read the record back under the same extra key.
 */
package com.sellarel.doctor.team.drug;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.bean.Medicine;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityAddUseDrugBinding;
import com.sellarel.doctor.team.drug.fragment.AdjustUseDrugFragment;

/**
 * 调整用药：edits one medicine record in {@link AdjustUseDrugFragment}. Saving hands the record back
 * with action "update"; the fragment's delete button hands it back with action "delete".
 */
public class AdjustUseDrugActivity extends BaseActivity {

    /**
     * Used both for the incoming record and for the returned one; DrugManagerActivity reads the
     * result with the same literal.
     */
    private static final String KEY_MEDICINE = "MedicineRecordBean";

    ActivityAddUseDrugBinding binding;
    private AdjustUseDrugFragment fragment;

    /**
     * The result comes back to the activity's onActivityResult with this request code.
     */
    public static void start(Activity activity, Medicine medicine, int requestCode) {
        Intent intent = new Intent(activity, AdjustUseDrugActivity.class);
        intent.putExtra(KEY_MEDICINE, medicine);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Started from the fragment, so the result goes to the fragment's onActivityResult.
     */
    public static void start(Fragment fragment, Medicine medicine, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), AdjustUseDrugActivity.class);
        intent.putExtra(KEY_MEDICINE, medicine);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout through data binding, which gives typed access to the toolbar views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_use_drug);
        binding.toolBar.titleText.setText(R.string.use_drug_plan);
        binding.toolBar.leftButton.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving this way sets no result, so the caller receives RESULT_CANCELED and
                // changes nothing.
                finish();
            }
        });
        binding.toolBar.rightText.setText(R.string.save);
        binding.toolBar.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // Read as Serializable, so the fragment gets a deserialized copy of the caller's record.
        Medicine medicine = (Medicine) getIntent().getSerializableExtra(KEY_MEDICINE);
        fragment = AdjustUseDrugFragment.newInstance(medicine);
        // The fragment goes into the R.id.fragment container of the layout.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, fragment)
                .commit();
    }

    /**
     * The fragment validates the input and shows why when it refuses (it then returns null).
     */
    private void save() {
        Medicine medicine = fragment.getEditedMedicine();
        if (medicine == null) {
            // No result is set, so the screen stays open with what the fragment showed.
            return;
        }
        // The action tells the caller which server change to make; without it DrugManagerActivity
        // ignores the result.
        medicine.action = "update";
        Intent intent = new Intent();
        intent.putExtra(KEY_MEDICINE, medicine);
        // The result must be set before finish() for the caller to receive it.
        setResult(RESULT_OK, intent);
        finish();
    }
}
