/*
 * Shows search results as team rows in a layout given by the caller, with icon, a digest badge,
 * title and description. The content area and the apply text share one click listener. It passes
 * the tapped view, the holder and the current position to an optional listener. The receiver can
 * map the position back to a team through getData, which returns the list held by reference.
 */
package com.sellarel.doctor.team.member.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.databinding.ItemTeamSearchBinding;
import com.sellarel.widget.image.ImageLoader;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The teams a search found. A tap on the row (rl_content) or on its apply button (tv_apply) goes
 * to the item click listener with the tapped view.
 */
public class TeamSelectAdapter extends RecyclerView.Adapter<TeamSelectAdapter.TeamHolder> {
    private final int layoutId;
    private List<TeamReferBean> data = new ArrayList<>();
    private OnItemClickListener listener;

    public TeamSelectAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<TeamReferBean> data) {
        // Null is replaced by an empty list; a non-null list is kept as is.
        this.data = data == null ? new ArrayList<TeamReferBean>() : data;
        notifyDataSetChanged();
    }

    public List<TeamReferBean> getData() {
        return data;
    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeamHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final TeamHolder holder, int position) {
        TeamReferBean team = data.get(position);
        ItemTeamSearchBinding binding = holder.binding;
        ImageLoader.displayImage(team.avatar, binding.teamIcon);
        // INVISIBLE rather than GONE, so every row keeps the badge's space reserved.
        binding.hotIcon.setVisibility(team.isDigestTeam() ? View.VISIBLE : View.INVISIBLE);
        binding.nameText.setText(team.title);
        binding.remarkText.setText(team.description);
        // One listener per bind serves both targets. The position is read at click time, and
        // without a listener the tap does nothing.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        };
        binding.contentLayout.setOnClickListener(click);
        binding.applyText.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class TeamHolder extends RecyclerView.ViewHolder {
        final ItemTeamSearchBinding binding;

        TeamHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }
}
