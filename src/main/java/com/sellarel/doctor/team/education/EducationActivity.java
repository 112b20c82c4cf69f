package com.sellarel.doctor.team.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sellarel.base.BaseActivity;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.education.fragment.EducationFragment;
import com.sellarel.mcloud.util.FragmentHelper;

/**
 * 宣教资料：hosts {@link EducationFragment} (tags, article lists, search). Where the list was opened
 * to choose an article, the detail page's result (request 4096) is handed to the caller and closes
 * this screen; opened from the team's page (source 1) the list is only browsed.
 */
public class EducationActivity extends BaseActivity {

    /**
     * Only results coming back under this request code are forwarded to the caller.
     */
    static final int REQUEST_DETAIL = 4096;

    /**
     * Every entry point builds its extras here; the keys must match those EducationFragment and
     * the detail page read.
     */
    private static Intent newIntent(Context context, String token, int msgId, String syncId, int serviceId,
                                    String isGroup, TeamReferBean referBean, int from) {
        Intent intent = new Intent(context, EducationActivity.class);
        intent.putExtra("token", token);
        intent.putExtra("msgid", msgId);
        intent.putExtra("syncid", syncId);
        intent.putExtra("serviceid", serviceId);
        intent.putExtra("is_group", isGroup);
        intent.putExtra(TeamReferBean.TAG, referBean);
        // 1 means browsing from the team's page; -1 is used by the several-patients overload and
        // matches the detail page's send mode.
        intent.putExtra("key:from", from);
        return intent;
    }

    /**
     * Browsing the team's articles.
     */
    public static void start(Context context, String token, int msgId, String syncId, int serviceId,
                             TeamReferBean referBean, int from) {
        context.startActivity(newIntent(context, token, msgId, syncId, serviceId, "N", referBean, from));
    }

    /**
     * Choosing an article for a patient (syncId) or a bulletin; it comes back in "article".
     */
    public static void startForResult(Activity activity, String token, String syncId, int serviceId,
                                      int requestCode, int from) {
        // Choosing sends no message id and no refer bean.
        activity.startActivityForResult(newIntent(activity, token, 0, syncId, serviceId, "N", null, from), requestCode);
    }

    public static void startForResult(Fragment fragment, String token, String syncId, int serviceId,
                                      int requestCode, int from) {
        fragment.startActivityForResult(newIntent(fragment.getContext(), token, 0, syncId, serviceId, "N", null, from),
                requestCode);
    }

    /**
     * Sending an article to several patients at once (syncIds joined by the caller).
     */
    public static void startForResult(Activity activity, String token, int msgId, String syncIds, int serviceId,
                                      int requestCode, TeamReferBean referBean) {
        // The only entry that sets "Y"; from -1 makes the detail page send the article instead of
        // returning it.
        activity.startActivityForResult(newIntent(activity, token, msgId, syncIds, serviceId, "Y", referBean, -1),
                requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education);
        // On recreation the fragment manager restores the fragment; adding it again would stack a
        // second one.
        if (savedInstanceState == null) {
            FragmentHelper.addFragment(getSupportFragmentManager(),
                    EducationFragment.newInstance(getIntent().getExtras()), R.id.fragment);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled detail leaves the list open, as does browsing (source 1); a missing source
        // reads as -1 and forwards.
        if (resultCode != RESULT_CANCELED && requestCode == REQUEST_DETAIL
                && getIntent().getIntExtra("key:from", -1) != 1) {
            // Hands the detail page's data, holding "article", on to the caller as it came.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
