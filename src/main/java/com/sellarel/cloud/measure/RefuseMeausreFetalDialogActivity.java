package com.sellarel.cloud.measure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

/**
 * Dialog screen telling the user why a fetal measurement is refused or was ended: the account is not
 * a woman's (fetal heart / fetal movement), or the fetal heart record reached its 15-minute limit.
 * The one button closes it.
 */
public class RefuseMeausreFetalDialogActivity extends Activity {

    public static final String EXTRA_TYPE = "refuse_type";
    /** The account can't take fetal measurements. */
    public static final int REFUSE_TYPE_FETAL = 0;
    /** The fetal heart record reached its longest duration. */
    public static final int REFUSE_TYPE_OVERTIME = 1;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, RefuseMeausreFetalDialogActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra, or any type other than REFUSE_TYPE_OVERTIME, shows the not-a-woman
        // message.
        int type = getIntent().getIntExtra(EXTRA_TYPE, REFUSE_TYPE_FETAL);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // 16 dp in pixels; at density 2.0 this is 32 px on each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(this);
        message.setId(R.id.dialog_txt);
        message.setText(type == REFUSE_TYPE_OVERTIME ? R.string.fetal_refuse_overtime : R.string.fetal_refuse_not_female);
        root.addView(message);
        Button ok = new Button(this);
        ok.setText(R.string.fetal_refuse_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(ok);
        setContentView(root);
        // Touching outside does not close the dialog. Only the button or back closes it.
        setFinishOnTouchOutside(false);
    }
}
