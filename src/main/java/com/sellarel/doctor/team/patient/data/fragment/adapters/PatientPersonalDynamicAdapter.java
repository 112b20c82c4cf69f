/*
 * Shows a patient's timeline as a RecyclerView list of PatientRecord rows, with a date header row
 * added before each new calendar day. addAll sorts nothing; it walks the incoming batch in order
 * and adds a header record of type -1 whenever the day changes. getViewType returns each record's
 * own type, and OnCreateViewHolder maps that type to one holder class with its own layout. Each
 * holder's setData fills the row and must reset every view it touches, because rows are recycled
 * across records. Tags, ECG images and report check items are each drawn by a small nested adapter
 * owned by the holder that shows them.
 */
package com.sellarel.doctor.team.patient.data.fragment.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sellarel.cloud.base.questionnaire.QuestionnaireEditActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemDynamicEcgIconBinding;
import com.sellarel.doctor.kidney.databinding.ItemDynamicTagBinding;
import com.sellarel.doctor.kidney.databinding.PatientPersonalDynamicCheckListBinding;
import com.sellarel.doctor.kidney.databinding.PatientPersonalDynamicFollowUpBinding;
import com.sellarel.doctor.kidney.databinding.PatientPersonalDynamicKarteBinding;
import com.sellarel.doctor.kidney.databinding.PatientPersonalDynamicMeasureRecordBinding;
import com.sellarel.doctor.kidney.databinding.PatientPersonalDynamicNewMedicationBinding;
import com.sellarel.doctor.kidney.databinding.PatientPersonalDynamicReportCardBinding;
import com.sellarel.doctor.kidney.databinding.PatientPersonalDynamicReportContentBinding;
import com.sellarel.doctor.team.msg.fragment.message.WebActivity;
import com.sellarel.doctor.team.patient.a.PatientRecord;
import com.sellarel.doctor.team.patient.karte.adapter.KarteImageAdapter;
import com.sellarel.framework.Logger;
import com.sellarel.framework.util.CollectionUtils;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.widget.image.ImageLoader;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.regex.PatternSyntaxException;

/**
 * Adapter for the timeline list; the Patient given at construction is only handed on to follow-up
 * rows so their questionnaire link can carry the patient id.
 */
public class PatientPersonalDynamicAdapter extends RecyclerArrayAdapter<PatientRecord> {
    /**
     * Shared by reference with every FollowUpHolder this adapter creates; it is read only when a
     * follow-up row is clicked.
     */
    private Patient patient;

    public PatientPersonalDynamicAdapter(Context context, Patient patient ) {
        super(context);
        this.patient = patient;
    }

    /**
     * Maps the view type from getViewType to a holder. -1 is the date header made by addAll, 1 to
     * 4 and 6 each have their own holder, 5 and 7 share the medication layout, and any other value
     * falls back to a placeholder row instead of failing.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int type) {
        BaseViewHolder holder;
        switch (type) {
            case -1:
                holder = new TimeHeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patient_personal_dynamic_time_header, parent, false));
                break;
            case 1:
                holder = new CheckListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patient_personal_dynamic_check_list, parent, false));
                break;
            case 2:
                holder = new FollowUpHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patient_personal_dynamic_follow_up, parent, false), patient);
                break;
            case 3://病历
                holder = new KarteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patient_personal_dynamic_karte, parent, false));
                break;
            case 4://测量图片混合
                holder = new MeasureRecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patient_personal_dynamic_measure_record, parent, false));
                break;
            case 7:
            case 5:
                holder = new NewMedicationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patient_personal_dynamic_new_medication, parent, false));
                break;
            case 6:
                holder = new PatientPersonalDynamicNewReportRecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patient_personal_dynamic_report_card, parent, false));
                break;
            default:
                holder = new UnsupportedHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_patient_personal_un_support_type, parent, false));
                break;
        }
        return holder;
    }

    /**
     * The view type is the record's own type field, so header rows report -1 and real records
     * report whatever type the server sent.
     */
    @Override
    public int getViewType(int position) {
        return getItem(position).getType();
    }

