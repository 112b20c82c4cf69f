/*
 * Collects a real name and ID number to bind a WeChat account, in one of two modes chosen by the
 * boolean "service_id" extra. In service mode it rewrites the collection account of the passed
 * TeamReferBean and returns the updated bean to the caller. Otherwise it creates a team from the
 * team fields passed in, refreshes the account, and opens a success screen; when that screen
 * returns, this one finishes with RESULT_OK. start packs the extras, onCreate reads them and fills
 * the form, and the title bar's submit button runs submitInfo.
 */
package com.sellarel.doctor.team.member;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;

import com.sellarel.base.BaseActivity;
import com.sellarel.base.cache.datacache.CacheDataController;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.account.AccountValidator;
import com.sellarel.doctor.bean.PayAccount;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityWechatBinding;
import com.sellarel.doctor.rx.DispatchSubscribe;
import com.sellarel.doctor.setting.CommitSuccessActivity;
import com.sellarel.doctor.team.api.PatientListApi;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.framework.task.TaskResult;
import com.sellarel.framework.util.ImageUtils;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.mcloud.data.bean.dbtable.CacheData;
import com.sellarel.widget.image.ImageLoader;

import java.util.concurrent.TimeUnit;

public class WechatActivity extends BaseActivity {
	ActivityWechatBinding binding;
	String teamName;
	String teamIcon;
	int monitorType;
	String teamInfo;
	String headImg;
	String account;
	String openId;
	TeamReferBean teamReferBean;
	/**
	 * Set once in onCreate from the intent, then read again in submitInfo to pick the same branch,
	 * so the two methods always agree on the mode.
	 */
	boolean serviceMode = false;

	/**
	 * serviceMode is stored under "service_id". The extra key "tram_monitor" must match the one
	 * read in onCreate.
	 */
	public static void start(Activity activity, boolean serviceMode, TeamReferBean teamReferBean, String teamName, String teamIcon, int monitorType, String teamInfo, String headImg, String account, String openId, int requestCode) {
		Intent starter = new Intent(activity, WechatActivity.class);
		starter.putExtra("service_id", serviceMode);
		starter.putExtra("team_refer_bean", teamReferBean);
		starter.putExtra("team_name", teamName);
		starter.putExtra("team_icon", teamIcon);
		starter.putExtra("tram_monitor", monitorType);
		starter.putExtra("team_info", teamInfo);
		starter.putExtra("wechat_head_img", headImg);
		starter.putExtra("wechat_account", account);
		starter.putExtra("wechat_openid", openId);
		// In service mode the result intent carries the updated bean under TeamReferBean.TAG; in
		// create mode it carries no data.
		activity.startActivityForResult(starter, requestCode);
	}

