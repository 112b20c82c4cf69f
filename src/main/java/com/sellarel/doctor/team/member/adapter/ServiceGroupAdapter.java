/*
 * Binds a list of scenarios, and each row is a block with a checkbox and an inner list of its
 * coupons. Each BlockHolder owns a nested ItemsAdapter, which is pointed at the bound scenario's
 * items on every bind. Toggling the checkbox writes open onto the scenario and recomputes each
 * coupon's active flag. Typing into a coupon's input writes its num. All edits go into the same
 * objects held in data, so the caller reads the settings back through getData.
 */
package com.sellarel.doctor.team.member.adapter;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.sellarel.doctor.bean.ServiceScenario;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemCouponSettingBinding;
import com.sellarel.doctor.kidney.databinding.ItemCouponSettingBlockBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupon setting blocks: one block per scenario, with its open switch and the number of each
 * coupon it hands out. The switch and the numbers write back into the scenarios that
 * {@link #getData()} returns.
 */
public class ServiceGroupAdapter extends RecyclerView.Adapter<ServiceGroupAdapter.BlockHolder> {
    private final int layoutId;
    private List<ServiceScenario> data = new ArrayList<>();

    public ServiceGroupAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setData(List<ServiceScenario> data) {
        this.data = data == null ? new ArrayList<ServiceScenario>() : data;
        notifyDataSetChanged();
    }

    public List<ServiceScenario> getData() {
        return data;
    }

    @Override
    public BlockHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new BlockHolder(view);
    }

    @Override
    public void onBindViewHolder(final BlockHolder holder, int position) {
        final ServiceScenario scenario = data.get(position);
        // Cleared before binding because applying the scenario's checked state would otherwise
        // fire the previous listener. On a recycled holder that listener may belong to a different
        // scenario, whose open flag and items it would overwrite.
        holder.binding.cbChoice.setOnCheckedChangeListener(null);
        holder.binding.setCouponBlock(scenario);
        holder.binding.executePendingBindings();
        // Attached only after executePendingBindings, so the bound value does not reach it and
        // only later changes do.
        holder.binding.cbChoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                scenario.setOpen(isChecked);
                // An item is editable only while its scenario is open and the user may edit it.
                for (ServiceScenario.ScenarioItem item : scenario.getItems()) {
                    // Boolean.TRUE.equals treats a null selected value as false. For example,
                    // selected null with the box checked gives active false; only selected true
                    // with the box checked gives true.
                    item.active = Boolean.TRUE.equals(scenario.getSelected()) && isChecked;
                }
                // Binds the coupon rows again so they pick up the new active flags.
                holder.itemsAdapter.notifyDataSetChanged();
            }
        });
        // The inner adapter shares the scenario's list rather than a copy, so the num values typed
        // there land in the scenario.
        holder.itemsAdapter.items = scenario.getItems() == null
                ? new ArrayList<ServiceScenario.ScenarioItem>() : scenario.getItems();
        holder.itemsAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class BlockHolder extends RecyclerView.ViewHolder {
        final ItemCouponSettingBlockBinding binding;
        /**
         * Created once per holder and reused across binds; onBindViewHolder only swaps its item
         * list.
         */
        final ItemsAdapter itemsAdapter = new ItemsAdapter();

        BlockHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            // The inner list is set up once here, not on every bind, so a recycled block keeps its
            // layout manager and adapter.
            binding.rvCoupons.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            binding.rvCoupons.setAdapter(itemsAdapter);
        }
    }

    /**
     * The coupons of one block; the typed number is stored in the coupon's num (empty is 0).
     */
    static class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ItemHolder> {
        /**
         * Package-visible and reassigned by the outer adapter's bind; ItemsAdapter never sets it
         * itself.
         */
        List<ServiceScenario.ScenarioItem> items = new ArrayList<>();

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon_setting, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            // The holder remembers its current item so the text watcher, which is created once in
            // the constructor, writes into whichever coupon the row shows now.
            holder.item = items.get(position);
            holder.binding.setCoupon(holder.item);
            // Applies the binding at once so the row shows this coupon's values right away.
            holder.binding.executePendingBindings();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class ItemHolder extends RecyclerView.ViewHolder {
            final ItemCouponSettingBinding binding;
            ServiceScenario.ScenarioItem item;

            ItemHolder(View itemView) {
                super(itemView);
                binding = DataBindingUtil.bind(itemView);
                binding.etInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Text changes made before the first bind have no coupon to write to and
                        // are dropped.
                        if (item == null) {
                            return;
                        }
                        String text = s.toString().trim();
                        try {
                            // Empty or spaces-only input stores 0. For example, " 12 " trims to
                            // "12" and stores 12.
                            item.num = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
                        } catch (NumberFormatException e) {
                            item.num = 0;
                        }
                    }
                });
            }
        }
    }
}
