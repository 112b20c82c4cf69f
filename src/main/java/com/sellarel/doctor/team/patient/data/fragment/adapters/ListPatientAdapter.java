/*
 * Shows patients in either list mode or search mode. setPatients, refresh and appendPatients work
 * on the main patients list, while setSearchResults works on a separate searchResults list. Each
 * of them then rebuilds displayedPatients through applyGrouping and redraws. Binding, the counts,
 * the measuring-patient queries and indexOfInitial all read displayedPatients, so in search mode
 * they see only the search results.
 */
package com.sellarel.doctor.team.patient.data.fragment.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.holder.PatientViewHolder;
import com.sellarel.doctor.util.PatientPinyinUtil;
import com.sellarel.mcloud.data.bean.java.Patient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListPatientAdapter extends RecyclerView.Adapter<PatientViewHolder> {

    // 数据列表
    private List<Patient> patients = new ArrayList<>();
    /**
     * Filled by copying on every search and cleared first, so the caller's list is not kept.
     */
    private List<Patient> searchResults = new ArrayList<>();

    // 最终展示列表
    private List<Patient> displayedPatients = new ArrayList<>();

    // 列表模式
    public boolean patientListMode = true;

    // 分组功能
    public boolean grouped = true;

    private Context context;

    public ListPatientAdapter(Context context) {
        this.context = context;
    }

    /**
     * 初始设置列表
     */
    public void setPatients(List<Patient> patients) {
        patientListMode = true;
        // The caller's list is stored as is, not copied; appendPatients later removes from it and
        // adds to it.
        this.patients = patients;
        applyGrouping(this.patients);
        notifyDataSetChanged();
    }

    public void refresh() {
        patientListMode = true;
        // Re-sorts the current patients, which picks up a changed grouped flag or entries edited
        // in place.
        applyGrouping(patients);
        notifyDataSetChanged();
    }

    /**
     * 追加列表
     */
    public void appendPatients(List<Patient> newPatients) {
        patientListMode = true;
        try {
            if (newPatients != null && !newPatients.isEmpty()) {
                // 解决新旧数据重叠、或者出现重复问题.
                List<Patient> validPatients = removeExisting(newPatients,
                        patients);
                // Old copies of these patients were just removed, so each re-sent patient moves to
                // the end in its new form; e.g. old [A1, B2, C3] plus new [B2', D4] gives [A1, C3,
                // B2', D4].
                patients.addAll(validPatients);
            }
            applyGrouping(patients);
            notifyDataSetChanged();
        } catch (Exception e) {
            // Any exception is only logged, which also skips the redraw.
            ThrowableExtension.printStackTrace(e);
        }
    }

    // 解决新旧数据重叠、或者出现重复问题.
    private List<Patient> removeExisting(List<Patient> newPatients,
                                         List<Patient> oldPatients) {
        // For each new patient, only the first old entry with the same id is removed, and it is
        // removed from oldPatients itself.
        if (!oldPatients.isEmpty()) {
            for (Patient newPatient : newPatients) {
                for (int i = 0; i < oldPatients.size(); i++) {
                    if (oldPatients.get(i).getId() == newPatient.getId()) {
                        oldPatients.remove(i);
                        break;
                    }
                }
            }
        }
        // The new list is returned unchanged; the filtering happens as a side effect on the old
        // list.
        return newPatients;
    }

    /**
     * 用户展示搜索列表
     */
    public void setSearchResults(List<Patient> list) {
        patientListMode = false;
        searchResults.clear();
        // A null or empty list leaves the results empty rather than failing.
        if (list != null && !list.isEmpty()) {
            searchResults.addAll(list);
        }
        applyGrouping(searchResults);
        notifyDataSetChanged();
    }

    /**
     * 应用拼音排序
     */
    private void applyGrouping(List<Patient> list) {
        if (grouped) {
            displayedPatients = PatientPinyinUtil.sortByPinyin(list);
        } else {
            // Unsorted: the display list is the very same object as the source, in its original
            // order, so later changes to the source show up directly.
            displayedPatients = list;
        }
    }

    /**
     * 设置是否以首字母分组
     */
    public void setGrouped(boolean grouped) {
        // Only stores the flag; nothing is re-sorted or redrawn until the next set, refresh,
        // append or search.
        this.grouped = grouped;
    }

    @Override
    public PatientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPatientHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final PatientViewHolder h,
                                 final int position) {
        bindPatientHolder(h, position);
    }

    @Override
    public int getItemCount() {
        return getDisplayedCount();
    }

    // 创建VH
    public PatientViewHolder createPatientHolder(ViewGroup parent, int viewType) {
        return new PatientViewHolder(LayoutInflater.from(context).inflate(
                R.layout.patient_list_item, parent, false));
    }

    // 绑定VH
    public void bindPatientHolder(PatientViewHolder v, int position) {
        Patient patient = getPatientAt(position);
        // Passes along whether PatientPinyinUtil treats this position as the first of its group in
        // the displayed order.
        boolean isStart = PatientPinyinUtil.isNewGroup(position,
                displayedPatients);
        v.bind(patient, isStart);
    }

    private Patient getPatientAt(int index) {
        return displayedPatients.get(index);
    }

    /**
     * 获取原列表中人数
     */
    public int getPatientCount() {
        // Counts the main list, which can differ from getItemCount while search results are shown.
        return patients.size();
    }

    /**
     * 获取显示人数
     */
    private int getDisplayedCount() {
        return displayedPatients.size();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Patient> getPatients() {
        return patients;
    }

    /**
     * 获取测量中人数
     */
    public int countEcging() {
        int cnt = 0;
        for (Patient patient : displayedPatients) {
            // TextUtils.equals is null-safe, so a missing flag simply does not count; only
            // displayed rows are counted.
            if (TextUtils.equals("Y", patient.getIsecging())) {
                cnt ++;
            }
        }
        return cnt;
    }

    /**
     * 获取测量中人员列表
     */
    public List<Patient> getEcgingPatients() {
        List<Patient> ecgingPatients = new ArrayList<>();
        for (Patient patient : displayedPatients) {
            if (TextUtils.equals("Y", patient.getIsecging())) {
                ecgingPatients.add(patient);
            }
        }
        return sortByDuration(ecgingPatients);
    }

    /**
     * 按测量时长升序，无测量数据的排在前面
     */
    private List<Patient> sortByDuration(List<Patient> list) {
        // Patients with no ECG data sort first and the rest by ascending getiDuration; e.g.
        // durations 30, none, 10 become none, 10, 30. Collections.sort is stable, so ties keep
        // their displayed order.
        Collections.sort(list, new Comparator<Patient>() {
            @Override
            public int compare(Patient o1, Patient o2) {
                Patient.EcgData p1Data = o1.getEcgData();
                Patient.EcgData p2Data = o2.getEcgData();
                if (p1Data == null && p2Data == null) {
                    return 0;
                }
                if (p1Data == null) {
                    return -1;
                }
                if (p2Data == null) {
                    return 1;
                }
                return p1Data.getiDuration() - p2Data.getiDuration();
            }
        });
        return list;
    }

    /**
     * Linear scan that returns the first displayed index whose display-name initial equals c, or
     * -1 when none matches.
     */
    public int indexOfInitial(char c) {
        for(int i = 0;i < displayedPatients.size();i ++) {
            Patient p = displayedPatients.get(i);
            char initial = PatientPinyinUtil.getInitial(p.getDisplayName());
            if(initial == c) {
                return i;
            }
        }
        return -1;
    }
}
