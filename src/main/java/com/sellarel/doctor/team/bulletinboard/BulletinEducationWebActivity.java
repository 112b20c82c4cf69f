/*
 * Web page screen whose title bar gains a dustbin button; tapping it returns RESULT_OK and closes,
 * and start launches the screen for a result under the caller's request code.
 */
package com.sellarel.doctor.team.bulletinboard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.sellarel.doctor.kidney.R;

public class BulletinEducationWebActivity extends com.sellarel.doctor.team.msg.fragment.message.WebActivity {

    public static void start(Activity context, String name, String url, int requestCode) {
        Intent intent = new Intent(context, BulletinEducationWebActivity.class);
        // Only a leading "#" is stripped, so "#Diet" becomes "Diet" while "A#B" stays unchanged.
        intent.putExtra("type_name", name.contains("#") && name.indexOf("#") == 0 ? name.substring(1) : name);
        intent.putExtra("type_url", url);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ImageButton btnRightTxt = (ImageButton) findViewById(R.id.btn_right_txt);
        btnRightTxt.setImageResource(R.drawable.home_checklist_icon_dustbin);
        btnRightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
