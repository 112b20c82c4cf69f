/*
 * Fills one food-detail row from a FoodSummary, setting name and value as plain text and the label
 * as parsed HTML, while the generic adapter base handles the list itself.
 */
package com.sellarel.doctor.team.food.adapter;

import android.text.Html;

import com.sellarel.doctor.kidney.databinding.ItemFoodDetailBinding;
import com.sellarel.doctor.team.food.model.Food.FoodSummary;
import com.sellarel.widget.rlv.BindingRecyclerAdapter;
import com.sellarel.widget.rlv.holder.ViewHolder;

public class CategoryBinder extends BindingRecyclerAdapter<FoodSummary, ItemFoodDetailBinding> {

    public CategoryBinder(int layout) {
        super(layout);
    }

    @Override
    public void bindItem(ViewHolder<ItemFoodDetailBinding> holder, ItemFoodDetailBinding binding, FoodSummary item) {
        binding.tvName.setText(item.getName());
        binding.tvValue.setText(item.getValue());
        // Html.fromHtml turns tags in the label into styled text instead of showing them
        // literally.
        binding.tvLabel.setText(Html.fromHtml(item.getLabel()));
    }
}
