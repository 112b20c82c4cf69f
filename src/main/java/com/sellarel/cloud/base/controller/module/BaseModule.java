/*
 * Describes a measuring module for the UI. Resource ids for its name, icons and background become
 * strings and drawables through context. A specification is given to init or set later, and falls
 * back lazily to the subclass's default. The display mode of that specification decides whether
 * the module counts as selected and how its grid cell is drawn. A device, when set, supplies the
 * module id and keys the stored sync serial, and subclasses supply the measure proxy and the
 * setting conversions.
 */
package com.sellarel.cloud.base.controller.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sellarel.cloud.base.controller.AsyncLoadController;
import com.sellarel.cloud.base.controller.module.callback.ModuleInitCallback;
import com.sellarel.cloud.base.controller.module.callback.ModuleNavigator;
import com.sellarel.cloud.base.controller.module.callback.resource.RecordStateResources;
import com.sellarel.cloud.base.controller.module.device.DeviceSetting;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.MeasureProxy;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.controller.module.DisplayMode;
import com.sellarel.framework.data.controller.module.ModuleSpecification;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;

/**
 * A measuring module as the UI sees it: its name, icons and device, its specification (what the
 * server keeps of it), its record controller and the proxy that runs its measure flow.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseModule<T extends AsyncLoadController> extends CachedModule<T>
		implements ModuleInitCallback<T>, ModuleNavigator, RecordStateResources {

	/**
	 * The module's built-in specification, made once by {@link #onMCloudDefSpecificationInited()}.
	 */
	protected ModuleSpecification mDefaultSpecification;

	/**
	 * Null until init or the setter supplies one; getModuleSpecification then fills it from the
	 * default.
	 */
	private ModuleSpecification moduleSpecification;

	/**
	 * These are Android resource ids where 0 means none, so the matching getters return null.
	 */
	private int name;
	private int introduce;
	private int drawable;
	private int checkedBackground;
	private int displayDrawable;
	private boolean isPublic;
	private boolean allowGegua;
	private int onlyItemId = -1;
	protected DeviceType2 device;

	/**
	 * A module with no device nor controller, used as a cell (add, placeholder) of the device grid.
	 */
	public static BaseModule<?> obtainHolderIntance() {
		// Every hook here returns null or 0 or does nothing, so for this holder
		// getModuleSpecification is null and getModuleStatus gives HIDDEN.
		return new BaseModule<AsyncLoadController>() {

			@Override
			protected AsyncLoadController createCacheController() {
				return null;
			}

			@Override
			protected MeasureProxy<?> setupMeasureFragmentProxy() {
				return null;
			}

			@Override
			public void onMCloudInfoInited() {
			}

			@Override
			public ModuleSpecification onMCloudDefSpecificationInited() {
				return null;
			}

			@Override
			public Fragment obtainSingleDetail(String measureUID) {
				return null;
			}

			@Override
			public void toSingleDetail(Context context, String measureUID) {
			}

			@Override
			public Fragment obtainDataCenter() {
				return null;
			}

			@Override
			public int getRecordStateResourceId(int recordState) {
				return 0;
			}

			@Override
			public String getRecordStateResourceUri(int recordState) {
				return null;
			}
		};
	}

	public void init(Context context, Account account, ModuleSpecification spec) {
		// The spec is stored before the two-argument init runs, so code reached from there already
		// reads it through getModuleSpecification.
		this.moduleSpecification = spec;
		init(context, account);
	}

	/**
	 * The proxy that opens this module's measure screens.
	 */
	protected abstract MeasureProxy<?> setupMeasureFragmentProxy();

	public MeasureProxy<?> getMeasureFragmentProxy() {
		// Each call goes back to setupMeasureFragmentProxy; nothing is cached here.
		return setupMeasureFragmentProxy();
	}

	public MeasureProxy<?> getMeasureFragmentProxy(ContactPerson contactPerson) {
		MeasureProxy<?> proxy = setupMeasureFragmentProxy();
		// The contact is applied only when both are non-null; a null contact leaves the proxy as
		// set up.
		if (proxy != null && contactPerson != null) {
			proxy.setContactPerson(contactPerson);
		}
		return proxy;
	}

	public ModuleSpecification getDefaultSpecification() {
		// Asks the hook on every call rather than reading mDefaultSpecification.
		return onMCloudDefSpecificationInited();
	}

	public ModuleSpecification getModuleSpecification() {
		// When the default is also null the field stays null, and the next call asks again.
		if (moduleSpecification == null) {
			moduleSpecification = getDefaultSpecification();
		}
		return moduleSpecification;
	}

	public void setModuleSpecification(ModuleSpecification spec) {
		this.moduleSpecification = spec;
	}

	public String getModuleID() {
		// The device's module id wins; only without a device does the specification's tag serve.
		return device != null ? device.getModuleId() : getModuleSpecification().getTag();
	}

	public DisplayMode getModuleStatus() {
		ModuleSpecification spec = getModuleSpecification();
		// A missing specification or display mode counts as HIDDEN, so isEquipmentSelected is then
		// false.
		return spec == null || spec.getDisplayMode() == null ? DisplayMode.HIDDEN : spec.getDisplayMode();
	}

	/**
	 * Whether the user shows this module (its specification is displayed).
	 */
	public boolean isEquipmentSelected() {
		return getModuleStatus() == DisplayMode.DISPLAY;
	}

	/**
	 * The device setting kept at a position of the specification's setting string, or the given
	 * default when the string is shorter.
	 */
	public char getPositionSetting(int index, char defValue) {
		ModuleSpecification spec = getModuleSpecification();
		String setting = spec == null ? null : spec.getDefaultSetting();
		// E.g. with the setting "10", index 1 gives '0', while index 2 or -1 gives defValue.
		if (setting == null || index < 0 || index >= setting.length()) {
			return defValue;
		}
		return setting.charAt(index);
	}

	/**
	 * Encodes a setting value as the char stored at its position; modules with settings override it.
	 */
	public char convertSettingChar(DeviceSetting setting, Object value) {
		// The given value is ignored; the setting's own char is returned.
		return setting.value;
	}

	/**
	 * Decodes a stored setting char; modules with settings override it.
	 */
	public Object convertSettingValue(DeviceSetting setting, char value) {
		return null;
	}

	/**
	 * The cell that shows this module in the device grid: its icon over its name, on the checked
	 * background while the module is shown.
	 */
	public View getEquipmentIndicator() {
		// Text and icon are null when their ids are 0 or context is null.
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setText(getName());
		view.setCompoundDrawablesWithIntrinsicBounds(null, getDrawable(), null, null);
		// An unselected cell keeps the TextView's default background.
		if (isEquipmentSelected()) {
			view.setBackground(getCheckedBackground());
		}
		return view;
	}

	/** The sync serial the server last gave this module's records, kept per account (0: none yet). */
	public long getDownSerial() {
		// Without a device nothing is looked up and 0 is returned.
		return device == null ? 0 : ModulePreferences.getInstance().getModuleValue(device);
	}

	public void saveDownSerial(int serial) {
		if (device != null) {
			// Without a device nothing is saved, so getDownSerial keeps returning 0.
			ModulePreferences.getInstance().saveModuleValue(device, serial);
		}
	}

	public String getName() {
		return name == 0 || context == null ? null : context.getString(name);
	}

	public void setName(int name) {
		this.name = name;
	}

	public String getIntroduce() {
		return introduce == 0 || context == null ? null : context.getString(introduce);
	}

	public void setIntroduce(int introduce) {
		this.introduce = introduce;
	}

	public Drawable getDrawable() {
		// Resolved through context on every call; no drawable is kept here.
		return drawable == 0 || context == null ? null : context.getResources().getDrawable(drawable);
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}

	public Drawable getCheckedBackground() {
		return checkedBackground == 0 || context == null ? null : context.getResources().getDrawable(checkedBackground);
	}

	public void setCheckedBackground(int checkedBackground) {
		this.checkedBackground = checkedBackground;
	}

	public Drawable getDisplayDrawable() {
		return displayDrawable == 0 || context == null ? null : context.getResources().getDrawable(displayDrawable);
	}

	public void setDisplayDrawable(int displayDrawable) {
		this.displayDrawable = displayDrawable;
	}

	public boolean isPublic() {
		return isPublic;
	}

	public void setPublic(boolean isPublic) {
		this.isPublic = isPublic;
	}

	public boolean isAllowGegua() {
		return allowGegua;
	}

	public void setAllowGegua(boolean allowGegua) {
		this.allowGegua = allowGegua;
	}

	public int getOnlyItemId() {
		return onlyItemId;
	}

	public void setOnlyItemId(int onlyItemId) {
		this.onlyItemId = onlyItemId;
	}

	public DeviceType2 getDevice() {
		return device;
	}

	public void setDevice(DeviceType2 device) {
		this.device = device;
	}

}
