/*
 * Shares an article by first asking ShareService for its share data, then filling the inherited
 * shareContent and handing off to the parent's share. prepareShareContent sets the current account
 * and a channel list with a platform. doShare uses that account's token, so account must be set
 * before doShare runs. The request result supplies title, url, bitmap and an optional thumbnail
 * before the parent doShare is called.
 */
package com.sellarel.doctor.team.education.share;

import android.content.Context;
import android.util.Base64;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.share.AbstractCloudShare;
import com.sellarel.cloud.share.ShareContent;
import com.sellarel.cloud.share.client.ShareService;
import com.sellarel.cloud.share.model.ShareResult;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.rx.ProgressDispatchSubscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 分享文章
 */
public class ArticleShare extends AbstractCloudShare {

    /**
     * Both ids are stored as given and sent unchanged in the invite request.
     */
    private Integer articleId;
    private Integer articleType;

    public ArticleShare(Context context, Integer article_id, Integer article_type) {
        super(context);
        this.articleId = article_id;
        this.articleType = article_type;
    }

    @Override
    protected void prepareShareContent() {
        // The account is read here and later used for its access token in doShare.
        account = AccountProxy.getInstance().getCurrentAccount();

        shareContent = new ShareContent();
        List<Integer> platforms = new ArrayList<>(2);

        platforms.add(268435458);
        platforms.add(268435457);

        shareContent.setChannels(platforms);
        shareContent.setPlatform(268435456);

    }

    @Override
    public void doShare() {
        // The resource type sent is the fixed string "article", and the progress text comes from a
        // string resource.
        ShareService.invite(account.getAccessToken(), "article",
                articleId, articleType)
                .subscribe(
                        new ProgressDispatchSubscribe(
                                context,
                                context.getString(R.string.share_progress_hint)) {

                            @Override
                            public void onNext(Object o) {
                                deliverShareResult((ShareResult) o);
                            }

                            public void deliverShareResult(ShareResult shareResult) {
                                super.onNext(shareResult);
                                shareContent.setTitle(shareResult.title);
                                shareContent.setUrl(shareResult.url);
                                // The picture comes as Base64 text, decoded by ShareService into the bitmap.
                                shareContent.setBitmap(shareResult.bitmap);
                                // Thumbnail data is set only when the reply has an image; the
                                // Base64 text is decoded with the default flags into raw bytes.
                                if (shareResult.image != null)
                                    shareContent.setThumbData(Base64.decode(shareResult.image, Base64.DEFAULT));
                                // Calls the superclass's doShare to do the real share once
                                // all fields are set; calling this.doShare again would
                                // fetch again.
                                ArticleShare.super.doShare();
                            }
                        });

    }
}
