/*
 * Base class for one measurement flow per DeviceType2. It wraps a DeviceTypeProvider for the
 * device record, holds the person being measured and a map of serializable extras, and acts as the
 * factory for the flow's fragments. Each fragment factory returns null unless a subclass overrides
 * it. The module is looked up again for the current account on every getModule call, and
 * getContactPerson returns null until prepare or setContactPerson has set a person.
 */
package com.sellarel.cloud.base.controller.module.proxy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.sellarel.CloudApplication;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.MeasureFragment;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.callback.detail.DetailFragmentFactory;
import com.sellarel.cloud.base.controller.module.callback.detail.LegacySerializable;
import com.sellarel.cloud.base.controller.module.device.DeviceProvider;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.device.DeviceTypeProvider;
import com.sellarel.cloud.measure.MeasureGuideActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.network.AppConfig;
import com.sellarel.mcloud.data.bean.dbtable.BaseMeasureData;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.java.CloudDevice;

import java.io.Serializable;
import java.util.HashMap;

public abstract class MeasureProxy<T extends BaseMeasureData> implements DetailFragmentFactory<MeasureFragment, T>, LegacySerializable, ModuleSerializable {

    private DeviceProvider<?> deviceProvider;
    private ContactPerson contactPerson;

    /**
     * Flow options keyed by string, and putExtra accepts only Serializable values. The keys used
     * in this class are "key_is_self_enter" and "key_measuretype".
     */
    private HashMap<String, Object> extras = new HashMap<>();

    public MeasureProxy(DeviceType2 deviceType2) {
        // A null type would leave no device provider, so construction fails at once.
        if (deviceType2 == null) {
            throw new IllegalArgumentException("AbstractMeasureProxy init error.");
        }
        deviceProvider = new DeviceTypeProvider(deviceType2);
    }


    public BaseModule<?> getModule() {
        // Resolved on every call from the current account and this flow's type, so the result
        // depends on whichever account is current at call time.
        return ModuleManager.getInstance().getModule(AccountProxy.getInstance().getCurrentAccount(), deviceProvider.getDeviceType());
    }

    public <S extends Serializable> void putExtra(String key, S object) {
        extras.put(key, object);
    }


    /**
     * Unchecked cast: a stored value of another type shows up as a ClassCastException where the
     * caller uses it. A key stored with a null value returns null, not the default, because
     * presence is tested with containsKey.
     */
    public <S extends Serializable> S getExtra(String key, S defaultV) {
        return extras.containsKey(key) ? (S) extras.get(key) : defaultV;
    }

    public CloudDevice getCloudDevice() {
        return deviceProvider.getDevice();
    }


    public ContactPerson getContactPerson() {
        return contactPerson;
    }

    /**
     * Makes the flow ready to measure: with nobody chosen yet (a partner's link, the fetal pages), it
     * measures the account's own person.
     */
    public void prepare() {
        com.sellarel.framework.data.bean.Account account = AccountProxy.getInstance().getCurrentAccount();
        // Leaves a person who is already chosen untouched. With no current account it does
        // nothing, so the person stays null.
        if (contactPerson == null && account != null) {
            setContactPerson(com.sellarel.cloud.comp.detect.CentreDetectionActivity.createAccountPerson(account));
        }
    }


    /**
     * The argument must not be null, because isContactSelf is called on it. Each call rewrites
     * "key_is_self_enter" to match the new person.
     */
    public void setContactPerson(ContactPerson contactPerson) {
        this.contactPerson = contactPerson;

        // 标记当前是否为本人数据。
        if (this.contactPerson.isContactSelf(AccountProxy.getInstance().getCurrentAccount())) {
            putExtra("key_is_self_enter", true);
        } else {
            putExtra("key_is_self_enter", false);
        }
    }

    public boolean isMeasure() {
        // A missing "key_measuretype" counts as measuring; any other stored value makes this
        // false.
        return TextUtils.equals(getExtra("key_measuretype", "measure"), "measure");
    }

    /** A flow without an overview page has none (null); flows with one override it. */
    @Override
    public MeasureFragment createOverview(Bundle args) {
        return null;
    }

    @Override
    public MeasureFragment createMeasure(Bundle args) {
        return null;
    }

    @Override
    public MeasureFragment createResult(Bundle args) {
        return null;
    }

    @Override
    public MeasureFragment createHistory(Bundle args) {
        return null;
    }

    @Override
    public MeasureFragment createSetting(Bundle args) {
        return null;
    }

    /**
     * Because createResult returns null in this class, a subclass that overrides neither method
     * still gets null here.
     */
    public MeasureFragment createFragment(Bundle args) {
        // 默认返回测量结果界面。
        return createResult(args);
    }

    public void startGuide(Context context) {
        // Hands this proxy itself to the guide screen.
        MeasureGuideActivity.start(context, this);
    }

    /**
     * 获取测量流程的标题。
     */
    public String getFlowTitle() {
        return CloudApplication.getInstance().getString(R.string.user_flow);
    }

    public String getTitle() {
        // The subclass's format string goes through AppConfig.format to give the displayed title.
        return AppConfig.format(getTitleFormat());
    }

    /**
     * 获取标题格式化字符串
     */
    protected abstract String getTitleFormat();

}
