/*
 * Lets the signed-in doctor fill in and submit a new studio: name, icon, health-management plan
 * and description. On create it preloads the account's head portrait as the default icon and
 * fetches the list of plans. The icon can be replaced from the camera or the album, and either way
 * it goes through a 320x320 crop. All icon sources write to the same temporary JPEG, whose path is
 * kept in iconPath. Submitting validates locally, checks the name with the server, Base64-encodes
 * the icon file and creates the studio. It then refreshes the account and opens a success screen,
 * whose OK result closes this activity with RESULT_OK.
 */
package com.sellarel.doctor.team.member;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.account.AccountValidator;
import com.sellarel.cloud.base.util.UriUtils;
import com.sellarel.cloud.upload.UpLoadHelper;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.CreateTeamBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.rx.LogErrorSubscribe;
import com.sellarel.doctor.setting.CommitSuccessActivity;
import com.sellarel.doctor.team.api.PatientListApi;
import com.sellarel.doctor.team.msg.fragment.message.WebActivity;
import com.sellarel.doctor.util.PermissionUtil;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.CollectionUtils;
import com.sellarel.framework.util.ImageUtils;
import com.sellarel.framework.util.StorageUtil;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.data.bean.java.ServiceReservedInfo;
import com.sellarel.mcloud.util.ErrorToastUtil;
import com.sellarel.mcloud.util.FilePathBuilder;
import com.sellarel.mcloud.util.ResourceUriUtil;
import com.sellarel.widget.image.ImageLoader;

