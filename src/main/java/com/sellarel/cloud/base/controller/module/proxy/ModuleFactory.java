/*
 * Static shortcuts that resolve BaseModule instances for the current account through
 * ModuleManager, either by a short-name string or by DeviceType2. They also read per-module data
 * such as record-state resource ids and setting values. Each call reads the current account again,
 * and nothing is cached here.
 */
package com.sellarel.cloud.base.controller.module.proxy;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.base.controller.module.BaseModule;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceSetting;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.framework.data.bean.Account;

/**
 * 获取一系列Module的快捷好的工厂
 */
public class ModuleFactory {


    public static BaseModule<?> createModuleById(String id) {
        Account account = AccountProxy.getInstance().getCurrentAccount();
        ModuleManager moduleCenter = ModuleManager.getInstance();

        BaseModule<?> module = null;
        // Keys are DeviceType2 short names, so "ua" gives URINE. "check" and "up" have no case and
        // throw like any unknown id. A null id throws NullPointerException, as any switch on a
        // String does.
        switch (id) {
            case "bp":
                module = moduleCenter.getModule(account, DeviceType2.BP);
                break;
            case "oxy":
                module = moduleCenter.getModule(account, DeviceType2.OXY);
                break;
            case "oxyl":
                module = moduleCenter.getModule(account, DeviceType2.OXYL);
                break;
            case "et":
                module = moduleCenter.getModule(account, DeviceType2.ET);
                break;
            case "bs":
                module = moduleCenter.getModule(account, DeviceType2.BS);
                break;
            case "fh":
                module = moduleCenter.getModule(account, DeviceType2.FH);
                break;
            case "fm":
                module = moduleCenter.getModule(account, DeviceType2.FM);
                break;
            case "ecg":
                module = moduleCenter.getModule(account, DeviceType2.ECG);
                break;
            case "ua":
                module = moduleCenter.getModule(account, DeviceType2.URINE);
                break;
            case "weight":
                module = moduleCenter.getModule(account, DeviceType2.WEIGHT);
                break;
            default:
                throw new IllegalArgumentException(String.format("the %s input illaegal.", id));
        }

        return module;
    }

    public static BaseModule<?> createModule(DeviceType2 type) {
        Account account = AccountProxy.getInstance().getCurrentAccount();
        return ModuleManager.getInstance().getModule(account, type);
    }

    /**
     * 获取RecordState的状态资源
     *
     * @param type 类型
     * @param state 状态
     */
    public static int getRecordStateResourceIdByType(DeviceType2 type, Integer state) {
        BaseModule<?> baseModule = createModule(type);
        // A null state becomes -1 before the lookup, and a null module gives 0 instead of a
        // resource id.
        if(state == null){
            state = -1;
        }
        return baseModule != null?baseModule.getRecordStateResourceId(state):0;
    }


    public static Object getSettingValue(DeviceSetting deviceSetting){
        BaseModule<?> module = ModuleFactory.createModule(deviceSetting.deviceType);
        // The module for the setting's type must exist, because it is dereferenced. Example:
        // OXY_ALERT asks the OXY module for getPositionSetting(0, '1') and passes the result to
        // convertSettingValue.
        return  module.convertSettingValue(deviceSetting,module.getPositionSetting(deviceSetting.index,deviceSetting.value));
    }

}
