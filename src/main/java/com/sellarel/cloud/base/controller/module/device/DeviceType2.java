/*
 * Catalogue of measurement kinds. Each constant carries a legacy id, a short name, a device tag, a
 * display label, a module id and the fully qualified class name of its module. The nested
 * DeviceTypeLookup maps a module id back to a constant. ModuleFactory.createModuleById switches on
 * the short names, and DeviceTypeProvider builds CloudDevice records from a constant's tag.
 */
package com.sellarel.cloud.base.controller.module.device;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public enum DeviceType2 {

    BP("bp", "bp", "mCloud-P", "血压", "BloodPressureID", "com.sellarel.cloud.measure.bloodpressure.BloodPressureModule"),
    OXY("oxy", "oxy", "mCloud-O", "血氧", "BloodOxygenID", "com.sellarel.cloud.measure.bloodoxygen.BloodOxygenModule"),
    OXYL("oxyl", "oxyl", "mCloud-O", "血氧长期", "BloodOxygenLongID", "com.sellarel.cloud.measure.bloodoxygenlong.BloodOxygenLongModule"),

    ET("et", "et", "mCloud-ET", "耳温", "TemperatureID", "com.sellarel.cloud.measure.eartemperature.EarTemperatureModule"),
    BS("bs", "bs", "mCloud-S", "血糖", "BloodSugarID", "com.sellarel.cloud.measure.bloodsugar.BloodSugarModule"),
    FH("fh", "fh", "mCloud-FH", "胎心", "FetalHeartID", "com.sellarel.cloud.measure.fetalheart.FetalHeartModule"),
    /**
     * FM and UP have a null tag, so a CloudDevice built for either of them gets a null device tag.
     */
    FM("fm", "fm", null, "胎动", "FetalMovementID", "com.sellarel.cloud.measure.fetalmovement.FetalMovementModule"),
    ECG("ecg", "ecg", "mCloud_ECG", "心电", "ElectroCardioGramID", "com.sellarel.cloud.measure.electrocardiogram.ElectroCardioGramModule"),
    /**
     * URINE is the one constant whose short name ("ua") differs from its id ("urine"), so a lookup
     * by short name must use "ua".
     */
    URINE("urine", "ua", "mCloud_UR", "尿检", "UrineAnalysisID", "com.sellarel.cloud.measure.urinalysis.UrinalysisModule"),
    WEIGHT("weight", "weight", "mCloud-W", "体重", "WeightID", "com.sellarel.cloud.measure.weight.WeightModule"),
    CHECK("check", "check", "mCloud_check", "检查单", "CheckListID", "com.sellarel.cloud.archive.factor.CheckListModule"),

    UP("up", "up", null, "尿量", "UrineProductionID", "com.sellarel.cloud.measure.urinaproduction.UrinaryProductionModule");

    /**
     * 已废弃的设备id。
     */
    @Deprecated
    private String id;

    /**
     * 设备短标签，区别于tag标签。
     */
    private String shortName;
    /**
     * Tags are not unique: OXY and OXYL both use "mCloud-O", so a tag alone cannot pick out one
     * constant.
     */
    private String tag;
    private String label;

    private String moduleId;
    private String moduleClassName;

    DeviceType2(String id, String shortName, String tag, String label, String moduleId, String moduleClassName) {
        this.id = id;
        this.shortName = shortName;
        this.tag = tag;
        this.label = label;
        this.moduleId = moduleId;
        this.moduleClassName = moduleClassName;
    }


    public String getShortName() {
        return shortName;
    }

    public String getTag() {
        return tag;
    }


    public String getModuleId() {
        return moduleId;
    }


    public String getModuleClassName() {
        return moduleClassName;
    }

    public static final class DeviceTypeLookup {

        /**
         * Holds every constant except CHECK, in declaration order; findByModuleId scans only this
         * list, so a type left out of it cannot be found.
         */
        static List<DeviceType2> values = new ArrayList<>();

        static {
            values.add(DeviceType2.BP);
            values.add(DeviceType2.OXY);
            values.add(DeviceType2.OXYL);
            values.add(DeviceType2.ET);
            values.add(DeviceType2.BS);
            values.add(DeviceType2.FH);
            values.add(DeviceType2.FM);
            values.add(DeviceType2.ECG);
            values.add(DeviceType2.URINE);
            values.add(DeviceType2.WEIGHT);
            values.add(DeviceType2.UP);
        }

        /**
         * Linear scan with TextUtils.equals, which treats two nulls as equal. No constant has a
         * null module id, so a null input ends in the exception. Example: "WeightID" returns
         * WEIGHT, while "CheckListID" throws because CHECK is not in the list.
         */
        public static DeviceType2 findByModuleId(String moduleId) {
            for (DeviceType2 d : values) {
                if (TextUtils.equals(d.getModuleId(), moduleId)) {
                    return d;
                }
            }
            throw new IllegalArgumentException(String.format("Unexpected MCloudDevice's id:%s put in.", moduleId));
        }

    }

}
