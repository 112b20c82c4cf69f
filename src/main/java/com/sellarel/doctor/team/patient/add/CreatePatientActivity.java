/*
 * Collects a new patient's name, optional phone and optional identity card and registers the
 * patient with a service. On Next a valid phone is first searched through PatientApi; an existing
 * non-member is sent to SearchOkActivity, and the not-found code falls through to submit().
 * submit() validates the inputs, fills the shared patient field and restarts loader 0, whose
 * PatientInfoLoader sends that patient. On success it posts a Patient.AddPatient event, opens
 * CompletePatientInfoActivity and finishes. A watcher strips line breaks from the name field as
 * they are typed or pasted.
 */
package com.sellarel.doctor.team.patient.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sellarel.cloud.base.questionnaire.CompletePatientInfoActivity;
import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.account.AccountValidator;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.request.PatientInfoLoader;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.rx.LogErrorSubscribe;
import com.sellarel.doctor.team.api.PatientApi;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.BaseAsyncLoader;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.SimpleDialogProgress;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.mcloud.util.ErrorToastUtil;

import org.greenrobot.eventbus.EventBus;
import rx.functions.Func1;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

@SuppressWarnings({"rawtypes", "unchecked"})
public class CreatePatientActivity extends BaseActivity implements LoaderManager.LoaderCallbacks, View.OnClickListener {


    private EditText nameInput, phoneInput, idCardInput;
    private TextView nextButton;

    // Seeded from intent extras and overwritten with trimmed input on each submit.
    private String name, phone, nationId;
    private int serviceId;
    // The object the loader sends; onCreateLoader reads this field rather than the bundle, so it
    // must be fully filled before restartLoader runs.
    private Patient patient = new Patient();

