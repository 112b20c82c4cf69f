/*
 * Shows intelligent cluster packages, each with a nested list of its sub-groups, or a single
 * full-screen empty row when the loaded list is empty. The clusters list starts null, and both the
 * count and the view type treat null differently from empty. Before setIntelligentClusters is
 * called nothing is shown; after an empty list, one empty row appears. The first package row
 * carries a "more" link to a feedback screen, and each sub-group row opens the patient list for
 * that group.
 */
package com.sellarel.doctor.team.patient.cluster.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemIntelligentClusterBinding;
import com.sellarel.doctor.kidney.databinding.ItemIntelligentSubClusterBinding;
import com.sellarel.doctor.setting.SettingFeedBackActivity;
import com.sellarel.doctor.team.patient.cluster.IntelligentClusterPatientListActivity;
import com.sellarel.doctor.team.patient.cluster.bean.IntelligentCluster;
import com.sellarel.doctor.util.DataBindingViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 智能分组的适配器
 */
public class IntelligentClusterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setIntelligentClusters is called. A null list gives 0 rows; an empty list gives 1
     * empty-state row.
     */
    private List<IntelligentCluster> intelligentClusters;

    private TeamReferBean referBean;

    /**
     * This is passed through to IntelligentClusterPatientListActivity when a sub-group is tapped.
     */
    public IntelligentClusterAdapter(TeamReferBean referBean) {
        this.referBean = referBean;
    }

    public void setIntelligentClusters(List<IntelligentCluster> clusters) {
        this.intelligentClusters = clusters;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        //没数据，展示空界面
        if (intelligentClusters == null || intelligentClusters.isEmpty()) {
            return 1;
        }
        // The default RecyclerView implementation returns 0, which is the type onCreateViewHolder
        // treats as a package row.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View intelligentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intelligent_cluster, parent, false);
           // The nested list and its adapter are set up once here and reused on every rebind.
           return new IntelligentClusterViewHolder(intelligentView);
        } else { //出现没有数据的场景
            View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_empty_full_screen, parent, false);
            // The empty row uses the shared DataBindingViewHolder, whose binding provides the
            // ivImg and tvTxt views filled in below.
            return new DataBindingViewHolder(emptyView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                IntelligentClusterViewHolder headerViewHolder = (IntelligentClusterViewHolder) holder;
                IntelligentCluster intelligentCluster = intelligentClusters.get(position);
                // Only position 0 shows the "more" bar. Other rows hide it, which also resets
                // recycled holders that had it visible.
                if (position == 0) {
                    headerViewHolder.binding.llMore.setVisibility(View.VISIBLE);
                    headerViewHolder.binding.llMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Context context = v.getContext();
                            //点击跳转到反馈界面
                            SettingFeedBackActivity.start(context, "更多分组", "请输入分类信息", "如果你想要更多的分类，请将您的需求填写在此，我们将尽快为您补充。", "");
                        }
                    });
                }
                 else {
                    headerViewHolder.binding.llMore.setVisibility(View.GONE);
                }

                headerViewHolder.binding.tvLabel.setText(intelligentCluster.getPackageName());
                // Sections are copied into the nested adapter, and null sections leave it empty.
                headerViewHolder.subAdapter.setSubClusters(intelligentCluster.getSections());
                break;
            //没有数据
            case 1:
                DataBindingViewHolder dataBindingViewHolder = (DataBindingViewHolder) holder;
                // The empty-state image and message are set on every bind, not in the layout.
                dataBindingViewHolder.binding.ivImg.setImageResource(R.drawable.patients_noone);
                dataBindingViewHolder.binding.tvTxt.setText("抱歉，您当前暂无智能分组\n建议您先邀请患者");
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // For example, null gives 0, an empty list gives 1 (the empty row), and 3 clusters give 3.
        return intelligentClusters == null ? 0 : intelligentClusters.isEmpty() ? 1 : intelligentClusters.size();
    }

    /**
     * No expand state is tracked here, and this adapter never changes the nested list's
     * visibility.
     */
    private class IntelligentClusterViewHolder extends RecyclerView.ViewHolder {

        ItemIntelligentClusterBinding binding;
        SubClusterAdapter subAdapter;
        private IntelligentClusterViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            subAdapter = new SubClusterAdapter();
            binding.rvList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            binding.rvList.setAdapter(subAdapter);
        }

        /**
         * As an inner class of the holder, it can reach referBean from the enclosing adapter for
         * the click below.
         */
        class SubClusterAdapter extends RecyclerView.Adapter<SubClusterAdapter.SubClusterViewHolder> {
            List<IntelligentCluster.ClusterGroup> subClusters = new ArrayList<>();

            /**
             * Copies the entries into its own list instead of keeping the caller's reference.
             */
            public void setSubClusters(List<IntelligentCluster.ClusterGroup> subClusters) {
                this.subClusters.clear();
                if (subClusters != null) {
                    this.subClusters.addAll(subClusters);
                }
                notifyDataSetChanged();
            }

            @Override
            public SubClusterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new SubClusterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intelligent_sub_cluster, parent, false));
            }

            @Override
            public void onBindViewHolder(SubClusterViewHolder holder, int position) {
                final IntelligentCluster.ClusterGroup subCluster = subClusters.get(position);
                holder.binding.tvLabel.setText(subCluster.getLabel());
                // Shows the group's count followed by "人", for example "12人".
                holder.binding.tvCount.setText(subCluster.getCount() + "人");
                holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到 显示该分组下的患者列表
                        IntelligentClusterPatientListActivity.start(holder.binding.getRoot().getContext(), referBean, subCluster
                        );
                    }
                });
            }

            @Override
            public int getItemCount() {
                return subClusters.size();
            }

            class SubClusterViewHolder extends RecyclerView.ViewHolder {

                ItemIntelligentSubClusterBinding binding;

                public SubClusterViewHolder(View itemView) {
                    super(itemView);
                    binding = DataBindingUtil.bind(itemView);
                }
            }


        }
    }
}
