/*
 * Shows the modules for the current account in a grid and commits their state on confirm. initData
 * loads the account, and initViews fills the grid from ModuleManager filtered with
 * FILTER_TYPE_SINK_ALL. Confirm calls applyModuleStatus; only when that returns true does it fetch
 * specifications, finishing on error code 0 and showing an error otherwise. A separate buy entry
 * opens BuyEntranceActivity with a URL built from AppConfig.
 */
package com.sellarel.cloud.setting;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.cloud.base.BasePermissionActivity;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.callback.SinkFilterContainer;
import com.sellarel.cloud.dialog.error.ErrorDialogHelper;
import com.sellarel.cloud.measure.buy.BuyEntranceActivity;
import com.sellarel.cloud.setting.adapter.EquipmentAdapter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.network.AppConfig;
import com.sellarel.framework.task.TaskCallback;

import java.util.List;

public class SettingManagerDeviceActivity extends BasePermissionActivity implements View.OnClickListener {
	/**
	 * The current account from AccountProxy, used both to filter the grid and to apply and fetch
	 * module state on confirm.
	 */
	private Account account;

	private void setupActionBarView() {
		ActionBar actionBar = getSupportActionBar();
		ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		View actionBarView = LayoutInflater.from(this).inflate(R.layout.custom_actionbar_with_image, null);
		TextView titleView = (TextView) actionBarView.findViewById(R.id.textview_info);
		titleView.setText(R.string.setting_device_manager);
		titleView.setOnClickListener(this);

		ImageButton cancelBtn = (ImageButton) actionBarView.findViewById(R.id.imagebtn_back);
		cancelBtn.setImageResource(R.drawable.public_ic_back);
		cancelBtn.setOnClickListener(this);

		ImageButton confirmBtn = (ImageButton) actionBarView.findViewById(R.id.imagebtn_ok);
		confirmBtn.setImageResource(R.drawable.personalinformationview_ic_ok);
		confirmBtn.setOnClickListener(this);
		actionBar.setCustomView(actionBarView, lp);

		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setDisplayShowCustomEnabled(true);

		if (actionBar.getCustomView() != null) {
			if (actionBar.getCustomView().getParent() != null) {
				((Toolbar) actionBar.getCustomView().getParent()).setContentInsetsAbsolute(0, 0);
			}
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// 加载当前用户的数据
		account = AccountProxy.getInstance().getCurrentAccount();
	}

	@Override
	protected void onInitActionBar() {
		setupActionBarView();
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_setting_manager_device);
		GridView deviceGridView = (GridView) findViewById(R.id.gv_equipment);
		// getDevices reads account, so initData must run before initViews or the filter gets null.
		List<BaseModule<?>> elements = getDevices();
		EquipmentAdapter adapter = new EquipmentAdapter(elements);
		LinearLayout ll_buy_entrance = (LinearLayout) findViewById(R.id.ll_buy_entrance);
		ll_buy_entrance.setOnClickListener(this);
		deviceGridView.setAdapter(adapter);
	}

	private List<BaseModule<?>> getDevices() {
		return ModuleManager.getInstance().filterModules(account, SinkFilterContainer.FilterType.FILTER_TYPE_SINK_ALL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagebtn_back:
			finish();
			break;
		case R.id.imagebtn_ok:
			// When applyModuleStatus returns false, nothing is sent and the screen stays open.
			if (ModuleManager.getInstance().applyModuleStatus(account)) {
				ModuleManager.getInstance().fetchSpecifications(account, ModuleManager.getInstance().getSpecifications(account), new TaskCallback() {

					@Override
					public void onResult(int errorCode, Object object) {
						// The fetch finishes asynchronously; if the user has already left, this
						// skips finishing again or showing a dialog on a closing activity.
						if (isFinishing()) {
							return;
						}
						switch (errorCode) {
						case 0:
							finish();
							break;
						default:
							ErrorDialogHelper.showError(SettingManagerDeviceActivity.this, 15, errorCode);
							break;
						}
					}
				});
			}
			break;
		case R.id.ll_buy_entrance://产品购买入口
			// With no configured base URL a fixed shop address is used; otherwise "/site/buy" is
			// appended to the base URL.
			String url = AppConfig.getBaseUrl();
			if(url == null){
				url = "http://www.shop.example";
			}else{
				url += "/site/buy";
			}
			BuyEntranceActivity.launch(this, url);
			break;
		default:
			break;
		}
	}
}
