/*
 * Shows the 我 screen by placing MeDetailsFragment in the activity_me container and handing it the
 * intent's extras.
 */
package com.sellarel.doctor.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;

/**
 * 我：hosts {@link MeDetailsFragment}, which fills this screen's title bar (titleView, backButton,
 * rightMainImageButton).
 */
public class MeActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        // On a recreated activity the fragment manager restores the fragment itself, so adding it
        // only on a fresh start avoids replacing it with a new instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment, MeDetailsFragment.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }
}
