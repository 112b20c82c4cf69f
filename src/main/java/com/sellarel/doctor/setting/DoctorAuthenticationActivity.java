/*
 * Collects a doctor's qualification data: up to three certificate photos, a practising certificate
 * number and an ID number. Photos are picked or taken through PhotoPickHelper under a name built
 * from certificateIndex. The upload result arrives as an EventUpload and fills the first empty
 * slot among certificatePath1 to 3. Deleting a certificate in PictureActivity returns its URL, and
 * updateCertificates then shifts the remaining paths forward and resets visibility. submitAuth
 * validates the fields, joins the three paths with commas and posts them. On error code 0 it
 * caches the ID number and closes with RESULT_OK.
 */
package com.sellarel.doctor.setting;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sellarel.base.BaseActivity;
import com.sellarel.base.cache.datacache.CacheDataController;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.account.AccountValidator;
import com.sellarel.cloud.upload.EventUpload;
import com.sellarel.cloud.upload.UpLoadHelper;
import com.sellarel.doctor.PictureActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityDoctorAuthenticationBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.api.TeamRequestApi;
import com.sellarel.doctor.team.msg.fragment.message.WebActivity;
import com.sellarel.doctor.util.PhotoPickHelper;
import com.sellarel.framework.base.ButtonDialogFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.util.MeasureUidUtil;
import com.sellarel.mcloud.util.ResourceUriUtil;
import com.sellarel.widget.image.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 医生提交的审核类
 */
