/*
 * Builds and sends a consultation request for one patient to a chosen team expert, with a reason
 * text and up to three uploaded images. onCreate reads the patient from the launching intent, then
 * sets up the toolbar, listeners, image grid and upload controller, which is built with that
 * patient's ids. Patient, expert, preview and gallery screens report back through
 * onActivityResult, which updates the shared imageUrls list and the adapter. The send button stays
 * disabled until the trimmed reason has at least 20 characters and an expert is chosen, and a
 * successful post opens the message handling screen and closes this one.
 */
package com.sellarel.doctor.team.msg.cons;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.PictureActivity;
import com.sellarel.doctor.bean.Doctor;
import com.sellarel.doctor.bean.TeamMessageContainer;
import com.sellarel.doctor.image.AbsImageMultipleView;
import com.sellarel.doctor.image.AbsMultipleImageController;
import com.sellarel.doctor.image.ImagePicker;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityAlinicSheetBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.rx.LogErrorSubscribe;
import com.sellarel.doctor.team.api.TeamMessageApi;
import com.sellarel.doctor.team.member.SelectTeamExpertsActivity;
import com.sellarel.doctor.team.msg.MessageDisposeActivity;
import com.sellarel.doctor.team.msg.adapter.ImageGridAdapter;
import com.sellarel.doctor.team.msg.controller.AlinicSheetImageController;
import com.sellarel.doctor.team.patient.SelectPatientActivity;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.widget.FullyGridLayoutManager;
import com.sellarel.widget.image.ImageLoader;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AlinicSheetActivity extends BaseActivity {
    /**
     * Replaced by setPatient whenever a non-null patient comes back from the picker; its serviceId
     * and id go into every request and picker intent.
     */
    private Patient patient;
    /**
     * Stays null until an expert is picked, which keeps the send button disabled.
     */
    private Doctor doctor;
    ActivityAlinicSheetBinding binding;
    private Account account;
    private AbsMultipleImageController<String, LocalMedia> imageController;
    /**
     * Remote URLs of uploaded images; the upload callback appends to it, the preview result
     * removes from it, and each change is pushed to the adapter with setPaths.
     */
    private ArrayList<String> imageUrls = new ArrayList<>(); // 图片集合
    ImageGridAdapter imageAdapter;

    /**
     * Callers must pass a non-null patient, because onCreate hands its id and serviceId straight
     * to the image controller.
     */
    public static void start(Context context, Patient patient) {
        Intent intent = new Intent(context, AlinicSheetActivity.class);
        intent.putExtra(Patient.TAG, patient);
        context.startActivity(intent);
    }

    private void initToolbar() {
        binding.includedToolBar.tvTitle.setText("会诊单");
        binding.includedToolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.includedToolBar.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlinicSheetActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (ActivityAlinicSheetBinding) DataBindingUtil.setContentView(this, R.layout.activity_alinic_sheet);
        // Called right after binding, so the button starts disabled: doctor is still null and the
        // reason field is empty.
        updateSubmitButton();
        patient = (Patient) getIntent().getSerializableExtra(Patient.TAG);
        account = AccountProxy.getInstance().getCurrentAccount();
        setPatient(patient);
        initToolbar();
        initListeners();
        initImageList();
        // Must come after setPatient, since the controller is built with the patient's id and
        // serviceId, and after initImageList, since its callback writes to imageAdapter.
        initImageController();

    }

    private void initImageController() {
        imageController = new AlinicSheetImageController(new AbsImageMultipleView<String>(this) {
            // Cancelling the view's dialog resets the controller.
            @Override
            protected void onCancelled(DialogInterface dialog) {
                if (imageController != null) {
                    imageController.reset();
                }
            }

            @Override
            public void onItemAdded(List<String> binaryList, String remote) {
                // A URL already in the list is ignored, so the same remote image is never shown
                // twice.
                if (!imageUrls.contains(remote)) {
                    imageUrls.add(remote);
                    imageAdapter.setPaths(imageUrls);
                }
            }
        }, account, patient.getId(), patient.getServiceId());
        imageController.observeLifecycle(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initImageList() {
        imageAdapter = new ImageGridAdapter();
        // The grid holds at most three images, laid out five to a row below.
        imageAdapter.setMaxCount(3);
        imageAdapter.setPaths(imageUrls);
        binding.rlvPic.setAdapter(imageAdapter);
        binding.rlvPic.setLayoutManager(new FullyGridLayoutManager(this, 5));

        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A tap on the index one past the last image opens the gallery, and any other
                // index previews that image; with two images, position 2 opens the gallery and
                // allows one more pick.
                if (position == imageAdapter.getPaths().size()) {
                    // This caps a single gallery pick at 9 and at the room left under the
                    // adapter limit of three images.
                    int selectable = Math.max(0, Math.min(9, 3 - imageAdapter.getPaths().size()));
                    ImagePicker.openGallery(AlinicSheetActivity.this, 0, selectable, true);
                } else {
                    openPicture(imageAdapter.getPaths().get(position));
                }
            }
        });
    }

    private void openPicture(String imgUrl) {
        Intent intent = new Intent(this, PictureActivity.class);
        intent.putExtra("del", "Y");
        intent.putExtra("url", imgUrl);
        // The "del" flag and the full list go to the preview screen; a removed URL comes back
        // under request code 103.
        intent.putStringArrayListExtra("img_url_list", imageUrls);
        startActivityForResult(intent, 103);
    }

    private void initListeners() {


        binding.llPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSelectPatient();
            }
        });
        binding.llDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSelectExperts();
            }
        });
        com.jakewharton.rxbinding.widget.RxTextView.textChangeEvents(binding.etHuizhenReason).subscribe(new LogErrorSubscribe<com.jakewharton.rxbinding.widget.TextViewTextChangeEvent>() {
            @Override
            public void onNext(com.jakewharton.rxbinding.widget.TextViewTextChangeEvent event) {
                // The counter uses the trimmed length, so leading and trailing spaces do not
                // count; "  abc  " shows 3/500. Each change also re-evaluates the send button.
                int length = binding.etHuizhenReason.getText().toString().trim().length();
                binding.tvReasonCount.setText(length + "/500");
                updateSubmitButton();
            }
        });
        binding.btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void updateSubmitButton() {
        // Same thresholds as submit: a trimmed reason of 20 or more characters and a selected
        // expert; anything less leaves the button disabled and unclickable.
        if (binding.etHuizhenReason.getText().toString().trim().length() >= 20
                && doctor != null) {
            binding.btnSend.setClickable(true);
            binding.btnSend.setEnabled(true);
        } else {
            binding.btnSend.setClickable(false);
            binding.btnSend.setEnabled(false);
        }
    }

    private void submit() {
        String content = binding.etHuizhenReason.getText().toString().trim();
        // Rechecks both conditions, so nothing is sent while the expert is unset or the reason is
        // shorter than 20 characters.
        if (doctor != null) {
            if (content.length() >= 20) {
                // The expert id is sent as a string, the image URLs are joined by the adapter into
                // one value, and a dialog progress is shown while the request runs.
                addSubscription(TeamMessageApi.postGroupConsult(account.getAccessToken(), patient.getServiceId(),
                        patient.getId(), doctor.doctorId + "", content, null, imageAdapter.joinPaths())
                        .subscribe(new DispatchSubscribe<TeamMessageContainer.ReplyStatusMessage>(this, new CustomDialogProgress(this)) {
                            @Override
                            public void onNext(TeamMessageContainer.ReplyStatusMessage data) {
                                super.onNext(data);
                                // 销毁当前页面，并且跳转到本条消息的消息处理页面
                                data.msgType = 14;
                                data.serviceId = patient.getServiceId();
                                data.syncId = patient.getId();
                                MessageDisposeActivity.start(AlinicSheetActivity.this, data);
                                Intent intent = new Intent();
                                intent.putExtra("close_msg", "close_msg");
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }));
            }
        }
    }

    private void openSelectPatient() {
        Intent intent = new Intent(this, SelectPatientActivity.class);
        intent.putExtra("serviceId", patient.getServiceId());
        startActivityForResult(intent, 200);
    }

    private void openSelectExperts() {
        Intent intent = new Intent(this, SelectTeamExpertsActivity.class);
        intent.putExtra("serviceId", patient.getServiceId());
        startActivityForResult(intent, 201);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 103://图片预览
                    if (data != null) {
                        String pic_url = data.getStringExtra("url");
                        // Removal is by value, so a URL not in the list leaves it unchanged.
                        imageUrls.remove(pic_url);
                        imageAdapter.setPaths(imageUrls);
                    }
                    break;
                // Request code 188 carries the gallery result. Each selected media item goes to
                // the controller, and uploaded URLs arrive back through onItemAdded.
                case 188://选择图片
                    imageController.upload(PictureSelector.obtainMultipleResult(data));
                    break;
                case 200://选择病人
                    if (data != null) {
                        Patient patient = (Patient) data.getSerializableExtra(Patient.TAG);
                        // Switching patient empties the image list first, so images uploaded for
                        // the previous patient are not sent with the new one.
                        imageUrls.clear();
                        imageAdapter.setPaths(imageUrls);
                        setPatient(patient);
                    }
                    break;
                case 201://选择专家
                    if (data != null) {
                        // A null expert from the picker is ignored by setDoctor, keeping the
                        // previous choice.
                        Doctor doctor = (Doctor) data.getSerializableExtra(Doctor.TAG);
                        setDoctor(doctor);
                    }
                    break;
            }
        }
    }

    private void setPatient(Patient patient) {
        // A null argument leaves the current patient and its display unchanged.
        if (patient != null) {
            this.patient = patient;
            binding.tvPatientName.setText(patient.getDisplayName());
            ImageLoader.displayAvatar(patient.getAvatar(), binding.ivPatientIcon);
        }
    }

    private void setDoctor(Doctor _doctor) {
        if (_doctor != null) {
            // The field is set before updateSubmitButton, so the button enables at once when the
            // reason is already long enough.
            this.doctor = _doctor;
            updateSubmitButton();
            binding.tvDoctorName.setText(doctor.name);
            ImageLoader.displayAvatar(doctor.avatar, binding.ivDoctorIcon);
        }
    }
}
