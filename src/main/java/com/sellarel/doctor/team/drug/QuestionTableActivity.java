/*
 * Hosts QuestionTableFragment. The three static launchers pack a message id, service id, patient
 * id and group flag into the intent, and onCreate unpacks them into
 * QuestionTableFragment.newInstance. start always sends group "N" and expects no result, while the
 * two startForResult variants take the flag and request code from the caller, from an Activity or
 * a Fragment. A non-cancelled answer to request 4098 is relayed to this activity's own caller.
 */
package com.sellarel.doctor.team.drug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.drug.fragment.QuestionTableFragment;

/**
 * 问诊表页面，承载问诊表Fragment
 */

public class QuestionTableActivity extends BaseActivity {


    public static void start(Context context, int msgId,int serviceId,String patientId) {
        Intent intent = new Intent(context, QuestionTableActivity.class);
        intent.putExtra("msg_id", msgId);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("patient_id", patientId);
        intent.putExtra("is_group","N");
        context.startActivity(intent);
    }

    /**
     * This variant delivers its result to the calling Activity.
     */
    public static void startForResult(Activity context, int msgId,int serviceId,String patientId,String isGroup,int requestCode) {
        Intent intent = new Intent(context, QuestionTableActivity.class);
        intent.putExtra("msg_id", msgId);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("patient_id", patientId);
        intent.putExtra("is_group",isGroup);

        context.startActivityForResult(intent, requestCode);
    }

    /**
     * This variant starts from the fragment, so the result goes to the fragment's
     * onActivityResult.
     */
    public static void startForResultFromFragment(Fragment fragment, int msgId,int serviceId,String patientId,String isGroup,int requestCode) {

        Intent intent = new Intent(fragment.getContext(), QuestionTableActivity.class);
        intent.putExtra("msg_id", msgId);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("patient_id", patientId);
        intent.putExtra("is_group",isGroup);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question_table);
        // The defaults apply only if getIntent() is null. When the intent exists, a missing string
        // extra gives null rather than "0" or "N", while the int extras fall back to 0.
        int msgId = 0;
        int serviceId = 0;
        String patientId = "0";
        String isGroup = "N";
        if(getIntent() != null){
            msgId = getIntent().getIntExtra("msg_id",0);
            serviceId = getIntent().getIntExtra("service_id",0);
            patientId = getIntent().getStringExtra("patient_id");
            isGroup = getIntent().getStringExtra("is_group");
        }

        QuestionTableFragment fragment = QuestionTableFragment.newInstance(msgId,serviceId,patientId,isGroup);

        // replace puts a new fragment into R.id.fragment on every onCreate, and that includes
        // recreation.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment,fragment )
                .commit();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result except RESULT_CANCELED counts, so a custom result code for request 4098 is
        // still forwarded as RESULT_OK with the child's data before closing.
        if (resultCode != RESULT_CANCELED) {

            if (requestCode == 4098) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }
}
