/*
 * Hosts a ProfileFragment under a toolbar with a back button that finishes the activity. The
 * intent's extras are forwarded as the fragment's arguments. In onStart, an optional key_title
 * extra is written into the toolbar title, and the title view is handed to every attached fragment
 * that implements TitleBindable.
 */
package com.sellarel.cloud.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.base.fragment.TitleBindable;
import com.sellarel.doctor.kidney.R;
import com.sellarel.profile.ProfileFragment;

/**
 * 
 * @ClassName: ProfileActivity
 * @Description: 新Activity提供Fragment作为子Activity的服务.
 *
 */
public class ProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.cloud_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        ImageView ivBack = (ImageView) findViewById(R.id.btn_left);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only on first creation. After recreation the fragment manager restores the existing
        // fragment, and replacing it would create a duplicate.
        if (savedInstanceState == null) {
            ProfileFragment fragment = new ProfileFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(com.sellarel.base.R.id.container, fragment).commit();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // The title is set only when the intent carries key_title and the layout's toolbar_title
        // view is a TextView.
        if (getIntent() != null && getIntent().hasExtra("key_title")) {
            View toolBarTitle = findViewById(com.sellarel.base.R.id.toolbar_title);
            if (toolBarTitle != null && toolBarTitle instanceof TextView) {
                ((TextView) findViewById(com.sellarel.base.R.id.toolbar_title))
                        .setText(getIntent().getStringExtra("key_title"));
            }
        }

        // This runs on every onStart, after the initial fragment transaction has been committed,
        // so TitleBindable fragments receive the title view.
        applyTitleToFragments();

    }

    /**
     * 
     * @Title: applyTitleToFragments
     * @Description: 子Activity负责同步标题或目的;
     */
    private void applyTitleToFragments() {
        View toolBarTitle = findViewById(com.sellarel.base.R.id.toolbar_title);
        if (toolBarTitle != null && toolBarTitle instanceof TextView) {
            // A null fragment list from getFragments is treated as empty, so the loop body never
            // runs.
            for (int i = 0; i < (getSupportFragmentManager().getFragments() == null ? 0
                    : getSupportFragmentManager().getFragments().size()); i++) {

                Fragment fragment = getSupportFragmentManager()
                        .getFragments().get(i);
                if (fragment instanceof TitleBindable) {
                    ((TitleBindable) fragment)
                            .bindTitleView((TextView) findViewById(com.sellarel.base.R.id.toolbar_title));
                }
            }
        }
    }

}
