/*
 * Lets the user write a custom follow-up plan request with up to three pictures and mail it.
 * Picking goes through ImagePicker, and the result comes back in onActivityResult, which hands it
 * to the image controller. The controller's onItemAdded callback puts each item into the
 * horizontal image adapter, and a preview can return a "url" that is then removed from the
 * adapter. Submitting builds one message from the text, one img line per adapter item, the account
 * details and the device brand and release. It asks for confirmation, then mails the message and
 * closes the screen. postInitUI creates the controller, so it must run before any picture result
 * arrives.
 */
package com.sellarel.doctor.team.patient.followup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.PictureActivity;
import com.sellarel.doctor.di.BaseDaggerActivity;
import com.sellarel.doctor.image.AbsImageMultipleView;
import com.sellarel.doctor.image.AbsMultipleImageController;
import com.sellarel.doctor.image.ImagePicker;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityFollowUpPlanCommitBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.setting.service.SendMailService;
import com.sellarel.doctor.team.msg.fragment.message.send.adapter.SendImgAdapter2;
import com.sellarel.doctor.team.patient.followup.presenter.FollowUpPlanCommitImageController;
import com.sellarel.doctor.team.patient.followup.presenter.FollowUpPlanPresenter;
import com.sellarel.doctor.team.patient.followup.presenter.plan.PlanView;
import com.sellarel.framework.Logger;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.AppConfig;

import java.util.List;

public class FollowUpPlanCommitActivity extends BaseDaggerActivity<FollowUpPlanPresenter> implements View.OnClickListener,PlanView {

    public static void start(Context context) {
        final Intent intent = new Intent(context, FollowUpPlanCommitActivity.class);
        context.startActivity(intent);
    }

    private ActivityFollowUpPlanCommitBinding binding;
    private SendImgAdapter2 imageAdapter;

    /**
     * Modes for showConfirmDialog: with modeZero the positive button only dismisses the dialog,
     * and with modeOne it also sends the message.
     */
    private final int modeZero = 0x0;
    private final int modeOne = 0x1;

