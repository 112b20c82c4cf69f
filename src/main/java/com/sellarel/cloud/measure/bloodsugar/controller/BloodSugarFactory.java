/*
 * Creates new blood sugar readings and sends a single reading to a contact, using a
 * BloodSugarCache attached to the current account. Both record builders generate a measure UID
 * from the time, parse numeric input, mark the record as a new local add, and set its abnormal
 * state from the rule cache. createRecord matches rules against the current account with no
 * contact, while createRecordForAccount uses the given account and contact. sendToContact packs
 * one record through the cache and uploads it with the account's token.
 */
package com.sellarel.cloud.measure.bloodsugar.controller;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.sellarel.base.rule.NewRuleCache;
import com.sellarel.base.rule.ResourceUriManager;
import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.MeasureUploadHelper;
import com.sellarel.cloud.measure.bloodsugar.BloodSugarModule;
import com.sellarel.cloud.measure.bloodsugar.BloodSugarResultFragment;
import com.sellarel.cloud.measure.bloodsugar.cache.BloodSugarCache;
import com.sellarel.cloud.measure.bloodsugar.util.SugarStateCalculator;
import com.sellarel.framework.data.bean.Account;
import com.sellarel.framework.data.controller.BaseController;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.mcloud.data.bean.dbtable.BloodSugar;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.lbs.CloudLocationClient;
import com.sellarel.mcloud.util.MeasureUidUtil;

import java.util.ArrayList;
import java.util.List;

public class BloodSugarFactory extends BaseController {

    @Override
    protected FlushableCache createData() {
        return createCache();
    }

    @Override
    protected Fragment createFragment(int flag) {
        // Every flag gives the result fragment.
        return new BloodSugarResultFragment();
    }

    public BloodSugarFactory() {
        // The account is taken once at construction; a later account switch is not picked up by
        // this instance.
        setAccount(AccountProxy.getInstance().getCurrentAccount());
    }

    protected BloodSugarCache createCache() {
        BloodSugarCache cache = new BloodSugarCache();
        cache.setAccountAttached(AccountProxy.getInstance().getCurrentAccount());
        return cache;
    }

    /**
     * 分享数据到联系人。
     * 
     * @param contactPerson
     * @param item
     * @param callback
     */
    public void sendToContact(Context context, ContactPerson contactPerson, BloodSugar item,
            TaskCallback callback) {

        // Without a contact nothing is sent and the callback is never called.
        if (contactPerson != null) {
            // 组建发送的数据bean。
            List<BloodSugar> sendData = new ArrayList<BloodSugar>();
            sendData.add(item);
            // The cache's packAdd format is used for the upload, with a list of exactly one
            // reading.
            String message = ((BloodSugarCache) getData()).packAdd(sendData);
            // 上传数据
            MeasureUploadHelper.uploadMeasureData(context, getAccount().getAccessToken(),
                    "bs",
                    contactPerson.getContactPersonID(), contactPerson.getServiceId(), message,
                    callback);
        }
    }

    /**
     * 创建血糖数据
     * @param source
     * @param input 输入数据
     * @param measureDate 测量时间
     * @param isOnlyMmol mmol/L OR mg/dl
     * @param measureState 测量状态
     */
    public BloodSugar createRecord(String source, String input, Long measureDate, boolean isOnlyMmol, int measureState) {

        // The meal category is only used for rule matching below; the stored state is the raw
        // measureState.
        int state = SugarStateCalculator.toMealCategory(measureState);

        BloodSugar modelSugar = new BloodSugar();
        // 产生uid
        String measureUid = MeasureUidUtil.generateUid(measureDate);

        // Input that is not numeric leaves the sugar value unset instead of throwing from
        // Float.valueOf.
        if (BloodSugarModule.isNumString(input)) {
            modelSugar.setSugar(Float.valueOf(input));
        }

        modelSugar.setReadme(null);

        modelSugar.setDivider(false);

        // The source is the device id (null when typed in); the readme is always cleared.
        modelSugar.setSource(source);

        modelSugar.setMeasureUID(measureUid);
        // State 1 and action 1001 mark a local add, the code BloodSugarController packs as source
        // 1001 on its next load.
        modelSugar.setStateFlag(1);
        modelSugar.setActionFlag(1001);
        
        // The meal category is set before matching so the rule sees it, and the raw state is
        // restored right after; swapping these two steps would match rules against the raw state.
        modelSugar.setMeasureState(state);
        modelSugar.setAbnormal(((NewRuleCache)ResourceUriManager.getInstance().getRuleCache()).
            matchRuleItem(modelSugar, AccountProxy.getInstance().getCurrentAccount(), null).getState());
        modelSugar.setMeasureState(measureState);
        // Location is whatever the location client holds when the record is built.
        modelSugar.setLocation(CloudLocationClient.getInstance().getLocation());
        return modelSugar;
    }
    
    /**
     * Same steps as createRecord, except rules are matched against boundAccount and contactPerson,
     * not the current account with no contact.
     */
    public BloodSugar createRecordForAccount(String source, String input, Long measureDate, int measureState, Account boundAccount, ContactPerson contactPerson) {

        int state = SugarStateCalculator.toMealCategory(measureState);

        BloodSugar modelSugar = new BloodSugar();
        // 产生uid
        String measureUid = MeasureUidUtil.generateUid(measureDate);

        if (BloodSugarModule.isNumString(input)) {
            modelSugar.setSugar(Float.valueOf(input));
        }

        modelSugar.setReadme(null);
        modelSugar.setDivider(false);

        modelSugar.setSource(source);

        modelSugar.setMeasureUID(measureUid);
        modelSugar.setStateFlag(1);
        modelSugar.setActionFlag(1001);
        
        // The meal category is set only for the rule match, as in createRecord.
        modelSugar.setMeasureState(state);
        modelSugar.setAbnormal(((NewRuleCache)ResourceUriManager.getInstance().
            getRuleCache()).matchRuleItem(modelSugar, boundAccount, contactPerson).getState());
        // The raw state is restored after matching, so the stored record keeps the caller's
        // measureState.
        modelSugar.setMeasureState(measureState);
        modelSugar.setLocation(CloudLocationClient.getInstance().getLocation());
        return modelSugar;
    }
}
