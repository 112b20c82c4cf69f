/*
 * Opens a screen that hosts a RecipeFragment built from three int ids. The two static starters
 * write the same three extras. One launches directly; the other goes through a fragment, so the
 * result returns to that fragment with the request code. onCreate reads the extras back and places
 * the fragment in the layout's fragment container.
 */
package com.sellarel.doctor.team.extraneal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.extraneal.fragment.RecipeFragment;

/**
 * Description: 腹膜透析方案Activity
 */
public class ExtranealRecipeActivity extends BaseActivity {

    /**
     * The service_id argument is stored under the key "service_id", which is the key onCreate reads
     * back.
     */
    public static void start(Context activity, int msg_id, int service_id, int patient_id) {
        Intent intent = new Intent(activity, ExtranealRecipeActivity.class);
        intent.putExtra("msg_id", msg_id);
        intent.putExtra("service_id", service_id);
        intent.putExtra("patient_id", patient_id);
        activity.startActivity(intent);
    }

    public static void startForResult(Fragment fragment, int msg_id, int service_id, int patient_id, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ExtranealRecipeActivity.class);
        intent.putExtra("msg_id", msg_id);
        intent.putExtra("service_id", service_id);
        intent.putExtra("patient_id", patient_id);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extraneal_recipe);

        // A missing extra, or a null intent, leaves its id at 0, and that 0 is passed on to the
        // fragment as is.
        int msg_id = 0, service_id = 0, patient_id = 0;
        if (getIntent() != null) {
            msg_id = getIntent().getIntExtra("msg_id", 0);
            service_id = getIntent().getIntExtra("service_id", 0);
            patient_id = getIntent().getIntExtra("patient_id", 0);
        }
        // Uses replace rather than add, so any fragment already in that container is swapped out.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment,
                        RecipeFragment.newInstance(msg_id, service_id, patient_id))
                .commit();
    }

}
