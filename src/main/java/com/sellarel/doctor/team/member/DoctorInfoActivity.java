/*
 * Shows a read-only profile of one doctor. onCreate reads the id from the intent, loadDoctor
 * fetches the doctor with the current account's access token, and bindDoctor fills the views once
 * the response arrives; the back button only closes the page.
 */
package com.sellarel.doctor.team.member;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.Doctor;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityDoctorInfoBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.TeamServiceApi;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.widget.image.ImageLoader;

public class DoctorInfoActivity extends BaseActivity {

    ActivityDoctorInfoBinding binding;
    private Account account;
    private int doctorId;

    public static void start(Context context, int doctorId) {
        Intent intent = new Intent(context, DoctorInfoActivity.class);
        intent.putExtra("doctorId", doctorId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_doctor_info);
        // -1 when the launcher left out the extra; the value is still sent, as the string "-1".
        doctorId = getIntent().getIntExtra("doctorId", -1);

        account = AccountProxy.getInstance().getCurrentAccount();

        loadDoctor();

        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void loadDoctor() {
        // The id travels as a string built by concatenation (42 becomes "42"), and the third
        // argument is an explicit null Integer.
        TeamServiceApi.getDoctor(account.getAccessToken(), "" + doctorId, (Integer) null)
                .subscribe(new DispatchSubscribe(this) {
                    @Override
                    public void onNext(Object object) {
                        onDoctorLoaded((Doctor) object);
                    }

                    public void onDoctorLoaded(Doctor doctor) {
                        super.onNext(doctor);

                        bindDoctor(doctor);
                    }
                });
    }

    private void bindDoctor(Doctor doctor) {
        ImageLoader.displayImage(doctor.avatar, binding.doctorIcon);
        binding.doctorName.setText(doctor.name);

        // Joins title and department with " | ": "Chief" and "Nephrology" give "Chief |
        // Nephrology". An empty department gives just the title, and an empty title leaves the
        // department as it is. The else belongs to the inner if.
        String title = doctor.title;
        String department = doctor.department;
        if (!TextUtils.isEmpty(title))
            if (!TextUtils.isEmpty(department))
                department = title + " | " + department;
            else
                department = title;

        binding.doctorTitle.setText(department);

        binding.hospital.setText(doctor.hospital);
        binding.goodAt.setText(doctor.specialty);
        binding.introduction.setText(doctor.description);
    }
}
