/*
 * Shows the result of a finished fetal movement measurement and lets the user save it, measure
 * again or leave. onAttach captures the host MeasureActivity. onCreateView then binds the views,
 * the action bar and the tag list. onActivityCreated reads the FetalMovement from the arguments
 * and fills the summary, the average and the chart, so the record is only read into views that
 * already exist. Completing hands the record, the note and the contact person to a
 * FetalMovementDeleteController, built on first use, and exits the measurement; measuring again or
 * going back asks the same controller to flag the stored record for deletion.
 */
package com.sellarel.cloud.measure.fetalmovement;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellarel.CloudApplication;
import com.sellarel.cloud.base.MediaPlayerFragment;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.TextLengthUtils;
import com.sellarel.cloud.measure.fetalmovement.controller.FetalMovementDeleteController;
import com.sellarel.cloud.measure.fetalmovement.widget.FetalMovementChartBuilder;
import com.sellarel.common.media.bean.Media;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.Logger;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.lib.TagClickListener;
import com.sellarel.lib.TagItem;
import com.sellarel.lib.TagView;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.dbtable.FetalMovement;
import com.sellarel.widget.AdaptiveTextGroup;
import com.sellarel.widget.CleanableEditText;

import java.util.ArrayList;
import java.util.List;

public class FetalMovementResultFragment extends MediaPlayerFragment implements View.OnClickListener, TagClickListener {
    //1初始化对象属性
    private MeasureActivity measureActivity;
    private LinearLayout completeLayout;//结束测量按钮//
    private LinearLayout againLayout;//重测按钮//
    private FrameLayout scaleLayout;
    private TextView avgResultView;
    private AdaptiveTextGroup textGroup;
    private List<AdaptiveTextGroup.KeyValueItem> textGroupItems;
    /**
     * Created again on each buildResultItems call as inner instances of textGroup, so textGroup
     * must already be bound.
     */
    private AdaptiveTextGroup.KeyValueItem durationItem, clickItem, validMoveItem;
    private CleanableEditText readmeEdit;
    private TagView tagView;

    //2初始化业务属性
    private FetalMovementChartBuilder movementView;//测量结束后的结果图标//

