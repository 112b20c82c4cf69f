/*
 * Builds CheckListFactor records for check sheets and provides the option lists used when values
 * are entered. loadCheckList fetches the factors for a category through an API service that is
 * created on first use and then cached. createCheckFactor packs a fetched factor list and
 * positional extras into one record. createCustomFactor builds a free-form "CUSTOM" record from
 * named arguments. getRuleItems maps a sheet key and a value type to a string-array resource. The
 * only shared state is the cached service, which sits behind a synchronized getter.
 */
package com.sellarel.doctor.team.check.controller;

import android.content.Context;
import android.content.res.Resources;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.check.api.CheckListApi;
import com.sellarel.framework.network.ApiClient;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.dbtable.CheckListFactor;
import com.sellarel.mcloud.lbs.CloudLocationClient;
import com.sellarel.mcloud.util.MeasureUidUtil;

import java.util.Date;
import java.util.List;
import rx.Observable;

/**
 * 检查单的加载、创建以及取值规则。
 */
public class CheckListHelper {

    /**
     * Cached API proxy, null until the first getService call and reused afterwards; read it only
     * through getService so the null check stays under the lock.
     */
    private static CheckListApi service = null;

    /**
     * Synchronized so that two threads arriving together cannot both see null and each create a
     * service.
     */
    protected synchronized static CheckListApi getService() {

        if (service == null) {
            service = ApiClient.createService(CheckListApi.class);
        }
        return service;
    }

    /**
     * Returns the factors for one category key, with ApiClient's host and scheduler transformer
     * already applied, so callers only subscribe.
     */
    public static Observable<List<CheckListFactor.CheckFactor>> loadCheckList(String categoryKey) {
        return getService()
                .fetchCheckList(categoryKey)
                .compose(ApiClient.<List<CheckListFactor.CheckFactor>>withHostAndSchedulers());
    }

    /**
     * extras is positional and unchecked: index 0 is the factor list, 1 the image path, 2 the
     * value origin, 3 the check Date, 4 the value type and 5 the remark. Fewer than six elements
     * throws ArrayIndexOutOfBoundsException, a wrong type at an index throws ClassCastException,
     * and a null Date at index 3 throws NullPointerException.
     */
    public static CheckListFactor createCheckFactor(Object... extras) {
        CheckListFactor checkListFactor = new CheckListFactor();
        // 检查数据是否人工造出来的
        checkListFactor.setTestCreateData(false);
        // 数据所属人
        checkListFactor.setBelongAccount(AccountProxy.getInstance().getCurrentAccount());
        // 影像路径
        checkListFactor.setUploadFile((String) extras[1]);
        // In createCustomFactor the same origin field receives the hospital name.
        checkListFactor.setValueOrigin((String) extras[2]);
        // 检验时间
        checkListFactor.setValueDate(DateUtil.format(((Date) extras[3]).getTime(), "yyyyMMddHHmmss"));
        // 根据检验时间生成measureUID
        checkListFactor.setMeasureUID(MeasureUidUtil.create(((Date) extras[3]).getTime()));
        // 指标类型
        checkListFactor.setValueType((String) extras[4]);
        // 备注
        checkListFactor.setReadme((String) extras[5]);
        // 非异常
        checkListFactor.setAbnormal(0);
        // The abnormal, state and action values match those in createCustomFactor, so records from
        // both builders start with the same flags.
        checkListFactor.setStateFlag(1);
        checkListFactor.setActionFlag(1001);
        checkListFactor.setLocation(CloudLocationClient.getInstance().getLocation());

        // The cast is unchecked, so a list holding another element type passes here and fails only
        // when its elements are read.
        @SuppressWarnings("unchecked") List<CheckListFactor.CheckFactor> list = (List<CheckListFactor.CheckFactor>) extras[0];
        // invalidate runs before parseCheckList2Json writes the list into the record;
        // createCustomFactor calls it as its last step instead.
        checkListFactor.invalidate();
        CheckListFactor.parseCheckList2Json(checkListFactor, list);

        return checkListFactor;
    }