    /**
     * 获得最后一条记录的时间戳
     */
    public Integer getLastTimestamp() {
        // Reads the last item's createTime, a whole number of seconds. If the list was built
        // through addAll, the last item is a real record, because each header is added just before
        // its record. A createTime that is not an integer makes Integer.valueOf throw
        // NumberFormatException. An empty list or an empty time gives null.
        if (getAllData() != null && !getAllData().isEmpty() && !TextUtils.isEmpty(getAllData().get(getAllData().size() - 1).getCreateTime())) {
            return Integer.valueOf(getAllData().get(getAllData().size() - 1).getCreateTime());
        } else {
            return null;
        }
    }

    /**
     * Rebuilds the batch with header rows before calling the parent addAll. For records on day A,
     * day A and day B it yields header(A), rec, rec, header(B), rec. This relies on the batch
     * already being in time order; an out-of-order record that returns to an earlier day gets a
     * second header for that day.
     */
    @Override
    public void addAll(Collection<? extends PatientRecord> collection) {
        List<PatientRecord> result = new ArrayList<>();
        // The day tracker starts at 0 on every call, so the first record of each batch gets its
        // own header, even when it falls on the same day as the last row already in the list.
        long day = 0;
        for (PatientRecord record : collection) {
            // createTime is in seconds; multiplying by 1000 gives the milliseconds Date expects. A
            // null or non-numeric value makes Long.valueOf throw, which aborts the whole batch
            // before anything is added.
            long datetime = Long.valueOf(record.getCreateTime()) * 1000;
            if (!isSameDay(datetime, day)) {
                // The header is a bare PatientRecord that carries only type -1 and the record's
                // createTime; TimeHeaderHolder uses that time to print the date.
                PatientRecord timeHeader = new PatientRecord();
                timeHeader.setType(-1);
                timeHeader.setCreateTime(record.getCreateTime());
                result.add(timeHeader);
                // Tracks the time of the record that opened the current day, not the previous
                // record; both fall on the same calendar day, so the comparison comes out the
                // same.
                day = datetime;
            }

            result.add(record);
        }

        super.addAll(result);
    }

    /**
     * Compares year, month and day of month in the device's default time zone using the Date
     * getters. Two instants a minute apart across local midnight count as different days.
     */
    private static boolean isSameDay(long first, long second) {
        Date date1 = new Date(first);
        Date date2 = new Date(second);

        return date1.getYear() == date2.getYear() && date1.getMonth() == date2.getMonth() && date1.getDate() == date2.getDate();
    }

    /**
     * Header row that prints the day of the record that follows it.
     */
    public static class TimeHeaderHolder extends BaseViewHolder<PatientRecord> {
        /**
         * The pattern gives text such as 2020 / 03 / 07. It is built per holder, so nothing is
         * shared across threads.
         */
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy / MM / dd");
        TextView titleView;