public class DoctorAuthenticationActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Handles album picks, camera capture and upload; built in onCreate from the current account.
     */
    private PhotoPickHelper picUploadHelper;
    /**
     * Name and local path of the picture being picked, set before each pick, then passed to the
     * helper in onActivityResult and to isUploadSuccess to match the upload event.
     */
    private String currentPicName;
    private String currentPicPath;

    /**
     * 查看大图的请求码.
     */
    private final static int TAG_CERTIFICATE_URL = 103;
    /**
     * Selects the suffix in buildCertificateName: 2, 3 and 4 give -certificate-1, -2 and -3; any
     * other value, including the starting 0, gives an empty name.
     */
    private int certificateIndex = 0;
    /**
     * 远程地址.
     */
    private String certificatePath1, certificatePath2, certificatePath3;
    /**
     * Read once in onCreate; its id names the pictures and its access token authorises the submit.
     */
    private Account account;

    private ActivityDoctorAuthenticationBinding binding;

    private void initTopButtons() {
        binding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAuth();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because the listener setup right after reads views from the binding.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_doctor_authentication);
        // Registered here and unregistered in onDestroy, so upload events reach onEventMainThread
        // only while this screen exists.
        EventBus.getDefault().register(this);
        initTopButtons();
        initClickListeners();
        account = AccountProxy.getInstance().getCurrentAccount();
        // Created after the account is read, since the helper is built from it.
        picUploadHelper = new PhotoPickHelper(account, -1, -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initClickListeners() {
        binding.qualification2Image.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Chooses the next suffix from the first slot's name. With no first
                        // certificate it uses -1 (index 2). If the first is -1 the next is -2
                        // (index 3), -2 leads to -3 (index 4), and -3 wraps to -1 (index 2). A
                        // path matching none keeps the previous index.
                        if (certificatePath1 == null) {
                            certificateIndex = 2;
                        } else if (certificatePath1.contains("-certificate-1.png"))
                            certificateIndex = 3;
                        else if (certificatePath1.contains("-certificate-2.png"))
                            certificateIndex = 4;
                        else if (certificatePath1.contains("-certificate-3.png"))
                            certificateIndex = 2;
                        showPicSelectPopup();
                    }
                }
        );

        binding.qualification3Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rotation one step further for the third slot: a first slot named -1 gives
                // -3 (index 4), -2 gives -1 (index 2), and -3 gives -2 (index 3).
                if (certificatePath1.contains("-certificate-1.png"))
                    certificateIndex = 4;
                else if (certificatePath1.contains("-certificate-2.png"))
                    certificateIndex = 2;
                else if (certificatePath1.contains("-certificate-3.png"))
                    certificateIndex = 3;
                showPicSelectPopup();
            }
        });

        binding.protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a page bundled in the app's assets rather than a remote one.
                WebActivity.launch(DoctorAuthenticationActivity.this, getString(R.string.sdpi_auth_protocol_title),
                        "file:///android_asset/doctor_consult_serve_protocol.html");
            }
        });

        // These six images are routed to onClick below, which switches on the view id.
        binding.certificate1Image.setOnClickListener(this);
        binding.certificate2Image.setOnClickListener(this);
        binding.certificate3Image.setOnClickListener(this);

        binding.example1Image.setOnClickListener(this);
        binding.example2Image.setOnClickListener(this);
        binding.example3Image.setOnClickListener(this);
    }

    private void showPicSelectPopup() {
        // Bottom dialog with three buttons; the cancel id falls to the default case, so the
        // listener does nothing for it.
        ButtonDialogFragment.newInstance(
                R.layout.pic_select_pop_window,
                new int[]{R.id.tv_take_pic,
                        R.id.tv_from_photo_album,
                        R.id.tv_call_off}
        ).setClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_from_photo_album:
                                // Both branches build the name from the current certificateIndex,
                                // so a slot click handler must have set the index before this
                                // popup is used.
                                currentPicName = buildCertificateName();
                                currentPicPath = UpLoadHelper.IMAGE_PATH_PREFIX
                                        + "/" + currentPicName;
                                // The album pick gets no name; the pending name and path reach the
                                // helper later through onActivityResult.
                                picUploadHelper
                                        .pickAlbumFromActivity(DoctorAuthenticationActivity.this);
                                break;
                            case R.id.tv_take_pic:
                                currentPicName = buildCertificateName();
                                currentPicPath = UpLoadHelper.IMAGE_PATH_PREFIX
                                        + "/" + currentPicName;
                                picUploadHelper.takePhotoFromActivity(
                                        DoctorAuthenticationActivity.this, currentPicName);
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show(getSupportFragmentManager(), "BottomFragment");
    }

    /**
     * 生成证书名称
     */
    private String buildCertificateName() {
        // Stays empty unless the index is 2, 3 or 4. For example, account id 7 with index 3 gives
        // "7-", then the uid from MeasureUidUtil, then "-certificate-2.png".
        String name = "";
        switch (certificateIndex) {
            case 2: {
                name = account.getId() + "-" + MeasureUidUtil.getUid()
                        + "-certificate-1.png";
                break;
            }
            case 3: {
                name = account.getId() + "-" + MeasureUidUtil.getUid()
                        + "-certificate-2.png";
                break;
            }

            case 4: {
                name = account.getId() + "-" + MeasureUidUtil.getUid()
                        + "-certificate-3.png";
                break;
            }
            default:
                break;
        }

        return name;
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);

        // Every result, whatever its request code, goes to the photo helper first with the pending
        // path and name; the picture-viewer result is checked only afterwards.
        picUploadHelper.handleActivityResult(this, arg0, arg1, arg2,
                currentPicPath, currentPicName);

        if (arg1 == RESULT_OK) {
            switch (arg0) {
                default:
                    break;
                // A RESULT_OK with this code comes from PictureActivity opened by openPicture and
                // carries the URL to remove.
                case TAG_CERTIFICATE_URL:
                    updateCertificates(arg2);
                    break;
            }
        }
    }

    /**
     * 更新证书 1,2,3的关系.
     *
     * @param data .
     */
    private void updateCertificates(Intent data) {
        // The returned URL is compared with each slot in order, and only the first match is
        // removed.
        String deleteCertificatedUrl = data.getStringExtra("url");
        if (TextUtils.equals(deleteCertificatedUrl, certificatePath1)) {
            // Removing slot 1 shifts slot 2 into 1 and slot 3 into 2, keeping the certificates
            // packed from the front; for example, A, B, C with A deleted becomes B, C, null.
            certificatePath1 = certificatePath2;
            certificatePath2 = certificatePath3;
            certificatePath3 = null;

            binding.certificate1Value.setVisibility(certificatePath1 == null ? View.GONE
                    : View.VISIBLE);

            // Slot 2's add button and label show only while slot 2 is empty; its value image shows
            // only when it is filled.
            binding.qualification2Image
                    .setVisibility(certificatePath2 == null ? View.VISIBLE
                            : View.GONE);

            binding.certificate2Label
                    .setVisibility(binding.qualification2Image
                            .getVisibility());

            binding.certificate2Value
                    .setVisibility(certificatePath2 == null ? View.GONE
                            : View.VISIBLE);

            // The third row appears only once slot 2 is filled, and it is reset to its empty state
            // because slot 3 is null after the shift.
            binding.qualification3
                    .setVisibility(certificatePath2 == null ? View.GONE
                            : View.VISIBLE);
            binding.qualification3Image.setVisibility(View.VISIBLE);
            binding.certificate3Label.setVisibility(View.VISIBLE);
            binding.certificate3Value.setVisibility(View.GONE);
        } else if (TextUtils.equals(deleteCertificatedUrl, certificatePath2)) {
            // Removing slot 2 moves slot 3 up and leaves slot 1 untouched.
            certificatePath2 = certificatePath3;
            certificatePath3 = null;

            binding.qualification2Image
                    .setVisibility(certificatePath2 == null ? View.VISIBLE
                            : View.GONE);

            binding.certificate2Label
                    .setVisibility(binding.qualification2Image
                            .getVisibility());

            binding.certificate2Value
                    .setVisibility(certificatePath2 == null ? View.GONE
                            : View.VISIBLE);

            binding.qualification3
                    .setVisibility(certificatePath2 == null ? View.GONE
                            : View.VISIBLE);
            binding.qualification3Image.setVisibility(View.VISIBLE);
            binding.certificate3Label.setVisibility(View.VISIBLE);
            binding.certificate3Value.setVisibility(View.GONE);

        } else if (TextUtils.equals(deleteCertificatedUrl, certificatePath3)) {
            // Removing slot 3 leaves its row visible with the add button, ready for another
            // upload.
            certificatePath3 = null;

            binding.qualification3.setVisibility(View.VISIBLE);
            binding.qualification3Image.setVisibility(View.VISIBLE);
            binding.certificate3Label.setVisibility(View.VISIBLE);
            binding.certificate3Value.setVisibility(View.GONE);
        }

        // Images are reloaded for every filled slot, because after a shift a slot may hold a
        // different URL.
        if (certificatePath1 != null) {
            ImageLoader.displayImage(certificatePath1, binding.certificate1Image);
        }
        if (certificatePath2 != null) {
            ImageLoader.displayImage(certificatePath2, binding.certificate2Image);
        }
        if (certificatePath3 != null) {
            ImageLoader.displayImage(certificatePath3, binding.certificate3Image);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventUpload eventUpload) {
        if (eventUpload == null) {
            return;
        }


        // Only the upload matching currentPicName is accepted. Its remote path goes into the first
        // empty slot, so uploads fill slots 1, 2, then 3, and one arriving with all three filled
        // is dropped.
        if (picUploadHelper.isUploadSuccess(eventUpload, currentPicName)) {
            if (certificatePath1 == null) {
                certificatePath1 = eventUpload.remotePath;
                binding.certificate1Value.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(certificatePath1, binding.certificate1Image);
            } else if (certificatePath2 == null) {
                certificatePath2 = eventUpload.remotePath;
                binding.certificate2Value.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(certificatePath2, binding.certificate2Image);
                // Filling slot 2 hides its add button and label and reveals the third row.
                binding.qualification2Image.setVisibility(View.GONE);

                binding.certificate2Label.setVisibility(View.GONE);

                binding.qualification3.setVisibility(View.VISIBLE);
            } else if (certificatePath3 == null) {
                certificatePath3 = eventUpload.remotePath;
                binding.certificate3Value.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(certificatePath3, binding.certificate3Image);
                binding.qualification3Image.setVisibility(View.GONE);

                binding.certificate3Label.setVisibility(View.GONE);
            }
        }
    }

    private void submitAuth() {
        // The certificate number is used untrimmed, while the ID number is trimmed.
        String certificateQualification = binding.authQualification.getText().toString();
        final String certificateId = binding.authId.getText().toString().trim();

        // With no certificates, both fields are required and checked. With at least one
        // certificate they are optional and checked only if filled.
        if (TextUtils.isEmpty(certificatePath1)
                && TextUtils.isEmpty(certificatePath2)
                && TextUtils.isEmpty(certificatePath3)) {
            //若没有选证书

            //若资质编号或身份证号为空
            if (TextUtils.isEmpty(certificateQualification) || TextUtils.isEmpty(certificateId))
            {
                ToastUtil.showToast(this, "认证资料不全，请完善后提交");
                return;
            }
            // A number under 15 characters is rejected: 14 characters fails and 15 passes.
            if (certificateQualification.length() < 15) {
                ToastUtil.showToast(this, "请输入正确的执业证书编号");
                return;
            }
            // Either of these two checkIdCard results rejects the ID here, whereas the certificate
            // branch below rejects only 13108.
            if (AccountValidator.checkIdCard(certificateId) == 13128
                    || AccountValidator.checkIdCard(certificateId) == 13108) {
                ToastUtil.showToast(this, "请输入正确的身份证号");
                return;
            }
        }else {
            //若选了证书
            if (!TextUtils.isEmpty(certificateQualification) && certificateQualification.length() < 15) {
                ToastUtil.showToast(this, "请输入正确的执业证书编号");
                return;
            }
            if (!TextUtils.isEmpty(certificateId) && AccountValidator.checkIdCard(certificateId) == 13108) {
                ToastUtil.showToast(this, "请输入正确的身份证号");
                return;
            }
        }

        // Slots are joined in order with commas, and string concatenation writes an empty slot as
        // "null"; for example, one certificate A gives "A,null,null".
        String certificatePath = certificatePath1 + "," + certificatePath2 + "," + certificatePath3;

        // The DispatchSubscribe shows a CustomDialogProgress during the request and handles
        // errors; onNext only inspects the result.
        addSubscription(TeamRequestApi.postApply(account.getAccessToken(), certificatePath,
                certificateQualification, certificateId)
                .subscribe(new DispatchSubscribe<TaskResult>(this, new CustomDialogProgress(this)){
                    @Override
                    public void onNext(TaskResult taskResult) {
                        handleResult(taskResult);
                    }

                    public void handleResult(TaskResult taskResult) {
                        super.onNext(taskResult);
                        // On error code 0, the ID number is cached under the account id with the
                        // keys "CODE_ID" and "TEMP", then the screen returns RESULT_OK and closes.
                        // Other codes leave the screen open, and this method shows nothing for
                        // them.
                        if (taskResult.getErrorCode() == 0) {
                            DoctorAuthenticationActivity.this.addSubscription(CacheDataController.writeCache(
                                    AccountProxy.getInstance().getCurrentAccount().getId(),
                                    "CODE_ID", "TEMP", certificateId).subscribe());
                            // Calling overridePendingTransition(0, 0) around finish closes the
                            // screen with no transition animation.
                            overridePendingTransition(0, 0);
                            setResult(RESULT_OK);
                            finish();
                            overridePendingTransition(0, 0);
                        }
                    }
                })
        );
    }

    /**
     * 打开大图显示.
     */
    private void openPicture(String path, boolean enableDelete) {
        Intent intent = new Intent(this,
                PictureActivity.class);
        // PictureActivity receives "del" as "Y" or "N" and the image under "url"; when deletion is
        // allowed, it can return the URL that updateCertificates handles.
        intent.putExtra("del", enableDelete ? "Y" : "N");
        intent.putExtra("url", path);
        startActivityForResult(intent, TAG_CERTIFICATE_URL);
    }

    @Override
    public void onClick(View v) {
        // Example images open read-only from drawable resource URIs; certificate images open the
        // uploaded URL with deletion allowed.
        switch (v.getId()) {
            case R.id.iv_ada_example_1: {
                openPicture(ResourceUriUtil.getResourceUri(this, R.drawable.rz_img_zyz1_2).toString(), false);
                break;
            }
            case R.id.iv_ada_example_2: {
                openPicture(ResourceUriUtil.getResourceUri(this, R.drawable.rz_img_zyz2_2).toString(), false);
                break;
            }
            case R.id.iv_ada_example_3: {
                openPicture(ResourceUriUtil.getResourceUri(this, R.drawable.rz_img_xpz_2).toString(), false);
                break;
            }
            case R.id.iv_ada_certificate_1_value: {
                openPicture(certificatePath1, true);
                break;
            }
            case R.id.iv_ada_certificate_2_value: {
                openPicture(certificatePath2, true);
                break;
            }
            case R.id.iv_ada_certificate_3_value: {
                openPicture(certificatePath3, true);
                break;
            }
            default:
                break;
        }
    }
}
