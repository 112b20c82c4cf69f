/*
 * Lists a cluster's patients in PatientPinyinUtil order and puts a letter header above the first
 * patient of each initial group. Tapping a row opens that patient's data screen in read-only mode.
 * serviceId is kept beside the list and written onto the tapped Patient just before the screen
 * starts, which is why setPatients always updates both together.
 */
package com.sellarel.doctor.team.patient.cluster.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ListItemClusterDetailsBinding;
import com.sellarel.doctor.team.patient.PatientDataActivity;
import com.sellarel.doctor.util.PatientPinyinUtil;
import com.sellarel.mcloud.AppConfig;
import com.sellarel.mcloud.data.bean.java.Patient;
import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ClusterDetailsAdapter extends RecyclerView.Adapter<ClusterDetailsAdapter.ClusterDetailsViewHolder> {

    Context context;
    /**
     * This value is copied into the Patient at click time, not at bind time, so the latest value
     * from setPatients is the one used.
     */
    int serviceId;
    private List<Patient> patients = new ArrayList<>();

    public ClusterDetailsAdapter(List<Patient> patients, Context context, int serviceId) {
        this.context = context;
        this.serviceId = serviceId;
        // The field holds whatever sortByPinyin returns, so every position in this adapter refers
        // to sorted order.
        this.patients = PatientPinyinUtil.sortByPinyin(patients);
    }

    public void setPatients(List<Patient> patients, int serviceId) {
        this.patients = PatientPinyinUtil.sortByPinyin(patients);
        this.serviceId = serviceId;
        notifyDataSetChanged();
    }

    @Override
    public ClusterDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the item's own layout_ attributes are not applied, and RecyclerView
        // gives the view default layout params when it adds it.
        View view = View.inflate(context, R.layout.list_item_cluster_details, null);
        return new ClusterDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClusterDetailsViewHolder holder, int position) {
        // When the position is out of range, the holder keeps its earlier content and click
        // listener.
        if (position < patients.size()) {
            Patient patient = patients.get(position);
            ImageLoader.displayImage(patient.getAvatar(), holder.binding.ivIconMember);
            // Debug builds show only the patient id in the name field, in place of the display
            // name.
            if (AppConfig.isDebug) {
                holder.binding.tvName.setText("(id=" + patient.getId() + ")");
            } else {
                holder.binding.tvName.setText(patient.getDisplayName());
            }
            // Shows the phone number, falling back to the email when the phone is null or empty.
            holder.binding.tvInfo.setText(TextUtils.isEmpty(patient.getPhone()) ? patient.getEmail() : patient.getPhone());

            // 显示首字母分组标签
            if (PatientPinyinUtil.isNewGroup(position, patients)) {
                char initial = PatientPinyinUtil.getInitial(patient.getDisplayName());
                // 首字母为 '[' 时显示为 "#"
                if (initial == '[') {
                    initial = '#';
                }
                holder.binding.tvTop.setText(String.valueOf(initial));
                holder.binding.tvTop.setVisibility(View.VISIBLE);
            } else {
                holder.binding.tvTop.setVisibility(View.GONE);
            }

            holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This mutates the shared Patient object before handing it to
                    // PatientDataActivity. The false argument is the editable flag of
                    // startWithEditable.
                    patient.setServiceId(serviceId);
                    PatientDataActivity.startWithEditable(context, patient, false);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return patients.size();
    }

    /**
     * Returns the internal sorted list itself, so changes the caller makes to it show up here
     * after the next refresh.
     */
    public List<Patient> getPatients() {
        return patients;
    }

    class ClusterDetailsViewHolder extends RecyclerView.ViewHolder {

        ListItemClusterDetailsBinding binding;

        public ClusterDetailsViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }
}
