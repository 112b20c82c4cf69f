/*
 * RecyclerView holder that binds its item view at construction and exposes the binding typed as
 * the full-screen empty-state item binding.
 */
package com.sellarel.doctor.util;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellarel.doctor.kidney.databinding.ItemCommonEmptyFullScreenBinding;

public class DataBindingViewHolder extends RecyclerView.ViewHolder {
    public ItemCommonEmptyFullScreenBinding binding;

    public DataBindingViewHolder(View itemView) {
        super(itemView);
        // The generic result is cast to the field's binding type. That holds only when the view
        // was inflated from the matching layout.
        binding = DataBindingUtil.bind(itemView);
    }
}
