package com.sellarel.doctor.team.member.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.bean.ServiceInfo;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemServiceProjectBinding;
import com.sellarel.doctor.team.member.ui.activity.ServiceItemActivity;
import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The team's service items in a grid: icon, name, price and whether the item is on. The team's
 * admin opens an item's settings with a tap.
 */
public class ServiceItemAdapter extends RecyclerView.Adapter<ServiceItemAdapter.ItemHolder> {
    private List<ServiceInfo.ServiceItem> items = new ArrayList<>();
    private boolean isAdmin;

    /**
     * Each item is told the team it belongs to, which its settings screen needs, and whether the
     * doctor may change it there (checked, as FaceScheduleActivity sets it: the team's admin).
     */
    public void setData(List<ServiceInfo.ServiceItem> items, int serviceId, boolean isAdmin) {
        // The list is kept as given, and its items are changed in place below.
        this.items = items == null ? new ArrayList<ServiceInfo.ServiceItem>() : items;
        this.isAdmin = isAdmin;
        for (ServiceInfo.ServiceItem item : this.items) {
            item.serviceId = serviceId;
            // Any checked value the items came with is replaced by isAdmin.
            item.checked = isAdmin;
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_service_project, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final ServiceInfo.ServiceItem item = items.get(position);
        ItemServiceProjectBinding binding = holder.binding;
        ImageLoader.displayImage(item.imgUrl, binding.serviceIcon);
        binding.nameText.setText(item.name);
        binding.priceText.setText(item.price);
        // INVISIBLE keeps the icon's space, so rows with and without it line up.
        binding.itemEnabledIcon.setVisibility(item.isEnabled() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For anyone but the admin, a tap does nothing.
                if (isAdmin) {
                    ServiceItemActivity.start(v.getContext(), item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ItemServiceProjectBinding binding;

        ItemHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }
}
