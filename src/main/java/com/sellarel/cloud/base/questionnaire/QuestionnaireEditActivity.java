/*
 * Shows a questionnaire as an editable list and sends the answers to the server for scoring. The
 * questions either come in the launching Intent or are fetched from the server. onCreate reads the
 * extras, sets up the toolbar, a header list of follow-up tips and the question list, then either
 * loads the given questions into a QuestionnaireManager or requests them; setupAdapter binds the
 * manager's entries in both cases. Loaded values are snapshot with initOldValue, and both back
 * paths compare that snapshot with the current values to offer saving before leaving. A global
 * layout listener tracks the soft keyboard so the save button first closes it instead of
 * submitting.
 */
package com.sellarel.cloud.base.questionnaire;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.questionnaire.adapter.FollowUpTipAdapter;
import com.sellarel.cloud.base.questionnaire.adapter.QuestionnaireAdapter;
import com.sellarel.cloud.base.questionnaire.adapter.QuestionnaireCallback;
import com.sellarel.cloud.base.questionnaire.bean.Questionnaire;
import com.sellarel.cloud.base.questionnaire.bean.ValidatorScoreResult;
import com.sellarel.cloud.base.questionnaire.bean.base.BaseQuestionnaire;
import com.sellarel.cloud.base.questionnaire.controller.QuestionnaireApi;
import com.sellarel.cloud.base.questionnaire.controller.QuestionnaireManager;
import com.sellarel.cloud.base.questionnaire.item.QuestionnaireItem;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityQuestionnaireEditBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.team.patient.followup.bean.FollowUpPlanBean;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.framework.util.CollectionUtils;
import com.sellarel.framework.util.StringUtils;
import com.sellarel.framework.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import rx.functions.Action1;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class QuestionnaireEditActivity extends BaseActivity {

    private String questionnaireId;
    private String type;
    private String title;
    /**
     * When false, the save button is hidden and leaving skips the unsaved-changes check; it
     * defaults to true when the extra is absent.
     */
    private boolean canCommit = true;
    /**
     * Sent with both the load and the scoring request; -1 is the value used when no message extra
     * was supplied.
     */
    private Integer messageId = -1;
    private List<FollowUpPlanBean.FollowUpTip> tips = new ArrayList<>();

    QuestionnaireManager dataManager;
    ActivityQuestionnaireEditBinding binding;
    QuestionnaireAdapter questionnaireAdapter;
    FollowUpTipAdapter tipsAdapter;
    InputMethodManager inputMethodManager;

    /**
     * Non-null only while an unsaved-changes check is running, so both back paths ignore presses
     * until it clears.
     */
    private CustomDialogProgress progressDialog;

    /**
     * Puts no "data" extra, so onCreate fetches the questions from the server; commit is turned
     * off, which makes this a read-and-leave view.
     */
    public static void startWithTips(Context context, String questionnaireId, String questionnaireTag, String title, List<FollowUpPlanBean.FollowUpTip> tips) {
        Intent intent = new Intent(context, QuestionnaireEditActivity.class);
        intent.putExtra("id", questionnaireId);
        intent.putExtra("type", questionnaireTag);
        intent.putExtra("title", title);
        intent.putExtra("tips", (Serializable) tips);
        intent.putExtra("can_commit", false);
        context.startActivity(intent);
    }

    /**
     * Shortcut for startWithMessage with no message id and the save button shown.
     */
    public static void start(Context context, String questionnaireId, String questionnaireTag, String title, List<Questionnaire> questionnaires) {
        startWithMessage(context, questionnaireId, questionnaireTag, title, questionnaires, false, null, true);
    }

    public static void startForResult(Fragment context, String questionnaireId,
                                      String questionnaireTag, String title,
                                      List<Questionnaire> questionnaires, int requestCode) {
        startForResultWithFlag(context, questionnaireId, questionnaireTag, title, questionnaires, requestCode, false);
    }

    /**
     * isHealthCounselor is accepted but not put into the Intent.
     */
    public static void startWithMessage(Context context, String questionnaireId, String questionnaireTag, String title,
                                        List<Questionnaire> questionnaires, boolean isHealthCounselor, Integer messageId, boolean isCommitButtonShow) {
        Intent intent = new Intent(context, QuestionnaireEditActivity.class);
        intent.putExtra("id", questionnaireId);
        intent.putExtra("type", questionnaireTag);
        intent.putExtra("title", title);
        intent.putExtra("data", (Serializable) questionnaires);
        intent.putExtra("message_id", messageId);
        intent.putExtra("can_commit", isCommitButtonShow);
        context.startActivity(intent);
    }

    /**
     * Puts no can_commit or message_id extra, so onCreate falls back to true and -1.
     */
    public static void startForResultWithFlag(Fragment context, String questionnaireId, String questionnaireTag, String title, List<Questionnaire> loadData, int requestCode, boolean isHealthCounselor) {
        Intent intent = new Intent(context.getContext(), QuestionnaireEditActivity.class);
        intent.putExtra("id", questionnaireId);
        intent.putExtra("type", questionnaireTag);
        intent.putExtra("title", title);
        intent.putExtra("data", (Serializable) loadData);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Intent intent = getIntent();
        List<Questionnaire> questionnaires = new ArrayList<>();
        if (intent != null) {
            questionnaireId = intent.getStringExtra("id");
            type = intent.getStringExtra("type");
            title = intent.getStringExtra("title");
            questionnaires = (List<Questionnaire>) intent.getSerializableExtra("data");
            tips = (List<FollowUpPlanBean.FollowUpTip>) intent.getSerializableExtra("tips");
            // An extra that is absent gives true, matching the field's initial value.
            canCommit = intent.getBooleanExtra("can_commit", true);
            messageId = intent.getIntExtra("message_id", -1);
        }

        // The type is required by both the load and the scoring request, so without it the screen
        // closes before any layout is set.
        if (TextUtils.isEmpty(this.type)) {
            finish();
            return;
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_questionnaire_edit);

        if (!TextUtils.isEmpty(title)) {
            binding.toolBar.tvTitle.setText(title);
        }

        binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
        binding.toolBar.btnBack.setOnClickListener(view -> {
            if (progressDialog != null) {
                return;
            }
            // Without the commit option the screen closes at once, skipping the unsaved-changes check.
            if (!canCommit) {
                finish();
                return;
            }
            // The outer completion handler finishes only if the check created a progress dialog
            // that no save alert has cleared, which is the case where nothing changed.
            buildUnsavedChangesObservable().doOnCompleted(() -> {
                if (progressDialog != null) {
                    dismissProgress();
                    finish();
                }
            }).subscribe();
        });

        binding.container.setLayoutManager(new LinearLayoutManager(this));
        binding.rvhHeader.attachTo(binding.container);

        tipsAdapter = new FollowUpTipAdapter();
        binding.frcHeader.setLayoutManager(new LinearLayoutManager(this));
        binding.frcHeader.setAdapter(tipsAdapter);
        tipsAdapter.setItems(this.tips);

        dataManager = new QuestionnaireManager();

        // A null list means nothing was passed in, so the questions are fetched and the save
        // button is wired once they arrive; a passed list is shown at once.
        if (questionnaires == null) {
            loadQuestionnaires();
        } else {
            binding.toolBar.tvText2.setText("完成");
            binding.toolBar.tvText2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With the keyboard open the first tap only hides it; a second tap submits.
                    if (keyboardShown) {
                        inputMethodManager.hideSoftInputFromWindow(binding.getRoot().getWindowToken(), 0);
                    } else {
                        submit();
                    }
                }
            });
            binding.toolBar.tvText2.setVisibility(canCommit ? View.VISIBLE : View.GONE);
            dataManager.load(questionnaires);
            setupAdapter();
        }

        registerKeyboardListener();
    }

    /**
     * Builds the question adapter over the manager's entries; every content change runs
     * refreshIfChanged so that answers which show or hide other questions take effect.
     */
    private void setupAdapter() {
        questionnaireAdapter = new QuestionnaireAdapter(this, dataManager.getBaseQuestionnaires(), new QuestionnaireCallback() {
            @Override
            public void onContentChanged() {
                refreshIfChanged();
            }
        });
        // Visibility is computed before the adapter is attached, so the first bind already
        // reflects it.
        questionnaireAdapter.updateVisibility();
        binding.container.setAdapter(questionnaireAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // A fresh vertical layout manager replaces the one set in onCreate.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.container.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so a question item that launched another screen receives its answer.
        questionnaireAdapter.dispatchActivityResult(requestCode, resultCode, data);
    }

    //键盘是否弹出
    boolean keyboardShown = false;

    /**
     * Treats the root's visible height as a keyboard signal: for example 1920 to 1100 is a drop of
     * 820, over 200, so the keyboard counts as shown; changes of 200 or less are ignored and leave
     * lastHeight unchanged.
     */
    private void registerKeyboardListener() {
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            int lastHeight;

            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                binding.getRoot().getWindowVisibleDisplayFrame(visibleFrame);
                int height = visibleFrame.height();
                // lastHeight starts at 0, so the first layout only records the baseline height.
                if (lastHeight == 0) {
                    lastHeight = height;
                } else if (lastHeight != height) {
                    if (lastHeight - height > 200) {    // 键盘是弹出状态
                        lastHeight = height;
                        keyboardShown = true;
                    } else if (height - lastHeight > 200) {// 键盘是关闭状态
                        lastHeight = height;
                        keyboardShown = false;
                        // Asks to move focus to the root once the keyboard closes.
                        binding.getRoot().requestFocus();
                    }
                }
            }
        });
    }


    private void loadQuestionnaires() {
        addSubscription(QuestionnaireApi
                .getQuestionnaires(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), questionnaireId, type, null, "Y", null, messageId)
                .doOnNext(questionnaires -> {
                    // Runs before observeOn, so the baselines are recorded before the list reaches
                    // the main thread.
                    if (!CollectionUtils.isEmpty(questionnaires)) {
                        for (Questionnaire questionnaire : questionnaires) {
                            // 初始化值
                            questionnaire.initOldValue();
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DispatchSubscribe(this) {
                    @Override
                    public void onNext(Object o) {
                        onQuestionnairesLoaded((List<Questionnaire>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load leaves nothing to edit, so the screen closes after the
                        // default error handling.
                        super.onError(e);
                        finish();
                    }

                    public void onQuestionnairesLoaded(List<Questionnaire> questionnaires) {
                        super.onNext(questionnaires);
                        dataManager.load(questionnaires);
                        setupAdapter();

                        // The adapter is still set up for an empty list, but the screen then shows
                        // a toast and closes.
                        if (questionnaires.isEmpty()) {
                            ToastUtil.showToast(QuestionnaireEditActivity.this, "问卷不存在");
                            finish();
                        } else {
                            binding.toolBar.tvText2.setText("保存");
                            binding.toolBar.tvText2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (keyboardShown) {
                                        inputMethodManager.hideSoftInputFromWindow(binding.getRoot().getWindowToken(), 0);
                                    } else {
                                        submit();
                                    }
                                }
                            });
                            binding.toolBar.tvText2.setVisibility(canCommit ? View.VISIBLE : View.GONE);
                        }
                    }
                }));
    }

    /**
     * Validates the visible questions in order, builds the answer JSON and posts it; on success
     * the result is set to RESULT_OK and the screen closes, after a score dialog when one is
     * returned.
     */
    public void submit() {
        if (keyboardShown) {
            inputMethodManager.hideSoftInputFromWindow(binding.getRoot().getWindowToken(), 0);
            return;
        }
        // Stays -1 when the only problem is an incomplete type 9 question, so no scroll happens
        // for that case.
        int firstInvalidQuestionPosition = -1;
        boolean hasInvalidQuestion = false;

        JSONObject jsonObject = new JSONObject();
        for (int i = 0; i < dataManager.getQuestionnaires().size(); i++) {
            Questionnaire questionnaire = dataManager.getQuestionnaires().get(i);
            // Hidden questions are neither checked nor sent.
            if (!questionnaire.visible) {
                continue;
            }

            // A required question fails only on a blank value; type 9 completeness is enforced
            // only for questions that are not required.
            if (questionnaire.isRequired()) {
                if (StringUtils.isNullOrBlank(questionnaire.getValue())) {
                    firstInvalidQuestionPosition = i;
                    hasInvalidQuestion = true;
                    break;
                }
            } else {
                if (questionnaire.getType() == 9 && !questionnaire.isCompleted()) {
                    hasInvalidQuestion = true;
                    break;
                }
            }
            try {
                //profileId的JSONObject
                if (questionnaire.getType() == 8 || questionnaire.getType() == 9) {
                    // Types 8 and 9 hold JSON text that is nested as an object; when unanswered or
                    // incomplete they are sent as an empty string.
                    if ((questionnaire.getType() == 9 && questionnaire.isCompleted()) || (questionnaire.getType() == 8 && !StringUtils.isNullOrBlank(questionnaire.getValue()))) {
                        JSONObject jsonObject1 = new JSONObject(questionnaire.getValue());
                        jsonObject.put(questionnaire.profileId, jsonObject1);
                    } else {
                        jsonObject.put(questionnaire.profileId, "");
                    }
                } else {
                    // A later question with the same profileId overwrites the earlier entry.
                    jsonObject.put(questionnaire.profileId, questionnaire.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure nulls the object and stops the loop, so the answers == null
                // check below ends the submit.
                jsonObject = null;
                break;
            }
        }

        // Validation failures stop here, before any request, even if the JSON was also built.
        if (hasInvalidQuestion) {
            ToastUtil.showToast(this, "您还有未完成的题目");
            if (firstInvalidQuestionPosition != -1) {
                scrollToQuestion(firstInvalidQuestionPosition);
            }
            return;
        }

        String answers = null;
        if (jsonObject != null) {
            answers = jsonObject.toString();
        }

        if (answers == null) {
            return;
        }

        // Sends the answer JSON as a string along with the id, type and message id; the dialog
        // progress is shown while the request runs.
        addSubscription(QuestionnaireApi
                .getValidatorScore(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), questionnaireId, type, answers, "Y", null, messageId)
                .subscribe(new DispatchSubscribe(this, new CustomDialogProgress(this, "正在提交，请稍候……")) {
                    @Override
                    public void onNext(Object o) {
                        onScoreResult((ValidatorScoreResult) o);
                    }

                    public void onScoreResult(ValidatorScoreResult result) {
                        // The sent values become the new baseline once the server has accepted them.
                        for (Questionnaire questionnaire : dataManager.getQuestionnaires()) {
                            if (questionnaire.visible) {
                                questionnaire.initOldValue();
                            }
                        }
                        // A score of "false" is treated the same as no score: the screen closes at
                        // once with RESULT_OK.
                        if (!StringUtils.isNullOrBlank(result.getScore()) && !result.getScore().contentEquals("false")) {
                            AlertDialog dialog = new AlertDialog.Builder(QuestionnaireEditActivity.this)
                                    .setMessage(result.getScore())
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface di, int which) {
                                            setResult(RESULT_OK);
                                            di.dismiss();
                                            finish();
                                        }
                                    }).create();
                            // The dialog can only be closed with its button, so the result is
                            // always set before finishing.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }));
    }

    /**
     * RecyclerView rejects data-change notifications while it binds or computes layout, so the
     * refresh is skipped then and false is returned.
     */
    private boolean refreshIfChanged() {
        if (questionnaireAdapter.isBinding() || binding.container.isComputingLayout()) {
            return false;
        }
        questionnaireAdapter.updateVisibility();
        questionnaireAdapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Maps an index in the question list to its adapter entry and scrolls there; the view holder
     * is highlighted only if it is already laid out.
     */
    private void scrollToQuestion(int questionIndex) {
        BaseQuestionnaire baseQuestionnaire = dataManager.findBaseQuestionnaire(questionIndex);
        int targetIndex = dataManager.getBaseQuestionnaires().indexOf(baseQuestionnaire);
        binding.container.scrollToPosition(targetIndex);
        // Right after scrollToPosition the holder may not exist yet, so it can be null.
        QuestionnaireItem item = (QuestionnaireItem) binding.container.findViewHolderForAdapterPosition(targetIndex);
        if (item != null) {
            item.setHighlighted(true);
        }
    }

    @Override
    public void onBackPressed() {
        if (progressDialog != null) {
            return;
        }
        // As with the toolbar back button, the check below is skipped after finish().
        if (!canCommit) {
            finish();
            return;
        }
        // Closes through the normal back handling only when the check found nothing changed;
        // otherwise a save alert is shown.
        buildUnsavedChangesObservable().doOnCompleted(() -> {
            if (progressDialog != null) {
                dismissProgress();
                super.onBackPressed();
            }
        }).subscribe();
    }

    /**
     * Clears the field only when the dialog is showing, so a dialog that was created but never
     * shown keeps the field set.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismissProgress();
            progressDialog = null;
        }
    }

    /**
     * Emits the first question whose current value differs from its baseline, and creates and
     * shows a progress dialog when the scan completes. A question where both values are empty is
     * skipped; one empty side, or unequal text, counts as changed. For example old "3" and new ""
     * is changed, "a" and "a" is not. The save alert shown for a changed question clears the
     * dialog, which callers read as "changes found".
     */
    private Observable<BaseQuestionnaire> buildUnsavedChangesObservable() {
        // Before the adapter exists, for example during a load, the list is null and an empty
        // observable is returned.
        List<BaseQuestionnaire> baseQuestionnaires = questionnaireAdapter == null ? null : questionnaireAdapter.getQuestionnaires();
        return CollectionUtils.isEmpty(baseQuestionnaires) ? Observable.<BaseQuestionnaire>empty() : Observable
                .from(baseQuestionnaires)
                .filter(it -> !StringUtils.isNullOrEmpty(it.getOldValue()) || !StringUtils.isNullOrEmpty(it.getValue()))
                .takeFirst(it -> StringUtils.isNullOrEmpty(it.getOldValue()) || StringUtils.isNullOrEmpty(it.getValue()) || !it.getOldValue().equals(it.getValue()))
                .doOnCompleted(() -> {
                    // Created upstream of observeOn, so it exists before the queued onNext or
                    // completion handlers run on the main thread.
                    progressDialog = new CustomDialogProgress(this, getString(R.string.questionnaire_data_diff_progress_content));
                    progressDialog.showProgress();
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(it -> {
                    showSaveAlert(it);
                })
                .doOnError((Action1<Throwable>) e -> {
                    dismissProgress();
                });
    }

    /**
     * Confirm submits the answers, and cancel leaves without saving; the progress dialog is
     * cleared first so the callers' completion handlers do not finish the screen.
     */
    private void showSaveAlert(BaseQuestionnaire it) {
        dismissProgress();
        new AlertDialog.Builder(this)
                .setTitle(it.title)
                .setMessage(R.string.questionnaire_save_alert_content)
                .setPositiveButton(R.string.confirm_text, (di, which) -> submit())
                .setNegativeButton(R.string.cancel_text, (di, which) -> finish())
                .create()
                .show();
    }
}
