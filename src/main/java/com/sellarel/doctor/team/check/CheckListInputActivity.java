/*
 * Collects one check entry for a patient and service, then uploads it. The entry holds the
 * module's check factors, a hospital name with recent-hospital tags from a per-account cache, a
 * date and time, a remark and up to three pictures. save() reads the form, and upload() records
 * the hospital, builds one CheckListFactor, turns it into JSON and sends it. Success returns
 * RESULT_OK; failure offers a retry that runs save() again. dateValues and timeValues are shared
 * by the picker helpers and save(), and picture results come back through onActivityResult.
 */
package com.sellarel.doctor.team.check;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.sellarel.base.BaseActivity;
import com.sellarel.base.cache.datacache.CacheDataController;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.MeasureUploadHelper;
import com.sellarel.cloud.widget.PickerDialogs;
import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.PictureActivity;
import com.sellarel.doctor.image.AbsImageMultipleView;
import com.sellarel.doctor.image.AbsMultipleImageController;
import com.sellarel.doctor.image.ImagePicker;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityChecklistInputBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.check.adapter.ImageAdapter;
import com.sellarel.doctor.team.check.controller.CheckListHelper;
import com.sellarel.doctor.team.check.presenter.CheckListInputImageController;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.util.RxSchedulers;
import com.sellarel.framework.util.StringUtils;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.lib.TagClickListener;
import com.sellarel.lib.TagItem;
import com.sellarel.mcloud.data.bean.dbtable.CacheData;
import com.sellarel.mcloud.data.bean.dbtable.CheckListFactor;
import com.sellarel.widget.FullyGridLayoutManager;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import rx.functions.Func1;

/**
 * 项目检查
 */
public class CheckListInputActivity extends BaseActivity {

    ActivityChecklistInputBinding binding;

    /**
     * Created only when moduleId is non-null; each picture it uploads comes back through
     * onItemAdded and is appended to imageAdapter.
     */
    private AbsMultipleImageController<String, LocalMedia> imageController;
    private AlertDialog retryDialog;
    /**
     * Recent hospital names, oldest first: initHistory fills it from the cache and saveHistory
     * appends the newest at the end.
     */
    private List<String> historyList = new ArrayList<>();

    private CacheData cacheData;
    private CheckListAddAdapter factorAdapter;
    private ImageAdapter imageAdapter;
    /**
     * Stays null until the cache read returns a non-null list; the focus listener checks for this
     * before showing the tags.
     */
    private TagItem[] factorItems;
    String moduleId;
    int patientId = -1;
    int serviceId = -1;
    /**
     * save() passes these straight to Calendar.set as year, month and day, so index 1 is read as a
     * Calendar month.
     */
    private int[] dateValues = new int[3];
    /**
     * Hour, minute and second, in the order Calendar.set takes them in save().
     */
    private int[] timeValues = new int[3];
    String title;

