/*
 * Turns one raw scale record into a WeightEntity and can upload it for a contact.
 * buildWeightEntity parses the weight and seven body indices, and fills a missing BMI from weight
 * and height. It then grades the indices with WeightIndexCalculator, derives an age-group weight
 * alert, and stores a composite score in the eighth value slot. sendWeightEntity packs a single
 * entity through this controller's own WeightCache and passes the JSON to MeasureUploadHelper.
 */
package com.sellarel.cloud.measure.weight.controller;

import android.content.Context;

import com.sellarel.cloud.base.account.AccountProxy;
import com.sellarel.cloud.measure.MeasureUploadHelper;
import com.sellarel.cloud.measure.weight.WeightIndexCalculator;
import com.sellarel.cloud.measure.weight.cache.WeightCache;
import com.sellarel.framework.data.controller.BaseController;
import com.sellarel.framework.data.list.FlushableCache;
import com.sellarel.framework.task.TaskCallback;
import com.sellarel.mcloud.data.bean.dbtable.ContactPerson;
import com.sellarel.mcloud.data.bean.dbtable.WeightEntity;
import com.sellarel.mcloud.lbs.CloudLocationClient;
import com.sellarel.mcloud.util.MeasureUidUtil;
import com.sellarel.widget.util.AgeUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WeightEntityBuilder extends BaseController {

    public WeightEntityBuilder(){
        setAccount(AccountProxy.getInstance().getCurrentAccount());
    }

    @Override
    protected FlushableCache createData() {
        return createCache();
    }

    protected WeightCache createCache() {
        return new WeightCache();
    }

    /**
     * record needs at least eight strings: record[0] is the weight, and record[1] to record[7]
     * fill values[0] to values[6]. extra[0] serves as an age in years and extra[1] as a height in
     * centimetres. A string that is not a number makes Float.valueOf throw NumberFormatException.
     */
    public WeightEntity buildWeightEntity(String[] record, Long measureTime, String deviceSn, long birthday, boolean sex, float[] extra){
        WeightEntity entity = new WeightEntity();
        entity.setWeightMeasureType(1);
        entity.setWeight(Float.valueOf(record[0]));

        // values[7] is left for the composite score computed at the end.
        float[] values = new float[8];
        for(int i =0;i<values.length-1;i++){
            values[i] = Float.valueOf(record[i+1])==null?0:Float.valueOf(record[i+1]);
        }
        entity.setDivider(false);
        entity.setSource(deviceSn);

        entity.setMeasureUID(MeasureUidUtil.createUid(measureTime));
        entity.setStateFlag(1);
        // 1001 is the code WeightController packs as pending additions.
        entity.setActionFlag(1001);
        entity.setLocation(CloudLocationClient.getInstance().getLocation());
        DecimalFormat fmt = new DecimalFormat("0.000", new DecimalFormatSymbols(Locale.US));
        double year = AgeUtil.getAgeInYears(new Date(birthday), new Date(measureTime));
        double month = AgeUtil.getAgeInMonths(new Date(birthday), new Date(measureTime));

        float age = 0f;
        int group = 0;

        // Under 7 years the age is in months (group 2), and from 7 to 17 it is in years (group 3),
        // both rounded to three decimals. Adults get extra[0] and group 0, which makes
        // classifyWeightRange use BMI.
        if(year<7){
            age = Float.valueOf(fmt.format(month));
            group = 2;
        } else if(year < 18){
            age = Float.valueOf(fmt.format(year));
            group = 3;
        } else {
            age = extra[0];
            group = 0;
        }
        entity.setProfile(sex?"男":"女",(int)extra[0],extra[1],group,age);
        // 未测得BMI时由体重和身高计算
        if (!(values[3] > 0))
        {
            // The negated test also catches NaN. Height is turned into metres, and BMI is rounded
            // to one decimal: 70 at 175 gives 70 / 3.0625 = 22.857, which times 10 rounds to 229,
            // so 22.9.
            double scale = Math.pow(extra[1]/100, 2);
            float bmi = Math.round(entity.getWeight() / scale * 10) / 10.0f;
            values[3] = bmi;
        }
        // classifyAll reads only the first three entries: age, height and the parsed weight.
        int[] status =  WeightIndexCalculator.classifyAll(values, new float[]{extra[0],extra[1],entity.getWeight(),age}, sex);

        // The alert compares the parsed weight against curves for groups 2 and 3, and uses the
        // possibly filled-in BMI for group 0.
        int alert = WeightIndexCalculator.classifyWeightRange(Float.valueOf(record[0]), sex, age,group, values[3]);

        // 综合评分，满分100，按各项评定扣分
        float all = 100;

        // Below 18.5 the deduction grows with the shortfall, so 16.65 costs 40 × 1.85 / 18.5 = 4.
        // From 24 to under 28 it costs 10 per point, so 26 costs 20, and 28 and above costs the
        // full 40.
        switch (WeightIndexCalculator.classifyBmi(values[3], sex)){//BMI
            case 1:
                all -= 40 * (18.5f - values[3]) / 18.5f;
                break;
            case 2:
                all -= 0;break;
            case 3:
                all -= 40 * (values[3] - 24) / 4;
                break;
            case 5:
                all -= 40;break;
            default:break;
        }

        // These age bands repeat those of classifyFatRate. A low reading costs in proportion to
        // its distance below the band's lower cut-off. Levels 3 to 5 cost in proportion to the
        // distance above a base one below the normal band's upper cut-off. Example: a man under 40
        // at 22 loses 20 × (22 − 16) / 29 ≈ 4.14. A reading of zero or less grades 2 and costs
        // nothing.
        if(sex){//男性
            if(extra[0]<40){
                switch (WeightIndexCalculator.classifyFatRate(values[0], (int) extra[0], sex)){
                    case 1:
                        all -= 20 * (11 - values[0]) / 6;
                        break;
                    case 2:
                        all -= 0;break;
                    case 3:
                    case 4:
                    case 5:
                        all -= 20 * (values[0] - 16) / 29;
                        break;
                    default:break;
                }
            }else if(extra[0] < 60){
                switch (WeightIndexCalculator.classifyFatRate(values[0], (int) extra[0], sex)){
                    case 1:
                        all -= 20 * (12 - values[0]) / 7;
                        break;
                    case 2:
                        all -= 0;break;
                    case 3:
                    case 4:
                    case 5:
                        all -= 20 * (values[0] - 17) / 28;
                        break;
                    default:break;
                }
            }else{
                switch (WeightIndexCalculator.classifyFatRate(values[0], (int) extra[0], sex)){
                    case 1:
                        all -= 20 * (14 - values[0]) / 9;
                        break;
                    case 2:
                        all -= 0;break;
                    case 3:
                    case 4:
                    case 5:
                        all -= 20 * (values[0] - 19) / 26;
                        break;
                    default:break;
                }
            }
        }else{
            if(extra[0]<40){
                switch (WeightIndexCalculator.classifyFatRate(values[0], (int) extra[0], sex)){
                    case 1:
                        all -= 20 * (21 - values[0]) / 16;
                        break;
                    case 2:
                        all -= 0;break;
                    case 3:
                    case 4:
                    case 5:
                        all -= 20 * (values[0] - 27) / 18;
                        break;
                    default:break;
                }
            }else if(extra[0] < 60){
                switch (WeightIndexCalculator.classifyFatRate(values[0], (int) extra[0], sex)){
                    case 1:
                        all -= 20 * (22 - values[0]) / 17;
                        break;
                    case 2:
                        all -= 0;break;
                    case 3:
                    case 4:
                    case 5:
                        all -= 20 * (values[0] - 28) / 17;
                        break;
                    default:break;
                }
            }else{
                switch (WeightIndexCalculator.classifyFatRate(values[0], (int) extra[0], sex)){
                    case 1:
                        all -= 20 * (23 - values[0]) / 18;
                        break;
                    case 2:
                        all -= 0;break;
                    case 3:
                    case 4:
                    case 5:
                        all -= 20 * (values[0] - 29) / 16;
                        break;
                    default:break;
                }
            }
        }

        // Only a low muscle rate costs a point; a high one costs nothing.
        switch (WeightIndexCalculator.classifyMuscleRate(values[2], sex)){//肌肉率
            case 1:
                all -= 1;
                break;
            case 2:
                all -= 0;break;
            case 3:

                all -= 0;break;
            default:break;
        }

        // Level 3 costs 2 and level 5 costs 4.
        switch (WeightIndexCalculator.classifyWaistRatio(values[6], sex)){//腰臀
            case 2:
                all -= 0;break;
            case 3:
                all -= 2;break;
            case 5:
                all -= 4;break;
            default:break;
        }

        // Muscle weight outside its normal range costs 2 on either side.
        switch (WeightIndexCalculator.classifyMuscleWeight(values[1], (double) extra[1], sex)){//肌肉
            case 1:
                all -= 2;
                break;
            case 2:
                all -= 0;break;
            case 3:
                all -= 2;break;
            default:break;
        }


        // Bone mass outside its range costs 1 either way, with the band chosen by the parsed
        // weight.
        switch (WeightIndexCalculator.classifyBoneMass(values[5], entity.getWeight(), sex)){//骨量
            case 1:
                all -= 1;
                break;
            case 2:
                all -= 0;break;
            case 3:
                all -= 1;break;
            default:break;
        }

        // Each deduction is zero or positive, so the score never rises above 100. It is rounded
        // half up to a whole number, so 85.5 becomes 86.
        values[7] = new BigDecimal(all).setScale(0,BigDecimal.ROUND_HALF_UP).floatValue();

        // A missing fat rate, muscle weight, muscle rate, waist ratio or bone mass sets the score
        // to 0; BMI and values[4] are not checked.
        if(values[0]<=0||values[1]<=0||values[2]<=0||values[6]<=0||values[5]<=0){
            values[7] = 0;
        }

        entity.setValues(values,status);

        entity.setAbnormal(alert);
        entity.invalidate();
        return entity;
    }

    public void sendWeightEntity(Context context, ContactPerson contactPerson, WeightEntity entity, TaskCallback taskCallback){
        String syncJson = null;
        // Without a contact nothing is packed or uploaded, and the callback is never called.
        if(contactPerson!=null){
            List<WeightEntity> weightEntityList = new ArrayList<WeightEntity>();
            weightEntityList.add(entity);
            // The entity is packed as a one-item add list by this builder's own cache instance.
            syncJson = ((WeightCache)getData()).packAdd(weightEntityList);
            MeasureUploadHelper.uploadMeasureData(context,
                    getAccount().getAccessToken(),
                    "weight", contactPerson.getContactPersonID(),contactPerson.getServiceId(),
                    syncJson, taskCallback);
        }
    }
}
