/*
 * Builds a single scrolling list with custom clusters first and intelligent clusters after them.
 * Each intelligent row can expand to show a nested list of its sub-groups. getItemCount,
 * getItemViewType and the offset in onBindViewHolder all follow one layout rule. With no custom
 * clusters, one placeholder row of type 0 sits at position 0; otherwise the custom clusters fill
 * positions 0 to n-1. Intelligent rows follow, offset by that count. Expansion state lives in each
 * IntelligentCluster, and any toggle redraws the whole list.
 */
package com.sellarel.doctor.team.patient.cluster.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.cloud.widget.SimpleItemDecoration;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemIntelligentClusterBinding;
import com.sellarel.doctor.kidney.databinding.ItemIntelligentSubClusterBinding;
import com.sellarel.doctor.team.patient.cluster.ClusterDetailsActivity;
import com.sellarel.doctor.team.patient.cluster.IntelligentClusterPatientListActivity;
import com.sellarel.doctor.team.patient.cluster.MoreIntelligentClusterActivity;
import com.sellarel.doctor.team.patient.cluster.bean.Cluster;
import com.sellarel.doctor.team.patient.cluster.bean.IntelligentCluster;

import java.util.ArrayList;
import java.util.List;

public class ClusterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Both lists start empty so the counts work before any data arrives. They are later replaced
     * by the caller's list references.
     */
    private List<Cluster> customClusters = new ArrayList<>();
    private List<IntelligentCluster> intelligentClusters = new ArrayList<>();
    /**
     * This is optional. When it is null, long presses are not consumed.
     */
    private OnClusterLongClickListener longClickListener;
    private Activity activity;
    private TeamReferBean referBean;
    /**
     * This code is handed to startActivityForResult, so the host activity can recognise a return
     * from ClusterDetailsActivity.
     */
    private int requestCode;

    public ClusterListAdapter(Activity activity, TeamReferBean referBean, int requestCode) {
        this.activity = activity;
        this.referBean = referBean;
        this.requestCode = requestCode;
    }

    /**
     * A full refresh is needed because the custom count shifts the position of every intelligent
     * row.
     */
    public void setCustomClusters(List<Cluster> clusters) {
        this.customClusters = clusters;
        notifyDataSetChanged();
    }

    public void setIntelligentClusters(List<IntelligentCluster> clusters) {
        this.intelligentClusters = clusters;
        notifyDataSetChanged();
    }

    public void setLongClickListener(OnClusterLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the custom-cluster row. Type 1, and any other value, inflates the
        // intelligent-cluster row.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cluster_list, parent, false);
                return new ClusterListViewHolder(view);
            case 1:
            default:
                View intelligentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intelligent_cluster, parent, false);
                return new IntelligentHeaderViewHolder(intelligentView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                ClusterListViewHolder clusterHolder = (ClusterListViewHolder) holder;
                // In this case the placeholder is the only type-0 row. It shows the "暂无自定义分组"
                // header and hides the content area, so no cluster is read.
                if (customClusters.isEmpty()) {
                    clusterHolder.headerView.setText("暂无自定义分组");
                    clusterHolder.headerLayout.setVisibility(View.VISIBLE);
                    clusterHolder.contentView.setVisibility(View.GONE);
                } else {
                    // Only the first custom cluster shows the section header. Later rows hide it
                    // explicitly, because a recycled holder may still have it visible.
                    if (position == 0) {
                        clusterHolder.headerView.setText("自定义分组");
                        clusterHolder.headerLayout.setVisibility(View.VISIBLE);
                    } else {
                        clusterHolder.headerLayout.setVisibility(View.GONE);
                    }

                    clusterHolder.contentView.setVisibility(View.VISIBLE);
                    // Custom rows start at position 0, so the adapter position is also the index
                    // into customClusters.
                    final Cluster cluster = customClusters.get(position);
                    clusterHolder.titleView.setText(cluster.getLabel());
                    // The count is the size of the cluster's users list, followed by "人". For
                    // example, 5 users shows "5人".
                    clusterHolder.countView.setText(cluster.getUsers().size() + "人");

                    clusterHolder.contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(activity, ClusterDetailsActivity.class);
                            intent.putExtra("cluster", cluster);
                            // The cluster object and the serviceId from referBean are passed as
                            // extras, under the keys "cluster" and "serviceId".
                            intent.putExtra("serviceId", referBean.serviceId);
                            activity.startActivityForResult(intent, requestCode);
                        }
                    });

                    clusterHolder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // It returns true only when a listener is set, which consumes the
                            // press. Returning false leaves it unconsumed, so the normal click can
                            // still fire on release.
                            if (longClickListener != null) {
                                longClickListener.onClusterLongClick(cluster.getLabel());
                                return true;
                            }
                            return false;
                        }
                    });
                }
                break;
            case 1:
                IntelligentHeaderViewHolder headerViewHolder = (IntelligentHeaderViewHolder) holder;
                // Converts the adapter position to an index into intelligentClusters. With 3
                // custom clusters, position 3 maps to 0. With none, the placeholder holds position
                // 0, so position 1 maps to 0.
                int intelligentPosition = position - (customClusters.isEmpty() ? 1 : customClusters.size());
                // Only the first intelligent row shows the "more" bar, which opens
                // MoreIntelligentClusterActivity. Every other row hides it.
                if (intelligentPosition == 0) {
                    headerViewHolder.binding.llMore.setVisibility(View.VISIBLE);
                    headerViewHolder.binding.tvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Context context = v.getContext();
                            context.startActivity(new Intent(context, MoreIntelligentClusterActivity.class));
                        }
                    });
                    headerViewHolder.binding.titleDivider.setVisibility(View.VISIBLE);
                } else {
                    headerViewHolder.binding.llMore.setVisibility(View.GONE);
                }
                IntelligentCluster intelligentCluster = intelligentClusters.get(intelligentPosition);
                // A tap flips the model's selected flag and rebinds everything. The bind below
                // then reads isSelected to set the arrow and the visibility of the nested list.
                headerViewHolder.binding.rlIntelCluster.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intelligentCluster.toggleSelected();
                        ClusterListAdapter.this.notifyDataSetChanged();
                    }
                });
                // Expansion is redrawn from the model on every bind, so a recycled holder reflects
                // the cluster it now shows, not the one it showed before.
                if (intelligentCluster.isSelected()) {
                    rotateArrow(headerViewHolder.binding.showDetail, true);
                    headerViewHolder.binding.rvList.setVisibility(View.VISIBLE);
                } else {
                    rotateArrow(headerViewHolder.binding.showDetail, false);
                    headerViewHolder.binding.rvList.setVisibility(View.GONE);
                }
                headerViewHolder.binding.tvLabel.setText(intelligentCluster.getPackageName());
                // The nested adapter copies the sections into its own list. Null sections give an
                // empty nested list.
                headerViewHolder.subAdapter.setSubClusters(intelligentCluster.getSections());
                break;
            default:
                break;
        }
    }

    private void rotateArrow(ImageView arrowView, boolean expanded) {
        // The arrow is rotated 90 degrees when expanded and 0 when collapsed.
        arrowView.setRotation(expanded ? 90 : 0);
    }

    @Override
    public int getItemCount() {
        // With 0 custom and 2 intelligent clusters, this gives 3 rows: the placeholder plus 2.
        // With 4 custom and 2 intelligent, it gives 6.
        return customClusters.isEmpty() ? intelligentClusters.size() + 1 : customClusters.size() + intelligentClusters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must stay consistent with getItemCount and the intelligentPosition offset, or the casts
        // in onBindViewHolder will fail.
        if (customClusters.isEmpty()) {
            return position == 0 ? 0 : 1;
        } else {
            return position < customClusters.size() ? 0 : 1;
        }
    }

    /**
     * Looks up its views by id once, in the constructor. contentView is the tappable part and
     * headerLayout is the section header above it.
     */
    class ClusterListViewHolder extends RecyclerView.ViewHolder {
        View contentView;

        TextView titleView;
        TextView countView;

        TextView headerView;
        LinearLayout headerLayout;

        public ClusterListViewHolder(View itemView) {
            super(itemView);

            contentView = itemView.findViewById(R.id.ll_content);
            titleView = itemView.findViewById(R.id.tv_text);
            countView = itemView.findViewById(R.id.tv_count);

            headerView = itemView.findViewById(R.id.tv_head);
            headerLayout = itemView.findViewById(R.id.ll_head);

        }
    }

    /**
     * Each holder creates its own nested RecyclerView setup once. A rebind only feeds new sections
     * into the existing subAdapter.
     */
    private class IntelligentHeaderViewHolder extends RecyclerView.ViewHolder {

        ItemIntelligentClusterBinding binding;

        IntelligentSubClusterAdapter subAdapter;

        private IntelligentHeaderViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            subAdapter = new IntelligentSubClusterAdapter();

            binding.rvList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // The decoration is added only in the constructor, so rebinding the holder does not
            // stack extra dividers.
            binding.rvList.addItemDecoration(new SimpleItemDecoration(itemView.getContext()));
            binding.rvList.setAdapter(subAdapter);
        }

        /**
         * As an inner class, it can read referBean from the enclosing ClusterListAdapter when a
         * sub-group is tapped.
         */
        class IntelligentSubClusterAdapter extends RecyclerView.Adapter<IntelligentSubClusterAdapter.IntelligentSubClusterViewHolder> {

            List<IntelligentCluster.ClusterGroup> subClusters = new ArrayList<>();

            /**
             * Clears its own list and copies the entries in, so it never shares the model's list
             * object.
             */
            public void setSubClusters(List<IntelligentCluster.ClusterGroup> subClusters) {
                this.subClusters.clear();
                if (subClusters != null) {
                    this.subClusters.addAll(subClusters);
                }
                notifyDataSetChanged();
            }

            @Override
            public IntelligentSubClusterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new IntelligentSubClusterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intelligent_sub_cluster, parent, false));
            }

            @Override
            public void onBindViewHolder(IntelligentSubClusterViewHolder holder, int position) {
                final IntelligentCluster.ClusterGroup subCluster = subClusters.get(position);
                holder.binding.tvLabel.setText(subCluster.getLabel());
                holder.binding.tvCount.setText(subCluster.getCount() + "人");
                holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the patient list for the tapped sub-group, using the same
                        // referBean as the outer adapter.
                        IntelligentClusterPatientListActivity.start(holder.binding.getRoot().getContext(), referBean, subCluster);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return subClusters.size();
            }

            class IntelligentSubClusterViewHolder extends RecyclerView.ViewHolder {

                ItemIntelligentSubClusterBinding binding;

                public IntelligentSubClusterViewHolder(View itemView) {
                    super(itemView);
                    binding = DataBindingUtil.bind(itemView);
                }
            }
        }
    }

    /**
     * The callback receives the long-pressed cluster's label, not an id or position.
     */
    public interface OnClusterLongClickListener {
        void onClusterLongClick(String name);
    }
}
