/*
 * Registers the weight measurement module: it creates its cache controller, builds its default
 * specification once, and supplies the name, icons and routes to the data-center and detail
 * screens. The static helpers turn an abnormal state code into a drawable, a color string or a
 * Chinese label, sharing the codes 1 to 5, 201 and 202. Only the label helper also knows 101 and
 * 102. getAvgBMI reads the current account to pick a reference BMI by sex and age.
 * testInsertRandomRows fills the cache with generated entries.
 */
package com.sellarel.cloud.measure.weight;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.sellarel.CloudApplication;
import com.sellarel.base.rule.RuleEngine;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.cloud.datacenter.MeasureDataActivity;
import com.sellarel.cloud.measure.weight.proxy.WeightPageFactory;
import com.sellarel.cloud.measure.weight.cache.WeightCache;
import com.sellarel.cloud.measure.weight.controller.WeightController;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.controller.module.DisplayMode;
import com.sellarel.framework.data.controller.module.ModuleSpecification;
import com.sellarel.framework.util.RandomUtils;
import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;
import com.sellarel.mcloud.data.bean.dbtable.WeightEntity;
import com.sellarel.mcloud.util.MeasureUidUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeightModule extends BaseModule<WeightController> {

	/**
	 * Supplies the module tag in the specification and the device set in onMCloudInfoInited.
	 */
	public static final DeviceType2 DEVICE = DeviceType2.WEIGHT;

	public static final int CATEGORY = 0;
	public static final int ORDER_IN_CATEGORY = 6;
	public static final String DOWNLOAD_LINK = "www.healthapp.example";

	@Override
	protected WeightController createCacheController() {
		// The controller gets a reference back to this module before it is returned.
		WeightController controller = new WeightController();
		controller.setSyncModule(this);
		return controller;
	}

	@Override
	public ModuleSpecification onMCloudDefSpecificationInited() {
		// Built on the first call and reused afterwards, so every later call returns the same
		// instance.
		if (mDefaultSpecification == null) {
			mDefaultSpecification = new ModuleSpecification();
			mDefaultSpecification.setOrderInCategory(ORDER_IN_CATEGORY);
			mDefaultSpecification.setTag(DEVICE.getModuleId());
			mDefaultSpecification.setCategory(String.valueOf(CATEGORY));
			mDefaultSpecification.setDownloadLink(DOWNLOAD_LINK);
			mDefaultSpecification.setClassName(WeightModule.class.getSimpleName());
			mDefaultSpecification.setPackageName(CloudApplication.getInstance()
					.getPackageName());
			mDefaultSpecification.setDisplayMode(DisplayMode.DISPLAY);
			mDefaultSpecification.setDescription(null);
			// Config values are stored as the string form of true, so the module defaults to
			// installed, shown on the homepage and uninstallable.
			mDefaultSpecification.putConfig("default_install", Boolean.TRUE.toString());
			mDefaultSpecification.putConfig("default_show_in_homepage",
					Boolean.TRUE.toString());
			mDefaultSpecification.putConfig("is_uninstallable",
					Boolean.TRUE.toString());
		}
		return mDefaultSpecification;
	}

	@Override
	public void onMCloudInfoInited() {
		setName(R.string.module_weight);
		setIntroduce(R.string.module_weight_description);
		setCheckedBackground(R.drawable.select_device_weight);
		setDisplayDrawable(R.drawable.icon_weight);
		setDrawable(R.drawable.monitor_ic_weight);
		setPublic(true);
		setAllowGegua(true);
		setOnlyItemId(7);
		setDevice(DEVICE);

	}

	@Override
	public int getRecordStateResourceId(int state) {
		// States 4 and 5 share the obesity image; any other code, including 101 and 102, gets the
		// default icon.
		switch (state) {
		case 1:
			return R.drawable.weight_testresultsview_testresult_low;
		case 2:
			return R.drawable.weight_testresultsview_testresult_normal;
		case 3:
			return R.drawable.weight_testresultsview_testresult_hight;
		case 4:
		case 5:
			return R.drawable.weight_testresultsview_testresult_obesity;
		case 201:
			return R.drawable.weight_testresultsview_testresult_slim;
		case 202:
			return R.drawable.weight_testresultsview_testresult_fat;
		default:
			return R.drawable.weight_ic_default;
		}
	}
	
	/**
	 * Colors in severity order: index 0 low, 1 normal, 2 high, and 3 and 4 the two serious levels
	 * that the item helpers choose between.
	 */
	public static final String[] colorStr = {"#7ac8ff",  "#7fc269","#ff8725","#F96748","#ff0000"};
	
	/**
	 * Same mapping as getRecordStateResourceId, but with the share-curve images and the state read
	 * from the entity.
	 */
	public static int resourcesMatch2Share(WeightEntity data) {
		int state=data.getAbnormal();
		switch (state) {
		case 1:
			return R.drawable.share_weight_curve_ic_low;
		case 2:
			return R.drawable.share_weight_curve_ic_normal;
		case 3:
			return R.drawable.share_weight_curve_ic_high;
		case 4:
		case 5:
			return R.drawable.share_weight_curve_ic_obesity;
		case 201:
			return R.drawable.share_weight_curve_ic_slim;
		case 202:
			return R.drawable.share_weight_curve_ic_fat;
		default:
			return R.drawable.share_weight_default;
		}
	}

	public static int getWeightItemStateRId(int state, String name) {
		// State 4 depends on the item name: only bodyFat gets the one-step-higher image, while
		// other items get the serious image that state 5 uses. Unknown states return 0, which
		// Android never assigns as a resource id.
		switch (state) {
		case 1:
			return R.drawable.weight_item_low;
		case 2:
			return R.drawable.weight_item_normal;
		case 3:
			return R.drawable.weight_item_height;
		case 4:
			if ("bodyFat".equals(name)) {
				return R.drawable.weight_item_more_height;
			} else {
				return R.drawable.weight_item_serious_hight;
			}
		case 5:
			return R.drawable.weight_item_serious_hight;
		case 201:
			return R.drawable.weight_item_serious_lowest;
		case 202:
			return R.drawable.weight_item_serious_fattest;
		}
		return 0;
	}

	/**
	 * 获取颜色
	 */
	public static String getWeightItemStateColor(int state, String name) {
		// Same state codes as getWeightItemStateRId; an unknown state falls back to the normal
		// color colorStr[1].
		switch (state) {
		case 1:
			return colorStr[0];
		case 2:
			return colorStr[1];
		case 3:
			return colorStr[2];
		case 4:
			// Mirrors the bodyFat split in getWeightItemStateRId: index 3 for body fat, index 4
			// for every other item.
			if ("bodyFat".equals(name)) {
				return colorStr[3];
			} else {
				return colorStr[4];
			}
		case 5:
			return colorStr[4];
		case 201:
			return "#7DA5FD";
		case 202:
			return "#DE0808";
		}
		return colorStr[1];
	}

	@Override
	public String getRecordStateResourceUri(int state) {
		return null;
	}

	public int getRecordStateResourceId(BaseMeasureData data) {
		// Unboxes the stored abnormal code and reuses the int mapping.
		int abnormal = data.getAbnormal().intValue();
		return getRecordStateResourceId(abnormal);
	}

	public void toDataCenter(Context context) {
		MeasureDataActivity.start(context,
				536870913, this);
	}

	public void toSingleDetail(Context context, String measureUID, boolean isN) {
	}

	@Override
	public void toSingleDetail(Context context, String measureUID) {
		MeasureDataActivity.start(context,
				268435457, measureUID,
				this);
	}

	@Override
	public Fragment obtainSingleDetail(String measureUID) {
		return null;
	}

	@Override
	public Fragment obtainDataCenter() {
		return getCacheController().getFragment(4097, false);
	}

	public String makeDataProviderTag() {
		return "weight";
	}

	@Override
	protected MeasureProxy<?> setupMeasureFragmentProxy() {
		return new WeightPageFactory(device);
	}

	public void testInsertRandomRows(int rows) {
		// 强制转换为WeightCache
		WeightCache cache = (WeightCache) getCacheController().getData();
		List<WeightEntity> transforDatas = new ArrayList<WeightEntity>();
		WeightEntity transforData;
		for (int i = 0; i < rows; i++) {
			transforData = new WeightEntity();
			transforData.setBelongAccount(account);
			transforData.setMeasureUID(MeasureUidUtil.generate());
			// Each entry belongs to the module's account and gets a fresh measure UID and a random
			// weight between 5 and 250.
			transforData.setWeight((float) RandomUtils.randomBetween(5, 250));
			transforData.setSource("devData_ByTester");
			transforData.setStateFlag(1);
			transforData.setActionFlag(1001);
			transforData.invalidate();
			// The state is evaluated only after every field is set and the entity is invalidated,
			// so the rule engine sees the finished entity.
			transforData.setAbnormal(RuleEngine.getInstance().evaluate(transforData).getState());
			transforDatas.add(transforData);
		}
		cache.asyncFlush(transforDatas);
	}

	public static double getAvgBMI() {
		Account info = AccountProxy.getInstance().getCurrentAccount();
		Date birthday = info.getBirthday();
		// A null isMale is treated as not male, which selects the womanBMI table.
		boolean isMan = info.isMale() == null ? false : info.isMale();
		// Age defaults to 18 when no birthday is stored, and ages above 18 are capped at 18, so
		// both BMI arrays need at least 19 entries; e.g. a birthday 7 calendar years back gives
		// index 7, and one 30 years back gives 18.
		int year = 18;
		if (birthday != null) {
			Calendar cal = Calendar.getInstance();// 获取当前日期
			int currentYear = cal.get(Calendar.YEAR);
			cal.setTime(birthday);
			int otherYear = cal.get(Calendar.YEAR);
			// Only calendar years are compared, so someone whose birthday is still ahead this year
			// counts one year older.
			year = currentYear - otherYear;
		}
		if (year > 18) {
			year = 18;
		}
		return isMan ? WeightEntity.manBMI[year] : WeightEntity.womanBMI[year];
	}

	public static String getState2String(int state) {
		// Maps state codes to Chinese labels; unknown codes give an empty string.
		switch (state) {
		case 1:
			return "偏轻";
		case 2:
			return "正常";
		case 3:
			return "偏重";
		case 4:
		case 5:
			return "过重";
		case 101:
			return "增长过缓";
		case 102:
			return "增长过快";
		case 201:
			return "消瘦";
		case 202:
			return "肥胖";
		}
		return "";
	}
}