    public static void start(Context context, String phone,
                             int serviceId) {
        Intent intent = new Intent(context, CreatePatientActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("service_id", serviceId);
        context.startActivity(intent);
    }

    // Stores the identity card under the "nation_id" key, which onCreate reads back into nationId.
    public static void startWithInfo(Context context, String phone, int serviceId, String name, String id) {
        Intent intent = new Intent(context, CreatePatientActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("name", name);
        intent.putExtra("nation_id", id);
        context.startActivity(intent);
    }

    private void initTitleBar() {
        ImageButton back = (ImageButton) findViewById(R.id.ib_back);
        TextView title = (TextView) findViewById(R.id.tv_title);
        back.setImageResource(R.drawable.public_ic_back);
        back.setOnClickListener(this);
        title.setText(R.string.create_patient);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_patient);
        phone = getIntent().getStringExtra("phone");
        name = getIntent().getStringExtra("name");
        nationId = getIntent().getStringExtra("nation_id");
        serviceId = getIntent().getIntExtra("service_id", 0);
        findViews();
        watchNameInput();
        initTitleBar();

        // Null args create the loader without forcing it, so no request is sent until submit()
        // restarts it with a bundle.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    private void findViews() {
        nameInput = (EditText) findViewById(R.id.et_nick_name);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        idCardInput = (EditText) findViewById(R.id.et_idcard);
        nextButton = (TextView) findViewById(R.id.tv_next);
        if (name != null) {
            nameInput.setText(name);
        }
        if (phone != null) {
            phoneInput.setText(phone);
        }
        if (nationId != null) {
            idCardInput.setText(nationId);
            // When an identity card is prefilled, focus moves to the phone field, which is the one
            // usually still empty.
            phoneInput.requestFocus();
        }
        nextButton.setOnClickListener(this);

        // Seeds the patient with the intent phone and service id; submit later replaces the phone
        // with the field's contents.
        patient.setPhone(phone);
        patient.setServiceId(serviceId);
    }

    private void watchNameInput() {
        //过滤换行
        RxTextView.textChangeEvents(nameInput)
                .filter(new Func1<TextViewTextChangeEvent, Boolean>() {
                    @Override
                    public Boolean call(TextViewTextChangeEvent event) {
                        // Only text containing a line break passes, so the setText below, which
                        // removes them, triggers an event that is filtered out instead of looping.
                        return event.text().toString().contains("\n");
                    }
                })
                .subscribe(new LogErrorSubscribe<TextViewTextChangeEvent>() {
                    @Override
                    public void onNext(TextViewTextChangeEvent event) {
                        super.onNext(event);
                        String string = event.text().toString();

                        // The position is taken before removal and cannot exceed the new length;
                        // for "ab\ncd" it is 2, the text becomes "abcd" and the cursor lands
                        // between b and c.
                        int index = string.indexOf("\n");
                        //移除换行后光标偏移问题
                        string = string.replace("\n", "");


                        nameInput.setText(string);
                        nameInput.setSelection(index);

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_next:

                // Final local copy shadowing the field, so the asynchronous callback uses the
                // number that was actually searched.
                final String phoneInput = this.phoneInput.getText().toString().trim();

                // An empty or invalid phone skips the search and goes straight to submit(), which
                // then rejects a non-empty invalid phone with a toast.
                if (!TextUtils.isEmpty(phoneInput) && AccountValidator.isValidPhone(phoneInput)) {
                    addSubscription(PatientApi.searchPatient(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), phoneInput, serviceId)
                            .subscribe(new DispatchSubscribe<Patient>(this) {
                                @Override
                                public void onNext(Patient patient) {
                                    super.onNext(patient);

                                    // A patient already in the service stops the flow with a
                                    // snackbar and leaves the form open.
                                    if (patient.isMember()) {
                                        Snackbar.make(nextButton, getString(R.string.service_exist_user), Snackbar.LENGTH_SHORT).show();
                                        return;
                                    }
                                    patient.setServiceId(serviceId);
                                    patient.setPhone(phoneInput);
                                    // An existing account with this phone is added through
                                    // SearchOkActivity instead of being created again.
                                    SearchOkActivity.start(CreatePatientActivity.this, patient);
                                    CreatePatientActivity.this.finish();
                                }

                                @Override
                                public boolean isHandledError(int errorCode) {
                                    super.isHandledError(errorCode);
                                    // Only 41200, the code AddPatientActivity treats as not found,
                                    // leads to creation; other codes return false and are left to
                                    // the base class.
                                    if (errorCode == 41200) {
                                        submit();
                                        return true;
                                    }
                                    return false;
                                }
                            }));
                } else {
                    submit();
                }
                break;
            default:
                break;
        }
    }


    // Builds the patient from the form and starts the create request; validation failures return
    // before the patient or loader are touched, except for the identity-card branch.
    private void submit() {
        name = nameInput.getText().toString().trim();
        //移除换行
        name = name.replace("\n", "");

        // Name is checked first; any non-zero code is shown and stops the submission.
        int errorCode = AccountValidator.checkNickName(name);
        if (errorCode != 0) {
            ErrorToastUtil.show(this, errorCode);
            return;
        }

        phone = phoneInput.getText().toString().trim();
        // Phone is optional: empty passes, but a non-empty value must be valid.
        if (!TextUtils.isEmpty(phone) && !AccountValidator.isValidPhone(phone)) {
            Toast.makeText(this, R.string.phone_error, Toast.LENGTH_SHORT).show();
            return;
        }

        nationId = idCardInput.getText().toString().trim();
        // Gender and birthday are derived only from a valid identity card; an invalid or empty
        // card clears both so values from an earlier attempt are not sent.
        if (!TextUtils.isEmpty(nationId)) {
            errorCode = AccountValidator.checkIdCard(nationId);
            if (errorCode != 0) {
                ErrorDialogHelper.showError(this, 0x000f, errorCode);
                patient.setGender(null);
                patient.setBirthDay(null);
                return;
            }
            //性别转换
            String gender = AccountValidator.isMaleByIdCard(nationId) ? getString(R.string.male) : getString(R.string.woman);
            patient.setGender(gender);
            //出生日期
            String birthday = AccountValidator.getBirthdayByIdCard(nationId);
            patient.setBirthDay(birthday);
        } else {
            patient.setGender(null);
            patient.setBirthDay(null);
        }

        // onCreateLoader does not read these values; only a non-null bundle matters, because it
        // triggers forceLoad.
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("phone", phone);
        bundle.putString("idcard", nationId);

        patient.setNickName(name);
        patient.setPhone(phone);
        patient.setIdCard(nationId);

        // Replaces the previous loader, so each submit sends the patient as it stands now.
        getSupportLoaderManager().restartLoader(0, bundle, this);
    }

    @Override
    public Loader<TaskResult> onCreateLoader(int id, Bundle args) {
        Account current = AccountProxy.getInstance().getCurrentAccount();
        BaseAsyncLoader loader = new PatientInfoLoader(this, current == null ? "" : current.getAccessToken(), patient, true);
        loader.setProgress(new SimpleDialogProgress(this));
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

        if (isFinishing() || result == null) return;

        ApiResponse res = (ApiResponse) result;

        res.getJson();

        switch (res.getErrorCode()) {
            case 0:
                // If parsing throws, the error is ignored and the event and navigation still run
                // with the fields submit() set.
                try {
                    Patient.parse(res.getJson(), patient);
                } catch (Exception e) {
                }
                // flashList and addPatientOk are both set to 1 for listeners; AddPatientActivity's
                // subscriber finishes only on 0.
                Patient.AddPatient event = new Patient.AddPatient();
                event.flashList = 1;
                event.addPatientOk = 1;
                EventBus.getDefault().post(event);
                //转到完善信息页面
                CompletePatientInfoActivity.start(this, patient, false);
                finish();
                break;
            case 41604:
                // 41604 keeps the form open with a service_exist_user message so the user can
                // change the inputs.
                Snackbar.make(nextButton, getString(R.string.service_exist_user), Snackbar.LENGTH_SHORT).show();
                break;
            default:
                // Any other code shows the message carried by the result.
                Snackbar.make(nextButton, result.getErrorMessage(), Snackbar.LENGTH_SHORT).show();
                break;
        }


    }

    @Override
    protected void onDestroy() {
        //关闭LoginLoader
        getSupportLoaderManager().destroyLoader(0);
        super.onDestroy();
    }
}
