/*
 * Hosts the hemodialysis recipe fragment, built from three ids carried in the starting Intent.
 * start launches the activity from any Context. startForResult launches it from a fragment, so the
 * result comes back to that fragment's onActivityResult with the given request code. Both write
 * the same extra keys that onCreate reads, so the names must stay in step.
 */
package com.sellarel.doctor.team.hemodialysis;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;

public class HemodialysisRecipeActivity extends BaseActivity {

    public static void start(Context context, Integer messageId, Integer syncId, Integer serviceId) {
        Intent intent = new Intent(context, HemodialysisRecipeActivity.class);
        intent.putExtra("messageId", messageId);
        intent.putExtra("syncId", syncId);
        intent.putExtra("serviceId", serviceId);
        context.startActivity(intent);
    }

    public static void startForResult(Fragment fragment, Integer messageId, Integer syncId, Integer serviceId, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), HemodialysisRecipeActivity.class);
        intent.putExtra("messageId", messageId);
        intent.putExtra("syncId", syncId);
        intent.putExtra("serviceId", serviceId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hemodialysis_recipe);
        Intent intent = getIntent();
        // Missing extras become 0. This runs on every creation, including recreation after a
        // configuration change, so a new fragment replaces any restored one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, HemodialysisRecipeFragment.newInstance(
                        intent.getIntExtra("messageId", 0),
                        intent.getIntExtra("syncId", 0),
                        intent.getIntExtra("serviceId", 0)))
                .commit();
    }
}
