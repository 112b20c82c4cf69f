/*
 * Lets a doctor look up a patient by phone number or identity card for one service, and offers to
 * create or invite a patient when none is found. Both the search button and the keyboard's search
 * action validate the phone and restart loader 0 with a bundle; onCreateLoader builds a
 * LoginLoader from that bundle, and handleLoadResult branches on the response's error code. A
 * success opens SearchOkActivity with the filled patient, while a not-found code opens one of two
 * dialogs depending on whether a name arrived in the intent. EventBus events from other screens
 * close the activity or show a share prompt, so registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.sellarel.doctor.team.patient.add;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.account.AccountValidator;
import com.sellarel.cloud.share.ShareTemplateDialog;
import com.sellarel.doctor.b.ResultHolder;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.request.LoginLoader;
import com.sellarel.doctor.team.share.TeamShare;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.BaseAsyncLoader;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.SimpleDialogProgress;
import com.sellarel.mcloud.data.bean.java.Patient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings({"rawtypes", "unchecked"})
public class AddPatientActivity extends BaseActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks {

    // Defaults to 0 when the extra is absent; the same value goes to the loader, to
    // CreatePatientActivity and to TeamShare.
    private int serviceId = 0;

    private RelativeLayout createLayout, inviteLayout;
    private EditText phoneInput;
    private ImageView searchButton;
    // One instance for the activity's life; Patient.parse fills it on each successful search
    // before it is handed to SearchOkActivity.
    private Patient patient = new Patient();

    // typeName and idCard come only from intent extras that start() does not set; when both are
    // present the screen runs the identity-card flow instead of waiting for a phone search.
    private String typeName = null;
    private String idCard = null;

    // Built on first use by whichever dialog method runs first and reused afterwards, so later
    // show() calls keep the title, message and buttons set at that point.
    AlertDialog.Builder dialogBuilder;


    // Last phone that passed validation, or empty before any search; later handed to
    // CreatePatientActivity.
    private String phone = "";

    public static void start(Context context, int serviceId) {
        Intent intent = new Intent(context, AddPatientActivity.class);
        intent.putExtra("type_service_id", serviceId);
        context.startActivity(intent);
    }


    private void initTitleBar() {
        ImageButton back = (ImageButton) findViewById(R.id.ib_back);
        TextView title = (TextView) findViewById(R.id.tv_title);
        back.setImageResource(R.drawable.public_ic_back);
        back.setOnClickListener(this);
        title.setText(R.string.add_patient);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_patient);
        //注册EventBus，关闭的时候注意关闭事件
        EventBus.getDefault().register(this);

        // With null args onCreateLoader returns a loader without forcing it, so nothing is
        // requested until restartLoader supplies a bundle; initLoader also reconnects to an
        // existing loader after a configuration change.
        getSupportLoaderManager().initLoader(0, null, this);

        serviceId = getIntent().getIntExtra("type_service_id", 0);
        idCard = getIntent().getStringExtra("type_id_card");
        typeName = getIntent().getStringExtra("type_name");

        initTitleBar();
        findViews();
        setListeners();
        // Runs after findViews because it writes into phoneInput.
        loadInitialPatient();
    }

    private void findViews() {
        phoneInput = (EditText) findViewById(R.id.et_input);
        searchButton = (ImageView) findViewById(R.id.iv_search);
        createLayout = (RelativeLayout) findViewById(R.id.rl_create);
        inviteLayout = (RelativeLayout) findViewById(R.id.rl_invite);
    }

    private void setListeners() {
        searchButton.setOnClickListener(this);
        createLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        phoneInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Same validation as the search button; every branch returns false, so the action
                // is not reported as consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    phone = phoneInput.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        Toast.makeText(AddPatientActivity.this, R.string.phone_not_null, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    if (!AccountValidator.isValidPhone(phone)) {
                        Toast.makeText(AddPatientActivity.this, R.string.phone_error, Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    Bundle bundle = new Bundle();
                    // The key is named for the identity card but carries the phone here;
                    // onCreateLoader reads this one key for both flows.
                    bundle.putString("type_id_card", phone);
                    getSupportLoaderManager().restartLoader(0, bundle, AddPatientActivity.this);

                }
                return false;

            }
        });
    }

    private void loadInitialPatient() {
        // Both extras are required; the identity card is shown in the input and searched at once
        // without phone validation.
        if (idCard != null && typeName != null) {
            phoneInput.setText(idCard);
            Bundle bundle = new Bundle();
            bundle.putString("type_id_card", idCard);
            getSupportLoaderManager().restartLoader(0, bundle, this);
        }
    }

    @Override
    protected void onDestroy() {
        //关闭Eventbus
        EventBus.getDefault().unregister(this);
        //关闭LoginLoader
        getSupportLoaderManager().destroyLoader(0);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.iv_search:
                phone = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(AddPatientActivity.this, R.string.phone_not_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!AccountValidator.isValidPhone(phone)) {
                    Toast.makeText(AddPatientActivity.this, R.string.phone_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("type_id_card", phone);
                getSupportLoaderManager().restartLoader(0, bundle, this);
                break;
            case R.id.rl_create:

                // Passes the last validated phone, or an empty string if the user has not searched
                // yet.
                CreatePatientActivity.start(this, phone, serviceId);

                break;
            case R.id.rl_invite:

                new TeamShare(this, serviceId).share();
                break;
        }
    }

    @Override
    public Loader<TaskResult> onCreateLoader(int id, Bundle args) {
        String value = "";
        if (args != null) {
            value = args.getString("type_id_card");
        }
        Account current = AccountProxy.getInstance().getCurrentAccount();
        // An empty search value is used when args are null, and an empty token when no account is
        // signed in.
        BaseAsyncLoader loader = new LoginLoader(this, current == null ? "" : current.getAccessToken(), value, serviceId);
        loader.setProgress(new SimpleDialogProgress(this));
        // Only a call with a bundle starts the request; the initial null-args loader stays idle.
        if (args != null)
            loader.forceLoad();

        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleLoadResult(loader, (TaskResult) data);
    }

    @Override
    public void onLoaderReset(Loader arg0) {
    }

    public void handleLoadResult(Loader<TaskResult> loader, TaskResult result) {

        // Results arriving while the activity is finishing, or null results, are dropped.
        if (isFinishing() || result == null) return;

        // Assumes the LoginLoader delivers an ApiResponse; any other TaskResult would throw
        // ClassCastException here.
        ApiResponse res = (ApiResponse) result;

        switch (res.getErrorCode()) {
            case 41200:
                // Without a name from the intent the not-found dialog offers creation with the
                // typed phone; with one, the create dialog offers creation with that name and
                // identity card.
                if (typeName == null) {
                    showNotFoundDialog();
                } else {
                    showCreateDialog();
                }
                break;
            case 0:
                Patient.parse(res.getJson(), patient);
                // A patient already in this team stops here with a toast and no navigation.
                if (patient.isMember()) {
                    // 患者已在当前团队
                    Toast.makeText(this, R.string.patient_already_exist, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (patient != null) {
                    //这里需要对服务ID赋值
                    patient.setServiceId(serviceId);
                    // The phone is copied only when it is 11 characters long; in the identity-card
                    // flow phone is still empty, so the parsed value is kept.
                    if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                        patient.setPhone(phone);
                    }
                    // In the phone flow idCard is null, so null is what gets passed here.
                    patient.setIdCard(idCard);
                    SearchOkActivity.start(this, patient);

                    // Only the identity-card flow closes this screen; after a phone search the
                    // user can return and search again.
                    if (typeName != null) {
                        finish();
                    }
                }
                break;
        }

    }

    private void showNotFoundDialog() {
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(getString(R.string.patient_not_exist));
            dialogBuilder.setMessage(getString(R.string.account_num_error));

            dialogBuilder.setPositiveButton(getString(R.string.create_patient), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    CreatePatientActivity.start(AddPatientActivity.this, phone, serviceId);

                }
            }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
        }

        dialogBuilder.show();
    }

    private void showCreateDialog() {
        if (dialogBuilder == null) {
            dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setTitle(getString(R.string.not_found_patient, typeName));
            dialogBuilder.setMessage(getString(R.string.is_create_acount, typeName));

            dialogBuilder.setPositiveButton(getString(R.string.create_), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    // Creation is started with no phone, the intent name as the nickname and the
                    // identity card; both buttons then close this screen.
                    CreatePatientActivity.startWithInfo(AddPatientActivity.this, null, serviceId, typeName, idCard);
                    AddPatientActivity.this.finish();

                }
            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    AddPatientActivity.this.finish();
                    dialog.dismiss();
                }
            });
        }
        dialogBuilder.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Patient.AddPatient object) {
        // Closes only when addPatientOk is 0; CreatePatientActivity posts 1, which leaves this
        // screen open.
        if (object != null && object.addPatientOk == 0) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ResultHolder result) {
        // The share dialog appears only for an OK outcome; other outcomes are ignored.
        if (result.getResult() == ResultHolder.Outcome.OK) {
            //显示分享气泡
            ShareTemplateDialog.showShareDialog(this, 5, true);
        }
    }
}
