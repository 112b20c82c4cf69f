/*
 * Hosts the recipe history fragment for a sync id and a service id passed through the Intent;
 * start writes the extras and onCreate reads them back to build the fragment.
 */
package com.sellarel.doctor.team.hemodialysis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;

public class HemodialysisRecipeHistoryActivity extends BaseActivity {

    public static void start(Context context, Integer syncId, Integer serviceId) {
        Intent intent = new Intent(context, HemodialysisRecipeHistoryActivity.class);
        // Keys are lowercase here, unlike in HemodialysisRecipeActivity, and must match the reads
        // in onCreate.
        intent.putExtra("syncid", syncId);
        intent.putExtra("serviceid", serviceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hemodialysis_recipe_history);
        Intent intent = getIntent();
        // Absent extras fall back to 0, and a fresh fragment replaces any restored one on every
        // creation.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, HemodialysisRecipeHistoryFragment.newInstance(
                        intent.getIntExtra("syncid", 0),
                        intent.getIntExtra("serviceid", 0)))
                .commit();
    }
}
