/*
 * Shows a RecyclerView list of foods, each row with a name, an HTML remark and an image, and opens
 * that food's detail screen on tap. The adapter holds the list reference directly: setItems swaps
 * it and addItems appends to it, and both then redraw everything through notifyDataSetChanged.
 * onCreateViewHolder inflates a row, the holder binds it, and onBindViewHolder fills it by
 * position.
 */
package com.sellarel.doctor.team.food.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ListItemFoodBinding;
import com.sellarel.doctor.team.food.FoodDetailActivity;
import com.sellarel.doctor.team.food.model.Food;
import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FoodAdapter extends RecyclerView.Adapter<FoodAdapter.FoodViewHolder> {

    List<Food> items = new ArrayList<>();
    Context context;

    public FoodAdapter(List<Food> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setItems(List<Food> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list object last handed in, so the caller's own list grows as well; a full
     * refresh follows since no changed range is reported.
     */
    public void addItems(List<Food> list) {
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public FoodViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_food, viewGroup, false);

        return new FoodViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FoodViewHolder vh, int pos) {
        // Final so the anonymous listener can capture it; each bind installs a new listener, so a
        // recycled row always opens the food it currently shows.
        final Food food = items.get(pos);

        vh.binding.tvName.setText(food.getName());
        vh.binding.tvRemark.setText(Html.fromHtml(food.getRemark()));
        ImageLoader.displayImage(food.getImageUrl(), vh.binding.ivImage, R.drawable.findfood_morenpic);

        vh.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoodDetailActivity.start(context, food);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class FoodViewHolder extends RecyclerView.ViewHolder {

        ListItemFoodBinding binding;

        public FoodViewHolder(View itemView) {
            super(itemView);
            // Requires list_item_food to be a data-binding layout; the binding gives typed access
            // to tvName, tvRemark and ivImage.
            binding = DataBindingUtil.bind(itemView);
        }
    }
}
