/*
 * Shows the current account in a read-only form and sends a tap on any row to
 * RegisterPersonalInfoActivity for editing. The account is read from AccountProxy and shown on
 * every onResume and whenever PropertyCenter reports an account refresh, so edits appear on return
 * either way. The listener added in onCreate is removed in onDestroy.
 */
package com.sellarel.doctor.setting;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.other.PropertyCenter;
import com.sellarel.cloud.login.RegisterPersonalInfoActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityPersonalInfoBinding;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.widget.image.ImageLoader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;

/**
 * 个人资料：the doctor's profile as the account holds it. Any row opens the profile editor; the
 * profile is shown again on return.
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener, PropertyChangeListener {

    ActivityPersonalInfoBinding binding;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PersonalInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_personal_info);
        binding.backImage.setOnClickListener(this);
        // Hidden because this screen never saves; changes go through the editor.
        binding.saveText.setVisibility(View.GONE);
        View[] rows = {binding.headLayout, binding.nameLayout, binding.ageLayout, binding.genderLayout,
                binding.authenticationLayout, binding.locationLayout, binding.hospitalLayout,
                binding.departmentLayout, binding.rankLayout, binding.specialityLayout, binding.summaryLayout};
        // All eleven rows share one listener, and onClick sends each of them to the editor.
        for (View row : rows) {
            row.setOnClickListener(this);
        }
        PropertyCenter.getInstance().addPropertyChangeListener(PropertyCenter.PROPERTY_REFRESH_ACCOUNT, this);
    }

    @Override
    protected void onDestroy() {
        PropertyCenter.getInstance().removePropertyChangeListener(PropertyCenter.PROPERTY_REFRESH_ACCOUNT, this);
        super.onDestroy();
    }

    /** The account was refreshed from the server (after the editor's save, for one): shown again. */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // The event's values are ignored, and the current account is fetched again instead.
        showAccount(AccountProxy.getInstance().getCurrentAccount());
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAccount(AccountProxy.getInstance().getCurrentAccount());
    }

    private void showAccount(Account account) {
        // With no current account, the views keep whatever they last showed.
        if (account == null) {
            return;
        }
        // An empty or null portrait URL skips loading, leaving the previous image in place.
        if (!TextUtils.isEmpty(account.getHeadPortRait())) {
            ImageLoader.displayImage(account.getHeadPortRait(), binding.headImage);
        }
        binding.setAccount(account);
        // A null birthday leaves the age text unchanged.
        if (account.getBirthday() != null) {
            Calendar birth = Calendar.getInstance();
            birth.setTime(account.getBirthday());
            // Subtracts years only, ignoring month and day: a birth year ten below the current one
            // shows 10 on every day of the current year, even before the birthday.
            int age = Calendar.getInstance().get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            binding.ageText.setText(String.valueOf(age));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.backImage) {
            finish();
        } else {
            RegisterPersonalInfoActivity.start(this);
        }
    }
}
