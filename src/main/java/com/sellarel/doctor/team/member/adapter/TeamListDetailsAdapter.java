/*
 * Lists the doctor's teams from TeamReferBean items. Each row shows the icon, a digest-team badge,
 * the title, the description, the member count and an untreated-message count. The divider under
 * the last row is hidden. Taps go to the adapter's own OnItemClickListener with the team object
 * itself rather than a position. The Context passed to the constructor is used both to inflate
 * rows and to format string resources.
 */
package com.sellarel.doctor.team.member.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.DoctorTeamListItemBinding;
import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The doctor's teams: icon, name, description, member count and the team's new messages. A tap
 * on a team goes to the listener with that team.
 */
public class TeamListDetailsAdapter extends RecyclerView.Adapter<TeamListDetailsAdapter.TeamHolder> {

    /**
     * Delivers the tapped team bean, so the receiver needs no access to the list.
     */
    public interface OnItemClickListener {
        void onItemClick(TeamReferBean teamReferBean);
    }

    /**
     * Used both to inflate rows and to format strings, and held for the adapter's whole life.
     */
    private final Context context;
    private List<TeamReferBean> items = new ArrayList<>();
    private OnItemClickListener listener;

    public TeamListDetailsAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<TeamReferBean> items) {
        this.items = items == null ? new ArrayList<TeamReferBean>() : items;
        notifyDataSetChanged();
    }

    @Override
    public TeamHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TeamHolder(LayoutInflater.from(context).inflate(R.layout.doctor_team_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TeamHolder holder, int position) {
        final TeamReferBean team = items.get(position);
        DoctorTeamListItemBinding binding = holder.binding;
        ImageLoader.displayImage(team.avatar, binding.teamIconImage);
        // GONE rather than INVISIBLE, so rows without the digest badge give it no space.
        binding.hotImage.setVisibility(team.isDigestTeam() ? View.VISIBLE : View.GONE);
        binding.teamNameText.setText(team.title);
        binding.descText.setText(team.description);
        // memberNum is passed as the format argument of my_team_all.
        binding.allText.setText(context.getString(R.string.my_team_all, team.memberNum));
        binding.waitLayout.setVisibility(View.GONE);
        // A null untreated count shows as "0".
        binding.newText.setText(context.getString(R.string.my_team_new, team.untreated == null ? "0" : team.untreated));
        // Only the last row, at position size - 1, drops its divider. For example, with 3 teams,
        // positions 0 and 1 show it and position 2 does not.
        binding.deliverView.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The team is captured at bind time, so the click reports the bean this row
                    // was last bound to.
                    listener.onItemClick(team);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class TeamHolder extends RecyclerView.ViewHolder {
        final DoctorTeamListItemBinding binding;

        TeamHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }
}
