/*
 * Binds a blood oxygen record into a generic two-value record row: saturation and heart rate as
 * the values, their labels and units from string resources, the measure time, and a state icon
 * picked for the oxygen device type from the record's abnormal flag. Rows for records without a
 * contact person open the oxygen module's single-record detail when tapped.
 */
package com.sellarel.cloud.measure.bloodoxygen.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellarel.cloud.base.ItemViewHolder;
import com.sellarel.cloud.base.controller.module.ModuleManager;
import com.sellarel.cloud.base.controller.module.device.DeviceType2;
import com.sellarel.cloud.base.controller.module.proxy.ModuleFactory;
import com.sellarel.doctor.kidney.R;
import com.sellarel.framework.util.DateUtil;
import com.sellarel.mcloud.data.bean.dbtable.BloodOxygen;

public class BloodOxygenRecordViewHolder extends ItemViewHolder {

    public TextView value1View;
    public TextView value2View;

    public TextView measureTimeView;
    public TextView measureTypeView;

    public TextView unit1View;
    public TextView unit2View;

    public TextView unitEn1View;
    public TextView unitEn2View;

    private ImageView resultIconView;

    private Context context;

    /**
     * Kept so bind can set or clear the row's click listener.
     */
    private View itemView;

    public BloodOxygenRecordViewHolder(View convertView, Context context) {
        super(convertView);
        itemView = convertView;
        this.context = context;
    }

    @Override
    public void initViews(View convertView) {
        value1View = (TextView) convertView.findViewById(R.id.tv_value_1);
        value2View = (TextView) convertView.findViewById(R.id.tv_value_2);

        measureTimeView = (TextView) convertView.findViewById(R.id.tv_measure_time);
        measureTypeView = (TextView) convertView.findViewById(R.id.tv_measure_type);

        unit1View = (TextView) convertView.findViewById(R.id.tv_unit_1);
        unit2View = (TextView) convertView.findViewById(R.id.tv_unit_2);

        unitEn1View = (TextView) convertView.findViewById(R.id.tv_unit_en_1);
        unitEn2View = (TextView) convertView.findViewById(R.id.tv_unit_en_2);
        resultIconView = ((ImageView) convertView.findViewById(R.id.iv_result_icon));
    }

    @Override
    public void bind(Object value) {
        final BloodOxygen entity = (BloodOxygen) value;

        // Both numbers are shown as plain text with no unit formatting; the units go in separate
        // views below.
        value1View.setText(entity.getOxygen() + "");

        value2View.setText(entity.getRate() + "");

        measureTimeView.setText(DateUtil.formatDateTime(entity.getMeasureTime()));
        measureTypeView.setText(context.getString(R.string.blood_oxygen));

        unit1View.setText(context.getString(R.string.blood_oxygen_saturation));
        unit2View.setText(context.getString(R.string.heart_rate));

        unitEn2View.setText(context.getString(R.string.heart_rate_unit));
        unitEn1View.setText(context.getString(R.string.blood_oxygen_unit));
        // ModuleFactory maps the OXY type plus the abnormal flag to the icon resource.
        resultIconView.setImageResource(ModuleFactory.getRecordStateResourceIdByType(DeviceType2.OXY,
                entity.getAbnormal()));

        // Records that have a contact person get their listener cleared; on reuse, this stops a
        // row last bound to a tappable record from keeping its old listener.
        if (entity.getBelongContactPerson() != null) {
            itemView.setOnClickListener(null);
        } else {
            // The listener captures this entity, so a tap opens the detail for the measure UID
            // bound at that time, looked up through the OXY module from ModuleManager.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转至详情页
                    ModuleManager.getInstance().getModule(DeviceType2.OXY)
                            .toSingleDetail(context, entity.getMeasureUID());
                }
            });
        }
    }
}