import rx.functions.Action1;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TeamCreateActivity extends BaseActivity implements TextWatcher {

    /**
     * Opens the screen for a result; the caller gets RESULT_OK only after a creation was submitted
     * and the success screen returned OK.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, TeamCreateActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    public static void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), TeamCreateActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Both title-bar buttons use a one-second throttleFirst, so repeated taps within a second are
     * dropped; this keeps a double tap from submitting twice.
     */
    private void initTitleBar() {
        ImageButton ibLeft = (ImageButton) findViewById(R.id.ib_left);
        ibLeft.setImageResource(R.drawable.public_ic_back);
        addSubscription(RxView.clicks(ibLeft).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v_) {
                finish();
            }
        }));
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("创建工作室");
        TextView tvRight = (TextView) findViewById(R.id.tv_right);
        tvRight.setText("下一步");
        addSubscription(RxView.clicks(tvRight).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                submitCreate();
            }
        }));
    }

    /**
     * Set in onCreate before any listener is bound; every later view access goes through this
     * binding.
     */
    CreateTeamBinding binding;

    /**
     * Stays null until the plan request delivers a result; submitCreate and showPlanPicker both
     * refuse to continue while it is null.
     */
    ServiceReservedInfo reservedInfo;
    Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read once here for the displayed name; the network calls below look up the current
        // account again each time for its access token.
        account = AccountProxy.getInstance().getCurrentAccount();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_create_team);
        binding.tvName.setText(account.getRealName());
        initTitleBar();

        binding.tvHelp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        bindListeners();

        loadReservedInfo();

        loadTeamIcon();
    }

    /**
     * Downloads the account's head portrait and saves it as the default studio icon, so a user who
     * never picks a picture can still submit. A later crop overwrites the same file.
     */
    private void loadTeamIcon() {
        ImageLoader.displayImage(AccountProxy.getInstance().getCurrentAccount().getHeadPortRait(), binding.ivTeamIcon, new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                onIconLoaded(resource, glideAnimation);
            }

            public void onIconLoaded(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                if (resource != null) {
                    binding.ivTeamIcon.setImageBitmap(resource);
                    FileOutputStream fos = null;
                    try {
                        File dirs = new File(UpLoadHelper.IMAGE_PATH_PREFIX);
                        if (!dirs.exists()) {
                            dirs.mkdirs();
                        }
                        String fileName = UpLoadHelper.IMAGE_PATH_PREFIX + "/temp_create_team_icon.jpg";
                        fos = new FileOutputStream(fileName);
                        // JPEG at quality 80; the crop path below uses the same format and quality
                        // for the same file.
                        resource.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        // Set only after the stream opened; if opening fails, iconPath keeps its
                        // previous value (empty at first) and submitCreate stops at the icon
                        // check.
                        iconPath = UpLoadHelper.IMAGE_PATH_PREFIX + "/temp_create_team_icon.jpg";
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (null != fos) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    private void loadReservedInfo() {
        // doOnCompleted runs after onNext has stored reservedInfo, so the first plan's label can
        // be shown as the default choice when the list is not empty.
        addSubscription(PatientListApi.getReservedInfo(AccountProxy.getInstance().getCurrentAccount().getAccessToken()).doOnCompleted(() -> {
            if (!CollectionUtils.isEmpty(reservedInfo.getPlan())) {
                binding.tvScheme.setText(reservedInfo.getPlan().get(0).getLabel());
            }
        }).subscribe(new DispatchSubscribe(this) {
                    @Override
                    public void onNext(Object taskResult) {
                        onReservedInfo((ServiceReservedInfo) taskResult);
                    }

                    public void onReservedInfo(ServiceReservedInfo taskResult) {
                        // Hands the result to the base subscriber before keeping it.
                        super.onNext(taskResult);
                        reservedInfo = taskResult;
                    }
                })
        );
    }

    private void bindListeners() {
        // The activity itself is the watcher; onTextChanged keeps the character counter current.
        binding.etTeamInfo.addTextChangedListener(this);

        addSubscription(RxView.clicks(binding.rlScheme).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v_) {
                showPlanPicker(binding.tvScheme);
            }
        }));

        addSubscription(RxView.clicks(binding.tvHelp).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                WebActivity.launch(TeamCreateActivity.this, "工作室说明", "http://api.health-app.example/knowledge/studio_explain.htm");
            }
        }));

        addSubscription(RxView.clicks(binding.llTeamIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v_) {
                showAvatarDialog();
            }
        }));

    }

    private AlertDialog avatarDialog;
    /**
     * Filled in just before the camera opens and read back when the camera returns, because the
     * camera result does not report the file path.
     */
    private String cameraFilePath = "";

    /**
     * Builds a two-choice dialog; each choice starts its flow and then dismisses the dialog
     * through the avatarDialog field.
     */
    private void showAvatarDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        View view = getLayoutInflater().inflate(R.layout.dialog_avator_layout, null);
        view.findViewById(com.sellarel.base.R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                avatarDialog.dismiss();
            }
        });
        view.findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View v) {
                pickFromAlbum();
                avatarDialog.dismiss();
            }
        });

        // show() returns the dialog, and it is stored so the click listeners above can dismiss it.
        avatarDialog = builder.setView(view).show();
    }

    /**
     * Asks for camera permission and opens the camera only if it is granted. A denial does
     * nothing, and no path is recorded.
     */
    private void takePhoto() {
        PermissionUtil.requestCameraPermission(this, new LogErrorSubscribe() {
            @Override
            public void onNext(Object o) {
                onPermissionResult((Boolean) o);
            }

            public void onPermissionResult(Boolean isGranted) {
                if (isGranted) {
                    String fileName = FilePathBuilder.buildPath(-1, "account", "icon", "jpg");
                    // Full path of the photo the camera will write; onActivityResult turns it into
                    // a URI for cropping.
                    cameraFilePath = UpLoadHelper.IMAGE_PATH_PREFIX + "/" + fileName;
                    UpLoadHelper.openCamera(TeamCreateActivity.this, CAMERA_RESULT, UpLoadHelper.IMAGE_PATH_PREFIX, fileName);
                }
            }
        });
    }

    /**
     * Asks for storage permission and opens the album only when it is granted; the chosen image
     * comes back under ALBUM_RESULT.
     */
    private void pickFromAlbum() {
        PermissionUtil.requestStoragePermission(this, new LogErrorSubscribe() {

            @Override
            public void onNext(Object o) {
                onPermissionResult((Boolean) o);
            }

            public void onPermissionResult(Boolean isGranted) {
                if (isGranted) {
                    UpLoadHelper.openAlbum(TeamCreateActivity.this, ALBUM_RESULT);
                }
            }
        });
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns: plan list
     * loaded, icon present, name present, name length, allowed characters, at least one Chinese
     * character, plan chosen, description length. Only a name that passes all of them reaches the
     * server check.
     */
    private void submitCreate() {
        String teamName = binding.etTeamName.getText().toString().trim();
        String scheme = binding.tvScheme.getText().toString().trim();
        String teamInfo = binding.etTeamInfo.getText().toString().trim();

        if (reservedInfo == null) {
            ToastUtil.showToast(this, "未能得到健康管理方案备选列表，请检查网络");
            return;
        }

        if (TextUtils.isEmpty(iconPath)) {
            ToastUtil.showToast(this, "尚未上传工作室头像");
            return;
        }

        if (TextUtils.isEmpty(teamName)) {
            ToastUtil.showToast(this, "请填写工作室名称");
            return;
        }

        // Accepts lengths from 4 to 32 as measured by AccountValidator.getLength, not by
        // String.length.
        if (AccountValidator.getLength(teamName) < 4 || AccountValidator.getLength(teamName) > 32) {
            ToastUtil.showToast(this, "工作室名称为2-16个汉字或4-32个英文字母，且必须含有中文");
            return;
        }

        // Allows only characters in U+4E00 to U+9FA5 and ASCII letters, so any digit, space or
        // punctuation mark fails.
        Pattern p = Pattern.compile("^[\u4E00-\u9FA5a-zA-Z]+$");
        Matcher m = p.matcher(teamName);
        if (!m.matches()) {
            ToastUtil.showToast(this, "工作室名称不允许含有特殊字符、数字或空格");
            return;
        }

        // Rejects names made only of ASCII letters; together with the previous check this means
        // the name must contain a Chinese character. For example, "Care" fails here, while "Care肾"
        // passes both checks.
        p = Pattern.compile("^[a-zA-Z]+$");
        m = p.matcher(teamName);
        if (m.matches()) {
            ToastUtil.showToast(this, "工作室名称必须含有中文");
            return;
        }

        if (TextUtils.isEmpty(scheme)) {
            ToastUtil.showToast(this, "请选择健康管理方案");
            return;
        }

        // map the chosen plan label to its monitor value
        int schemeInt = -1;
        // If no label equals the shown text, schemeInt stays -1 and that value is what gets sent.
        for (ServiceReservedInfo.Plan p_ : reservedInfo.getPlan()) {
            if (TextUtils.equals(scheme, p_.getLabel())) {
                schemeInt = p_.getMonitor();
                break;
            }
        }

        // The limit is checked on the trimmed text, but the counter shows the untrimmed length. So
        // 502 characters that include three trailing spaces show 502/500 and still pass.
        if (teamInfo.length() > 500) {
            ToastUtil.showToast(this, "字数超出限制");
            return;
        }

        checkTeamName(teamName, schemeInt, teamInfo);
    }

    /**
     * The name check comes first; encoding and creation run from its onNext. An icon file that
     * encodes to an empty string stops the flow with a toast.
     */
    private void checkTeamName(final String teamName, final int scheme, final String teamInfo) {
        addSubscription(PatientListApi
                .checkTeamName(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), teamName)
                .subscribe(new DispatchSubscribe(this) {
                    @Override
                    public void onNext(Object taskResult) {
                        onResult((TaskResult) taskResult);
                    }

                    public void onResult(TaskResult taskResult) {
                        super.onNext(taskResult);
                        String iconBase64 = ImageUtils.encodeFileToBase64(iconPath);
                        if (TextUtils.isEmpty(iconBase64)) {
                            ToastUtil.showToast(TeamCreateActivity.this, "无法获得工作室图标");
                        } else {
                            createTeam(teamName, iconBase64, scheme, teamInfo);
                        }
                    }
                })
        );
    }

    /**
     * Sends name, Base64 icon, plan value and description, plus a fixed final argument, with the
     * current access token; its result leads to showSuccess.
     */
    private void createTeam(String teamName, String iconBase64, int scheme, String teamInfo) {
        addSubscription(PatientListApi
                .createTeam(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), teamName, iconBase64, scheme, teamInfo, 2)
                .subscribe(new DispatchSubscribe(this) {
                    @Override
                    public void onNext(Object taskResult) {
                        onResult((TaskResult) taskResult);
                    }

                    public void onResult(TaskResult taskResult) {
                        super.onNext(taskResult);
                        showSuccess();
                    }
                })
        );
    }

    /**
     * The success screen opens only when the account refresh returns status 0; any other status
     * leaves the user on this screen. RESULT_COMMIT brings its answer back to onActivityResult.
     */
    private void showSuccess() {
        AccountProxy.getInstance().refreshAccountDetail(new TaskCallback() {
            @Override
            public void onResult(int status, Object taskObject) {
                if (status == 0) {
                    CommitSuccessActivity.start(TeamCreateActivity.this, "创建工作室", "请耐心等待审核", RESULT_COMMIT);
                }
            }
        });
    }

    /**
     * Lists the plan labels in server order and preselects the one matching the current text, or
     * none (-1). Without plan data it shows a toast and requests the data again, so a later tap
     * can work.
     */
    private void showPlanPicker(final TextView tvScheme) {
        if (reservedInfo != null) {
            List<ServiceReservedInfo.Plan> plan = reservedInfo.getPlan();
            List<String> names = new ArrayList<>();
            for (ServiceReservedInfo.Plan p : plan) {
                names.add(p.getLabel());
            }
            final String labels[] = new String[names.size()];
            names.toArray(labels);

            int checkedItem = -1;
            for (int i = 0; i < labels.length; i++) {
                if (TextUtils.equals(tvScheme.getText().toString().trim(), labels[i])) {
                    checkedItem = i;
                    break;
                }
            }
            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setSingleChoiceItems(labels, checkedItem, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The picked label becomes the scheme text, which submitCreate later maps back
                    // to its monitor value by matching labels.
                    tvScheme.setText(labels[which]);
                    if (null != dialog)
                        dialog.dismiss();
                }
            });
            final android.support.v7.app.AlertDialog dialog = builder.create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
        } else {
            ToastUtil.showToast(this, "未能得到健康管理方案备选列表，请检查网络");
            loadReservedInfo();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts the whole field text rather than using the callback arguments, e.g. "120/500".
        binding.tvCount.setText(binding.etTeamInfo.getText().toString().length() + "/500");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera, album or crop results are ignored, so the current icon stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMERA_RESULT:
                    // The camera photo lives in external storage, so an unusable storage shows
                    // error 10004 instead of cropping.
                    if (StorageUtil.isExternalStorageUsable()) {
                        Uri uri = ResourceUriUtil.getUri(this, new File(cameraFilePath));
                        cropImage(uri);
                    } else {
                        ErrorToastUtil.showError(this, 10004);
                    }
                    break;
                case ALBUM_RESULT:
                    // Turns the album's content URI into a file path, then builds a URI for that
                    // file in the same way as for camera photos before cropping.
                    String imagePath = UriUtils.getPath(getApplicationContext(), data.getData());
                    Uri finalUri = ResourceUriUtil.getUri(this, new File(imagePath));
                    cropImage(finalUri);
                    break;
                case CROP_RESULT:
                    saveCroppedIcon(data);
                    break;
                case RESULT_COMMIT:
                    setResult(RESULT_OK);
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Starts the system crop action with a 1:1 frame and a 320x320 output; a null URI does
     * nothing.
     */
    private void cropImage(Uri uri) {
        if (uri != null) {
            final int width = 320;
            final int height = 320;
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1); // aspectX aspectY 截取框的宽高比例
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", width);// outputX outputY 是裁剪图片宽高
            intent.putExtra("outputY", height);
            intent.putExtra("scale", true);
            // Asks for the cropped bitmap to come back inline in the result extras under "data",
            // which saveCroppedIcon reads.
            intent.putExtra("return-data", true);
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, CROP_RESULT);
        }
    }

    /**
     * Request codes that onActivityResult switches on; all four values are distinct.
     */
    private static final int CAMERA_RESULT = 1001;
    private static final int ALBUM_RESULT = 1002;
    private static final int CROP_RESULT = 305;
    private static final int RESULT_COMMIT = 304;
    /**
     * Stays empty until the portrait preload or a crop has saved the icon; submitCreate refuses to
     * continue while it is empty.
     */
    private String iconPath = "";

    /**
     * Shows the cropped bitmap at once, then writes it as the temporary JPEG. A null intent,
     * missing extras or missing bitmap leaves both the icon and the file as they were.
     */
    private void saveCroppedIcon(Intent picdata) {
        FileOutputStream b = null;
        if (picdata != null) {
            Bitmap photo = null;
            Bundle extras = picdata.getExtras();

            if (extras != null) {
                photo = extras.getParcelable("data");
                Drawable drawable = new BitmapDrawable(photo);
                binding.ivTeamIcon.setImageDrawable(drawable);
            }
            String fileName = null;

            if (photo != null) {
                // 保存至本地
                try {
                    File dirs = new File(UpLoadHelper.IMAGE_PATH_PREFIX);
                    if (!dirs.exists()) {
                        dirs.mkdirs();
                    }
                    // image path
                    fileName = UpLoadHelper.IMAGE_PATH_PREFIX + "/temp_create_team_icon.jpg";
                    b = new FileOutputStream(fileName);
                    photo.compress(Bitmap.CompressFormat.JPEG, 80, b);

                    // Same path as the preloaded portrait, so a successful crop replaces the
                    // default icon that will be uploaded.
                    iconPath = UpLoadHelper.IMAGE_PATH_PREFIX + "/temp_create_team_icon.jpg";
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (null != b) {
                        try {
                            b.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        }

    }


}
