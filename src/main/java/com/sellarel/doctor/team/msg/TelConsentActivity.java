/*
 * Hosts either the accept or the refuse telephone fragment for one team message. start launches it
 * for result from a fragment, passing the message and an isAccept flag. onCreate then builds
 * TelAcceptFragment when the flag is true and TelRefuseFragment otherwise, and puts it into
 * R.id.fragment, tagged with its class's simple name.
 */
package com.sellarel.doctor.team.msg;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.bean.TeamMessageContainer.TeamMessageBase;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.TelConsentBinding;
import com.sellarel.doctor.team.msg.fragment.telephone.TelAcceptFragment;
import com.sellarel.doctor.team.msg.fragment.telephone.TelRefuseFragment;
import com.sellarel.framework.base.BaseFragment;

public class TelConsentActivity extends BaseActivity {
    TelConsentBinding binding;

    /**
     * Started through the fragment, so the result goes to that fragment's onActivityResult with
     * this requestCode.
     */
    public static void start(Fragment fragment, TeamMessageBase message, boolean isAccept, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), TelConsentActivity.class);
        intent.putExtra(TeamMessageBase.TAG, message);
        intent.putExtra("isAccept", isAccept);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (TelConsentBinding) DataBindingUtil.setContentView(this, R.layout.activity_tel_consent);
        TeamMessageBase message = (TeamMessageBase) getIntent().getSerializableExtra(TeamMessageBase.TAG);
        if (message == null) {
            finish();
        }

        // A missing flag defaults to false, which selects the refuse fragment.
        BaseFragment fragment = getIntent().getBooleanExtra("isAccept", false) ?
                TelAcceptFragment.newInstance(message) : TelRefuseFragment.newInstance
                        (message);

        // Tagging by simple class name lets findFragmentByTag find the hosted fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, fragment, fragment.getClass().getSimpleName())
                .commit();
    }
}
