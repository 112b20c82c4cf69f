/*
 * Shares a team's content through the cloud share flow. doShare fetches the team's share content
 * from the server behind a progress dialog, replaces the shared shareContent field with the
 * result, attaches a compressed thumbnail and only then runs the inherited share.
 */
package com.sellarel.doctor.team.share;

import android.content.Context;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.share.AbstractCloudShare;
import com.sellarel.cloud.share.ShareContent;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.api.PatientApi;
import com.sellarel.framework.util.ImageUtils;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.progress.SimpleDialogProgress;

public class TeamShare extends AbstractCloudShare {

	private int mTeamID;

	public TeamShare(Context context, int teamID) {
		super(context);
		this.mTeamID = teamID;
	}

	@Override
	protected void prepareShareContent() {
		shareContent = new ShareContent();
		shareContent.setPlatform(268435463);
	}

	@Override
	public void doShare() {
		String accessToken = AccountProxy.getInstance().getCurrentAccount().getAccessToken();
		SimpleDialogProgress dialogProgress = new SimpleDialogProgress(context, context.getString(R.string.share_progress_hint));
		// Covers the case where prepareShareContent has not run, so the request always gets a
		// content object.
		if (shareContent == null) {
			shareContent = new ShareContent();
		}
		PatientApi.getTeamShareContent(accessToken, mTeamID, shareContent, dialogProgress, new TaskCallback() {

			@Override
			public void onResult(int errorCode, Object mObject) {
				if (context != null) {
					// The callback result replaces the whole field, so earlier settings survive
					// only if the server result carries them.
					shareContent = (ShareContent) mObject;
					// Use the content's own image when present, otherwise fall back to the launcher icon
					if (shareContent.getBitmap() != null) {
						shareContent.setThumbData(ImageUtils.compressBitmap(shareContent.getBitmap(), false, 30.0F));
					} else {
						shareContent.setThumbData(ImageUtils.compressResource(context, com.sellarel.base.R.drawable.ic_launcher, 30.0F));
					}
					// TeamShare.super reaches the base class's doShare; a plain call would
					// re-enter this override and fetch again.
					TeamShare.super.doShare();
				}
			}
		});

	}

}
