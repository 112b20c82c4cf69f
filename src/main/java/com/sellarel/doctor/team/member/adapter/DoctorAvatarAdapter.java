/*
 * Shows one avatar image per doctor in a layout given by the caller. Row taps go to an optional
 * OnItemClickListener with the view, the holder and the current position. setData swaps in the
 * list by reference and refreshes all rows. getData hands back that same list, so a listener can
 * look up the tapped doctor by position.
 */
package com.sellarel.doctor.team.member.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.bean.Doctor;
import com.sellarel.doctor.kidney.databinding.ItemTeamMenberImageBinding;
import com.sellarel.widget.image.ImageLoader;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The avatars of a team's members in one row; a tap is handed to the item click listener.
 */
public class DoctorAvatarAdapter extends RecyclerView.Adapter<DoctorAvatarAdapter.AvatarHolder> {
    private final int layoutId;
    private List<Doctor> data = new ArrayList<>();
    private OnItemClickListener listener;

    public DoctorAvatarAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<Doctor> data) {
        // Null becomes an empty list so counting and lookups never fail; a non-null list is kept
        // without copying.
        this.data = data == null ? new ArrayList<Doctor>() : data;
        notifyDataSetChanged();
    }

    public List<Doctor> getData() {
        return data;
    }

    @Override
    public AvatarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AvatarHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final AvatarHolder holder, int position) {
        ImageLoader.displayImage(data.get(position).avatar, holder.binding.imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored. The position is taken at click
                // time, not at bind time, so it matches the row's current slot.
                if (listener != null) {
                    listener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class AvatarHolder extends RecyclerView.ViewHolder {
        final ItemTeamMenberImageBinding binding;

        AvatarHolder(View itemView) {
            super(itemView);
            // Bound once per holder and reused by every later bind of this row.
            binding = DataBindingUtil.bind(itemView);
        }
    }
}
