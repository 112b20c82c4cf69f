/*
 * Runs profile save requests through ProfileSaveTask behind a loading dialog and reports their
 * results. submit and submitDirect send no items. On success they parse the response into the
 * shared ProfileModel's items and post that model on EventBus; on failure they show the server's
 * message. submitItems first checks the items locally and reports through numeric TaskCallback
 * codes instead of posting.
 */
package com.sellarel.profile;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

import com.sellarel.framework.network.ApiResponse;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskCallback2;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.task.progress.CustomDialogProgress;
import com.sellarel.profile.model.ProfileModel;
import com.sellarel.profile.task.ProfileSaveTask;
import com.sellarel.profile.base.ProfileItem2;
import com.sellarel.profile.base.ProfileOptionalItem;
import com.sellarel.profile.base.ProfileSectionItem;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProfileSubmitter {

	/**
	 * The same object the caller passes in; submit and submitDirect write their results into it,
	 * so the caller sees them.
	 */
	private ProfileModel profile;

	public ProfileSubmitter(ProfileModel profileModel) {
		profile = profileModel;
	}

	/**
	 * 自主发起的Submit请求， 则对其进行嵌入在UI中，以Dialog的形式呈现给用户。
	 * 
	 * @param view
	 */
	public void submit(final View view) {

		if (!isValid(profile)) {
			return;
		}

		ProfileSaveTask task = new ProfileSaveTask(profile.getProfileId(), profile.getSubType(), null, profile.getExtra(), true, null);
		// The dialog takes its Context from view, and the same view anchors any error snackbar.
		task.setProgress(new CustomDialogProgress(view.getContext(), "loading"));
		task.setTaskCallback(new TaskCallback2() {
			@Override
			public void onPostExecute(int what, TaskResult result) {
				super.onPostExecute(what, result);
				ApiResponse response = (ApiResponse) result;

				switch (result.getErrorCode()) {
				case 0:
					profile.items = ProfileItem2.parse(response);
					EventBus.getDefault().post(profile);
					break;
				default:
					try {
						// Any exception from building the snackbar is swallowed, for example when
						// Snackbar finds no suitable parent for a detached view.
						Snackbar.make(view, response.getErrorMessage(), Snackbar.LENGTH_SHORT).show();
					} catch (Exception e) {
					}
					break;
				}
			}

		});
		task.execute();

	}

	/**
	 * 判断边界合法性
	 * 
	 * @param model
	 * @return
	 */
	private boolean isValid(ProfileModel model) {
		// False for a null model or a null or empty profile id; every request method skips or
		// rejects in that case.
		return model == null || TextUtils.isEmpty(model.getProfileId()) ? false : true;
	}

	/**
	 * 校验并提交给定的项目，结果通过回调返回。
	 * 
	 * @param items
	 */
	public void submitItems(final Context context, final ProfileModel profileModel, final List<ProfileItem2> items,
			final TaskCallback callback) {

		// 无可提交的项或配置无效
		if (items.size() == 0 || !isValid(profileModel)) {
			// The caller has no branch for 11617 and shows it as a generic save failure.
			callback.onResult(11617, null);
			return;
		}
		// 空项检查
		if (!allFieldsFilled(items)  && !TextUtils.equals(profileModel.getSubType(), "_dynamic")) {
			// Checks stop at the first failure, so missing values are reported before any range
			// error; "_dynamic" may have empty values but still gets range checks.
			callback.onResult(71002, null);
			return;
		}

		// 数值超出范围
		String rangeError = findRangeError(items);
		if (!TextUtils.isEmpty(rangeError)) {
			callback.onResult(71003, rangeError);
			return;
		}

		ProfileSaveTask task = new ProfileSaveTask(profileModel.getProfileId(), profileModel.getSubType(), items, profileModel.getExtra(), true,
				null);
		task.setProgress(new CustomDialogProgress(context, "loading"));
		task.setTaskCallback(new TaskCallback2() {
			@Override
			public void onPostExecute(int what, TaskResult result) {
				super.onPostExecute(what, result);

				switch (result.getErrorCode()) {
				case 0:
					callback.onResult(0, null);
					break;
				default:
					// Every non-zero error code is collapsed into 10001, which the caller shows as
					// a network problem.
					callback.onResult(10001, null);
					break;
				}
			}
		});

		task.execute();
	}

	/**
	 * 项数值范围
	 * 
	 * @param items
	 * @return
	 */
	private String findRangeError(List<ProfileItem2> items) {

		if (items != null) {
			for (ProfileItem2 item : items) {

				// Only non-empty values of number items (TYPE_INT, TYPE_FLOAT) are range-checked; a range
				// looks like "label:min-max", e.g. "x:30-200" with value "250" gives "title为30~200之间的数字". A value or bound
				// that is not a number makes parseFloat throw.
				if ((item.getType() == ProfileItem2.TYPE_INT || item.getType() == ProfileItem2.TYPE_FLOAT) && !TextUtils.isEmpty(item.getValue())) {
					// A range without ":", or without "-" after it, is not checked; only the text
					// between the first and second ":" is used.
					if (item.getRange().contains(":")) {
						String string[] = item.getRange().split(":");
						if (string[1].contains("-")) {
							string = string[1].split("-");

							if (Float.parseFloat(string[0]) > Float.parseFloat(item.getValue())
									|| Float.parseFloat(item.getValue()) > Float.parseFloat(string[1])) {
								return item.getTitle() + "为" + string[0] + "~" + string[1] + "之间的数字";
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns false at the first empty value; section and optional items are skipped, so a list
	 * holding only those counts as filled.
	 */
	private boolean allFieldsFilled(List<ProfileItem2> items) {
		for (int i = 0; i < items.size(); i++) {

			ProfileItem2 item = items.get(i);
			if (item instanceof ProfileSectionItem || item instanceof ProfileOptionalItem) {
				continue;
			}
			if (TextUtils.isEmpty(item.getValue())) {
				return false;
			}
		}
		return true;
	}

	public ProfileModel getProfile() {
		return profile;
	}

	public void submitDirect(final View view, String profileId, String subType, String profileTitle) {

		if (!isValid(profile)) {
			return;
		}

		// Uses the given id and subtype rather than the stored profile's, though the stored
		// profile must still have an id; no extra is sent.
		ProfileSaveTask task = new ProfileSaveTask(profileId, subType, null, null, true, null);
		task.setProgress(new CustomDialogProgress(view.getContext(), "loading"));
		task.setTaskCallback(new TaskCallback2() {
			@Override
			public void onPostExecute(int what, TaskResult result) {
				super.onPostExecute(what, result);
				ApiResponse response = (ApiResponse) result;
				switch (result.getErrorCode()) {
				case 0:
					if (profile.items != null) {
						// The old list is cleared before being replaced, so anyone still holding
						// it, such as the fragment's items field, sees it empty.
						profile.items.clear();
					}
					profile.items = ProfileItem2.parse(response);
					EventBus.getDefault().post(profile);
					break;
				default:
					try {
						Snackbar.make(view, response.getErrorMessage(), Snackbar.LENGTH_SHORT).show();
					} catch (Exception e) {
					}
					break;
				}
			}

		});
		task.execute();
	}
}