    /**
     * readFetalMovement replaces this with the record passed in the arguments before any view
     * reads it.
     */
    private FetalMovement fetalMovement = new FetalMovement();
    /**
     * Taken from the activity in onCreateView and passed to uploadRecord, which picks the save
     * path by comparing its ids with the account id.
     */
    private ContactPerson contactPerson;
    /**
     * Holds the trimmed note during saveRecord and is reset to empty when the note is too long.
     */
    private String readme = "";
    /**
     * Built on first need by ensureController and reused for both deleting and uploading.
     */
    private FetalMovementDeleteController controller;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.measureActivity = (MeasureActivity) activity;
    }




    /**
     * 该流程中，FM实体必定存在（FM在开始前会进行创建）
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readFetalMovement();
        // Must run after readFetalMovement has loaded the record, and after onCreateView has bound
        // textGroup and avgResultView, or it reads from a null view or an empty record.
        showResult();
        initMovementView();
    }

    private void readFetalMovement() {
        Bundle params = getArguments();
        // The caller must store the record under the FetalMovement class name as key; a missing
        // entry yields null here.
        fetalMovement = (FetalMovement) params.getSerializable(FetalMovement.class.getName());
    }

    private void buildResultItems() {
        textGroupItems = new ArrayList<>();
        // The items are added to the list in the order duration, valid movements, clicks, which is
        // the order setItems receives them.
        durationItem = textGroup.new KeyValueItem();
        durationItem.setKey("检测时长: ");
        // The duration is stored in seconds (appendRecord divides the millisecond span by 1000),
        // and the module turns it into display text.
        durationItem.setValue(FetalMovementModule.getDisplayTextFromSecond(fetalMovement.getMeasureDuration()));
        validMoveItem = textGroup.new KeyValueItem();
        validMoveItem.setKey("有效胎动: ");
        // Valid movements are the number of recorded movement times, e.g. five entries give "5次";
        // a null list shows "0次".
        validMoveItem.setValue(fetalMovement.getHmArray()==null?"0次":(fetalMovement.getHmArray().size()) + "次");
        clickItem = textGroup.new KeyValueItem();
        clickItem.setKey("胎动点击: ");
        clickItem.setValue(fetalMovement.getHmClickCount() + "次");
        textGroupItems.add(durationItem);
        textGroupItems.add(validMoveItem);
        textGroupItems.add(clickItem);
        textGroup.setItems(textGroupItems);
    }

    /**
     * 加载fetalMovement对象，拼接，显示检测时长，有效胎动，胎动点击到AdaptiveTextGroup之中，展示并列的胎动参数信息
     * 加载fetalMovement对象，显示胎动结果TextView，数值为null时，显示为空
     */
    private void showResult() {
        buildResultItems();

        // A null average shows an empty label instead of "null"; an average of 12 shows as "12".
        avgResultView.setText(fetalMovement.getAvgFetal() == null ? "" : "" + fetalMovement.getAvgFetal());
    }


    @Override
    protected void setupActionBar() {
        ActionBar actionBar = measureActivity.getSupportActionBar();
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.custom_actionbar_with_image, null);
        TextView title = (TextView) view.findViewById(com.sellarel.base.R.id.title);
        // The title is the display name of the person being measured, read from the host activity.
        title.setText(measureActivity.getContactPerson().getDisplayName());
        ImageButton leftBtn = (ImageButton) view
                .findViewById(com.sellarel.base.R.id.leftButton);
        leftBtn.setImageResource(R.drawable.personalinformationview_ic_cancel);
        // The button's id is leftButton, which onClick routes to goBack, so the cancel icon
        // discards the record and closes the screen.
        leftBtn.setOnClickListener(this);
        actionBar.setCustomView(view, lp);

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        // The insets can only be cleared once the custom view has a parent; that parent is cast to
        // Toolbar and its content insets are set to zero.
        if (actionBar.getCustomView()!=null&&actionBar.getCustomView().getParent()!=null)//去掉Toolbar的内容缩进
        {
            Toolbar parent=(Toolbar) actionBar.getCustomView().getParent();
            parent.setContentInsetsAbsolute(0,0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_fetal_result, container,
                false);

        //3配置控件
        contactPerson = measureActivity.getContactPerson();
        // Runs during view creation; it needs only the host activity and its contact person, not
        // the record.
        setupActionBar();
        completeLayout = (LinearLayout) rootView.findViewById(R.id.measure_bottom_completeLL);
        againLayout = (LinearLayout) rootView.findViewById(R.id.measure_bottom_againLL);
        ((TextView) rootView.findViewById(R.id.measure_bottom_againTV)).setText("重测");
        textGroup = (AdaptiveTextGroup) rootView.findViewById(com.sellarel.base.R.id.wrap);
        avgResultView = (TextView) rootView.findViewById(R.id.tv_fm_avg_result_details);
        readmeEdit = (CleanableEditText) rootView.findViewById(R.id.cet_fm_readme);

        scaleLayout = (FrameLayout) rootView.findViewById(R.id.fl_fetal_scale);
        tagView = (TagView) rootView.findViewById(R.id.tagv_fm);
        addLabelTags();

        //4加载侦听
        completeLayout.setOnClickListener(this);
        againLayout.setOnClickListener(this);
        tagView.setOnTagClickListener(this);
        return rootView;
    }


    //初始化胎动标签
    private void addLabelTags() {
        // Each string of the label array becomes one tag, in array order; tapping one appends it
        // to the note through onTagClick.
        String[] tagItems = getActivity().getResources().getStringArray(R.array.fetal_movement_label_array);
        for (String text : tagItems) {
            TagItem tagItem = new TagItem(text);
            tagView.addTag(tagItem);
        }
    }

    /**
     * 进入胎动结果显示的时候，才初始化
     */
    private void initMovementView() {
        //list传进去
        movementView = new FetalMovementChartBuilder(getActivity(), fetalMovement.getHmArray());
        // Called once from onActivityCreated after the record is read; the chart is built from the
        // movement time list and placed in the scale frame.
        scaleLayout.addView(movementView.createChartView());
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the test mode flag lets the next list load in FetalMovementSyncController run
        // filterUnfinished again.
        CloudApplication.isTestMode = false;
    }


    public void onDeleteFromUser() {
        Logger.error("espresso", "onDeleteFromUser");
        // Only flags the stored record; unlike goBack, it does not close the activity.
        discardLocalRecord();

    }

    /**
     * 返回或者重测，删除原先数据
     */
    private void discardLocalRecord() {
        ensureController();
        Logger.error("espresso", ">>>#用户返回或重测，删除原先保存的数据");
        // The controller finds the stored record by its measure UID and flags it with action 1201,
        // so the local row is marked rather than removed.
        controller.deleteOldRecord(fetalMovement);
    }

    private void ensureController() {
        // Lazy, so a screen that is neither saved nor discarded never builds a controller and its
        // cache.
        if (controller == null) {
            controller = new FetalMovementDeleteController();
            controller.setAccount(AccountProxy.getInstance().getCurrentAccount());
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftButton:
                goBack();
                break;
            case R.id.measure_bottom_againLL:
                Logger.error("espresso", "点击重测");
                // The old record is flagged for deletion before startMeasure is called with no
                // arguments.
                discardLocalRecord();
                measureActivity.startMeasure((Bundle) null);
                break;
            case R.id.measure_bottom_completeLL:
                saveRecord();
                break;
            default:
                break;
        }
    }

    @Override
    public void goBack() {
        // The activity is finished first and the record discarded afterwards; finish only
        // schedules the close, so the fragment can still reach the controller.
        getActivity().finish();
        Logger.error("espresso", "popBackStack");
        discardLocalRecord();
    }

    /**
     * 1/填写声明，超长时提示并清空
     * 2/保存当前测量结果
     */
    private void saveRecord() {
        // The note is trimmed first, so surrounding spaces, including the one each tag tap
        // appends, do not count towards its length.
        readme = readmeEdit.getText().toString().trim();
        // A result of 1 means the note is too long: the field is reset and a toast is shown, and
        // nothing is saved or closed, so the user stays here to shorten the text.
        if (TextLengthUtils.checkOverLength(readme) == 1) {
            readme = "";
            Toast.makeText(getContext(), R.string.tag_font_too_many, Toast.LENGTH_SHORT).show();
        } else {
            fetalMovement.setReadme(readme);
            ensureController();
            // In the controller, uploadRecord calls this callback inline, before stopPlayback and
            // exitMeasure below run.
            controller.uploadRecord(contactPerson, fetalMovement, new TaskCallback() {

                @Override
                public void onResult(int code, Object result) {
                    // The callback does nothing once the activity is gone or finishing.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }

                    // Only 11613 and 11615 show an error dialog, and 11615 also reaches
                    // onUploadFailed; any other code, including 11616 and 11611 from the
                    // controller, is ignored.
                    switch (code) {

                        case 11613:
                            ErrorDialogHelper.showError(measureActivity, 13, 11451);
                            break;
                        case 11615:
                            ErrorDialogHelper.showError(measureActivity, 13, 11450);
                            onUploadFailed(fetalMovement.getMeasureUID());
                            break;
                        default:
                            break;
                    }

                }
            });
            // Playback stops and the measurement exits whatever code the callback received, since
            // these lines run right after the upload call returns.
            stopPlayback();
            measureActivity.exitMeasure();
        }
    }

    /**
     * 上传失败时调用，当前未做处理
     *
     * @param uid
     */
    private void onUploadFailed(String uid) {

    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected synchronized void autoPlayVoice() {

    }

    @Override
    protected List<Media> getPlaylist() {
        // This screen has no media of its own, so the playlist is null, and autoPlayVoice and
        // handleMessage do nothing.
        return null;
    }

    @Override
    public boolean onTagClick(TagItem item, int position) {
        // Each tap appends the tag text and a space to the current note, e.g. tapping A and then B
        // on an empty note gives "A B "; the method returns false.
        readmeEdit.setText(readmeEdit.getText().toString() + item.text + " ");
        return false;
    }
}
