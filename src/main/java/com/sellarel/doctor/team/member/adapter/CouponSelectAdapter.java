/*
 * Lists coupons in a row layout chosen by the caller, binding each coupon object into its row and
 * loading its image. A tap flips the coupon's chosen flag directly on the item object and rebinds
 * that row, so the selection state lives in the items and not in the adapter. getSelectedCoupons
 * later reads those flags back. Because the list is held by reference, flags set here stay on the
 * caller's objects.
 */
package com.sellarel.doctor.team.member.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.bean.ServiceScenario;
import com.sellarel.doctor.kidney.databinding.ItemCouponPresentBinding;
import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons a team can present; tapping a coupon toggles whether it is chosen.
 */
public class CouponSelectAdapter extends RecyclerView.Adapter<CouponSelectAdapter.CouponHolder> {
    /**
     * Layout inflated for every row. Its generated binding must be ItemCouponPresentBinding,
     * because CouponHolder binds to that type.
     */
    private final int layoutId;
    private List<ServiceScenario.ScenarioItem> coupons = new ArrayList<>();

    public CouponSelectAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setCoupons(List<ServiceScenario.ScenarioItem> coupons) {
        this.coupons = coupons == null ? new ArrayList<ServiceScenario.ScenarioItem>() : coupons;
        notifyDataSetChanged();
    }

    /**
     * The chosen coupons, in list order.
     */
    public List<ServiceScenario.ScenarioItem> getSelectedCoupons() {
        List<ServiceScenario.ScenarioItem> selected = new ArrayList<>();
        for (ServiceScenario.ScenarioItem coupon : coupons) {
            if (coupon.chosen) {
                selected.add(coupon);
            }
        }
        return selected;
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new CouponHolder(view);
    }

    @Override
    public void onBindViewHolder(final CouponHolder holder, int position) {
        final ServiceScenario.ScenarioItem coupon = coupons.get(position);
        holder.binding.setCoupon(coupon);
        // Runs the data binding at once, so the row shows this coupon before it is drawn and not
        // the values of a recycled row.
        holder.binding.executePendingBindings();
        ImageLoader.displayImage(coupon.image, holder.binding.ivIcon);
        holder.binding.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The coupon is captured at bind time. The position is read at click time with
                // getAdapterPosition, so the refresh reaches the row's current slot.
                coupon.chosen = !coupon.chosen;
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    static class CouponHolder extends RecyclerView.ViewHolder {
        final ItemCouponPresentBinding binding;

        CouponHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
        }
    }
}