        public TimeHeaderHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title_time);
        }

        @Override
        public void setData(PatientRecord data) {
            super.setData(data);
            titleView.setText(timeFormat.format(new Date(Long.valueOf(data.getCreateTime()) * 1000)));
        }
    }

    /**
     * Row for a measurement record. The first switch in setData chooses the title labels and the
     * second fills up to three value slots and a duration line. Both switch on getMeasureType.
     */
    public static class MeasureRecordHolder extends BaseViewHolder<PatientRecord> {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        PatientPersonalDynamicMeasureRecordBinding binding;
        DynamicTagAdapter tagAdapter;
        DynamicEcgIconAdapter iconAdapter;

        public MeasureRecordHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            //设置标签
            tagAdapter = new DynamicTagAdapter(itemView.getContext());
            //图片列表
            iconAdapter = new DynamicEcgIconAdapter(itemView.getContext());
            //标签列表
            GridLayoutManager manager1 = new GridLayoutManager(itemView.getContext(), 3);
            // Both grids have three columns; the span lookup comes from the tag and ECG adapters
            // themselves.
            manager1.setSpanSizeLookup(tagAdapter.obtainGridSpanSizeLookUp(2));
            binding.tagList.setLayoutManager(manager1);
            binding.tagList.setAdapter(tagAdapter);

            GridLayoutManager manager2 = new GridLayoutManager(itemView.getContext(), 3);
            manager2.setSpanSizeLookup(iconAdapter.obtainGridSpanSizeLookUp(2));
            binding.ecgList.setLayoutManager(manager2);
            binding.ecgList.setAdapter(iconAdapter);
        }

        @Override
        public void setData(PatientRecord data) {
            super.setData(data);

            // Time of day only; the date is shown by the header row above.
            binding.timeText.setText(timeFormat.format(new Date(Long.valueOf(data.getCreateTime()) * 1000)));

            // Title labels per measure type. Only urine tests (15) show the extra measureTypeText
            // label and take their up to three titles from the first three list entries. Every
            // other branch hides that label and clears the unused title slots so a recycled row
            // keeps no old titles.
            switch (data.getMeasureType()) {
                case 7:
                    binding.measureTypeText.setVisibility(View.GONE);
                    binding.measureType1Text.setText("血氧动态");
                    binding.measureType2Text.setText("");
                    binding.measureType3Text.setText("");
                    break;
                case 10:
                    binding.measureTypeText.setVisibility(View.GONE);
                    binding.measureType1Text.setText(data.getTypeName());
                    binding.measureType2Text.setText("BMI");
                    binding.measureType3Text.setText("");
                    break;
                case 15:
                    binding.measureTypeText.setText("尿检");
                    binding.measureTypeText.setVisibility(View.VISIBLE);

                    if (data.getList() != null) {
                        if (data.getList().size() > 0) {
                            binding.measureType1Text.setText(data.getList().get(0).getName());
                        } else {
                            binding.measureType1Text.setText("");
                        }

                        if (data.getList().size() > 1) {
                            binding.measureType2Text.setText(data.getList().get(1).getName());
                        } else {
                            binding.measureType2Text.setText("");
                        }

                        if (data.getList().size() > 2) {
                            binding.measureType3Text.setText(data.getList().get(2).getName());
                        } else {
                            binding.measureType3Text.setText("");
                        }
                    } else {
                        binding.measureType1Text.setText("");
                        binding.measureType2Text.setText("");
                        binding.measureType3Text.setText("");
                    }
                    break;
                case 18:
                    binding.measureTypeText.setVisibility(View.GONE);
                    binding.measureType1Text.setText("引流量");
                    binding.measureType2Text.setText("");
                    binding.measureType3Text.setText("");
                    break;
                case 19:
                    binding.measureTypeText.setVisibility(View.GONE);
                    binding.measureType1Text.setText("透析血流量");
                    binding.measureType2Text.setText("");
                    binding.measureType3Text.setText("");
                    break;
                default:
                    binding.measureTypeText.setVisibility(View.GONE);
                    binding.measureType1Text.setText(data.getTypeName());
                    binding.measureType2Text.setText("");
                    binding.measureType3Text.setText("");
                    break;
            }

            ImageLoader.displayImage(data.getImage(), binding.iconImage);

            // The colour is reset here because only the urine-test branch turns values red, and a
            // reused row would otherwise keep that red.
            binding.value1Text.setTextColor(Color.parseColor("#333333"));
            binding.value2Text.setTextColor(Color.parseColor("#333333"));
            binding.value3Text.setTextColor(Color.parseColor("#333333"));
            // Every branch sets the visibility of all three value layouts and the duration text,
            // either directly or through its if/else, so nothing from the previous record stays on
            // screen.
            switch (data.getMeasureType()) {
                case 1:
                    // Type 1 shows value1 and value2 joined by a slash in the first slot, so "120"
                    // and "80" become "120/80". value3 goes in the second slot with the third
                    // unit, and the third slot is hidden.
                    if (!TextUtils.isEmpty(data.getValue1())) {
                        binding.value1Text.setText(data.getValue1() + "/" + data.getValue2());
                        binding.unit1Text.setText(data.getMeasureUnit());
                        binding.measure1Layout.setVisibility(View.VISIBLE);
                    } else {
                        binding.measure1Layout.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(data.getValue3())) {
                        binding.value2Text.setText(data.getValue3());
                        binding.unit2Text.setText(data.getMeasureUnit3());
                        binding.measure2Layout.setVisibility(View.VISIBLE);
                    } else {
                        binding.measure2Layout.setVisibility(View.GONE);
                    }

                    binding.measure3Layout.setVisibility(View.GONE);
                    binding.durationText.setVisibility(View.GONE);

                    break;
                case 3:
                case 13:
                    // Types 3 and 13 format each value to two decimals, so "36.5" shows as
                    // "36.50". A value that does not parse leaves the slot visible with its unit
                    // but an empty number.
                    DecimalFormat tempFormat = new DecimalFormat("0.00");
                    if (!TextUtils.isEmpty(data.getValue1())) {
                        try {
                            binding.value1Text.setText(tempFormat.format(Double.valueOf(data.getValue1())));
                        } catch (NumberFormatException e) {
                            binding.value1Text.setText("");
                        }

                        binding.unit1Text.setText(data.getMeasureUnit());
                        binding.measure1Layout.setVisibility(View.VISIBLE);
                    } else {
                        binding.measure1Layout.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(data.getValue2())) {
                        try {
                            binding.value2Text.setText(tempFormat.format(Double.valueOf(data.getValue2())));
                        } catch (NumberFormatException e) {
                            binding.value2Text.setText("");
                        }

                        binding.unit2Text.setText(data.getMeasureUnit2());
                        binding.measure2Layout.setVisibility(View.VISIBLE);
                    } else {
                        binding.measure2Layout.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(data.getValue3())) {
                        try {
                            binding.value3Text.setText(tempFormat.format(Double.valueOf(data.getValue3())));
                        } catch (NumberFormatException e) {
                            binding.value3Text.setText("");
                        }

                        binding.unit3Text.setText(data.getMeasureUnit3());
                        binding.measure3Layout.setVisibility(View.VISIBLE);
                    } else {
                        binding.measure3Layout.setVisibility(View.GONE);
                    }

                    binding.durationText.setVisibility(View.GONE);
                    break;
                case 4:
                    // Type 4 uses one decimal place, so "170" shows as "170.0". Otherwise it
                    // follows the same three-slot rule as types 3 and 13.
                    DecimalFormat lengthFormat = new DecimalFormat("0.0");
                    if (!TextUtils.isEmpty(data.getValue1())) {
                        try {
                            binding.value1Text.setText(lengthFormat.format(Double.valueOf(data.getValue1())));
                        } catch (NumberFormatException e) {
                            binding.value1Text.setText("");
                        }

                        binding.unit1Text.setText(data.getMeasureUnit());
                        binding.measure1Layout.setVisibility(View.VISIBLE);
                    } else {
                        binding.measure1Layout.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(data.getValue2())) {
                        try {
                            binding.value2Text.setText(lengthFormat.format(Double.valueOf(data.getValue2())));
                        } catch (NumberFormatException e) {
                            binding.value2Text.setText("");
                        }

                        binding.unit2Text.setText(data.getMeasureUnit2());
                        binding.measure2Layout.setVisibility(View.VISIBLE);
                    } else {
                        binding.measure2Layout.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(data.getValue3())) {
                        try {
                            binding.value3Text.setText(lengthFormat.format(Double.valueOf(data.getValue3())));
                        } catch (NumberFormatException e) {
                            binding.value3Text.setText("");
                        }

                        binding.unit3Text.setText(data.getMeasureUnit3());
                        binding.measure3Layout.setVisibility(View.VISIBLE);
                    } else {
                        binding.measure3Layout.setVisibility(View.GONE);
                    }

                    binding.durationText.setVisibility(View.GONE);
                    break;
                case 15://尿检
                    // Each of the first three urine list entries fills one slot with its value and
                    // no unit. An entry whose abnormal flag is exactly "Y" is drawn in red
                    // (#FF0000). Slots without an entry are hidden.
                    if (data.getList() != null) {
                        if (data.getList().size() > 0) {
                            binding.value1Text.setText(data.getList().get(0).getValue());
                            binding.value1Text.setTextColor(TextUtils.equals("Y", data.getList().get(0).getAbnormal()) ? Color.parseColor("#FF0000") : Color.parseColor("#333333"));
                            binding.unit1Text.setText("");
                            binding.measure1Layout.setVisibility(View.VISIBLE);
                        } else {
                            binding.measure1Layout.setVisibility(View.GONE);
                        }

                        if (data.getList().size() > 1) {
                            binding.value2Text.setText(data.getList().get(1).getValue());
                            binding.value2Text.setTextColor(TextUtils.equals("Y", data.getList().get(1).getAbnormal()) ? Color.parseColor("#FF0000") : Color.parseColor("#333333"));
                            binding.unit2Text.setText("");
                            binding.measure2Layout.setVisibility(View.VISIBLE);
                        } else {
                            binding.measure2Layout.setVisibility(View.GONE);
                        }

                        if (data.getList().size() > 2) {
                            binding.value3Text.setText(data.getList().get(2).getValue());
                            binding.value3Text.setTextColor(TextUtils.equals("Y", data.getList().get(2).getAbnormal()) ? Color.parseColor("#FF0000") : Color.parseColor("#333333"));
                            binding.unit3Text.setText("");
                            binding.measure3Layout.setVisibility(View.VISIBLE);
                        } else {
                            binding.measure3Layout.setVisibility(View.GONE);
                        }
                    } else {
                        //无结果
                        binding.measure1Layout.setVisibility(View.GONE);
                        binding.measure2Layout.setVisibility(View.GONE);
                        binding.measure3Layout.setVisibility(View.GONE);
                    }

                    binding.durationText.setVisibility(View.GONE);
                    break;
                case 5:
                case 8:
                    // Types 5 and 8 show one value with its unit; value2 goes to the duration line
                    // instead of a value slot.
                    if (!TextUtils.isEmpty(data.getValue1())) {
                        binding.value1Text.setText(data.getValue1());
                        binding.unit1Text.setText(data.getMeasureUnit());
                        binding.measure1Layout.setVisibility(View.VISIBLE);
                    } else {
                        binding.measure1Layout.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(data.getValue2())) {
                        binding.durationText.setText(data.getValue2());
                        binding.durationText.setVisibility(View.VISIBLE);
                    } else {
                        binding.durationText.setVisibility(View.GONE);
                    }

                    binding.measure2Layout.setVisibility(View.GONE);
                    binding.measure3Layout.setVisibility(View.GONE);
                    break;
                case 6:
                case 7: //血氧
                case 20:
                    // Types 6, 7 and 20 show two values with their units and move value3 to the
                    // duration line.
                    if (!TextUtils.isEmpty(data.getValue1())) {
                        binding.value1Text.setText(data.getValue1());
                        binding.unit1Text.setText(data.getMeasureUnit());
                        binding.measure1Layout.setVisibility(View.VISIBLE);
                    } else {
                        binding.measure1Layout.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(data.getValue2())) {
                        binding.value2Text.setText(data.getValue2());
                        binding.unit2Text.setText(data.getMeasureUnit2());
                        binding.measure2Layout.setVisibility(View.VISIBLE);
                    } else {
                        binding.measure2Layout.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(data.getValue3())) {
                        binding.durationText.setText(data.getValue3());
                        binding.durationText.setVisibility(View.VISIBLE);
                    } else {
                        binding.durationText.setVisibility(View.GONE);
                    }

                    binding.measure3Layout.setVisibility(View.GONE);
                    break;
                case 10:
                    // Type 10 shows value1 and value2 with one decimal each. The second slot has
                    // no unit because its title is the fixed BMI label set earlier.
                    DecimalFormat df = new DecimalFormat("0.0");
                    if (!TextUtils.isEmpty(data.getValue1())) {
                        try {
                            binding.value1Text.setText(df.format(Double.valueOf(data.getValue1())));
                        } catch (NumberFormatException e) {
                            binding.value1Text.setText("");
                        }
                        binding.unit1Text.setText(data.getMeasureUnit());
                        binding.measure1Layout.setVisibility(View.VISIBLE);
                    } else {
                        binding.measure1Layout.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(data.getValue2())) {
                        try {
                            binding.value2Text.setText(df.format(Double.valueOf(data.getValue2())));
                        } catch (NumberFormatException e) {
                            binding.value2Text.setText("");
                        }
                        binding.unit2Text.setText("");
                        binding.measure2Layout.setVisibility(View.VISIBLE);
                    } else {
                        binding.measure2Layout.setVisibility(View.GONE);
                    }

                    binding.measure3Layout.setVisibility(View.GONE);

                    binding.durationText.setVisibility(View.GONE);
                    break;
                case 18://引流量
                case 19: //透析血流量
                    // Types 18 and 19 show only value1 with its unit; all other slots are hidden.
                    if (!TextUtils.isEmpty(data.getValue1())) {
                        binding.value1Text.setText(data.getValue1());
                        binding.unit1Text.setText(data.getMeasureUnit());
                        binding.measure1Layout.setVisibility(View.VISIBLE);
                    } else {
                        binding.measure1Layout.setVisibility(View.GONE);
                    }

                    binding.measure2Layout.setVisibility(View.GONE);
                    binding.measure3Layout.setVisibility(View.GONE);

                    binding.durationText.setVisibility(View.GONE);
                    break;
                default:
                    // Any other measure type shows each non-empty value with its matching unit,
                    // one value per slot.
                    if (!TextUtils.isEmpty(data.getValue1())) {
                        binding.value1Text.setText(data.getValue1());
                        binding.unit1Text.setText(data.getMeasureUnit());
                        binding.measure1Layout.setVisibility(View.VISIBLE);
                    } else {
                        binding.measure1Layout.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(data.getValue2())) {
                        binding.value2Text.setText(data.getValue2());
                        binding.unit2Text.setText(data.getMeasureUnit2());
                        binding.measure2Layout.setVisibility(View.VISIBLE);
                    } else {
                        binding.measure2Layout.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(data.getValue3())) {
                        binding.value3Text.setText(data.getValue3());
                        binding.unit3Text.setText(data.getMeasureUnit3());
                        binding.measure3Layout.setVisibility(View.VISIBLE);
                    } else {
                        binding.measure3Layout.setVisibility(View.GONE);
                    }

                    binding.durationText.setVisibility(View.GONE);
                    break;
            }

            //图片列表
            iconAdapter.clear();
            // ECG images arrive as one comma-separated string. The adapter is cleared first, so a
            // row with no images does not keep the previous record's images in its hidden list.
            if (!TextUtils.isEmpty(data.getEcgImages())) {
                iconAdapter.addAll(data.getEcgImages().split(","));
                binding.ecgList.setVisibility(View.VISIBLE);
            } else {
                binding.ecgList.setVisibility(View.GONE);
            }

            //标签列表
            tagAdapter.clear();
            // Empty tags are dropped before the cut, and at most the first three remaining tags
            // are shown. For ["a", "", "b", "c", "d"] the row shows a, b, c.
            List<String> tags = new ArrayList<>();
            if (data.getTags() != null) {
                for (String tag : data.getTags()) {
                    if (!TextUtils.isEmpty(tag)) {
                        tags.add(tag);
                    }
                }
            }
            tagAdapter.addAll(tags.size() > 3 ? tags.subList(0, 3) : tags);
        }
    }

    /**
     * Row for a medical-record entry with its text and a horizontal strip of attachment images.
     */
    public static class KarteHolder extends BaseViewHolder<PatientRecord> {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        PatientPersonalDynamicKarteBinding binding;
        KarteImageAdapter karteAdapter;

        public KarteHolder(View itemView) {
            super(itemView);

            binding = DataBindingUtil.bind(itemView);

            //图片
            binding.imageList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            karteAdapter = new KarteImageAdapter(false);
            binding.imageList.setAdapter(karteAdapter);
        }

        @Override
        public void setData(PatientRecord data) {
            super.setData(data);

            binding.timeText.setText(timeFormat.format(new Date(Long.valueOf(data.getCreateTime()) * 1000)));

            if (!TextUtils.isEmpty(data.getContent())) {
                // Content shaped as "[[name]]" plus a newline plus the body is split at the first
                // "]]" and newline. For "[[Ward]]\nStable" the name shows "Ward" and the body
                // shows "Stable". Without that marker, the whole text goes to the body and the
                // name is cleared.
                String[] content = data.getContent().split("]]\n", 2);
                if (content.length > 1) {
                    binding.nameText.setText(content[0].replaceAll("\\[\\[", ""));
                    binding.contentText.setText(content[1]);
                } else {
                    binding.nameText.setText("");
                    binding.contentText.setText(data.getContent());
                }
            } else {
                binding.nameText.setText("");
                binding.contentText.setText("");
            }

            // Attachments are a comma-separated string, copied into a new mutable list for the
            // image adapter. With no attachments only the strip is hidden; the adapter keeps its
            // old paths, but they are not visible.
            if (!TextUtils.isEmpty(data.getAttachment())) {
                List<String> imagePaths = new ArrayList<>();
                imagePaths.addAll(Arrays.asList(data.getAttachment().split(",")));
                karteAdapter.setImagePaths(imagePaths);
                binding.imageList.setVisibility(View.VISIBLE);
            } else {
                binding.imageList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Row for a check-list record, showing its type name, tip text, icon and attachment images.
     * The attachment handling is the same as KarteHolder's.
     */
    public static class CheckListHolder extends BaseViewHolder<PatientRecord> {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        PatientPersonalDynamicCheckListBinding binding;
        KarteImageAdapter karteAdapter;

        public CheckListHolder(View itemView) {
            super(itemView);

            binding = DataBindingUtil.bind(itemView);

            //图片
            binding.imageList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            karteAdapter = new KarteImageAdapter(false);
            binding.imageList.setAdapter(karteAdapter);
        }

        @Override
        public void setData(PatientRecord data) {
            super.setData(data);

            binding.timeText.setText(timeFormat.format(new Date(Long.valueOf(data.getCreateTime()) * 1000)));

            binding.nameText.setText(data.getTypeName());

            if (!TextUtils.isEmpty(data.getAttachment())) {
                List<String> imagePaths = new ArrayList<>();
                imagePaths.addAll(Arrays.asList(data.getAttachment().split(",")));
                karteAdapter.setImagePaths(imagePaths);
                binding.imageList.setVisibility(View.VISIBLE);
            } else {
                binding.imageList.setVisibility(View.GONE);
            }

            binding.checkTipText.setText(data.getTip());

            ImageLoader.displayImage(data.getImage(), binding.icon);
        }
    }

    /**
     * Row used for view types 5 and 7; it shows the record's time and its content text as given.
     */
    public static class NewMedicationHolder extends BaseViewHolder<PatientRecord> {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        PatientPersonalDynamicNewMedicationBinding binding;

        public NewMedicationHolder(View itemView) {
            super(itemView);

            binding = DataBindingUtil.bind(itemView);
        }

        @Override
        public void setData(PatientRecord data) {
            super.setData(data);
            // Writes each bound content string to the app log.
            Logger.log("new medicine","on bind data"+data.getContent());

            binding.createTimeText.setText(timeFormat.format(new Date(Long.valueOf(data.getCreateTime()) * 1000)));
            binding.contentText.setText(data.getContent());
        }
    }

    /**
     * Row for a completed follow-up questionnaire; tapping it opens the questionnaire for this
     * record.
     */
    public static class FollowUpHolder extends BaseViewHolder<PatientRecord> {

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        PatientPersonalDynamicFollowUpBinding binding;
        Patient patient;

        public FollowUpHolder(View itemView, Patient patient) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            this.patient = patient;
        }

        @Override
        public void setData(final PatientRecord data) {
            super.setData(data);

            binding.timeText.setText(timeFormat.format(new Date(Long.valueOf(data.getCreateTime()) * 1000)));

            // Fixed label; the questionnaire title below comes from the record.
            binding.nameText.setText("完成随访问卷");

            binding.questionTitleText.setText(data.getAskTitle());

            binding.questionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the patient id only at click time, so the Patient passed to the
                    // adapter must be non-null by then. The ask type, title and message id of the
                    // bound record pick which questionnaire opens.
                    QuestionnaireEditActivity.startWithMessage(getContext(),String.valueOf(patient.getId()),
                            data.getAskType(), data.getAskTitle(), null, false, data.getMessageId(), true);
                }
            });
        }
    }

    /**
     * Plain adapter that shows each tag string in its own small view; MeasureRecordHolder fills it
     * with at most three tags.
     */
    public static class DynamicTagAdapter extends RecyclerArrayAdapter<String> {

        public DynamicTagAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int type) {
            return new TagHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_tag, parent, false));
        }

        public static class TagHolder extends BaseViewHolder<String> {
            ItemDynamicTagBinding binding;

            public TagHolder(View itemView) {
                super(itemView);

                binding = DataBindingUtil.bind(itemView);
            }

            @Override
            public void setData(String data) {
                super.setData(data);
                binding.tvTag.setText(data);
            }
        }
    }

    /**
     * Adapter whose strings are image addresses, each loaded by ImageLoader into one icon view in
     * the ECG grid.
     */
    public static class DynamicEcgIconAdapter extends RecyclerArrayAdapter<String> {

        public DynamicEcgIconAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int type) {
            return new EcgIconHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_ecg_icon, parent, false));
        }

        public static class EcgIconHolder extends BaseViewHolder<String> {
            ItemDynamicEcgIconBinding binding;

            public EcgIconHolder(View itemView) {
                super(itemView);

                binding = DataBindingUtil.bind(itemView);
            }

            @Override
            public void setData(String data) {
                super.setData(data);

                ImageLoader.displayImage(data, binding.ivIcon);
            }
        }
    }

    /**
     * Placeholder row for unknown view types. It does not override setData, so it shows its layout
     * as inflated whatever the record holds.
     */
    public static class UnsupportedHolder extends BaseViewHolder<PatientRecord> {
        /**
         * The constructor is private, yet the outer adapter can still call it, because a top-level
         * class can reach private members of its nested classes.
         */
        private UnsupportedHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Row for view type 6, a report card. A vertical list shows the record's check items and a
     * four-column staggered grid shows its attachments.
     */
    public static class PatientPersonalDynamicNewReportRecordHolder extends BaseViewHolder<PatientRecord> {

        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        PatientPersonalDynamicReportCardBinding binding;
        ContentAdapter contentAdapter;
        KarteImageAdapter attachmentAdapter;

        public PatientPersonalDynamicNewReportRecordHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            Context context = itemView.getContext();
            binding.contentList.setLayoutManager(new LinearLayoutManager(context));
            contentAdapter = new ContentAdapter(context);
            binding.contentList.setAdapter(contentAdapter);
            binding.attachmentsList.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
            attachmentAdapter = new KarteImageAdapter();
            binding.attachmentsList.setAdapter(attachmentAdapter);
        }

        @Override
        public void setData(PatientRecord data) {
            super.setData(data);
            binding.createTimeText.setText(timeFormat.format(new Date(Long.valueOf(data.getCreateTime()) * 1000)));
            List<PatientRecord.CheckItem> items = data.getCheckList();
            // The content list is cleared on every bind and refilled only when the record has
            // items.
            contentAdapter.clear();
            if (!CollectionUtils.isEmpty(items)) {
                // Logs the number of check items in this record.
                Logger.log("adapter", "" + data.getCheckList().size());
                contentAdapter.addAll(items);
            }

            try {
                String attachments = data.getAttachment();
                // The attachment list is likewise replaced on every bind, emptied when the record has
                // none. A literal comma pattern never raises PatternSyntaxException, so the catch never
                // triggers for this pattern.
                List<String> splits = attachments == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(attachments.split(",")));
                attachmentAdapter.setImagePaths(splits);
            } catch (PatternSyntaxException pse) {
                Logger.log(this.getClass().getSimpleName(), "can not split attachment in new report record item.");
            }
        }

        /**
         * Shows the view when hidden is false and hides it with GONE when true. A null Boolean
         * makes the unboxing throw NullPointerException.
         */
        public static void setHidden(View view, Boolean hidden) {
            view.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }

        /**
         * One line of a report card, drawn mostly through data binding from the CheckItem.
         */
        private static class ReportContentHolder extends BaseViewHolder<PatientRecord.CheckItem> {
            PatientPersonalDynamicReportContentBinding binding;

            public ReportContentHolder(View itemView) {
                super(itemView);
                binding = DataBindingUtil.bind(itemView);
            }

            @Override
            public void setData(final PatientRecord.CheckItem record) {
                super.setData(record);
                // executePendingBindings applies the bound values right away, before the title's
                // enabled state and paint flags are set below.
                binding.setReport(record);
                binding.executePendingBindings();
                // A check item with a curve address gets an underlined, clickable title that opens
                // that address in WebActivity, titled with the item's label. setPaintFlags
                // replaces all paint flags with underline alone.
                if (!TextUtils.isEmpty(record.getCurveUrl())) {
                    binding.titleText.setEnabled(true);
                    binding.titleText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                    binding.titleText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WebActivity.launch(view.getContext(), record.getLabel(), record.getCurveUrl());
                        }
                    });
                } else {
                    // Disabling the title keeps a listener left from an earlier bind from firing.
                    // Clearing the paint flags removes the underline, along with any other paint
                    // flag.
                    binding.titleText.setEnabled(false);
                    binding.titleText.getPaint().setFlags(0);
                }

            }
        }

        /**
         * Inflates one ReportContentHolder per check item for the report card's content list.
         */
        private static class ContentAdapter extends RecyclerArrayAdapter<PatientRecord.CheckItem> {
            public ContentAdapter(Context context) {
                super(context);
            }

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int type) {
                return new ReportContentHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_patient_personal_dynamic_report_content, parent, false));
            }

        }
    }
}
