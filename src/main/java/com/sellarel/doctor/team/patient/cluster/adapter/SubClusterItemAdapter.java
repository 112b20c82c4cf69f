/*
 * Binds the members of an intelligent sub-group into patient rows showing avatar, nickname and a
 * care star, using a layout id given by the caller and leaving the list plumbing to
 * BindingRecyclerAdapter.
 */
package com.sellarel.doctor.team.patient.cluster.adapter;

import android.text.TextUtils;
import android.view.View;

import com.sellarel.doctor.kidney.databinding.ItemIntelligentClusterPatientBinding;
import com.sellarel.doctor.team.patient.cluster.bean.IntelligentCluster;
import com.sellarel.widget.image.ImageLoader;
import com.sellarel.widget.rlv.BindingRecyclerAdapter;
import com.sellarel.widget.rlv.holder.ViewHolder;

public class SubClusterItemAdapter extends BindingRecyclerAdapter<IntelligentCluster.ClusterGroup.ClusterMember, ItemIntelligentClusterPatientBinding> {

  public SubClusterItemAdapter(int layoutId) {
    super(layoutId);
  }

  @Override
  public void bindItem(ViewHolder<ItemIntelligentClusterPatientBinding> holder, ItemIntelligentClusterPatientBinding binding, IntelligentCluster.ClusterGroup.ClusterMember member) {
    ImageLoader.displayImage(member.getAvatar(),binding.ivHead);
    // The star shows only when getServiceIscare is exactly "Y". INVISIBLE rather than GONE keeps
    // its space in the layout.
    binding.ivStar.setVisibility(TextUtils.equals("Y",member.getServiceIscare()) ? View.VISIBLE : View.INVISIBLE);
    binding.tvName.setText(member.getNickname());
  }
}