    /**
     * Unlike createCheckFactor, no owning account is set here. The hospital goes to the value
     * origin, the terms to the item label, and the type is fixed to "CUSTOM". date must be
     * non-null, because both the measure UID and the value date come from date.getTime().
     */
    public static CheckListFactor createCustomFactor(String hosptial, String terms,
                                                     String filePath, String readme, Date date) {
        CheckListFactor c = new CheckListFactor();
        c.setTestCreateData(false);
        c.setMeasureUID(MeasureUidUtil.create(date.getTime()));
        c.setUploadFile(filePath);
        c.setValueOrigin(hosptial);
        c.setReadme(readme);
        // The pattern yields a 14-digit string running from the four-digit year down to the
        // second, taken from the same timestamp as the measure UID.
        c.setValueDate(DateUtil.format(date.getTime(), "yyyyMMddHHmmss"));
        c.setValueType("CUSTOM");
        c.setItemLabel(terms);

        c.setAbnormal(0);
        c.setStateFlag(1);
        c.setActionFlag(1001);
        c.setLocation(CloudLocationClient.getInstance().getLocation());
        c.invalidate();

        return c;
    }

    /**
     * Returns null when no case matches, whether the sys key is unknown or the value type is not
     * listed under it, so callers must handle null. Java's string switch throws
     * NullPointerException on a null sysKey, and on a null valueType only under keys that have an
     * inner switch.
     */
    public static String[] getRuleItems(Context context, String sysKey, String valueType) {
        String[] arrays = null;
        Resources resources = context.getResources();

        switch (sysKey) {
            case "RT":
                switch (valueType) {
                    case "BLD":
                    case "LE":
                    case "PRO":
                    case "BIL":
                    case "UBG":
                    case "NIT":
                    case "GLU1":
                    case "TUR":
                    case "KET":
                        // All nine value types above share a single option array.
                        arrays = resources.getStringArray(R.array.check_list_rt_rules_bld);
                        break;
                    case "COL":
                        arrays = resources.getStringArray(R.array.check_list_rt_rules_col);
                        break;
                }
                break;
            case "BT":
                switch (valueType) {
                    case "ABO":
                        arrays = context.getResources().getStringArray(R.array.check_list_bt_rules_abo);
                        break;
                    case "RH":
                        arrays = context.getResources().getStringArray(R.array.select_item_negative_positive);
                        break;
                }
                break;
            case "FR":
                switch (valueType) {
                    case "COLOR":
                        arrays = context.getResources().getStringArray(R.array.check_list_fr_rules_color);
                        break;
                    case "CHARACTER":
                        arrays = context.getResources().getStringArray(R.array.check_list_fr_rules_character);
                        break;
                    case "RBC1":
                    case "WBC":
                    case "DDTF":
                    case "PUS":
                    case "MUCUS-":
                    case "BLOOD":
                    case "PC":
                        arrays = context.getResources().getStringArray(R.array.check_list_fr_rules_blood);
                        break;
                    case "OB":
                        arrays = context.getResources().getStringArray(R.array.check_list_fr_rules_ob);
                        break;
                }
                break;
            case "HBS":
                // This case is the reverse of the others: the five listed types get null, and
                // every other value type under "HBS" gets the negative/positive array.
                switch (valueType) {
                    case "HBSAG":
                    case "HBSAB":
                    case "HBCAB":
                    case "HBEAG":
                    case "HBEAB":
                        break;
                    default:
                        arrays = resources.getStringArray(R.array.select_item_negative_positive);
                        break;
                }
                break;
            // These four keys ignore valueType completely.
            case "BKV":
            case "GRAD1":
            case "GRAD2":
            case "CGSX":
                arrays = context.getResources().getStringArray(R.array.select_item_negative_positive);
                break;
            case "ARC":
                switch (valueType) {
                    case "EF":
                        arrays = context.getResources().getStringArray(R.array.ef_item);
                        break;
                    case "DF":
                        arrays = context.getResources().getStringArray(R.array.df_item);
                        break;
                    case "RIV":
                        arrays = context.getResources().getStringArray(R.array.select_item_negative_positive);
                        break;
                }
                break;
            // These three keys share one array.
            case "CMV":
            case "PPDKT":
            case "YGLDB":
                arrays = context.getResources().getStringArray(R.array.check_list_ppdkt_rules);
                break;
            case "PPDPS":
                arrays = context.getResources().getStringArray(R.array.check_list_ppdps_rules);
                break;
            case "DBYX":
                arrays = context.getResources().getStringArray(R.array.check_list_dbyx_rules);
                break;
            case "IFXKT":
                arrays = context.getResources().getStringArray(R.array.check_list_ifxkt_rules);
                break;
        }

        return arrays;
    }
}
