/*
 * Shows cluster groups as expandable rows, each with a group checkbox and a nested list of members
 * with their own checkboxes. Selection is stored on the shared ClusterGroup and ClusterMember
 * objects, so getSelectedMembers reads it straight from them. Ticking a group sets all its members
 * and refreshes the nested list. Ticking a member recomputes the group box as "every member
 * selected" and forwards the change to the outer OnGroupChangedListener. Expansion is kept by
 * position in the expanded list, and each GroupViewHolder owns one MemberAdapter that is given the
 * group's users on every bind.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemGroupMessageSelectBinding;
import com.sellarel.doctor.kidney.databinding.ItemSubGroupMessageSelectBinding;
import com.sellarel.doctor.team.patient.cluster.bean.IntelligentCluster.ClusterGroup;
import com.sellarel.doctor.team.patient.cluster.bean.IntelligentCluster.ClusterGroup.ClusterMember;
import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectAdapter extends RecyclerView.Adapter {

    /**
     * Internal copy of the caller's list. setGroups replaces its contents in place, so getGroups
     * always returns this same live list.
     */
    List<ClusterGroup> groups = new ArrayList<>();
    /**
     * Indexed by adapter position, parallel to groups. bindItem calls expanded.get(position), so
     * this list must have at least as many entries as groups.
     */
    List<Boolean> expanded = new ArrayList<>();
    /**
     * Notified on member selection changes coming from either a group checkbox or a member
     * checkbox.
     */
    OnGroupChangedListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((GroupViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    public void setListener(OnGroupChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<ClusterGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<ClusterGroup> groups) {
        this.groups.clear();
        if (groups != null) {
            this.groups.addAll(groups);
        }
        // Null input leaves the list empty. Never clears expanded, so flags pile up on each call; indexes
        // still line up with the first groups.
        for(ClusterGroup gp : this.groups) {
            expanded.add(false);
        }
        notifyDataSetChanged();
    }

    //取所有的选中成员
    public ArrayList<ClusterMember> getSelectedMembers() {
        ArrayList<ClusterMember> list = new ArrayList<>();
        for (ClusterGroup clusterGroup : groups) {
            for (ClusterMember member : clusterGroup.getUsers()) {
                if (member.isSelected() && !list.contains(member)) {
                    list.add(member);
                }
            }
        }
        return list;
    }

    public GroupViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_message_select, parent, false));
    }

    public void bindItem(final GroupViewHolder holder, final int position) {
        ClusterGroup group = groups.get(position);
        // A null or empty label shows the fixed fallback text instead.
        holder.binding.tvName.setText(TextUtils.isEmpty(group.getLabel()) ? "未分组" : group.getLabel());
        // The listener is removed before setChecked so that restoring a recycled row's state does
        // not fire the old listener and overwrite every member's selection.
        holder.binding.cbCheck.setOnCheckedChangeListener(null);
        holder.binding.cbCheck.setChecked(group.isSelected());
        // The nested list's visibility comes from the expanded flag at this position.
        holder.binding.rvList.setVisibility(expanded.get(position) ? View.VISIBLE : View.GONE);
        // The nested adapter copies the list of users but shares the member objects, so ticks in
        // the nested rows change the group's own members.
        holder.memberAdapter.setMembers(group.getUsers());

        CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Looks up the group with getAdapterPosition when the box changes, rather than the
                // captured position, so the right group is updated after the list shifts.
                groups.get(holder.getAdapterPosition()).setSelected(isChecked);
                //全选/全不选
                for (ClusterMember member : groups.get(holder.getAdapterPosition()).getUsers()) {
                    member.setSelected(isChecked);
                    // onChanged fires inside the loop, once per member. A group of 5 members fires
                    // it 5 times, and a group with no users never fires it.
                    if (listener != null) {
                        listener.onChanged();
                    }
                }
                // Rebinds the nested rows so their checkboxes match the members just changed.
                holder.memberAdapter.notifyDataSetChanged();
            }
        };
        holder.binding.cbCheck.setOnCheckedChangeListener(onCheckedChangeListener);

        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips this row's flag and arrow icon. notifyDataSetChanged then rebinds every
                // row, and bindItem applies the new visibility.
                if (expanded.get(holder.getAdapterPosition())) {
                    holder.binding.ivArrow.setImageResource(com.sellarel.base.R.drawable.arrow_down);
                    expanded.set(holder.getAdapterPosition(), false);
                } else {
                    holder.binding.ivArrow.setImageResource(com.sellarel.base.R.drawable.arrow_up);
                    expanded.set(holder.getAdapterPosition(), true);
                }
                notifyDataSetChanged();
            }
        });
        // Replaced on every bind, so the nested adapter always reports back to the group this
        // holder currently shows.
        holder.memberAdapter.setListener(new OnGroupChangedListener() {
            @Override
            public void onChanged() {

                //判断是否需要设置组所有复选框的状态
                holder.binding.cbCheck.setOnCheckedChangeListener(null);
                // Starts as true, so a group with no users counts as fully selected.
                boolean check = true;
                for (ClusterMember member : groups.get(holder.getAdapterPosition()).getUsers()) {
                    if (!member.isSelected()) {
                        check = false;
                        break;
                    }
                }
                groups.get(holder.getAdapterPosition()).setSelected(check);
                holder.binding.cbCheck.setChecked(check);
                // Reattaches the listener instance created in this bind.
                holder.binding.cbCheck.setOnCheckedChangeListener(onCheckedChangeListener);

                if (listener != null) {
                    GroupSelectAdapter.this.listener.onChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    /**
     * Inner holder that builds its own MemberAdapter with this.new, so each row owns exactly one
     * nested adapter.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {
        ItemGroupMessageSelectBinding binding;
        MemberAdapter memberAdapter;

        public GroupViewHolder(View itemView) {
            super(itemView);
            binding = (ItemGroupMessageSelectBinding) DataBindingUtil.bind(itemView);
            // Each row's nested list gets its own vertical LinearLayoutManager.
            binding.rvList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            memberAdapter = this.new MemberAdapter();
            binding.rvList.setAdapter(memberAdapter);
        }

        //成员项适配器
        class MemberAdapter extends RecyclerView.Adapter {

            OnGroupChangedListener listener;

            public void setListener(OnGroupChangedListener listener) {
                this.listener = listener;
            }

            List<ClusterMember> members = new ArrayList<>();

            /**
             * Copies the list, so later additions to a group's list appear only after the next
             * setMembers. A null list leaves the nested list empty.
             */
            public void setMembers(List<ClusterMember> members) {
                this.members.clear();
                if (members != null) {
                    this.members.addAll(members);
                }
                notifyDataSetChanged();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindItem((MemberViewHolder) holder, position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return newViewHolder(parent, viewType);
            }

            public MemberViewHolder newViewHolder(ViewGroup parent, int viewType) {
                return new MemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_group_message_select, parent, false));
            }

            public void bindItem(final MemberViewHolder holder, int position) {
                ClusterMember member = members.get(position);
                holder.binding.checkBox.setChecked(member.isSelected());
                ImageLoader.displayAvatar(member.getAvatar(), holder.binding.headIcon);
                // The star shows only when getServiceIscare equals "Y" exactly. It uses INVISIBLE
                // rather than GONE, so the star's space is kept.
                holder.binding.starIcon.setVisibility(TextUtils.equals("Y", member.getServiceIscare()) ? View.VISIBLE : View.INVISIBLE);
                holder.binding.nameText.setText(member.getNickname());
                // Writes straight to the shared ClusterMember, then asks the group row to
                // recompute its box.
                holder.binding.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        members.get(holder.getAdapterPosition()).setSelected(isChecked);
                        if (listener != null) {
                            listener.onChanged();
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return members.size();
            }

            class MemberViewHolder extends RecyclerView.ViewHolder {

                ItemSubGroupMessageSelectBinding binding;

                public MemberViewHolder(View itemView) {
                    super(itemView);
                    this.binding = (ItemSubGroupMessageSelectBinding) DataBindingUtil.bind(itemView);
                }
            }

        }
    }

    /**
     * Carries no data, so a receiver reads the selection itself, for example through
     * getSelectedMembers.
     */
    public interface OnGroupChangedListener {

        public void onChanged();
    }
}