	private void initTitleBar() {
		binding.titleBar.tvTitle.setText("绑定微信账号");
		binding.titleBar.btnBack.setImageResource(R.drawable.public_ic_back);
		// throttleFirst drops further taps for one second after one is handled, so a quick double
		// tap cannot finish twice or submit twice.
		addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(binding.titleBar.btnBack).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new rx.functions.Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				finish();
			}
		}));
		binding.titleBar.tvText2.setText("提交");
		addSubscription(com.jakewharton.rxbinding.view.RxView.clicks(binding.titleBar.tvText2).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new rx.functions.Action1<Void>() {
			@Override
			public void call(Void aVoid) {
				submitInfo();
			}
		}));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.activity_wechat);
		serviceMode = getIntent().getBooleanExtra("service_id", false);
		if (serviceMode) {
			teamReferBean = (TeamReferBean) getIntent().getSerializableExtra("team_refer_bean");
			if (teamReferBean == null) {
				finish();
				return;
			}

			PayAccount a = teamReferBean.collectionInfo;
			// Only collection type "2" is prefilled, the same value submitInfo stores after a
			// successful update.
			if (a != null && TextUtils.equals(teamReferBean.collectionType, "2")) {
				binding.etIdCard.setText(a.getIdCode());
				binding.etName.setText(a.getCardName());
			}
		} else {
			teamName = getIntent().getStringExtra("team_name");
			teamIcon = getIntent().getStringExtra("team_icon");
			monitorType = getIntent().getIntExtra("tram_monitor", -1);
			teamInfo = getIntent().getStringExtra("team_info");
			// A missing "tram_monitor" extra yields the default -1, which fails the < 0 check just
			// like a missing string does.
			if (TextUtils.isEmpty(teamName) || TextUtils.isEmpty(teamInfo) || TextUtils.isEmpty(teamIcon) || monitorType < 0) {
				finish();
			}
		}
		headImg = getIntent().getStringExtra("wechat_head_img");
		account = getIntent().getStringExtra("wechat_account");
		openId = getIntent().getStringExtra("wechat_openid");
		// openId is read but not checked, so it may be null when it reaches the server calls.
		if (TextUtils.isEmpty(headImg) || TextUtils.isEmpty(account)) {
			finish();
		}
		initTitleBar();
		// fillUserInfo runs after both mode branches, so its name and ID number replace any values
		// prefilled from the collection info.
		fillUserInfo();
	}

	private void fillUserInfo() {
		ImageLoader.displayImage(headImg, binding.ivHeadIcon);
		binding.tvAccountName.setText(account);
		AccountProxy.getInstance().getCurrentAccount();
		final String trueName = AccountProxy.getInstance().getCurrentAccount().getNickname();
		binding.etName.setText(trueName);

		String cardId = AccountProxy.getInstance().getCurrentAccount().getIDCard();

		// When the account has no ID number, a cached value stored under the account id with keys
		// "CODE_ID" and "TEMP" is used; if that is missing too, the field is set to null and stays
		// empty.
		if (TextUtils.isEmpty(cardId)) {
			CacheData data = CacheDataController.read(AccountProxy.getInstance().getCurrentAccount().getId(), "CODE_ID", "TEMP");
			if (data != null) {
				cardId = data.getString();
			}
		}
		binding.etIdCard.setText(cardId);
	}

	private void submitInfo() {
		final String cardId = binding.etIdCard.getText().toString().trim();
		final String trueName = binding.etName.getText().toString().trim();

		if (TextUtils.isEmpty(trueName)) {
			ToastUtil.showToast(this, "请填写真实姓名");
			return;
		}
		if (TextUtils.isEmpty(cardId)) {
			ToastUtil.showToast(this, "请填写身份证号");
			return;
		}
		int check = AccountValidator.checkIdCode(cardId);
		// 13108: the validator's result for a malformed ID number
		if (check == 13108) {
			ToastUtil.showToast(this, "身份证号格式不正确，请重新填写");
			return;
		}

		if (serviceMode) {
			int teamId = teamReferBean.serviceId;
			PayAccount a = teamReferBean.collectionInfo;
			if (a == null) {
				a = new PayAccount();
			}
			// Reuses the existing collection object when there is one; the bank fields are cleared
			// so the account holds only the WeChat data.
			a.setBankName(null);
			a.setCardId(null);
			a.setCardName(trueName);
			a.setHeadImage(headImg);
			a.setNickname(account);
			a.setIdCode(cardId);
			a.setOpenId(openId);
			// The anonymous subscriber below needs a final reference to the object that was sent.
			final PayAccount savedAccount = a;
			addSubscription(PatientListApi.updateCollectionAccount(AccountProxy.getInstance().getCurrentAccount().getAccessToken(), teamId, 2, a).subscribe(new DispatchSubscribe(this) {
				@Override
				public void onNext(Object object) {
					handleResult((TaskResult) object);
				}

				public void handleResult(TaskResult taskResult) {
					// After the base handling, the local bean is updated to match what was sent,
					// so the caller sees type "2" without fetching again.
					super.onNext(taskResult);
					teamReferBean.collectionType = "2";
					teamReferBean.collectionInfo = savedAccount;
					Intent data = new Intent();
					data.putExtra(TeamReferBean.TAG, teamReferBean);
					setResult(RESULT_OK, data);
					finish();
				}
			}));
		} else {
			// teamIcon is treated as a file path and sent as Base64; an empty encoding stops the
			// submit before any request is made.
			String drawablePath = ImageUtils.encodeFileToBase64(teamIcon);
			if (TextUtils.isEmpty(drawablePath)) {
				ToastUtil.showToast(this, "无法获得工作室图标");
				return;
			}
			addSubscription(PatientListApi.createTeam(AccountProxy.getInstance().getCurrentAccount().getAccessToken(),
					teamName,
					drawablePath,
					monitorType,
					teamInfo,
					2,
					null,
					account,
					trueName,
					cardId,
					openId, headImg).subscribe(new DispatchSubscribe(this) {

				@Override
				public void onNext(Object object) {
					handleResult((TaskResult) object);
				}

				public void handleResult(TaskResult taskResult) {
					super.onNext(taskResult);
					WechatActivity.this.showCreateSuccess();
				}

				@Override
				public boolean isHandledError(int errorCode) {
					boolean handle = false;
					if (errorCode == 47000) {
						ToastUtil.showToast(WechatActivity.this, "无效的微信账号");
						handle = true;
					}
					return handle;
				}
			}));
		}
	}

	private void showCreateSuccess() {
		// The success screen opens only when the refresh reports 0; any other result leaves this
		// screen open with nothing shown.
		AccountProxy.getInstance().refreshAccountDetail(new TaskCallback() {
			@Override
			public void onResult(int i, Object o) {
				if (i == 0) {
					CommitSuccessActivity.start(WechatActivity.this, "创建工作室", "请耐心等待审核", 304);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 304 is the success screen, so this screen finishes with RESULT_OK whatever
		// result code comes back.
		if (requestCode == 304) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
