/*
 * Hosts one SendMsgFragment and builds it from intent extras: the title resource, the service id,
 * the sync id and two flags. Only the back button is wired here, and it closes the screen.
 */
package com.sellarel.doctor.team.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.fragment.message.send.SendMsgFragment;

/**
 * Hosts SendMsgFragment: a new message to one patient of a team. The title (a string resource)
 * and the send button sit in this screen's bar; the fragment fills and wires them.
 */
public class SendMsgActivity extends BaseActivity {

    public static void start(Activity activity, int titleRes, int serviceId, int syncId, boolean showPd, boolean showHd) {
        Intent intent = new Intent(activity, SendMsgActivity.class);
        // The title resource travels under the fragment's own ARG_RID key. The other keys are
        // plain strings that must match the ones read in onCreate.
        intent.putExtra(SendMsgFragment.ARG_RID, titleRes);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("sync_id", syncId);
        intent.putExtra("show_pd", showPd);
        intent.putExtra("show_hd", showHd);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_msg);
        findViewById(R.id.menu_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and replacing it again would swap the restored one for a new instance.
        if (savedInstanceState == null) {
            // Missing extras default to R.string.send_msg for the title, -1 for both ids and false
            // for both flags.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment,
                    SendMsgFragment.newInstance(intent.getIntExtra(SendMsgFragment.ARG_RID, R.string.send_msg),
                            intent.getIntExtra("service_id", -1),
                            intent.getIntExtra("sync_id", -1),
                            intent.getBooleanExtra("show_pd", false),
                            intent.getBooleanExtra("show_hd", false))).commit();
        }
    }
}
