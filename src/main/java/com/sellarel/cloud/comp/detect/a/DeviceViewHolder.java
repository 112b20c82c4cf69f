/*
 * Binds one measurement module to a grid cell and decides what a tap does. A tap on the icon opens
 * device settings for the add entry, closes the activity for the placeholder entry, and shows a
 * wait toast for a non-public module. Any other module starts a measurement for the holder's
 * person. Blood pressure modules first read the account's cached value_type setting and go to type
 * selection unless it is 0 or 1. A tap elsewhere on the cell finishes the host activity, and so
 * does starting a measurement.
 */
package com.sellarel.cloud.comp.detect.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sellarel.base.cache.datacache.CacheDataController;
import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.cloud.measure.bloodpressure.BloodPressureTypeSelectActivity;
import com.sellarel.cloud.setting.SettingManagerDeviceActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.ToastUtil;
import com.sellarel.framework.util.TouchUtil;
import com.sellarel.mcloud.data.bean.dbtable.CacheData;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;

public class DeviceViewHolder extends ItemViewHolder {
	private ImageView icon;
	/**
	 * Taken from the item view and later cast to Activity to call finish, so the view must be
	 * inflated with an Activity context.
	 */
	private Context context;
	private View itemView;
	private ContactPerson contactPerson;

	public DeviceViewHolder(View itemView, ContactPerson contactPerson) {
		super(itemView);
		this.itemView = itemView;
		this.contactPerson = contactPerson;
		this.context = itemView.getContext();
	}

	@Override
	public void initViews(View root) {
		icon = (ImageView) root.findViewById(R.id.equipment_icon);
	}

	@Override
	public void bind(Object o) {
		final BaseModule<?> module = (BaseModule<?>) o;
		// Without a drawable the icon keeps the image it already had.
		if (module.getDrawable() != null) {
			icon.setImageDrawable(module.getDrawable());
		}

		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps that TouchUtil reports as too quick are ignored.
				if (TouchUtil.isFastClick()) {
					return;
				}
				// The special entries are recognised by comparing the module name with localized
				// strings, checked in this order: add, then placeholder, then the public check.
				if (TextUtils
						.equals(module.getName(),
								context.getString(R.string.action_add))) {
					openSettings();
				} else if (TextUtils.equals(module.getName(),
						context.getString(R.string.place_holder))) {

					((Activity) context).finish();
				} else if (!module.isPublic()) {
					ToastUtil.showToast(context,
							context.getString(R.string.wait));
				} else {
					startMeasure(module);
				}
			}
		});

		// Tapping the cell outside the icon closes the activity.
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				((Activity) context).finish();
			}
		});

	}

	/**
	 * 跳转到设置界面，管理设备绑定情况
	 */
	private void openSettings() {
		Intent intent = new Intent(context, SettingManagerDeviceActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 开始测量，血压设备未设置测量类型时先进入类型选择
	 */
	private void startMeasure(BaseModule<?> module) {
		// Built before the device check, so both branches receive the same proxy for the holder's
		// person.
		MeasureProxy<?> measureFragmentProxy = module
				.getMeasureFragmentProxy(contactPerson);

		if (module.getDevice() == DeviceType2.BP) {
			CacheData systemSetting = CacheDataController.read(AccountProxy
					.getInstance().getCurrentAccount().getId(),
					"value_type", null);
			// No cached entry, or any value other than 1 or 0 (for example 2), sends the user to
			// type selection first.
			if (systemSetting == null
					|| !(TextUtils.equals("1",
							systemSetting.getString()) || TextUtils.equals(
							"0",
							systemSetting.getString()))) {
				BloodPressureTypeSelectActivity.start(context,
						measureFragmentProxy, true);
			} else {
				MeasureActivity.start(context, measureFragmentProxy);
			}
		} else {
			MeasureActivity.start(context, measureFragmentProxy);
		}
		((Activity) context).finish();
	}
}
