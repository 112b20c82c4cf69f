/*
 * Builds a new medical record from a record type, a date, a free-text description and up to nine
 * images, then submits it and closes the host activity. The creation arguments fix the patient,
 * service and starting type, and the type is kept in the range 1 to 4. Images flow one way: the
 * gallery picker returns paths to KarteImageController for upload, each uploaded path comes back
 * through onItemAdded into selectedImages, and the preview screen can remove entries again. The
 * adapter is refreshed from selectedImages after every change, so the grid and the list submitted
 * in submit() stay the same.
 */
package com.sellarel.doctor.team.patient.karte.ui.addkarte;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.luck.picture.lib.PictureSelector;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.PickerDialogs;
import com.sellarel.doctor.PictureActivity;
import com.sellarel.doctor.image.AbsImageMultipleView;
import com.sellarel.doctor.image.ImagePicker;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentAddFingerKarteBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.patient.karte.adapter.KarteImageAdapter;
import com.sellarel.doctor.team.patient.karte.net.KarteApi;
import com.sellarel.doctor.team.patient.karte.presenter.KarteImageController;
import com.sellarel.doctor.team.patient.karte.ui.AddKarteContainerActivity;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddFingerKarteFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach by casting the context, so this fragment can only be attached to an
     * AddKarteContainerActivity; it is used to show results, finish and build intents.
     */
    AddKarteContainerActivity activity;
    private int patientId;
    private int serviceId;
    private List<String> karteTypes;
    /**
     * Record type sent to the server, kept between 1 and 4; it maps to karteTypes by type % 4, so
     * type 4 shows the first entry.
     */
    private int type;
    private KarteImageAdapter imageAdapter;
    // 选择的图片列表
    private ArrayList<String> selectedImages = new ArrayList<>();
    private Account account;
    private KarteImageController imageController;
    /**
     * Year, zero-based month (as Calendar returns it) and day of month, first set to today and
     * handed to the date picker.
     */
    private int[] dateParts = new int[3];

    FragmentAddFingerKarteBinding binding;

    /**
     * The three values travel as fragment arguments, so they are read back in onCreateView rather
     * than kept in fields here.
     */
    public static AddFingerKarteFragment newInstance(int type, int patientId, int serviceId) {
        AddFingerKarteFragment fragment = new AddFingerKarteFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("patientid", patientId);
        bundle.putInt("serviceid", serviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (AddKarteContainerActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_finger_karte, container, false);
        type = getArguments().getInt("type");
        patientId = getArguments().getInt("patientid");
        serviceId = getArguments().getInt("serviceid");
        // Values below 1 or above 4 are clamped so that the modulo lookup and the picker mapping
        // below always hit one of the four entries.
        if (type < 1) {
            type = 1;
        }
        if (type > 4) {
            type = 4;
        }
        // The order of this list matters: index 0 stands for type 4, and indexes 1 to 3 stand for
        // types 1 to 3.
        karteTypes = new ArrayList<>();
        karteTypes.add(getString(R.string.karte_outpatient_note));
        karteTypes.add("手术记录");
        karteTypes.add("出院小结");
        karteTypes.add("其他记录");

        Calendar calendar = Calendar.getInstance();
        dateParts[0] = calendar.get(Calendar.YEAR);
        dateParts[1] = calendar.get(Calendar.MONTH);
        dateParts[2] = calendar.get(Calendar.DAY_OF_MONTH);

        // The shown date starts as today in yyyy-MM-dd form; submit() reads the record time back
        // from this view's text, not from dateParts.
        binding.tvTime.setText(DateFormat.format("yyyy-MM-dd", new Date(calendar.getTimeInMillis())));

        // For example type 4 gives 4 % 4 = 0 and shows the first entry, while type 2 shows the
        // third.
        binding.etNoteType.setText(karteTypes.get(type % karteTypes.size()));

        setupClickListeners();
        initImageList();
        // The account is fetched before setupImageController because the controller is built with
        // it.
        account = AccountProxy.getInstance().getCurrentAccount();
        setupImageController();
        return binding.getRoot();
    }

    private void setupImageController() {
        // The controller receives an anonymous view whose callbacks write into selectedImages, so
        // uploads feed the shared list directly.
        imageController = new KarteImageController(new AbsImageMultipleView<String>(getContext()) {
            @Override
            public void onItemAdded(List<String> strings, String mFilePath) {
                // A path already in the list is skipped, so one image added twice appears only
                // once in the grid and in the submitted URLs.
                if (!selectedImages.contains(mFilePath)) {
                    selectedImages.add(mFilePath);
                    imageAdapter.setImagePaths(selectedImages);
                }
            }

            // 对话框取消时重置图片控制器
            @Override
            protected void onCancelled(DialogInterface arg0) {
                // The null check covers a cancel that arrives before the constructor call has
                // returned and imageController has been assigned.
                if (imageController != null)
                    imageController.reset();
            }
        }, account, patientId, serviceId);
        // Binds the controller to this fragment's lifecycle so it can follow the fragment's start
        // and stop.
        imageController.observeLifecycle(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 图片选择返回
                case 188:
                    // Images picked in the gallery are handed to the controller to upload; they
                    // reach selectedImages only through onItemAdded.
                    imageController.upload(PictureSelector.obtainMultipleResult(data));
                    break;

                // 图片预览返回，移除被删除的图片
                case 103:
                    // The preview screen returns the URL of the image the user deleted; removing
                    // it and resetting the adapter keeps the grid in step.
                    if (data != null) {
                        String url = data.getStringExtra("url");
                        selectedImages.remove(url);
                        imageAdapter.setImagePaths(selectedImages);
                    }
                    break;
            }
        }
    }

    private void setupClickListeners() {
        binding.llType.setOnClickListener(this);
        binding.llTime.setOnClickListener(this);
        binding.btnSave.setOnClickListener(this);
    }

    private void initImageList() {
        imageAdapter = new KarteImageAdapter(true);
        // Five columns per row; with the nine-image cap the grid holds at most two rows of
        // pictures.
        binding.rlvImgs.setLayoutManager(new GridLayoutManager(activity, 5));
        binding.rlvImgs.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty tag marks the add cell; any other tag is the path of an already
                // selected image, which opens the preview instead.
                String url = (String) v.getTag();
                if (TextUtils.isEmpty(url)) {
                    // At nine images the gallery is not opened and a toast reports the limit
                    // instead.
                    if (selectedImages.size() >= 9) {
                        ToastUtil.showToast(getContext(), getString(R.string.picture_over_flow_fail, 9));
                        return;
                    }
                    // Asks for at most the number of free slots, for example 9 - 6 = 3 when six
                    // images are selected; Math.max keeps the count from going negative.
                    ImagePicker.openGalleryFromFragment(AddFingerKarteFragment.this, 0, Math.max((9 - selectedImages.size()), 0), true);

                } else {
                    openPicturePreview(url);
                }
            }
        });
    }

    private void openPicturePreview(String url) {
        Intent intent = new Intent(activity, PictureActivity.class);
        intent.putExtra("del", "Y");
        intent.putExtra("url", url);
        // The full list is passed so the preview can page through every selected image, and the
        // "del" flag lets it return a deleted URL with request code 103.
        intent.putStringArrayListExtra("img_url_list", selectedImages);
        startActivityForResult(intent, 103);
    }

    private void showKarteTypePicker() {
        AlertDialog.Builder wheel = new AlertDialog.Builder(getActivity());
        View view_measure_heat = LayoutInflater.from(getActivity()).inflate(R.layout.wheel_select_dialog, null);
        final WheelView wheelView = (WheelView) view_measure_heat.findViewById(R.id.wv_musd_medicine_unit);
        wheelView.setItems(karteTypes);
        // Preselects the entry that matches the current type by the same modulo rule used for the
        // label.
        wheelView.setSelection(type % karteTypes.size());
        wheel.setPositiveButton(getString(R.string.public_submit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int i) {
                String name = wheelView.getSelectedItem();
                // The reverse of the modulo lookup: index 0 becomes type 4 and indexes 1 to 3 keep
                // their value, so picking the third entry sets type 2.
                type = wheelView.getSelectedIndex() == 0 ? 4 : wheelView.getSelectedIndex();
                binding.etNoteType.setText(name);
            }
        });

        wheel.setView(view_measure_heat).setTitle(R.string.face_time_hint);

        wheel.setNegativeButton(getString(R.string.cancel), null);

        AlertDialog selectDialog = wheel.create();
        selectDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.llType) {
            showKarteTypePicker();
        } else if (v == binding.llTime) {
            PickerDialogs.showDatePickerWithSeparator(getActivity(), binding.tvTime, dateParts, "-");
        } else if (v == binding.btnSave) {
            submit();
        }
        v.getId();
    }

    private void submit() {
        // The access token is read from the current account at submit time.
        String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
        String recordTime = binding.tvTime.getText().toString().trim();
        String desc = binding.etDes.getText().toString().trim();
        String urls = "";
        // Joins the paths with commas and then drops the trailing one, so ["a", "b"] becomes "a,b"
        // and an empty list stays "".
        for (String url : selectedImages) {
            urls += url + ",";
        }
        if (urls.endsWith(",")) {
            urls = urls.substring(0, urls.length() - 1);
        }

        // The progress dialog is shown while the request runs; only a successful onNext closes the
        // screen.
        KarteApi.addKarte(token, patientId, serviceId, recordTime, type, desc, urls).subscribe(new DispatchSubscribe(activity, new CustomDialogProgress(activity)) {
            @Override
            public void onNext(Object object) {
                TaskResult taskResult = (TaskResult) object;
                handleResult(taskResult);
            }

            public void handleResult(TaskResult taskResult) {
                Intent intent = new Intent();
                // The saved type is returned to the caller so it can tell which kind of record was
                // added.
                intent.putExtra("type", type);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        });
    }
}
