/*
 * Builds the doctor's invitation share in two steps. prepareShareContent reads the current account
 * and creates a ShareContent with a fixed platform code and a list of channel codes. show() then
 * asks ShareService for the invitation, copies its fields into that content and calls doShare.
 * show() depends on prepareShareContent having already set account and shareContent.
 */
package com.sellarel.doctor.setting.share;

import android.content.Context;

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
 * 邀请医生：asks the server for the doctor's invitation (title, text, link, picture) and then offers
 * it on WeChat, Moments, SMS and e-mail through the share chooser.
 */
public class InvitationDoctorShare extends AbstractCloudShare {

    public InvitationDoctorShare(Context context) {
        super(context);
    }

    @Override
    protected void prepareShareContent() {
        // The account is read here and its access token is used later in show().
        account = AccountProxy.getInstance().getCurrentAccount();
        shareContent = new ShareContent();
        // A fixed platform code, passed on as it stands.
        shareContent.setPlatform(268435456);
        List<Integer> channels = new ArrayList<Integer>();
        // Channel codes are added in this order, and that order is the list given to setChannels.
        channels.add(268435457);
        channels.add(268435458);
        channels.add(268435460);
        channels.add(268435459);
        shareContent.setChannels(channels);
    }

    public void show() {
        // Runs the request under a progress hint; the content is filled only when a result
        // arrives.
        ShareService.invite(account.getAccessToken(), "doctor", null)
                .subscribe(new ProgressDispatchSubscribe<ShareResult>(context,
                        context.getString(R.string.share_progress_hint)) {
                    @Override
                    public void onNext(ShareResult result) {
                        super.onNext(result);
                        // The same title and description are used for the general share and for
                        // the e-mail fields below.
                        shareContent.setTitle(result.title);
                        shareContent.setDescription(result.description);
                        shareContent.setUrl(result.url);
                        shareContent.setBitmap(result.bitmap);
                        shareContent.setEmailSubject(result.title);
                        shareContent.setEmailContent(result.description);
                        shareContent.setEmailFootTitle(result.title);
                        // The e-mail footer carries the link itself.
                        shareContent.setEmailFootContent(result.url);
                        // SMS text is the description and the link joined by one space, e.g.
                        // "Join" and a link become "Join " followed by the link.
                        shareContent.setSmsDescription(result.description + " " + result.url);
                        // Called only after every field is filled, so the chooser never opens with
                        // empty content.
                        doShare();
                    }
                });
    }
}
