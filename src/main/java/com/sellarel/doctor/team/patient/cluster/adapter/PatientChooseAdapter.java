/*
 * Keeps three lists in step. allPatients is reset or extended by setPatients, sortedPatients is
 * the order used for display, and checkStates holds one tick per sorted index. Initial ticks come
 * from matching ids against selectedPatients. After that, the checkbox listener writes into
 * checkStates, and getSelectedPatients reads the ticks back against the sorted list.
 */
package com.sellarel.doctor.team.patient.cluster.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ListItemChoosePatientBinding;
import com.sellarel.doctor.util.PatientPinyinUtil;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 患者选择适配器
 * <p>
 * 按拼音首字母排序，显示字母分组标签，支持按首字母查找位置
 * </p>
 */
public class PatientChooseAdapter extends RecyclerView.Adapter<PatientChooseAdapter.PatientViewHolder> {

    private Context context;
    /**
     * 原始患者列表
     */
    private List<Patient> allPatients = new ArrayList<>();

    /**
     * 排序后的患者列表，用于展示
     */
    private List<Patient> sortedPatients = new ArrayList<>();

    /**
     * 选中状态缓存列表，按排序后列表索引存储
     */
    private List<Boolean> checkStates = new ArrayList<>();

    /**
     * 已选中的患者列表
     */
    private List<Patient> selectedPatients = new ArrayList<>();

    /**
     * 构造方法
     *
     * @param context          上下文
     * @param patients         初始患者列表
     * @param selectedPatients 已选中的患者列表
     */
    public PatientChooseAdapter(Context context, List<Patient> patients, List<Patient> selectedPatients) {
        this.context = context;
        if (patients == null) {
            patients = new ArrayList<>();
        }
        if (selectedPatients == null) {
            selectedPatients = new ArrayList<>();
        }
        // The caller's list is kept only to seed the ticks whenever setPatients rebuilds
        // checkStates. User taps never change it.
        this.selectedPatients = selectedPatients;
        setPatients(patients, true);
    }

    /**
     * 设置患者列表
     *
     * @param patients 患者列表
     * @param clear    是否清空现有数据
     */
    public void setPatients(List<Patient> patients, boolean clear) {
        // With clear set to false, the new patients are appended. The whole combined list is then
        // re-sorted, and every tick is rebuilt from selectedPatients rather than from the current
        // checkStates.
        if (clear) {
            allPatients.clear();
        }
        allPatients.addAll(patients);
        sortedPatients.clear();
        checkStates.clear();

        // 按拼音首字母排序
        sortedPatients = PatientPinyinUtil.sortByPinyin(allPatients);

        // 初始化选中状态
        for (int i = 0; i < sortedPatients.size(); i++) {
            boolean check = false;
            if (this.selectedPatients != null) {
                for (int j = 0; j < this.selectedPatients.size(); j++) {
                    // A patient is ticked when any selected patient has the same id. The inner
                    // loop keeps scanning after a match, so the cost is patients times selected.
                    if (sortedPatients.get(i).getId() == this.selectedPatients.get(j).getId()) {
                        check = true;
                    }
                }
            }
            checkStates.add(check);
        }
        notifyDataSetChanged();
    }

    @Override
    public PatientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_choose_patient, parent, false);
        return new PatientViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PatientViewHolder holder, final int position) {
        final Patient item = sortedPatients.get(position);

        boolean isNewGroup = PatientPinyinUtil.isNewGroup(position, sortedPatients);
        holder.bind(item, isNewGroup);

        // The old listener is removed first. Otherwise setChecked below would fire it and write
        // this row's value into the previous position's slot in checkStates.
        holder.binding.cbCheck.setOnCheckedChangeListener(null);

        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap only flips the box, and the listener set below records the new state.
                holder.binding.cbCheck.setChecked(!holder.binding.cbCheck.isChecked());
            }
        });
        holder.binding.cbCheck.setChecked(checkStates.get(position));
        holder.binding.cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is captured at bind time. This holds because setPatients always
                // calls notifyDataSetChanged, which rebinds rows after any reorder.
                checkStates.set(position, isChecked);
            }
        });
    }

    /**
     * 获取列表项数量
     */
    @Override
    public int getItemCount() {
        return sortedPatients.size();
    }

    /**
     * 获取所有选中的患者列表
     */
    public List<Patient> getSelectedPatients() {
        // Builds a new list on each call, in sorted order, from the ticks in checkStates.
        List<Patient> selectedList = new ArrayList<>();
        for (int i = 0; i < sortedPatients.size(); i++) {
            if (checkStates.get(i)) {
                selectedList.add(sortedPatients.get(i));
            }
        }
        return selectedList;
    }

    /**
     * 根据首字母查找对应位置
     */
    public int findPositionByInitial(char initial) {
        // This is a linear scan that returns the first match, or -1 if there is none. It compares
        // the raw getInitial value, so the group displayed as '#' is found by passing '['.
        for (int i = 0; i < sortedPatients.size(); i++) {
            char patientInitial = PatientPinyinUtil.getInitial(sortedPatients.get(i).getDisplayName());
            if (patientInitial == initial) {
                return i;
            }
        }
        return -1;
    }

    class PatientViewHolder extends RecyclerView.ViewHolder {
        ListItemChoosePatientBinding binding;

        public PatientViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }

        public void bind(Patient item, boolean isNewGroup) {

            ImageLoader.displayImage(item.getAvatar(), binding.head);
            // The row shows the nickname, while grouping and sorting use the display name.
            binding.tvName.setText(item.getNickName());
            binding.tvMessage.setText(TextUtils.isEmpty(item.getPhone()) ? item.getEmail() : item.getPhone());
            // The star is shown only for patients where isCare is true, and hidden otherwise.
            if (item.isCare()) {
                binding.ivStar.setVisibility(View.VISIBLE);
            } else {
                binding.ivStar.setVisibility(View.GONE);
            }
            if (isNewGroup) {
                char initial = PatientPinyinUtil.getInitial(item.getDisplayName());
                // The raw initial '[' is displayed as '#', as in ClusterDetailsAdapter.
                if (initial == '[') {
                    initial = '#';
                }
                binding.tvTop.setText(String.valueOf(initial));
                binding.tvTop.setVisibility(View.VISIBLE);
            } else {
                binding.tvTop.setVisibility(View.GONE);
            }
        }
    }
}
