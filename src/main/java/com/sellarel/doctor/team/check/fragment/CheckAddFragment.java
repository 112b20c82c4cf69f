/*
 * Screen for entering one custom check record: a date, two text fields with tap-to-fill suggestion
 * tags, a note and a grid of uploaded images. onCreateView wires the views, builds the image list
 * and the picker controller, and starts the presenter, whose recent hospitals and items come back
 * through showRecentHospitals and showRecentItems. Gallery picks go to the controller for upload
 * and return as URLs through onItemAdded into the ImageAdapter, while the preview screen returns a
 * URL to remove. submit checks the fields, has the presenter build a CheckListFactor, serialises
 * it with buildJson and uploads it, then finishes the activity on success or offers a retry
 * dialog.
 */
package com.sellarel.doctor.team.check.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.MeasureUploadHelper;
import com.sellarel.cloud.widget.PickerDialogs;
import com.sellarel.doctor.PictureActivity;
import com.sellarel.doctor.image.AbsImageMultipleView;
import com.sellarel.doctor.image.AbsMultipleImageController;
import com.sellarel.doctor.image.ImagePicker;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.CustomCheckAddFragmentBinding;
import com.sellarel.doctor.team.check.adapter.ImageAdapter;
import com.sellarel.doctor.team.check.adapter.TextTagAdapter;
import com.sellarel.doctor.team.check.controller.CustomAddCheckImageController;
import com.sellarel.doctor.team.check.presenter.CheckListInputPresenter;
import com.sellarel.doctor.team.check.presenter.checklist.CheckListContract;
import com.sellarel.framework.base.BaseFragment;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.framework.util.StringUtils;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.data.bean.dbtable.CheckListFactor;
import com.sellarel.widget.FullyGridLayoutManager;
import com.sellarel.widget.rlv.listener.OnItemClickListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckAddFragment extends BaseFragment implements View.OnClickListener, CheckListContract.CheckListView {

    CustomCheckAddFragmentBinding binding;
    private AbsMultipleImageController<String, LocalMedia> imageController;
    CheckListContract.CheckListPresenter presenter;
    ImageAdapter imageAdapter;
    private List<String> hospitalSuggestions;
    private List<String> itemSuggestions;
    private Account account;
    private AlertDialog retryDialog;

    /**
     * Year, zero-based month and day of the record date; the same array is handed to the date
     * picker in onClick and read by submit.
     */
    private int date[] = new int[3];
    private int patientId = 0;    //患者ID
    private int serviceId = 0;    //服务ID

    /**
     * The fragment must be created through this factory, because onCreateView reads these keys
     * from getArguments without a null check.
     */
    public static CheckAddFragment newInstance(int patientId, int serviceId) {
        CheckAddFragment fragment = new CheckAddFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_patient_id", patientId);
        bundle.putInt("key_service_id", serviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_custom_check_add, container, false);

        patientId = getArguments().getInt("key_patient_id");
        serviceId = getArguments().getInt("key_service_id");

        // The adapter must exist before initListeners, which registers the item listener on it, so
        // setupImageList has to run first.
        initDate();
        setupImageList();
        initListeners();

        // The account is fetched before setupImagePicker and the presenter, since both take values
        // from it.
        account = AccountProxy.getInstance().getCurrentAccount();
        setupImagePicker();
        presenter = new CheckListInputPresenter(account.getId());
        // attachView comes before loadCheckList so the fragment is attached as a view when loading
        // starts.
        presenter.attachView(this);
        presenter.loadCheckList();
        return binding.getRoot();
    }

    private void setupImagePicker() {
        // The anonymous view pushes each uploaded URL into imageAdapter, so setupImageList must
        // already have run.
        imageController = new CustomAddCheckImageController(new AbsImageMultipleView<String>(getContext()) {
            @Override
            public void onItemAdded(List<String> list, String url) {
                imageAdapter.addUrl(url);
                // Needed because addUrl does not refresh the adapter itself.
                imageAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onCancelled(DialogInterface dialog) {
                if (imageController != null) {
                    // Cancelling the picker dialog resets the controller.
                    imageController.reset();
                }
            }
        }, account, patientId, serviceId);

        imageController.observeLifecycle(this);
    }

    private void initDate() {
        // Both the visible text and the date array start at today; from here on only the array
        // feeds submit.
        String date = DateUtil.format(System.currentTimeMillis(), DateUtil.DATE_FORMAT);
        binding.tvDate.setText(date);

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, and submit passes these values back to
        // Calendar.set unchanged, so they must stay in that form.
        this.date[0] = calendar.get(Calendar.YEAR);
        this.date[1] = calendar.get(Calendar.MONTH);
        this.date[2] = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the fragment's view is torn down.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; cancelled picks or previews change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // Results under 188 carry the gallery selection, which the controller uploads;
                    // the resulting URLs arrive later through onItemAdded.
                    imageController.upload(PictureSelector.obtainMultipleResult(data));
                    break;
                // 103 is the request code openPreview uses, and the preview returns the URL to
                // drop from the grid.
                case 103:
                    if (data != null) {
                        String delUrl = data.getStringExtra("url");
                        imageAdapter.removeUrl(delUrl);
                    }
                    break;
            }
        }
    }

    private void setupImageList() {
        imageAdapter = new ImageAdapter();
        // Four columns per row.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getContext(), 4);
        binding.rlv.setLayoutManager(layoutManager);
        binding.rlv.setAdapter(imageAdapter);
    }

    private void initListeners() {
        binding.dateLayout.setOnClickListener(this);
        imageAdapter.setOnItemClickListener(itemListener);
        binding.etHosp.setOnFocusChangeListener(focusListener);
        binding.etItem.setOnFocusChangeListener(focusListener);
        // Both suggestion rows start hidden. The hide is posted to each view's message queue, and
        // the focus listener shows a row again later.
        binding.tagHospital.post(new Runnable() {
            @Override
            public void run() {
                binding.tagHospital.setVisibility(View.GONE);
            }
        });
        binding.tagSpec.post(new Runnable() {
            @Override
            public void run() {
                binding.tagSpec.setVisibility(View.GONE);
            }
        });

        // Taps index into the same list that was given to the tag adapter, so positions line up.
        binding.tagHospital.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // A tap copies the tapped hospital into the hospital field.
                binding.etHosp.setText(hospitalSuggestions.get(position));
                return true;
            }
        });

        binding.tagSpec.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                binding.etItem.setText(itemSuggestions.get(position));
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == binding.dateLayout) {
            //选择日期
            PickerDialogs.showDatePickerWithSeparator(getContext(), binding.tvDate, date, "-");
        }
    }

    @Override
    public void showRecentHospitals(List<String> hospitals) {
        // A null list is ignored, and any earlier suggestions stay in place.
        if (hospitals != null) {
            hospitalSuggestions = hospitals;
            binding.tagHospital.setAdapter(new TextTagAdapter(hospitalSuggestions));
        }
    }

    @Override
    public void showRecentItems(List<String> items) {
        if (items != null) {
            itemSuggestions = items;
            binding.tagSpec.setAdapter(new TextTagAdapter(itemSuggestions));
        }
    }

    public void finishWithResult() {
        // RESULT_OK lets the launching activity know a record was saved; this is reached from the
        // upload callback on code 0.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    OnItemClickListener itemListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
            switch (view.getId()) {
                case R.id.iv_add:
                    // The pick limit is whatever remains of three: with one image, two more may be
                    // chosen, and at three or more, zero is passed.
                    ImagePicker.openGalleryFromFragment(CheckAddFragment.this, 0, Math.max(0, 3 - imageAdapter.getUrls().size()), true);
                    break;
                case R.id.iv_img:
                    // The position indexes urls directly, which holds because image cells always
                    // come before the add tile.
                    openPreview(imageAdapter.getUrls().get(position));
                    break;
            }
        }
    };

    public void submit() {
        // item comes from etHosp and value from etItem. Only value is required; an empty item is
        // sent as an empty string.
        String item = binding.etHosp.getText().toString().trim();
        String value = binding.etItem.getText().toString().trim();

        if (TextUtils.isEmpty(item)) item = "";
        if (TextUtils.isEmpty(value)) {
            ToastUtil.showToast(getContext(), "检查项目不能为空");
            return;
        }

        String readme = binding.tvReadme.getText().toString().trim();

        // The note limit is measured with StringUtils.getByteLength, not by character count.
        if (StringUtils.getByteLength(readme) > 250) {
            ToastUtil.showToast(getContext(), "备注总长度不得超过250（1个汉字占2个英文字母长度）。");
            return;
        }

        //上传自定义数据
        String image = imageAdapter.joinUrls();

        Calendar calendar = Calendar.getInstance();
        // Only year, month and day are set, so the time of day stays at the moment submit runs.
        calendar.set(date[0], date[1], date[2]);
        CheckListFactor customFactor = presenter.buildCheckListFactor(item, value, image, readme, calendar.getTime());
        List<CheckListFactor> checkFactorList = new ArrayList<>();
        checkFactorList.add(customFactor);
        String jsonStr = buildJson(checkFactorList);

        // The access token is read again from the current account when submit runs, not taken from
        // the cached account field.
        MeasureUploadHelper.uploadMeasureData(getContext(),
                AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                "check", patientId, serviceId, jsonStr,
                new TaskCallback() {
                    @Override
                    public void onResult(int code, Object result) {
                        // Code 0 means success. Any other code, including one after a retry, shows
                        // the retry dialog.
                        if (code == 0) {
                            finishWithResult();
                        } else {
                            showRetryDialog();
                        }
                    }
                });
    }

    private void showRetryDialog() {
        // The dialog is built once and reused; later failures just show it again.
        if (retryDialog != null) {
            retryDialog.show();
            return;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.doctor_hint);
            builder.setMessage(R.string.up_data_fail);
            builder.setPositiveButton(R.string.doctor_retry, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Retry reruns the whole of submit, so the checks and the JSON are rebuilt
                    // from the current field values.
                    submit();
                }
            }).setNegativeButton(R.string.doctor_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    retryDialog.dismiss();
                }
            });
            retryDialog = builder.create();
            retryDialog.show();
        }
    }

    private void openPreview(String url) {
        Intent intent = new Intent(getContext(), PictureActivity.class);
        intent.putExtra("del", "Y");
        intent.putExtra("url", url);
        intent.putStringArrayListExtra("img_url_list", imageAdapter.getUrls());
        // The result comes back in onActivityResult under 103, where the returned url extra is
        // removed from the grid.
        startActivityForResult(intent, 103);
    }

    /**
     * 构建检查项数据的Json数组.
     */
    public String buildJson(List<CheckListFactor> data) {
        // Null or empty input returns null rather than an empty JSON array.
        if (data == null || data.size() == 0) {
            return null;
        }
        JSONArray array = new JSONArray();
        JSONObject object = null;
        String jsonArray = null;
        try {
            for (CheckListFactor d : data) {
                object = new JSONObject();
                object.put("measureuid", d.getMeasureUID());
                object.put("value_date", d.getValueDate());
                object.put("value_type", d.getValueType());
                object.put("value_origin", d.getValueOrigin());
                // upload_file and value_file both carry getUploadFile.
                object.put("upload_file", d.getUploadFile());
                object.put("value_file", d.getUploadFile());
                object.put("item_label", d.getItemLabel());
                object.put("readme", d.getReadme());
                //检查结果录入
                object.put("values", d.getValueJson());
                array.put(object);
            }
            jsonArray = array.toString();
        } catch (JSONException e) {
            // A JSON error is printed and yields null, the same as empty input, and that null is
            // what gets uploaded.
            e.printStackTrace();
            jsonArray = null;
        }
        return jsonArray;
    }

    /**
     * Each field shows its suggestion row only while it has focus and its list is non-empty.
     * Losing focus, or having no suggestions, hides the row.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v == binding.etHosp) {
                if (hasFocus && hospitalSuggestions != null && hospitalSuggestions.size() > 0) {
                    if (binding.tagHospital.getVisibility() == View.GONE) {
                        binding.tagHospital.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (binding.tagHospital.getVisibility() == View.VISIBLE) {
                        binding.tagHospital.setVisibility(View.GONE);
                    }
                }
            } else if (v == binding.etItem) {
                if (hasFocus && itemSuggestions != null && itemSuggestions.size() > 0) {
                    if (binding.tagSpec.getVisibility() == View.GONE) {
                        binding.tagSpec.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (binding.tagSpec.getVisibility() == View.VISIBLE) {
                        binding.tagSpec.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

}
