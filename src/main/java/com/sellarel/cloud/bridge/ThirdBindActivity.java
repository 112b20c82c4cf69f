/*
 * Binds a third-party account to a phone number. The account arrives as the AuthResponse held by
 * BridgeProxy. The user requests an SMS code, then submits the phone, the code and the account's
 * open code. initUI reads the AuthResponse and fills the phone field, the tip text and the option
 * checkboxes, and postInitUI wires the buttons and the editor. A successful code request starts a
 * 60-second countdown on a Handler and enables the register button. A successful bind either opens
 * ThirdPerfectActivity for new users or completes user info and opens measurement, and the screen
 * closes whenever a BridgeSupport event is posted.
 */
package com.sellarel.cloud.bridge;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountValidator;
import com.sellarel.cloud.base.task.CloudTaskLauncher;
import com.sellarel.cloud.base.task.FourStringTask;
import com.sellarel.cloud.bridge.b.AuthResponse;
import com.sellarel.cloud.bridge.b.BridgeSupport;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.Logger;
import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.widget.CleanableEditText;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThirdBindActivity extends BaseActivity implements View.OnClickListener {

    private CleanableEditText phoneEdit, codeEdit;
    private Button sendCodeButton, registerButton;
    private LinearLayout tipLayout;
    private TextView tipText;
    private Drawable accountDrawable, okDrawable;
    /**
     * Seconds left on the resend countdown. Each tick decrements it before displaying it, and both
     * reset methods put it back to 60.
     */
    private int countdownSeconds = 60;
    private Handler handler;
    /**
     * Created lazily once by startCountdown and then reused, so every handler.removeCallbacks call
     * targets the same Runnable instance.
     */
    private Runnable countdownTask;
    /**
     * Taken from the trimmed edit fields in onClick and verifyAndSubmit and read later by
     * submitBind, so they hold the text from the last validation, not necessarily the current
     * field contents.
     */
    private String code, phone;
    /**
     * The checkbox listeners write option values into it, submitBind serializes it into the bind
     * request, and a successful bind passes it to AuthResponse.populate.
     */
    private AuthResponse accountInfo;

    @Override
    protected void preInitUI() {
        final ActionBar actionBar = getSupportActionBar();
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View root = LayoutInflater.from(this).inflate(R.layout.custom_actionbar_with_image, null);
        TextView tv_title = (TextView) root.findViewById(R.id.textview_info);
        ImageButton ib_left = (ImageButton) root.findViewById(R.id.imagebtn_back);
        ib_left.setImageResource(R.drawable.public_ic_back);
        // The back arrow is handled in onClick through its imagebtn_back id, which finishes the
        // activity.
        ib_left.setOnClickListener(this);
        tv_title.setText(R.string.bind_account);
        actionBar.setCustomView(root, lp);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        // The custom view's parent is cast to Toolbar and its content insets are zeroed, so the
        // MATCH_PARENT bar spans the full width without the default start inset.
        if (actionBar.getCustomView() != null && actionBar.getCustomView().getParent() != null) {
            Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
            parent.setContentInsetsAbsolute(0, 0);
        }

    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_bind_account);

        phoneEdit = (CleanableEditText) findViewById(R.id.ce_edit_account);
        codeEdit = (CleanableEditText) findViewById(R.id.edit_code);
        sendCodeButton = (Button) findViewById(R.id.button_send_code);
        registerButton = (Button) findViewById(R.id.button_register);
        tipLayout = (LinearLayout) findViewById(R.id.ll_tip);
        tipText = (TextView) findViewById(R.id.tv_display);

        // This may be null; showBindInfo and verifyAndSubmit then return early, so no tip, no
        // checkboxes and no submit.
        accountInfo = BridgeProxy.getInstance().getArgs();
        showAccountIcon();
        showBindInfo();

    }

    private void showBindInfo() {
        if (accountInfo == null)
            return;

        if (accountInfo.getParam("phone") != null)
            phoneEdit.setText(BridgeProxy.getInstance().getArgs().getParam("phone"));

        String originTipInfo = getString(R.string.bind_guide_explain);
        String tipInfo = String.format(Locale.getDefault(), originTipInfo,
                accountInfo.getParam("nickname"));
        tipText.setText(tipInfo);

        // Creates one checkbox per option; size is 0 when getOptions() returns null, so the loop
        // is skipped.
        for (int i = 0, size = accountInfo.getOptions() == null ? 0 : accountInfo.getOptions().size(); i < size; i++) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setTextColor(Color.parseColor("#bdbdbd"));
            final int position = i;
            // Mirrors the checked state back into the option as "Y" or "N", the value submitBind
            // later sends inside the serialized AuthResponse.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        accountInfo.getOptions().get(position).value = "Y";
                    } else {
                        accountInfo.getOptions().get(position).value = "N";
                    }
                }
            });
            // The checkbox is not clickable, so the user can't toggle it; it only shows the
            // option's stored value.
            checkBox.setClickable(false);
            // This is set after the listener is attached. A "Y" option fires the listener once and
            // writes "Y" back, while any other value leaves the box unchecked and its stored value
            // untouched.
            checkBox.setChecked(
                    TextUtils.equals("Y", accountInfo.getOptions().get(i).value));

            checkBox.setButtonDrawable(getResources().getDrawable(R.drawable.selector_checkbox_light_grey));
            checkBox.setText(accountInfo.getOptions().get(i).title);
            tipLayout.addView(checkBox);
        }
    }

    @Override
    protected void postInitUI() {
        sendCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        codeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing the keyboard Go action on the code field submits like the register
                // button. Returning false lets the editor's default handling still run.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    verifyAndSubmit();
                }
                return false;
            }
        });
        // Any edit to the phone number cancels a running countdown and restores the get-code
        // label, so a code can be requested at once for the new number.
        phoneEdit.setTextChangeListener(new CleanableEditText.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                resetSendButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onTextCleared() {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so the check keeps the subscriber from
        // being registered twice; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void setSendCodeEnabled(boolean enabled) {
        // Enabling also puts the verified check icon on the phone field. Disabling also drops the
        // click listener.
        if (enabled) {
            sendCodeButton.setOnClickListener(this);
            sendCodeButton.setEnabled(true);
            showVerifiedIcon();
        } else {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setOnClickListener(null);
        }
    }

    private void setRegisterEnabled(boolean enabled) {
        if (enabled) {
            registerButton.setEnabled(true);
            registerButton.setOnClickListener(this);
        } else {
            registerButton.setEnabled(false);
            registerButton.setOnClickListener(null);
        }
    }

    /**
     * 重置倒计时按钮
     */
    private void resetCountdown() {
        // Stops further ticks, switches the label to R.string.checkcode_reget, re-arms the button
        // and sets the counter back to 60 for the next run.
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
        }
        sendCodeButton.setText(R.string.checkcode_reget);
        sendCodeButton.setEnabled(true);
        sendCodeButton.setOnClickListener(this);
        countdownSeconds = 60;
    }

    /**
     * Does the same as resetCountdown except for the label, R.string.checkcode_get. It is used
     * when the phone number changes rather than when the timer runs out.
     */
    private void resetSendButton() {
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
        }
        sendCodeButton.setText(R.string.checkcode_get);
        sendCodeButton.setEnabled(true);
        sendCodeButton.setOnClickListener(this);
        countdownSeconds = 60;
    }

    /**
     * Error code 0 from the task starts the countdown and shows a formatted message that includes
     * the phone; any other code goes to the error dialog. Either way the send button becomes
     * clickable again, undoing the setClickable(false) in onClick.
     */
    public void requestCode(final String phone) {
        CloudTaskLauncher.launchBooleanTask(this, phone, null, null, null, new TaskCallback2() {
            @Override
            public void onPostExecute(int taskId, TaskResult result) {
                super.onPostExecute(taskId, result);
                switch (result.getErrorCode()) {
                    case 0:
                        startCountdown();
                        ErrorDialogHelper.showFormattedError(ThirdBindActivity.this, 10,
                                10203, phone);
                        break;

                    default:
                        ErrorDialogHelper.showErrorDialog(ThirdBindActivity.this,
                                10, result.getErrorCode(), true);
                        break;
                }
                sendCodeButton.setClickable(true);
            }
        });
    }

    /**
     * Expects accountInfo to be non-null and phone and code to be set by verifyAndSubmit, its
     * caller here.
     */
    public void submitBind() {
        FourStringTask task = new FourStringTask(phone,
                code,
                accountInfo.getParam("open_code"),
                accountInfo.toJson().toString());
        Logger.e("BridgeProxy", "tip:" + accountInfo.toJson().toString());

        task.setTaskCallback(new TaskCallback2() {
            @Override
            public void onPostExecute(int taskId, TaskResult result) {
                super.onPostExecute(taskId, result);
                ApiResponse response = (ApiResponse) result;
                switch (response.getErrorCode()) {
                    case 0:
                        // Merges the bind response into the shared AuthResponse and records the
                        // newly bound phone in it.
                        AuthResponse.populate(accountInfo, response.getJson());
                        // 当前绑定成功的手机号
                        accountInfo.setParam("phone", phone);

                        // A "newuser" value of exactly "Y" leads to profile completion. Otherwise
                        // user info is completed: status 0 opens measurement, 11617 shows the
                        // response's error code, and any other status is ignored.
                        if (TextUtils.equals(accountInfo.getParam("newuser"), "Y")) {
                            goToPerfectInfo();
                        } else {
                            BridgeProxy.getInstance().completeUserInfo(new TaskCallback() {
                                @Override
                                public void onResult(int status, Object result) {
                                    switch (status) {
                                        case 0:
                                            BridgeProxy.getInstance().openMeasure(ThirdBindActivity.this, false);
                                            break;
                                        case 11617:
                                            ApiResponse response = (ApiResponse) result;
                                            ErrorDialogHelper.showErrorDialog(ThirdBindActivity.this,
                                                    10, response.getErrorCode(), true);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                        }

                        break;

                    default:
                        ErrorDialogHelper.showErrorDialog(ThirdBindActivity.this,
                                10, response.getErrorCode(), true);
                        break;
                }
                // Runs for every outcome, so the register button that onClick disabled becomes
                // clickable again.
                registerButton.setClickable(true);
            }
        });
        task.execute();
    }

    /**
     * Each tick decrements the counter, shows for example "59s", keeps the send button disabled
     * and posts the next tick one second later. The next tick is posted before the zero check so
     * that resetCountdown's removeCallbacks cancels it. Starting from 60, the first tick runs at
     * once and the 60th, about 59 seconds later, reaches 0 and resets.
     */
    private void createCountdownTask() {
        countdownTask = new Runnable() {
            @Override
            public void run() {
                countdownSeconds--;
                sendCodeButton.setText(countdownSeconds + "s");
                setSendCodeEnabled(false);
                handler.postDelayed(countdownTask, 1000);
                // 防止countdownSeconds < 0
                if (countdownSeconds == 0) resetCountdown();
            }
        };
    }

    private void startCountdown() {
        if (handler == null) {
            handler = new Handler();
        }
        if (countdownTask == null) {
            createCountdownTask();
        }
        // Removing pending ticks first means only one tick chain is ever scheduled, even if this
        // is called while a countdown runs.
        handler.removeCallbacks(countdownTask);
        handler.post(countdownTask);
        // The register button is enabled only after a code has been sent successfully.
        setRegisterEnabled(true);
    }

    /**
     * Trims both fields and validates them with AccountValidator. It submits only when validation
     * returns 0 and the phone is not already registered; otherwise it shows the returned code, or
     * 10047 for a registered phone.
     */
    public void verifyAndSubmit() {
        if (accountInfo == null)
            return;
        phone = phoneEdit.getText().toString().trim();
        code = codeEdit.getText().toString().trim();

        int resultCode = AccountValidator.validateAccount(phone, code);
        switch (resultCode) {
            case 0:
                if (AccountValidator.isPhoneRegistered(phone)) {
                    registerButton.setClickable(true);
                    ErrorDialogHelper.showErrorDialog(ThirdBindActivity.this, 10,
                            10047, true);
                    return;
                }
                submitBind();
                break;
            default:
                ErrorDialogHelper.showErrorDialog(ThirdBindActivity.this, 10,
                        resultCode, true);
                break;
        }
        registerButton.setClickable(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_send_code:
                // Blocks repeat taps while the request is in flight. requestCode's callback or the
                // validation-failure branch makes the button clickable again.
                sendCodeButton.setClickable(false);
                phone = phoneEdit.getText().toString().trim();
                int resultCode = AccountValidator.validatePhone(phone);
                switch (resultCode) {
                    case 0:
                        requestCode(phone);
                        break;
                    default:
                        ErrorDialogHelper.showErrorDialog(this, 10, resultCode, true);
                        sendCodeButton.setClickable(true);
                        break;
                }

                break;
            case R.id.button_register:
                // Guards against double submission; verifyAndSubmit and submitBind's callback
                // restore clickability.
                registerButton.setClickable(false);
                verifyAndSubmit();
                break;
            case R.id.imagebtn_back:
                finish();
                break;
            default:
                break;
        }
    }

    public void goToPerfectInfo() {
        // finish() only marks the activity to close, so the following startActivity still runs and
        // ThirdPerfectActivity replaces this screen.
        finish();
        startActivity(new Intent(ThirdBindActivity.this, ThirdPerfectActivity.class));
    }

    private void showAccountIcon() {
        accountDrawable = getResources().getDrawable(R.drawable.loginview_ic_account);
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first; otherwise the bounds would be empty.
        accountDrawable.setBounds(0, 0, accountDrawable.getMinimumWidth(), accountDrawable.getMinimumHeight());
        phoneEdit.setCompoundDrawables(accountDrawable, null, null, null);
    }

    private void showVerifiedIcon() {
        okDrawable = getResources().getDrawable(R.drawable.set_ic_ok);
        okDrawable.setBounds(0, 0, okDrawable.getMinimumWidth(), okDrawable.getMinimumHeight());
        // Keeps the account icon on the left and adds the check icon on the right.
        phoneEdit.setCompoundDrawables(accountDrawable, null, okDrawable, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * ThirdCenterActivity posts BridgeSupport when it starts and when it finishes with a result,
     * so this screen closes whenever a bridge flow begins anew or ends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BridgeSupport bridge) {
        finish();
    }
}