    @Override
    protected void preInitUI() {
        super.preInitUI();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void initUI() {
        super.initUI();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_follow_up_plan_commit);
        binding.actionbar.leftButton.setImageResource(R.drawable.public_ic_back);
        binding.actionbar.leftButton.setOnClickListener(this);
        binding.actionbar.titleText.setText("随访计划");
        binding.actionbar.rightText.setText("提交");
        binding.actionbar.rightText.setOnClickListener(this);

        imageAdapter = new SendImgAdapter2(this);
        binding.rvImages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.rvImages.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String tag = (String) v.getTag();

                // An item with an empty tag opens the gallery, and a tagged item opens a preview.
                // With 4 or more adapter items the 3-picture limit toast is shown instead of the
                // gallery.
                if (TextUtils.isEmpty(tag)) {

                    if (imageAdapter.getItemCount() >= 4) {
                        ToastUtil.showToast(FollowUpPlanCommitActivity.this, getString(R.string.picture_over_flow_fail, 3));
                    } else {
                        // The gallery quota is 3 minus the current items, and never negative. For
                        // example, with one picture attached, 2 more can be chosen.
                        ImagePicker.openGallery(FollowUpPlanCommitActivity.this, modeZero, Math.max(0, 3 - imageAdapter.getItems().size()), true);
                    }

                } else {

                    final Intent intent = PictureActivity.createIntent(FollowUpPlanCommitActivity.this, tag, imageAdapter.getItems(), "Y");
                    // Request code 6 is matched in onActivityResult, where a returned "url" is
                    // removed from the adapter.
                    startActivityForResult(intent, 6);

                }
            }
        });

    }

    @Override
    protected void postInitUI() {
        super.postInitUI();

        createComponent().inject(this);

        // The controller is created after injection and is given the current account. onItemAdded
        // appends each added item to the adapter with an empty second value, and those items later
        // become the img lines in submitPlan.
        imageController = new FollowUpPlanCommitImageController(new AbsImageMultipleView<String>(FollowUpPlanCommitActivity.this) {

            @Override
            protected void onCancelled(DialogInterface dialog) {
                // The field is assigned only after the controller's constructor returns, so the
                // check avoids a null field if a cancel fires before then; otherwise a cancel
                // resets the controller.
                if (imageController != null) {
                    imageController.reset();
                }
            }

            @Override
            public void onItemAdded(List<String> datas, String addedItem) {

                imageAdapter.addItem(addedItem,"");
            }
        }, AccountProxy.getInstance().getCurrentAccount(), -1, -1);
        imageController.observeLifecycle(this);

        attachPresenter();
    }

    private AbsMultipleImageController<String, LocalMedia> imageController;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.actionbar_left:
                finish();
                break;
            case R.id.actionbar_right:
                submitPlan();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 188 is read as a picture-selector result. The chosen media go to
                // the controller, and items reach the adapter only through onItemAdded.
                case 188:
                    // 图片选择结果
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    imageController.upload(list);
                    break;
                case 6:
                    // 图片预览后返回的地址
                    if (data != null) {
                        String url = data.getStringExtra("url");
                        imageAdapter.removeItem(url);
                    }
                    break;
            }
        }
    }

    private void submitPlan() {
        // 提交方案

        final String content = binding.etContent.getText().toString();
        String msg = content;
        // Empty text stops the submission: the dialog shows only a notice, and msg stays the empty
        // content.
        if (TextUtils.isEmpty(content)) {
            showConfirmDialog(msg, "您还未输入任何内容", modeZero);
        } else {
            final StringBuilder builder = new StringBuilder(content);
            // Each attached picture becomes its own "<img src='…'>" line after a newline. For
            // example, two pictures add two lines between the text and the user info.
            if (imageAdapter.getItems() != null && !imageAdapter.getItems().isEmpty()) {
                builder.append("\n");
                for (String url : imageAdapter.getItems()) {
                    builder.append("<img src='");
                    builder.append(url);
                    builder.append("'>\n");
                }
            }
            builder.append("\n");
            builder.append("用户信息：昵称：");
            builder.append(AccountProxy.getInstance().getCurrentAccount().getNickname());
            builder.append("；账号：");
            // Phone and email are each appended only when non-empty. When both are present they
            // appear one right after the other.
            if (!TextUtils.isEmpty(AccountProxy.getInstance().getCurrentAccount().getPhone())) {
                builder.append(AccountProxy.getInstance().getCurrentAccount().getPhone());
            }
            if (!TextUtils.isEmpty(AccountProxy.getInstance().getCurrentAccount().getEmail())) {
                builder.append(AccountProxy.getInstance().getCurrentAccount().getEmail());
            }
            builder.append("\n");
            builder.append("版本信息：");
            builder.append("心云医生 ");
            builder.append("3.2.24.1");
            builder.append("\n");
            builder.append("手机信息：");
            builder.append("品牌：");
            builder.append(Build.BRAND);
            builder.append("；Android SDK：");
            builder.append(Build.VERSION.RELEASE);
            // msg now holds the full mail body that the confirmation dialog will send.
            msg = builder.toString();
            showConfirmDialog(msg, "您的申请已经提交，我们会认真查看您的申请，并及时处理", modeOne);
        }

        // Debug builds log whichever msg was reached, either the empty text or the full body.
        if (AppConfig.DEBUG) {
            Logger.debug("dev>>>", msg);
        }
    }

    /**
     * The click callback reads mode and msg, so both must be effectively final. The dialog ignores
     * the back key and outside touches, which leaves its single positive button as the only way to
     * close it.
     */
    public void showConfirmDialog(String msg, String content, int mode) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(content);
        builder.setPositiveButton(R.string.public_submit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mode == modeOne) {
                    submitSuggestion(msg);
                }
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void submitSuggestion(String msg) {
        final CustomDialogProgress progress = new CustomDialogProgress(this, "");
        // The mail is sent with the current account's access token. The progress dialog is handed
        // to DispatchSubscribe, and the subscription is registered through addSubscription.
        addSubscription(SendMailService.sendMail(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), "suggestion@mail.example", "自定义随访计划方案", msg).subscribe(
                new DispatchSubscribe<TaskResult>(FollowUpPlanCommitActivity.this, progress) {
                    @Override
                    public void onNext(TaskResult taskResult) {
                        // Any TaskResult delivered to onNext closes the screen; its contents are
                        // not checked.
                        handleResult(taskResult);
                    }

                    public void handleResult(TaskResult taskResult) {
                        FollowUpPlanCommitActivity.this.finish();
                    }
                }
        ));

    }

}
