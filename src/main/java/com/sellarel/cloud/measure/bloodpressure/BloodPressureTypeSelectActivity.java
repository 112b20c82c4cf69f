/*
 * Lets the user pick an arm or wrist blood-pressure meter and stores the choice for the current
 * account under the "value_type" cache key ("1" arm, "0" wrist). After that it either moves on to
 * MeasureActivity or returns RESULT_OK to the caller. start packs the measure proxy and the mode
 * flag into the intent, and onCreate reads both before initTitleBar and initValueTypeSelection,
 * which depend on them. In measure mode the title bar also offers manual input, which opens
 * MeasureActivity in input mode.
 */
package com.sellarel.cloud.measure.bloodpressure;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.jakewharton.rxbinding.view.RxView;
import com.sellarel.base.BaseActivity;
import com.sellarel.base.cache.datacache.CacheDataController;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.base.other.TemporaryData;
import com.sellarel.cloud.measure.MeasureActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ActivityBloodPressureTypeSelectBinding;
import com.sellarel.doctor.rx.LogErrorSubscribe;
import com.sellarel.framework.util.RxSchedulers;
import com.sellarel.mcloud.data.bean.dbtable.CacheData;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class BloodPressureTypeSelectActivity extends BaseActivity {

	ActivityBloodPressureTypeSelectBinding binding;

	boolean measureMode = false;

	MeasureProxy<?> proxy;

	/**
	 * These extra keys must match the ones onCreate reads back; the proxy travels as a
	 * Serializable extra.
	 */
	public static void start(Context context, MeasureProxy<?> proxy, boolean measureMode) {
		Intent intent = new Intent(context, BloodPressureTypeSelectActivity.class);
		intent.putExtra("proxy", proxy);
		intent.putExtra("is_measure", measureMode);
		context.startActivity(intent);
	}

	private void initTitleBar() {
		// 设置标题
		binding.toolBar.tvTitle.setText("血压计类型");
		// 设置返回按钮
		binding.toolBar.btnBack.setImageResource(R.drawable.public_ic_back);
		// throttleFirst drops taps that come within one second of the last handled tap, so a quick
		// double tap cannot run finish twice.
		addSubscription(RxView.clicks(binding.toolBar.btnBack).throttleFirst(1L, TimeUnit.SECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						finish();
					}
				}));
		// 设置更多
		binding.toolBar.btnRight.setImageResource(R.drawable.actionbar_icon_add);
		// INVISIBLE rather than GONE keeps the button's space in the bar when not in measure mode.
		binding.toolBar.btnRight.setVisibility(measureMode ? View.VISIBLE : View.INVISIBLE);
		if (measureMode) { // the shared bar's box is 40dp: its word beside it, in its text slot, a tap on it the button's
			binding.toolBar.tvRightText.setText(R.string.measure_manual_input);
			// The label forwards its tap to the button, so it goes through the same throttled
			// handler below.
			binding.toolBar.tvRightText.setOnClickListener(v -> binding.toolBar.btnRight.performClick());
		}
		addSubscription(RxView.clicks(binding.toolBar.btnRight).throttleFirst(1L, TimeUnit.SECONDS)
				.subscribe(new Action1<Void>() {
					@Override
					public void call(Void aVoid) {
						// Stores a flag in TemporaryData and tags the proxy with "input" before
						// opening MeasureActivity; unlike the arm and wrist paths, this activity
						// stays open afterwards.
						TemporaryData.save("is_force_hidden_measure_btn", true);
						// 带个参数告诉MeasureActivity，是录入模式
						proxy.putExtra("key_measuretype",
								"input");
						MeasureActivity.start(BloodPressureTypeSelectActivity.this, proxy, false);
					}
				}));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = (ActivityBloodPressureTypeSelectBinding) DataBindingUtil.setContentView(this, R.layout.activity_blood_pressure_type_select);

		// Missing extras leave measure mode off and the proxy null; both are read before the init
		// methods that use them.
		measureMode = getIntent().getBooleanExtra("is_measure", false);
		proxy = (MeasureProxy<?>) getIntent().getSerializableExtra("proxy");

		initTitleBar();
		initValueTypeSelection();
	}

	private void initValueTypeSelection() {

		// The hint shows only in measure mode.
		binding.hint.setVisibility(measureMode ? View.VISIBLE : View.GONE);

		// The stored choice is read asynchronously on the schedulers set by RxSchedulers. "1"
		// selects arm and "0" selects wrist; a missing, empty or other value leaves both
		// unselected.
		addSubscription(CacheDataController.readCache(AccountProxy.getInstance().getCurrentAccount().getId(), "value_type")
				.compose(RxSchedulers.observableSchedulers())
				.subscribe(new LogErrorSubscribe() {

					@Override
					public void onNext(Object o) {
						super.onNext(o);
						CacheData data = (CacheData) o;
						if (data == null || TextUtils.isEmpty(data.getString())) {
							// 默认为不选择任何一个
							binding.arm.setSelected(false);
							binding.wrist.setSelected(false);
						} else {
							String value = data.getString();
							if (TextUtils.equals("0", value)) {
								binding.arm.setSelected(false);
								binding.wrist.setSelected(true);
							} else if (TextUtils.equals("1", value)) {
								binding.arm.setSelected(true);
								binding.wrist.setSelected(false);
							} else {
								// 当前登记的值类型非法，也相当于不登记
								binding.arm.setSelected(false);
								binding.wrist.setSelected(false);
							}
						}
					}
				}));

		// A tap deletes the stored value first and writes "1" only from the delete's onNext. The
		// write therefore runs after the delete and is skipped if the delete emits nothing, and
		// the screen closes only after the write emits.
		binding.arm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 改变选择
				CacheDataController.deleteCache(
						AccountProxy.getInstance().getCurrentAccount().getId(),
						"value_type")
						.compose(RxSchedulers.observableSchedulers())
						.subscribe(new LogErrorSubscribe() {
							@Override
							public void onNext(Object o) {
								super.onNext(o);
								addSubscription(CacheDataController.writeCache(AccountProxy.getInstance().getCurrentAccount().getId(),
										"value_type", "1")
										.compose(RxSchedulers.observableSchedulers())
										.subscribe(new LogErrorSubscribe() {
											@Override
											public void onNext(Object o) {
												super.onNext(o);
												// In measure mode the proxy is tagged "measure" and
												// MeasureActivity opens before this screen closes;
												// otherwise the caller gets RESULT_OK.
												if (measureMode) {
													proxy.putExtra("key_measuretype",
															"measure");
													MeasureActivity.start(BloodPressureTypeSelectActivity.this, proxy);
													finish();
												} else {
													setResult(RESULT_OK);
													finish();
												}
											}
										}));
							}
						});
			}
		});

		// Runs the same delete-then-write sequence as the arm button, but stores "0".
		binding.wrist.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				CacheDataController.deleteCache(
						AccountProxy.getInstance().getCurrentAccount().getId(),
						"value_type")
						.compose(RxSchedulers.observableSchedulers())
						.subscribe(new LogErrorSubscribe() {

							@Override
							public void onNext(Object o) {
								super.onNext(o);

								addSubscription(CacheDataController.writeCache(AccountProxy.getInstance().getCurrentAccount().getId(),
										"value_type", "0")
										.compose(RxSchedulers.observableSchedulers())
										.subscribe(new LogErrorSubscribe() {
											@Override
											public void onNext(Object o) {
												super.onNext(o);
												if (measureMode) {
													proxy.putExtra("key_measuretype",
															"measure");
													MeasureActivity.start(BloodPressureTypeSelectActivity.this, proxy);
													finish();
												} else {
													setResult(RESULT_OK);
													finish();
												}
											}
										}));

							}
						});
			}
		});

	}
}
