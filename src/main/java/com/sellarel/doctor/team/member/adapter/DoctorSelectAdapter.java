/*
 * Lists doctors with avatar, name, title, hospital with department, and specialty. A row shows a
 * letter header when DoctorPinyinUtil.isNewGroup says its position starts a new group. The adapter
 * does no sorting, so where the headers fall depends on the order of the list passed to setData.
 * Clicks on the content area and on the select text share one listener, so the receiver tells them
 * apart by the view it gets.
 */
package com.sellarel.doctor.team.member.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.bean.Doctor;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemSelectTeamExportBinding;
import com.sellarel.doctor.util.DoctorPinyinUtil;
import com.sellarel.widget.image.ImageLoader;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The experts a team may choose from, sorted by pinyin with a letter header before each new
 * initial. Taps on the row and on its select button go to the item click listener with the
 * tapped view.
 */
public class DoctorSelectAdapter extends RecyclerView.Adapter<DoctorSelectAdapter.DoctorHolder> {
    private List<Doctor> data = new ArrayList<>();
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<Doctor> data) {
        this.data = data == null ? new ArrayList<Doctor>() : data;
        notifyDataSetChanged();
    }

    public List<Doctor> getData() {
        return data;
    }

    @Override
    public DoctorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DoctorHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_team_export, parent, false));
    }

    @Override
    public void onBindViewHolder(final DoctorHolder holder, int position) {
        Doctor doctor = data.get(position);
        ItemSelectTeamExportBinding binding = holder.binding;
        // The else branch hides the header because rows are recycled; without it, a row that once
        // showed a letter would keep showing it.
        if (DoctorPinyinUtil.isNewGroup(position, data)) {
            binding.headText.setVisibility(View.VISIBLE);
            // The header text comes from this doctor's name through getInitialString.
            binding.headText.setText(DoctorPinyinUtil.getInitialString(doctor.name));
        } else {
            binding.headText.setVisibility(View.GONE);
        }
        ImageLoader.displayImage(doctor.avatar, binding.doctorIcon);
        binding.doctorNameText.setText(doctor.name);
        binding.doctorTitleText.setText(doctor.title);
        binding.hospitalRoomText.setText(joinHospital(doctor));
        binding.goodAtText.setText(doctor.specialty);
        // One listener instance serves both targets. It reads the position at click time and skips
        // the call when no listener is set.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        };
        binding.llContent.setOnClickListener(click);
        binding.reasonSelectText.setOnClickListener(click);
    }

    /**
     * Null parts count as empty before the join. For example, hospital "A" with a null department
     * gives "A ", which trim turns into "A". Both null gives "".
     */
    private static String joinHospital(Doctor doctor) {
        String hospital = doctor.hospital == null ? "" : doctor.hospital;
        String department = doctor.department == null ? "" : doctor.department;
        return (hospital + " " + department).trim();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class DoctorHolder extends RecyclerView.ViewHolder {
        final ItemSelectTeamExportBinding binding;

        DoctorHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }
}
