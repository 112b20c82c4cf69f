/*
 * Shows the result of one urine-volume measurement and lets the user tag, annotate and submit it.
 * onAttach keeps the host MeasureActivity and its contact person. onCreateView reads the "result"
 * string and "measureTime" from the arguments and builds a UrinaryProduction through the record
 * controller before filling the views. Tapping complete joins the selected tags and the typed note
 * into the readme, checks its length and uploads through the controller. On success a web detail
 * page opens and the activity finishes. On failure a retry dialog runs the whole submission again.
 */
package com.sellarel.cloud.measure.urinaproduction;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.TextLengthUtils;
import com.sellarel.cloud.measure.WebMesaureResultDetailActivity;
import com.sellarel.cloud.measure.urinaproduction.controller.UrinaryProductionRecordController;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.lib.TagClickListener;
import com.sellarel.lib.TagItem;
import com.sellarel.lib.TagView;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.dbtable.UrinaryProduction;
import com.sellarel.mcloud.util.ClickHelper;
import com.sellarel.widget.CleanableEditText;

/**
 * 尿量测量结果界面
 * 
 */
public class UrinaryProductionStatisticFragment extends MeasureFragment implements View.OnClickListener,
        TagClickListener {
    /**
     * Set in onAttach, so it is null until the fragment is attached. The cast there means the host
     * must be a MeasureActivity.
     */
    private MeasureActivity activity;
    private String resultData;
    private UrinaryProductionRecordController manager;
    /**
     * Built once in onCreateView and reused by every submission and retry. Only its readme is
     * rewritten on each attempt.
     */
    private UrinaryProduction production;// 单次测量数据对象
    private Long measureTime;
    /**
     * Captured at attach time. When it is null, submitResult does nothing at all.
     */
    private ContactPerson contactPerson;

    private TextView valueView;
    private CleanableEditText readmeEdit;

    private LinearLayout againLayout, completeLayout;// 重测，完成按钮
    private TextView againText;// 重测TextView
    private TagView tagView;

    /**
     * Created on the first failed upload and shown again on later failures, so only one dialog
     * instance exists.
     */
    private AlertDialog alertDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a MeasureActivity fails here with a ClassCastException.
        this.activity = (MeasureActivity) activity;
        contactPerson = this.activity.getContactPerson();
    }

    /**
     * Replaces the action bar with a custom layout. The centred name and the left cancel button
     * both report to onClick. Only the left button's id has a case there, so tapping the name
     * falls to the default branch and does nothing.
     */
    protected void initActionBar() {
        final ActionBar actionBar = activity.getSupportActionBar();
        final android.support.v7.app.ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(
                android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT, android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        final View customActionBarView = LayoutInflater.from(getActivity()).inflate(
                R.layout.custom_actionbar_with_image, null);
        final TextView tvName = (TextView) customActionBarView.findViewById(R.id.tv_ab_image_center);
        tvName.setText(activity.getContactPerson().getDisplayName());
        tvName.setOnClickListener(this);
        final ImageButton leftImageButton = (ImageButton) customActionBarView
                .findViewById(R.id.imgbtn_ab_image_left);
        leftImageButton.setImageResource(R.drawable.personalinformationview_ic_cancel);
        leftImageButton.setOnClickListener(this);
        final ImageButton rightImageButton = (ImageButton) customActionBarView
                .findViewById(R.id.imgbtn_ab_image_right);
        rightImageButton.setVisibility(View.GONE);
        rightImageButton.setVisibility(View.GONE);
        actionBar.setCustomView(customActionBarView, layoutParams);
        actionBar.setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        // The custom view's parent is treated as a Toolbar, and its insets are zeroed so the
        // custom view can span the full bar width.
        if (actionBar.getCustomView() != null && actionBar.getCustomView().getParent() != null) {
            ((Toolbar) actionBar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_up_result, container, false);
        // The "result" argument must be a whole-number string, because createProduction parses it
        // with Integer.valueOf. A missing "measureTime" reads as 0.
        resultData = getArguments().getString("result");
        manager = new UrinaryProductionRecordController();
        measureTime = getArguments().getLong("measureTime");
        // This must run before initViews, which reads the value from the production.
        production = manager.createProduction(resultData, measureTime);
        initViews(v);
        bindListeners();
        return v;
    }

    private void initViews(View v) {
        valueView = (TextView) v.findViewById(R.id.tv_up_value);
        readmeEdit = (CleanableEditText) v.findViewById(R.id.cet_up_readme);

        againLayout = (LinearLayout) v.findViewById(R.id.measure_bottom_againLL);
        completeLayout = (LinearLayout) v.findViewById(R.id.measure_bottom_completeLL);
        againText = (TextView) v.findViewById(R.id.measure_bottom_againTV);
        tagView = (TagView) v.findViewById(R.id.tagv_up);
        againText.setText(R.string.reset);
        
        // An integer value of 350, for example, is shown as the text "350".
        String value = production.getUrinaryProduction() + "";
        valueView.setText(value);
        readmeEdit.clearFocus();
        loadTagLabels();
    }

    private void bindListeners() {
        againLayout.setOnClickListener(this);
        completeLayout.setOnClickListener(this);

        tagView.setOnTagClickListener(this);
    }

    private void loadTagLabels() {
        for (String string : getActivity().getResources().getStringArray(R.array.urin_count_label_array)) {
            TagItem tagItem = new TagItem(string);
            tagView.addTag(tagItem);
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void goBack() {
        activity.finish();
    }

    @Override
    public boolean onTagClick(TagItem item, int position) {
        // Flips the tag's selection. submitResult reads that flag when it builds the comment.
        item.toggle();
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imgbtn_ab_image_left:
            goBack();
            break;
        case R.id.measure_bottom_againLL:// 重测
            // Leaves restarting the measurement to the host activity and passes no extra
            // arguments.
            activity.startMeasure((Bundle) null);
            break;
        case R.id.measure_bottom_completeLL:// 完成
            ClickHelper.handleClick("bs_measure_bottom_completeLL", new ClickHelper.ClickAction() {
                @Override
                public void execute() {
                    submitResult();
                }
            });
            break;
        default:
            break;
        }

    }

    /**
     * 判断是否有测量人是否为空
     * 
     * @return
     */
    private boolean hasContactPerson() {
        return contactPerson != null;
    }

    /**
     * 提交的测量的尿量到服务器
     */
    private void submitResult() {
        // With no contact person or no production, the tap is ignored silently.
        if (hasContactPerson() && production != null) {
            String commentStr = "";
            // Selected tags are joined with a trailing space each. For example, tags "A" and "B"
            // plus the note " hi " give "A B hi". With no note the text is "A B ", which the trim
            // at setReadme turns into "A B".
            for (TagItem item : tagView.getTags()) {
                if (item.selected)
                    commentStr += item.text + " ";
            }
            if (!TextUtils.isEmpty(readmeEdit.getText().toString().trim())) {
                commentStr += readmeEdit.getText().toString().trim();
            }

            // 如果字数超过限制，弹出超出长度提醒
            if (TextLengthUtils.checkOverLength(commentStr) == 1) {
                // Only a return value of 1 blocks the submission. Any other value continues to the
                // upload.
                Toast.makeText(getContext(), R.string.tag_font_too_many, Toast.LENGTH_SHORT).show();
            } else {
                production.setReadme(commentStr.trim());
                if (manager != null) {
                    // Refreshes the controller's account to the current one just before uploading,
                    // because uploadProduction sends nothing without an account.
                    manager.setAccount(AccountProxy.getInstance().getCurrentAccount());
                }
                // The keyboard is hidden and the activity is told the measurement is complete
                // before the upload result is known.
                activity.hideSoftInput();
                activity.onMeasureComplete();
                // If the controller has no account, uploadProduction returns without calling this
                // callback, so neither the result page nor the retry dialog appears.
                manager.uploadProduction(getActivity(), contactPerson, production, new TaskCallback() {

                    @Override
                    public void onResult(int code, Object result) {
                        // The callback can arrive after the fragment has left its activity. This
                        // check keeps it from touching a host that is gone.
                        if (!isDetached() && getActivity() != null) {
                            switch (code) {
                            // Code 0 means success, and the result is then cast to a String URL. A
                            // null URL leaves the screen unchanged. Any other code offers a retry.
                            case 0:
                                String resultUrl = (String) result;
                                if (resultUrl != null) {
                                    // Shows a dialog through ErrorDialogHelper with fixed
                                    // arguments, then opens the result page and closes this
                                    // screen.
                                    ErrorDialogHelper.showError(activity, 13, 11450);
                                    WebMesaureResultDetailActivity.start(getActivity(), resultUrl);
                                    getActivity().finish();
                                }
                                break;
                            default:
                                showRetryDialog();
                                break;
                            }
                        }
                    }

                });
            }
        }
    }

    /**
     * Reuses the existing dialog when there is one, instead of building a new one.
     */
    private void showRetryDialog() {
        // 如果不为空显示，避免重复创建对话框
        if (alertDialog != null) {
            alertDialog.show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.doctor_hint);
        builder.setMessage(R.string.up_data_fail);
        builder.setPositiveButton(R.string.doctor_retry, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Retry runs submitResult from the start, so tag or note edits made in the
                // meantime are included.
                submitResult();
            }
        }).setNegativeButton(R.string.doctor_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });

        alertDialog = builder.create();
        alertDialog.show();
    }

}
