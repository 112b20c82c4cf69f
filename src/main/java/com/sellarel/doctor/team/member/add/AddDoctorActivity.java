/*
 * Lets the user invite a doctor into a team by phone number, moving the screen between three
 * panels: search, found doctor and unregistered number. A search click checks the number and asks
 * TeamServiceApi.getDoctor. The reply either shows the doctor's card, which the add button then
 * posts through addDoctor, or, on the not-found error, offers a dialog that opens
 * CreateDoctorActivity. Whether the doctor is added directly or created, success ends with
 * RESULT_OK and finish. Both the title-bar back button and the hardware back key return to the
 * search panel first, and close the screen only from there.
 */
package com.sellarel.doctor.team.member.add;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.account.AccountValidator;
import com.sellarel.doctor.bean.Doctor;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityAddDoctorBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.TeamServiceApi;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.widget.image.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddDoctorActivity extends BaseActivity implements View.OnClickListener {
    ActivityAddDoctorBinding binding;
    // 0: search, 1: registered doctor shown, 2: phone not registered
    int state = 0;
    /**
     * Trimmed text of the last search click. Once a search succeeds, this is the number that
     * addDoctorToTeam sends, not whatever is in the input box at the time of adding.
     */
    String phone = "";
    /**
     * Built once on first use and kept; each show() call on the builder still opens a new dialog.
     */
    AlertDialog.Builder dialogBuilder;
    AlertDialog.Builder createDialogBuilder;
    private TeamReferBean teamRefer;
    /**
     * Set only when a search returns a doctor who can be added; the add click does nothing while
     * this is null.
     */
    private Doctor doctor;
    private void initTitleBar() {
        ImageButton ivBack = (ImageButton) findViewById(R.id.actionbar_back);
        TextView mTitle = (TextView) findViewById(R.id.actionbar_title);
        ivBack.setImageResource(R.drawable.public_ic_back);
        ivBack.setOnClickListener(this);
        mTitle.setText(R.string.invite_doctor);
    }

    @Override
    protected void preInit() {
        super.preInit();
        // The guard keeps a repeated preInit call from registering twice; onDestroy unregisters
        // with the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        binding = DataBindingUtil.setContentView(this,R.layout.activity_add_doctor);
        initTitleBar();
        bindListeners();
        // The search panel is always shown first, whatever the layout's default visibilities are.
        resetToSearch();
    }

    @Override
    protected void initData() {
        super.initData();
        // Its serviceId is read by the search, add and create calls, so they depend on the
        // "team_refer" extra having been set.
        teamRefer = (TeamReferBean) getIntent().getSerializableExtra("team_refer");
    }

    private void bindListeners() {
        binding.ivSearch.setOnClickListener(this);
        binding.btnAdd.setOnClickListener(this);
        binding.btnCreate.setOnClickListener(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back://返回
                // In the found or unregistered panels, back returns to search instead of closing;
                // the same rule is in onKeyDown.
                if (state != 0) {
                    resetToSearch();
                } else {
                    finish();
                }
                break;
            case R.id.iv_search://搜索
                // The phone field is overwritten before the checks, so an empty or invalid entry
                // also replaces it.
                phone = binding.etInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast(this, R.string.phone_not_null);
                } else if (!AccountValidator.isValidPhone(phone)) {
                    ToastUtil.showToast(this, R.string.phone_error);
                } else {
                    searchDoctor(phone,teamRefer.serviceId);
                }
                break;
            case R.id.b_add:
                // The checks run in order: a missing name, then a missing gender, each stop with a
                // toast. Only an isAuthent of exactly "Y" adds the doctor at once; any other
                // value, null included, goes through the warning dialog first.
                if (doctor != null) {
                    if (TextUtils.isEmpty(doctor.name)) {
                        ToastUtil.showToast(this, R.string.name_not_null);
                    } else if (TextUtils.isEmpty(doctor.gender)) {
                        ToastUtil.showToast(this, R.string.gender_not_null);
                    } else if (TextUtils.equals("Y", doctor.isAuthent)) {
                        addDoctorToTeam();
                    } else {
                        showUnauthorizedDialog();
                    }
                }
                break;
            case R.id.b_create:
                showCreateDoctorDialog();
                break;
            default:
                break;
        }
    }

    private void showUnauthorizedDialog() {
        if (dialogBuilder == null)
            dialogBuilder = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("该用户未认证，请谨慎操作！\n未认证人员进入工作室所引发的风险、纠纷等与平台无关，责任由工作室创建者自行承担。")
                    .setPositiveButton("确认创建", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming the warning performs the same add as the authenticated
                            // path.
                            addDoctorToTeam();
                        }
                    })
                    .setNegativeButton("取消", null);
        dialogBuilder.show();
    }

    private void addDoctorToTeam() {
        // An existing doctor is added by phone alone: name and gender are sent as null, unlike the
        // create screen, which fills them in.
        addSubscription(TeamServiceApi.addDoctor(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),teamRefer.serviceId, null, phone, null)
                .subscribe(new DispatchSubscribe(this) {
                    @Override
                    public void onNext(Object o) {
                        handleResult((TaskResult) o);
                    }

                    public void handleResult(TaskResult taskResult) {
                        super.onNext(taskResult);
                        // RESULT_OK tells the caller that the team changed.
                        setResult(RESULT_OK);
                        finish();
                    }
                }));
    }

    private void showCreateDoctorDialog() {
        if (createDialogBuilder == null)
            createDialogBuilder = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("该用户未认证，请谨慎操作！\n未认证人员进入工作室所引发的风险、纠纷等与平台无关，责任由工作室创建者自行承担。")
                    .setPositiveButton("确认创建", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(AddDoctorActivity.this, CreateDoctorActivity.class);
                            // The number comes from the not-registered panel, which
                            // showNotRegistered filled with the searched phone.
                            intent.putExtra("tel",binding.ivPhoneNumber.getText().toString().trim());
                            intent.putExtra("serviceId",teamRefer.serviceId);
                            // onActivityResult matches this same request code to pass the created
                            // doctor's success on.
                            startActivityForResult(intent,273);
                        }
                    })
                    .setNegativeButton("取消", null);
        createDialogBuilder.show();
    }

    private void searchDoctor(final String phone, int serviceId) {
        addSubscription(TeamServiceApi.getDoctor(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), phone, serviceId)
                .subscribe(new DispatchSubscribe(this) {
                    @Override
                    public void onNext(Object o) {
                        handleDoctor((Doctor) o);
                    }

                    public void handleDoctor(Doctor doctor) {
                        super.onNext(doctor);
                        // Three outcomes: the user's own account or a doctor already in the team
                        // each give a toast and return to search; any other doctor is stored and
                        // shown.
                        if (doctor.doctorId == AccountProxy.getInstance().getCurrentAccount().getDoctorId()) {
                            ToastUtil.showToast(AddDoctorActivity.this, R.string.is_self);
                            resetToSearch();
                        } else if (TextUtils.equals(doctor.isMember, "Y")) {
                            ToastUtil.showToast(AddDoctorActivity.this, R.string.patient_already_exist);
                            resetToSearch();
                        } else {
                            AddDoctorActivity.this.doctor = doctor;
                            showDoctorInfo(AddDoctorActivity.this.doctor);
                        }
                    }

                    @Override
                    public boolean isHandledError(int taskCode) {
                        super.isHandledError(taskCode);
                        // Only the not-found code switches to the unregistered panel, carrying the
                        // searched phone. Every other error goes back to search.
                        switch (taskCode) {
                            // no account for this phone number
                            case 40400:
                                showNotRegistered(phone);
                                break;
                            default:
                                resetToSearch();
                                break;
                        }
                        return false;
                    }
                }));
    }

    private void resetToSearch() {
        // Each panel method sets state together with the visibilities, so state always names the
        // visible panel.
        state = 0;
        binding.llSearch.setVisibility(View.VISIBLE);
        binding.llDoctorExist.setVisibility(View.GONE);
        binding.llDoctorNotExist.setVisibility(View.GONE);
    }

    private void showDoctorInfo(Doctor doctor) {
        state = 1;
        ImageLoader.displayImage(doctor.avatar, binding.ivHead);
        if (TextUtils.isEmpty(doctor.name)) {
            binding.tvName.setVisibility(View.GONE);
        } else {
            binding.tvName.setVisibility(View.VISIBLE);
        }
        binding.tvName.setText(doctor.name);
        if (TextUtils.isEmpty(doctor.title)) {
            binding.tvTitle.setVisibility(View.GONE);
        } else {
            binding.tvTitle.setVisibility(View.VISIBLE);
        }
        binding.tvTitle.setText(doctor.title);
        // Hospital "A" and department "B" give "A/B". If both are empty the slash is left out and
        // the text is empty. If only one is empty the slash stays, so "" and "B" give "/B".
        binding.tvHospitalDepartment.setText(doctor.hospital + (TextUtils.isEmpty(doctor.hospital) && TextUtils.isEmpty(doctor.department) ? "" : "/") + doctor.department);
        binding.llSearch.setVisibility(View.GONE);
        binding.llDoctorExist.setVisibility(View.VISIBLE);
        binding.llDoctorNotExist.setVisibility(View.GONE);

    }

    private void showNotRegistered(String phone) {
        state = 2;
        // The number shown here is later read back as the "tel" extra for the create screen.
        binding.ivPhoneNumber.setText(phone);
        binding.llSearch.setVisibility(View.GONE);
        binding.llDoctorExist.setVisibility(View.GONE);
        binding.llDoctorNotExist.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A doctor created successfully counts as added, so this screen passes RESULT_OK on to its
        // own caller and closes.
        if(requestCode == 273 && resultCode == RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event is consumed only outside the search panel; in search state the default back
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && state != 0) {
            resetToSearch();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Patient.AddPatient addPatient) {
        // Closes on an AddPatient event only when addPatientOk is 0; null events and other values
        // are ignored.
        if (addPatient != null && addPatient.addPatientOk == 0) {
            finish();
        }
    }

}
