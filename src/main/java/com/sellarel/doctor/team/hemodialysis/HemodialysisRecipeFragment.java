/*
 * Shows and edits one hemodialysis prescription. When the view is created, it reads the message,
 * sync and service ids from the arguments, fetches a RecipeDetail for them and copies it into the
 * form. Each row opens either a single-choice dialog filled from a string array or the keyboard
 * for a numeric field. Numeric fields are range-checked when they lose focus, and again, together
 * with the required fields, on submit. A passing form is read back into a new RecipeDetail and
 * sent as JSON under the same three ids. On success the host activity finishes with RESULT_OK and
 * the returned message id.
 */
package com.sellarel.doctor.team.hemodialysis;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.bean.MessageIdBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentHemodialysisRecipeBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.hemodialysis.c.RecipeDetail;
import com.sellarel.doctor.team.hemodialysis.d.HemodialysisRepository;
import com.sellarel.doctor.team.hemodialysis.e.AntiCoagulantHelper;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.util.RxSchedulers;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.AppConfig;

/**
 * Acts as the click listener for the action bar and every form row, and as the focus listener for
 * the numeric fields, dispatching on view id in both cases.
 */
public class HemodialysisRecipeFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Set in onCreateView; every other method reaches the views through it, so none of them may
     * run before the view is created.
     */
    FragmentHemodialysisRecipeBinding binding;
    /**
     * The three ids are filled from the arguments in onViewCreated and passed unchanged to both
     * the load request and the update request.
     */
    Integer messageId;
    Integer syncId;
    Integer serviceId;
    /**
     * Last prescription received from the server; submit builds a fresh RecipeDetail from the form
     * instead of editing this one.
     */
    RecipeDetail recipe;
    /**
     * Obtained in onCreateView and used by showKeyboardFor to toggle the soft keyboard.
     */
    InputMethodManager inputMethodManager;

    /**
     * putInt unboxes each id, so passing null throws NullPointerException here rather than later.
     */
    public static HemodialysisRecipeFragment newInstance(Integer messageId, Integer syncId, Integer serviceId) {
        HemodialysisRecipeFragment questionDetailFragment = new HemodialysisRecipeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("messageid", messageId);
        bundle.putInt("serviceid", serviceId);
        bundle.putInt("syncid", syncId);
        questionDetailFragment.setArguments(bundle);
        return questionDetailFragment;
    }

    /**
     * Needs the host activity to contain tv_title, ib_back and tv_submit. Back and send both route
     * to onClick, where send is handled the same way as the in-form commit button.
     */
    @Override
    protected void setupActionBar() {
        super.setupActionBar();
        TextView title = (TextView) getActivity().findViewById(R.id.tv_title);
        title.setText("血透处方");
        ImageButton button = (ImageButton) getActivity().findViewById(R.id.ib_back);
        button.setImageResource(R.drawable.public_ic_back);
        button.setOnClickListener(this);
        TextView tvSubmit = (TextView) getActivity().findViewById(R.id.tv_submit);
        tvSubmit.setText("发送");
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_hemodialysis_recipe, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getInt returns 0 for a missing key, so a fragment built without newInstance loads with
        // ids of 0.
        messageId = getArguments().getInt("messageid");
        serviceId = getArguments().getInt("serviceid");
        syncId = getArguments().getInt("syncid");
        setupFields();
        loadRecipe();
    }


    private void setupFields() {
        binding.llContent.setOnClickListener(this);
        binding.rlHistory.setOnClickListener(this);
        binding.rlFrequencyNormal.setOnClickListener(this);
        binding.rlTimeNormal.setOnClickListener(this);
        binding.rlModelNormal.setOnClickListener(this);
        binding.rlWeightNormal.setOnClickListener(this);
        // The anticoagulant type and name rows are wired by the helper instead of onClick, which
        // has no case for them.
        AntiCoagulantHelper.setupAntiCoagulant(binding.rlAntiFreezingType, binding.rlAntiFreezingName, binding.tvAntiFreezingType, binding.tvAntiFreezingName, getContext());
        binding.rlAntiFreezingValue.setOnClickListener(this);
        binding.rlVascularLocation.setOnClickListener(this);
        binding.rlVascularType.setOnClickListener(this);
        binding.rlVascularBlood.setOnClickListener(this);
        binding.rlFrequencyHdf.setOnClickListener(this);
        binding.rlTimeHdf.setOnClickListener(this);
        binding.rlModelHdf.setOnClickListener(this);
        binding.tvCommit.setOnClickListener(this);
        binding.etTimeNormal.setOnFocusChangeListener(this);
        // Each limited field is given 1 as its place count. The blood flow field gets no limit,
        // and its value must parse as an integer at submit.
        AntiCoagulantHelper.limitDecimalPlaces(binding.etTimeNormal, 1);
        binding.etWeightNormal.setOnFocusChangeListener(this);
        AntiCoagulantHelper.limitDecimalPlaces(binding.etWeightNormal, 1);
        binding.etAntiFreezingValue.setOnFocusChangeListener(this);
        AntiCoagulantHelper.limitDecimalPlaces(binding.etAntiFreezingValue, 1);
        binding.etVascularBlood.setOnFocusChangeListener(this);
        binding.etTimeHdf.setOnFocusChangeListener(this);
        AntiCoagulantHelper.limitDecimalPlaces(binding.etTimeHdf, 1);
        // Only toggles the three HDF rows. Their texts are kept while hidden, and submit ignores
        // them unless the box is checked.
        binding.cbHdf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    binding.rlFrequencyHdf.setVisibility(View.VISIBLE);
                    binding.rlTimeHdf.setVisibility(View.VISIBLE);
                    binding.rlModelHdf.setVisibility(View.VISIBLE);
                } else {
                    binding.rlFrequencyHdf.setVisibility(View.GONE);
                    binding.rlTimeHdf.setVisibility(View.GONE);
                    binding.rlModelHdf.setVisibility(View.GONE);
                }
            }
        });
        // When the layout grows (e.g. the keyboard closes), move focus back to the content view
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at 0, so the first layout pass counts as growth and also moves focus to
            // llContent. Example: the keyboard opens and the height goes from 1800 to 1100, and
            // nothing happens; it closes, 1100 to 1800, focus moves, and the focused field's
            // onFocusChange check runs.
            int lastHeight = 0;

            @Override
            public void onGlobalLayout() {
                if (binding.getRoot().getHeight() > lastHeight) {
                    binding.llContent.requestFocus();
                }
                lastHeight = binding.getRoot().getHeight();
            }
        });
    }


    private void loadRecipe() {
        // Only a non-null response is used; it is kept in recipe and copied into the form.
        addSubscription(
                HemodialysisRepository.getRecipe(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), messageId, syncId, serviceId, (Integer) null)
                        .subscribe(new DispatchSubscribe<RecipeDetail>(getContext()) {
                            @Override
                            public void onNext(RecipeDetail recipeDetail) {
                                if (recipeDetail != null) {
                                    recipe = recipeDetail;
                                    showRecipe(recipeDetail);
                                }
                            }
                        }));
    }

    /**
     * Each missing value becomes empty text. Numeric values go through String.valueOf, so a
     * duration of 4.0 shows as "4.0" and a null one as "".
     */
    private void showRecipe(RecipeDetail recipeDetail) {
        binding.tvFrequencyNormal.setText(recipeDetail.getFrequency() != null ? recipeDetail.getFrequency() : "");
        binding.etTimeNormal.setText(String.valueOf(recipeDetail.getDuration() != null ? recipeDetail.getDuration() : ""));
        binding.tvModelNormal.setText(recipeDetail.getInstrumentId() != null ? recipeDetail.getInstrumentId() : "");
        binding.etWeightNormal.setText(String.valueOf(recipeDetail.getWeight() != null ? recipeDetail.getWeight() : ""));
        binding.tvAntiFreezingType.setText(recipeDetail.getAmType() != null ? recipeDetail.getAmType() : "");
        binding.tvAntiFreezingName.setText(recipeDetail.getAmName() != null ? recipeDetail.getAmName() : "");
        binding.etAntiFreezingValue.setText(String.valueOf(recipeDetail.getAmValue() != null ? recipeDetail.getAmValue() : ""));
        binding.tvVascularLocation.setText(recipeDetail.getChannelPosition() != null ? recipeDetail.getChannelPosition() : "");
        binding.tvVascularType.setText(recipeDetail.getChannelType() != null ? recipeDetail.getChannelType() : "");
        binding.etVascularBlood.setText(String.valueOf(recipeDetail.getChannelValue() != null ? recipeDetail.getChannelValue() : ""));
        // TextUtils.equals accepts null, so null or any value other than "Y" unchecks the box and
        // hides the HDF rows. In that branch the HDF texts are not touched and keep whatever they
        // held before.
        if (TextUtils.equals("Y", recipeDetail.getHdfOpen())) {
            binding.cbHdf.setChecked(true);
            binding.tvFrequencyHdf.setText(recipeDetail.getHdfFrequence() != null ? recipeDetail.getHdfFrequence() : "");
            binding.etTimeHdf.setText(String.valueOf(recipeDetail.getHdfDuration() != null ? recipeDetail.getHdfDuration() : ""));
            binding.tvModelHdf.setText(recipeDetail.getHdfInstrumentId() != null ? recipeDetail.getHdfInstrumentId() : "");
            binding.rlFrequencyHdf.setVisibility(View.VISIBLE);
            binding.rlModelHdf.setVisibility(View.VISIBLE);
            binding.rlTimeHdf.setVisibility(View.VISIBLE);
        } else {
            binding.cbHdf.setChecked(false);
            binding.rlFrequencyHdf.setVisibility(View.GONE);
            binding.rlModelHdf.setVisibility(View.GONE);
            binding.rlTimeHdf.setVisibility(View.GONE);
        }
        binding.etRemark.setText(recipeDetail.getRemark() != null ? recipeDetail.getRemark() : "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                getActivity().finish();
                break;
            case R.id.tv_submit:
            case R.id.tv_commit:
                // Take focus off the inputs first so their range checks run before submitting
                if (binding.llContent.hasFocus()) {
                    submitRecipe();
                } else {
                    binding.llContent.requestFocus();
                }
                break;
            case R.id.rl_history:
                //血透处方记录
                HemodialysisRecipeHistoryActivity.start(getContext(), syncId, serviceId);
                break;
            case R.id.rl_frequency_normal:
                // The same hd_frequency array backs both the normal frequency row and the HDF
                // frequency row.
                showOptionDialog(R.array.hd_frequency, binding.tvFrequencyNormal);
                break;
            case R.id.rl_time_normal:
                // Numeric rows put focus and the keyboard on their field instead of opening a
                // dialog.
                showKeyboardFor(binding.etTimeNormal);
                break;
            case R.id.rl_model_normal:
                showOptionDialog(R.array.hd_model_normal, binding.tvModelNormal);
                break;
            case R.id.rl_weight_normal:
                showKeyboardFor(binding.etWeightNormal);
                break;
            case R.id.rl_anti_freezing_value:
                showKeyboardFor(binding.etAntiFreezingValue);
                break;
            case R.id.rl_vascular_location:
                showOptionDialog(R.array.hd_vascular_location, binding.tvVascularLocation);
                break;
            case R.id.rl_vascular_type:
                showOptionDialog(R.array.hd_vascular_type, binding.tvVascularType);
                break;
            case R.id.rl_vascular_blood:
                showKeyboardFor(binding.etVascularBlood);
                break;
            case R.id.rl_frequency_hdf:
                showOptionDialog(R.array.hd_frequency, binding.tvFrequencyHdf);
                break;
            case R.id.rl_time_hdf:
                showKeyboardFor(binding.etTimeHdf);
                break;
            case R.id.rl_model_hdf:
                showOptionDialog(R.array.hd_model_hdf, binding.tvModelHdf);
                break;
            case R.id.ll_content:
                binding.llContent.requestFocus();
                break;
        }
    }

    /**
     * Runs only after checkFormRules passes. It then reads every field into a RecipeDetail and
     * posts it as JSON. Numeric fields left empty are never set, so they stay at whatever
     * RecipeDetail holds by default.
     */
    private void submitRecipe() {
        if (isFormValid()) {
            RecipeDetail recipeDetail = null;
            try {
                recipeDetail = new RecipeDetail();
                // Text fields such as frequency are set even when empty, as empty strings; only
                // the numeric fields are guarded against empty input.
                recipeDetail.setFrequency(binding.tvFrequencyNormal.getText().toString().trim());
                if (!TextUtils.isEmpty(binding.etTimeNormal.getText().toString().trim())) {
                    recipeDetail.setDuration(Float.valueOf(binding.etTimeNormal.getText().toString().trim()));
                }
                recipeDetail.setInstrumentId(binding.tvModelNormal.getText().toString().trim());
                if (!TextUtils.isEmpty(binding.etWeightNormal.getText().toString().trim())) {
                    recipeDetail.setWeight(Float.valueOf(binding.etWeightNormal.getText().toString().trim()));
                }
                recipeDetail.setAmType(binding.tvAntiFreezingType.getText().toString().trim());
                recipeDetail.setAmName(binding.tvAntiFreezingName.getText().toString().trim());
                if (!TextUtils.isEmpty(binding.etAntiFreezingValue.getText().toString().trim())) {
                    recipeDetail.setAmValue(Float.valueOf(binding.etAntiFreezingValue.getText().toString().trim()));
                }
                recipeDetail.setChannelPosition(binding.tvVascularLocation.getText().toString().trim());
                recipeDetail.setChannelType(binding.tvVascularType.getText().toString().trim());
                if (!TextUtils.isEmpty(binding.etVascularBlood.getText().toString().trim())) {
                    // Parsed as an integer, unlike the other numbers, so "120.5" here would fail;
                    // checkFormRules has already parsed it the same way.
                    recipeDetail.setChannelValue(Integer.valueOf(binding.etVascularBlood.getText().toString().trim()));
                }
                // With HDF off, only the flag "N" is sent; the hidden HDF texts are left out even
                // if they are filled.
                if (binding.cbHdf.isChecked()) {
                    recipeDetail.setHdfOpen("Y");
                    recipeDetail.setHdfFrequence(binding.tvFrequencyHdf.getText().toString().trim());
                    if (!TextUtils.isEmpty(binding.etTimeHdf.getText().toString().trim())) {
                        recipeDetail.setHdfDuration(Float.valueOf(binding.etTimeHdf.getText().toString().trim()));
                    }
                    recipeDetail.setHdfInstrumentId(binding.tvModelHdf.getText().toString().trim());
                } else {
                    recipeDetail.setHdfOpen("N");
                }
                recipeDetail.setRemark(binding.etRemark.getText().toString().trim());
            } catch (NumberFormatException e) {
                // On this path nothing is posted and no message is shown; only the trace is
                // printed.
                ThrowableExtension.printStackTrace(e);
                recipeDetail = null;
            }

            if (recipeDetail != null) {
                String jsonStr = new Gson().toJson(recipeDetail);
                postRecipe(jsonStr);
            }
        }
    }

    /** The form's checks, with a value that is no number (such as "-") reported instead of thrown. */
    private boolean isFormValid() {
        try {
            return checkFormRules();
        } catch (NumberFormatException e) {
            ThrowableExtension.printStackTrace(e);
            ToastUtil.showToast(getContext(), "请输入正确的数值");
            return false;
        }
    }

    /**
     * Rules run in form order and stop at the first failure, which shows its own toast. Normal
     * frequency, dry weight, and HDF frequency while HDF is on are required; the other fields are
     * checked only if filled.
     */
    private boolean checkFormRules() {
        if (TextUtils.isEmpty(binding.tvFrequencyNormal.getText().toString().trim())) {
            ToastUtil.showToast(getContext(), "请选择透析频率");
            return false;
        }
        if (!TextUtils.isEmpty(binding.etTimeNormal.getText().toString().trim())) {
            // The decimal-place limit on this field does not stop input that Float.valueOf cannot
            // parse, such as a bare "-"; that throws NumberFormatException here, which
            // isFormValid catches and reports.
            Float temp = Float.valueOf(binding.etTimeNormal.getText().toString().trim());
            // The Float is widened to double for the comparison. "9.9" parses to a float just
            // under the double 9.9, and "0.1" to one just over 0.1, so both bounds are accepted,
            // while "10" and "0.05" fail.
            if (temp > 9.9 || temp < 0.1) {
                ToastUtil.showToast(getContext(), "透析时长范围为0.1-9.9小时");
                return false;
            }
        }
        if (TextUtils.isEmpty(binding.etWeightNormal.getText().toString().trim())) {
            ToastUtil.showToast(getContext(), "请输入干体重");
            return false;
        } else {
            Float value = Float.valueOf(binding.etWeightNormal.getText().toString().trim());
            // The bounds behave as above: "300.9" and "0.1" pass, and "301" fails.
            if (value > 300.9 || value < 0.1) {
                ToastUtil.showToast(getContext(), "干体重范围为0.1-300.9kg");
                return false;
            }
        }
        if (!TextUtils.isEmpty(binding.etAntiFreezingValue.getText().toString().trim())) {
            Float temp = Float.valueOf(binding.etAntiFreezingValue.getText().toString().trim());
            // Unlike the other numbers, 0 is allowed here. This field has no case in the blur
            // check, so its range is enforced only here.
            if (temp < 0 || temp > 999) {
                ToastUtil.showToast(getContext(), "抗凝剂用量范围为0-999ml");
                return false;
            }
        }
        if (!TextUtils.isEmpty(binding.etVascularBlood.getText().toString().trim())) {
            // A decimal such as "120.5" throws here and is reported by isFormValid as an invalid
            // number, even though the blur check, which parses a Float, accepts it.
            Integer temp = Integer.valueOf(binding.etVascularBlood.getText().toString().trim());
            if (temp < 1 || temp > 500) {
                ToastUtil.showToast(getContext(), "透析血流量范围为1-500ml/min");
                return false;
            }
        }
        // HDF rules apply only while the box is checked, which matches what submitRecipe reads.
        if (binding.cbHdf.isChecked()) {
            if (TextUtils.isEmpty(binding.tvFrequencyHdf.getText().toString().trim())) {
                ToastUtil.showToast(getContext(), "请选择大机器透析频率");
                return false;
            }
            if (!TextUtils.isEmpty(binding.etTimeHdf.getText().toString().trim())) {
                Float temp = Float.valueOf(binding.etTimeHdf.getText().toString().trim());
                if (temp > 9.9 || temp < 0.1) {
                    ToastUtil.showToast(getContext(), "大机器透析时长范围为0.1-9.9小时");
                    return false;
                }
            }
        }
        return true;
    }

    private void postRecipe(String jsonStr) {
        // Sends the same three ids as the load, with the form as a JSON string.
        addSubscription(
                HemodialysisRepository.updateRecipe(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), messageId, syncId, serviceId, jsonStr)
                        .compose(RxSchedulers.observableSchedulers())
                        .subscribe(new DispatchSubscribe<MessageIdBean>(getContext()) {
                            @Override
                            public void onNext(MessageIdBean messageIdBean) {
                                // The success toast appears only in debug builds; the result is
                                // delivered either way.
                                if (AppConfig.DEBUG) {
                                    ToastUtil.showToast(HemodialysisRecipeFragment.this.getContext(), "上传成功！");
                                }
                                Intent intent = new Intent();
                                // The caller reads the new message id from the RESULT_OK intent
                                // under the key "message_id".
                                intent.putExtra("message_id", messageIdBean.getMessageId());
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            }
                        }));
    }

    private void showKeyboardFor(EditText target) {
        // toggleSoftInput flips the keyboard's state, so it is called only when focus actually
        // moves. Tapping the row of a field that already has focus does nothing.
        if (!target.hasFocus()) {
            target.requestFocus();
            // Puts the cursor after the existing text.
            target.setSelection(target.length());
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showOptionDialog(int contentRid, final TextView target) {
        String[] optionItem = getContext().getResources().getStringArray(contentRid);
        // -1 leaves every option unchecked when the current text matches none of them, for example
        // while the field is still empty.
        int checkItem = -1;
        for (int i = 0; i < optionItem.length; i++) {
            if (TextUtils.equals(target.getText().toString().trim(), optionItem[i])) {
                checkItem = i;
                break;
            }
        }
        final String[] finalOption = optionItem;
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setSingleChoiceItems(optionItem, checkItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        target.setText(finalOption[i]);
                        if (dialogInterface != null) {
                            dialogInterface.dismiss();
                        }
                    }
                }).create();
        alertDialog.show();
        // Tapping outside closes the dialog without changing the text.
        alertDialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Acts only when a field loses focus, as after a tap on llContent or when the keyboard
        // closes; gaining focus does nothing.
        if (!hasFocus) {
            String value = ((EditText) v).getText().toString().trim();
            if (!TextUtils.isEmpty(value)) {
                // Text that is not a number, such as "-", is left as typed; the submit check
                // reports it.
                Float temp;
                try {
                    temp = Float.valueOf(value);
                } catch (NumberFormatException e) {
                    return;
                }
                // Out-of-range values are cleared with a toast, so a cleared required field then
                // fails at submit as empty. Example: weight "0.05" is cleared and "70" stays. The
                // anticoagulant value is registered but falls to default, so it is checked only at
                // submit.
                switch (v.getId()) {
                    case R.id.et_time_normal:
                        if (temp > 9.9 || temp < 0.1) {
                            ToastUtil.showToast(getContext(), "血透时长范围为0.1-9.9小时");
                            binding.etTimeNormal.setText("");
                        }
                        break;
                    case R.id.et_weight_normal:
                        if (temp > 300.9 || temp < 0.1) {
                            ToastUtil.showToast(getContext(), "干体重范围为0.1-300.9kg");
                            binding.etWeightNormal.setText("");
                        }
                        break;
                    case R.id.et_vascular_blood:
                        // Compared as a Float, so "120.5" passes here and is rejected only at
                        // submit.
                        if (temp > 500 || temp < 1) {
                            ToastUtil.showToast(getContext(), "透析血流量范围为1-500ml/min");
                            binding.etVascularBlood.setText("");
                        }
                        break;
                    case R.id.et_time_hdf:
                        if (temp > 9.9 || temp < 0.1) {
                            ToastUtil.showToast(getContext(), "大机器血透时长范围为0.1-9.9小时");
                            binding.etTimeHdf.setText("");
                        }
                        break;
                    default:
                }
            }
        }
    }
}
