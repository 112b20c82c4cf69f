/*
 * Shows an article and offers one action, chosen by the "key:from" extra. In browse mode it can
 * collect or uncollect the article and share it through EducationSubmitPresenterImpl, and the
 * presenter reports back through the view methods below. In group mode it sends the article
 * through EducationApi. Any other mode returns the article to the caller. The article, ids and
 * mode are read from the intent in onCreate; without an article the screen closes at once.
 */
package com.sellarel.doctor.team.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellarel.base.BaseActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.widget.CloudWebView;
import com.sellarel.doctor.bean.MessageIdBean;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.rx.ProgressDispatchSubscribe;
import com.sellarel.doctor.team.education.api.EducationApi;
import com.sellarel.doctor.team.education.bean.Article;
import com.sellarel.doctor.team.education.presenter.EducationSubmitPresenterImpl;
import com.sellarel.doctor.team.education.presenter.contract.EducationSubmitContract;

/**
 * 宣教详情：shows an article. Opened to browse (source 1) it can be collected and shared; opened
 * to send it to several patients (no source) it is sent to them; otherwise it is chosen and handed
 * back to the caller in "article".
 */
public class EducationDetailActivity extends BaseActivity implements View.OnClickListener,
        EducationSubmitContract.EducationSubmitView {

    /**
     * Browse mode shows the share button and the collect action.
     */
    static final int FROM_BROWSE = 1;
    /**
     * Also the default when the intent has no "key:from" extra.
     */
    static final int FROM_GROUP = -1;

    private Article article;
    private int serviceId;
    private String syncId;
    private int from;
    private TextView actionText;
    private EducationSubmitPresenterImpl presenter;

    /**
     * The referral bean is added as an extra, but this class never reads it back.
     */
    public static void start(Activity activity, Article article, int serviceId, String syncId,
                             TeamReferBean referBean, int requestCode, int from) {
        Intent intent = new Intent(activity, EducationDetailActivity.class);
        intent.putExtra("article", article);
        intent.putExtra("serviceid", serviceId);
        intent.putExtra("syncid", syncId);
        intent.putExtra(TeamReferBean.TAG, referBean);
        intent.putExtra("key:from", from);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education_detail);
        article = (Article) getIntent().getSerializableExtra("article");
        serviceId = getIntent().getIntExtra("serviceid", 0);
        syncId = getIntent().getStringExtra("syncid");
        from = getIntent().getIntExtra("key:from", FROM_GROUP);
        // Closing before the presenter is created is why onDestroy checks presenter for null.
        if (article == null) {
            finish();
            return;
        }
        presenter = new EducationSubmitPresenterImpl();
        // Attached here and detached in onDestroy, so callbacks stop once the screen is gone.
        presenter.attachView(this);

        ((TextView) findViewById(R.id.tv_education_title)).setText(article.title);
        ((CloudWebView) findViewById(R.id.wv_education)).loadUrl(article.url);
        findViewById(R.id.ib_education_back).setOnClickListener(this);
        View share = findViewById(R.id.tv_education_share);
        // Sharing is offered only in browse mode.
        share.setVisibility(from == FROM_BROWSE ? View.VISIBLE : View.GONE);
        share.setOnClickListener(this);
        actionText = (TextView) findViewById(R.id.tv_education_action);
        actionText.setOnClickListener(this);
        showAction();
    }

    private void showAction() {
        if (from == FROM_BROWSE) {
            // The label follows the article's current state: collected shows uncollect, otherwise
            // collect.
            actionText.setText(article.isCollected() ? R.string.team_uncollect : R.string.team_collect);
        } else if (from == FROM_GROUP) {
            actionText.setText(R.string.team_send_article);
        } else {
            actionText.setText(R.string.team_choose_article);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_education_back) {
            finish();
        } else if (id == R.id.tv_education_share) {
            // Shares the article by its id; the 1 is passed through unchanged.
            presenter.shareArticle(this, article.articleId, 1);
        } else if (id == R.id.tv_education_action) {
            // The token is read at each tap from the current account.
            String token = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
            // For example, a collected article sends true; the server removes it,
            // showSubmitResult(true) clears the flag, and the label goes back to collect.
            if (from == FROM_BROWSE) {
                // The server's flag removes a collected article, so it is set when already collected.
                presenter.collectArticle(this, token, serviceId, article.articleId, article.isCollected());
            } else if (from == FROM_GROUP) {
                sendToGroup(token);
            } else {
                choose();
            }
        }
    }

    private void sendToGroup(String token) {
        // Sends with no message id (null), the syncId and serviceId from the intent, and the
        // literal "Y".
        addSubscription(new EducationApi().sendEducation(token, null, syncId, serviceId, article.articleId, "Y")
                .subscribe(new ProgressDispatchSubscribe<MessageIdBean>(this, "") {
                    @Override
                    public void onNext(MessageIdBean result) {
                        super.onNext(result);
                        // Success goes through the same method the presenter calls, so it shows
                        // the toast, returns the article and closes.
                        showSuccess();
                    }
                }));
    }

    private void choose() {
        Intent data = new Intent();
        // The caller gets the article back under the same key it was started with.
        data.putExtra("article", article);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showSubmitResult(boolean removed) {
        // The label is flipped only after the server answers, never before.
        article.setCollected(!removed);
        showAction();
    }

    @Override
    public void showError(int code) {
        // Only the numeric code is shown, as text.
        Toast.makeText(this, String.valueOf(code), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showFailure() {
        Toast.makeText(this, R.string.share_info_fail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSuccess() {
        Toast.makeText(this, R.string.team_article_sent, Toast.LENGTH_SHORT).show();
        // Returns the article like choose() does, so the caller sees the same result after a send.
        setResult(RESULT_OK, new Intent().putExtra("article", article));
        finish();
    }

    @Override
    public void showMessage(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }
}