    /**
     * The ids travel as extras read in onCreate; the fragment gets RESULT_OK only after a
     * successful upload.
     */
    public static void start(Fragment fragment, String moduleId, int patientId, int serviceId, String title, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), CheckListInputActivity.class);
        intent.putExtra("key_module_id", moduleId);
        intent.putExtra("key_patient_id", patientId);
        intent.putExtra("key_service_id", serviceId);
        intent.putExtra("key_title", title);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_checklist_input);

        moduleId = getIntent().getStringExtra("key_module_id");
        // An absent id extra is read as -1, so the check below treats it as missing.
        patientId = getIntent().getIntExtra("key_patient_id", -1);
        serviceId = getIntent().getIntExtra("key_service_id", -1);
        title = getIntent().getStringExtra("key_title");

        if (moduleId == null || patientId < 0 || serviceId < 0) {
            finish();
        }

        binding.toolBarBinding.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBarBinding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        binding.toolBarBinding.tvTitle.setText(title);
        binding.toolBarBinding.tvText2.setText("保存");
        binding.toolBarBinding.tvText2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        // initViews must run first: it creates factorAdapter, which the factor list callback in
        // initFactors fills.
        initViews();
        initFactors();
        initHistory();
    }

    private void initFactors() {
        addSubscription(CheckListHelper.loadCheckList(moduleId)
                .subscribe(new DispatchSubscribe<List<CheckListFactor.CheckFactor>>(this) {

                    @Override
                    public void onNext(List<CheckListFactor.CheckFactor> checkFactorList) {
                        // Replaces the adapter contents with the module's factor list once loading
                        // emits it.
                        factorAdapter.setData(checkFactorList, moduleId);
                    }
                }));
    }

    private void initHistory() {
        // Reads with the same account, "check" and "check_hospt" keys that saveHistory writes;
        // keeping the loaded record lets later saves update it instead of creating a new one.
        CacheDataController.readCache(AccountProxy.getInstance().getCurrentAccount().getId(), "check", "check_hospt")
                .compose(RxSchedulers.<CacheData>observableSchedulers())
                .subscribe(new DispatchSubscribe<CacheData>(this) {
                    @Override
                    public void onNext(CacheData cacheData) {
                        super.onNext(cacheData);

                        CheckListInputActivity.this.cacheData = cacheData;
                        List<String> factors = CacheData.convert(CheckListInputActivity.this.cacheData);
                        if (factors != null) {
                            historyList.addAll(factors);
                            // One tag per history entry, with the tag id equal to its index, so a
                            // clicked position maps directly to factorItems.
                            factorItems = new TagItem[historyList.size()];
                            for (int i = 0; i < historyList.size(); i++) {
                                factorItems[i] = new TagItem(i, historyList.get(i));
                                factorItems[i].color = (Color.parseColor("#ffffff"));
                                factorItems[i].textSize = (10f);
                            }
                            binding.tagHospt.setTags(factorItems);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        if (factorAdapter == null) {
            factorAdapter = new CheckListAddAdapter(this);
        }

        PickerDialogs.fillNowDateHourMinute(binding.tvCheckDate, binding.tvCheckTime, dateValues, timeValues);
        // The seconds slot is set separately from the clock, so the saved time carries the second
        // at which the form opened.
        timeValues[2] = Calendar.getInstance().get(Calendar.SECOND);

        binding.rvChecklistItems.setLayoutManager(new LinearLayoutManager(this));
        binding.rvChecklistItems.addItemDecoration(new SimpleItemDecoration(this));
        binding.rvChecklistItems.setNestedScrollingEnabled(false);
        binding.rvChecklistItems.setHasFixedSize(true);
        binding.rvChecklistItems.setAdapter(factorAdapter);

        // The picture grid, hospital tags and date and time pickers are wired only when a module
        // id is present.
        if (moduleId != null) {
            imageAdapter = new ImageAdapter();
            binding.frvPic.setLayoutManager(new FullyGridLayoutManager(this, 4));
            binding.frvPic.setAdapter(imageAdapter);
            imageAdapter.setOnItemClickListener(imageClickListener);

            binding.ivHosp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrow works through focus: focusing etHosp makes the focus listener show
                    // the tags, and moving focus to llContent hides them.
                    if (binding.tagHospt.getVisibility() == View.VISIBLE) {
                        binding.llContent.requestFocus();
                    } else {
                        binding.etHosp.requestFocus();
                    }
                }
            });
            // Show the recent hospitals only while the hospital field has focus
            binding.etHosp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The tags appear only when at least one recent hospital exists.
                    if (hasFocus && factorItems != null && factorItems.length > 0) {
                        if (binding.tagHospt.getVisibility() == View.GONE) {
                            binding.tagHospt.setVisibility(View.VISIBLE);
                            binding.ivHosp.setImageResource(R.drawable.zlrecord_greenarrow_down);
                        }
                    } else {
                        if (binding.tagHospt.getVisibility() == View.VISIBLE) {
                            binding.tagHospt.setVisibility(View.GONE);
                            binding.ivHosp.setImageResource(R.drawable.zlrecord_greenarrow);
                        }
                    }
                }
            });
            // Posted, so the tags are hidden on a later pass of the main loop; they stay hidden
            // until the hospital field gains focus.
            binding.tagHospt.post(new Runnable() {
                @Override
                public void run() {
                    binding.tagHospt.setVisibility(View.GONE);
                }
            });
            binding.llCheckDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDatePicker();
                }
            });
            binding.tvCheckTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTimePicker();
                }
            });
            binding.tagHospt.setOnTagClickListener(new TagClickListener() {
                @Override
                public boolean onTagClick(TagItem tagItem, int position) {
                    // Keeps a single selection: the clicked tag is toggled and its text copied
                    // into the field with the cursor at the end, while every other tag is cleared.
                    for (int i = 0; i < factorItems.length; i++) {
                        TagItem item = factorItems[i];
                        if (i == position) {
                            item.color = (Color.parseColor("#ffffff"));
                            item.toggle();
                            binding.etHosp.setText(item.text);
                            binding.etHosp.setSelection(item.text.length());
                        } else {
                            item.selected = (false);
                        }
                    }
                    // Moving focus off the hospital field closes the tag list through the focus
                    // listener.
                    binding.llContent.requestFocus();
                    return false;
                }
            });
            initImageController();
        }
    }


    private void initImageController() {
        imageController = new CheckListInputImageController(new AbsImageMultipleView<String>(this) {
            @Override
            protected void onCancelled(DialogInterface dialog) {
                // Cancelling the picker dialog resets the controller, if it exists.
                if (imageController != null) {
                    imageController.reset();
                }
            }

            @Override
            public void onItemAdded(List<String> picUrls, String newPic) {
                // Each uploaded picture URL is appended to the grid, which is then redrawn.
                imageAdapter.addUrl(newPic);
                imageAdapter.notifyDataSetChanged();
            }
        }
                , AccountProxy.getInstance().getCurrentAccount(),
                patientId, serviceId, moduleId);

        imageController.observeLifecycle(this);
    }

    private void save() {
        if (factorAdapter != null) {
            // An empty hospital is allowed and is sent as an empty string.
            String hospital = binding.etHosp.getText().toString().trim();
            if (TextUtils.isEmpty(hospital)) {
                hospital = "";
            }
            List<CheckListFactor.CheckFactor> factors = factorAdapter.getFactors();
            Calendar cal = Calendar.getInstance();
            // Calendar.set leaves the millisecond field untouched, so the timestamp keeps the
            // milliseconds of the moment save() runs.
            cal.set(dateValues[0], dateValues[1], dateValues[2], timeValues[0], timeValues[1], timeValues[2]);

            String remark = binding.etRemark.getText().toString().trim();
            // The toast says a Chinese character counts as two, so under that rule 126 characters
            // give 252 and are refused.
            if (StringUtils.getByteLength(remark) > 250) {
                ToastUtil.showToast(this, "备注总长度不得超过250（1个汉字占2个英文字母长度）。");
                return;
            }

            // imageAdapter.joinUrls() combines the picture URLs into the single string that
            // upload() takes.
            upload(factors, imageAdapter.joinUrls(), hospital, cal.getTime(), moduleId, remark);
        }
    }


    /**
     * The dialog is built once and reused. Retry runs save() again, so it re-reads the form and
     * includes any edits made after the failure.
     */
    private void showRetryDialog() {
        if (retryDialog != null) {
            retryDialog.show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.doctor_hint);
        builder.setMessage(R.string.up_data_fail);
        builder.setPositiveButton(R.string.doctor_retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                save();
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

    /**
     * 保存数据到服务器
     */
    public CheckListFactor upload(List<CheckListFactor.CheckFactor> factorList, String imageUrls, String hospital, Date date, String moduleId, String remark) {
        // History is written before the upload, so the hospital is remembered even when the upload
        // fails.
        saveHistory(hospital);
        List<CheckListFactor> listFactorList = new ArrayList<>();
        CheckListFactor factor = CheckListHelper.createCheckFactor(factorList, imageUrls, hospital, date, moduleId, remark);

        listFactorList.add(factor);
        // The list always holds exactly one factor here, so toJson yields a one-element array.
        final String json = toJson(listFactorList);

        MeasureUploadHelper.uploadMeasureData(this, AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
                "check", patientId, serviceId, json, new TaskCallback() {
                    @Override
                    public void onResult(int status, Object result) {
                        // Status 0 is the only value treated as success; every other status opens
                        // the retry dialog.
                        if (status == 0) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showRetryDialog();
                        }
                    }
                });

        // save() discards the returned factor; only the upload callback affects the screen.
        return factor;
    }

    /**
     * 将List<CheckListFactor>转化为JSON字符串
     */
    public String toJson(List<CheckListFactor> listFactor) {
        // Stays null for a null or empty list or when a JSONException is thrown.
        String result = null;
        if (listFactor != null && listFactor.size() != 0) {
            JSONArray arr = new JSONArray();
            try {
                for (CheckListFactor factor : listFactor) {
                    JSONObject obj = new JSONObject();
                    obj.put("measureuid", factor.getMeasureUID());
                    obj.put("value_date", factor.getValueDate());
                    obj.put("value_type", factor.getValueType());
                    obj.put("value_origin", factor.getValueOrigin());
                    obj.put("upload_file", factor.getUploadFile());
                    obj.put("value_file", factor.getUploadFile());
                    // item_label comes from the activity title, so every object in the array
                    // carries the same label.
                    obj.put("item_label", title);
                    obj.put("readme", factor.getReadme());
                    obj.put("values", factor.getValueJson());
                    arr.put(obj);
                }
                result = arr.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    OnItemClickListener imageClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
            // Dispatches by the id of the clicked child view, not by the position.
            switch (view.getId()) {
                case R.id.iv_add:
                    // At most 3 pictures in total
                    ImagePicker.openGallery(CheckListInputActivity.this, 0,
                            Math.max(0, 3 - imageAdapter.getUrls().size()), true);
                    break;
                case R.id.iv_img:
                    // Opens the preview for the tapped URL, with deletion enabled.
                    openPicture(imageAdapter.getUrls().get(position));
                    break;
            }
        }
    };

    /**
     * Keeps the last 3 distinct hospitals in the local cache.
     */
    private void saveHistory(String hospital) {
        if (!TextUtils.isEmpty(hospital)) {
            // Removing before adding moves an existing name to the end. For example, saving B to
            // [A, B, C] gives [A, C, B], while saving D gives [A, B, C, D], which is trimmed to
            // [B, C, D].
            historyList.remove(hospital);
            historyList.add(hospital);
            if (historyList.size() > 3) {
                historyList.remove(0);
            }
            if (cacheData == null) {
                // A new record uses the same account, type and subtype keys that initHistory
                // reads.
                cacheData = new CacheData();
                cacheData.setSyncId(AccountProxy.getInstance().getCurrentAccount().getId());
                cacheData.setType("check");
                cacheData.setSubType("check_hospt");
            }
            cacheData.save(historyList);
            CacheDataController.writeCache(cacheData)
                    .map(new Func1<Boolean, Boolean>() {
                        @Override
                        public Boolean call(Boolean aBoolean) {
                            CacheData newCache = CacheDataController.read(
                                    AccountProxy.getInstance().getCurrentAccount().getId()
                                    , "check",
                                    "check_hospt");
                            if (newCache != null) {
                                cacheData.setId(newCache.getId());
                            }
                            return aBoolean;
                        }
                    })
                    .compose(RxSchedulers.observableSchedulers())
                    .subscribe(new DispatchSubscribe<>(this));
        }
    }

    private void showDatePicker() {
        PickerDialogs.showDatePickerWithTimeLimit(this, binding.tvCheckDate, binding.tvCheckTime, dateValues, timeValues);
    }

    private void showTimePicker() {
        PickerDialogs.showHourMinutePicker(this, binding.tvCheckTime, null, dateValues, timeValues);
    }


    private void openPicture(String url) {
        Intent intent = new Intent(this, PictureActivity.class);
        // Passes the tapped URL and the full URL list; request code 103 is handled in
        // onActivityResult.
        intent.putExtra("del", "Y");
        intent.putExtra("url", url);
        intent.putStringArrayListExtra("img_url_list", imageAdapter.getUrls());
        startActivityForResult(intent, 103);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on; cancelled previews and pickers change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 103:
                    // Picture deleted in the preview
                    if (data != null) {
                        String url = data.getStringExtra("url");
                        // Removes the URL that the preview reports as deleted.
                        imageAdapter.removeUrl(url);
                    }
                    break;
                case 188:
                    // Picked media from request 188 goes to the image controller, which adds each
                    // uploaded URL through onItemAdded.
                    imageController.upload(PictureSelector.obtainMultipleResult(data));
                default:
                    break;
            }
        }

    }
}
