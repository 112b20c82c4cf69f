/*
 * Shows food categories in a RecyclerView as an icon plus a name, and opens the food list for a
 * category when its icon is tapped. setItems replaces the backing list and redraws everything.
 * onCreateViewHolder inflates list_item_food_category, the holder binds it, and onBindViewHolder
 * fills the row for a position.
 */
package com.sellarel.doctor.team.food.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ListItemFoodCategoryBinding;
import com.sellarel.doctor.team.food.FoodListActivity;
import com.sellarel.doctor.team.food.model.FoodCategory;
import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FoodCategoryAdapter extends RecyclerView.Adapter<FoodCategoryAdapter.CategoryViewHolder> {

    List<FoodCategory> items = new ArrayList<>();
    Context context;

    public FoodCategoryAdapter(List<FoodCategory> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setItems(List<FoodCategory> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_food_category, viewGroup, false);

        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder vh, int pos) {
        // Final so the listener captures this position's category; each rebinding installs a fresh
        // listener, so a recycled row follows its new category.
        final FoodCategory category = items.get(pos);

        ImageLoader.displayImage(category.getIconUrl(), vh.binding.ivIcon);
        vh.binding.tvName.setText(category.getName());
        // Only the icon gets the listener, so tapping the name or the rest of the row does
        // nothing; the category's id and name are both passed on.
        vh.binding.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoodListActivity.start(context, category.getId(), category.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class CategoryViewHolder extends RecyclerView.ViewHolder {

        ListItemFoodCategoryBinding binding;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            // Requires the layout to be a data-binding layout exposing ivIcon and tvName.
            binding = DataBindingUtil.bind(itemView);
        }
    }
}
