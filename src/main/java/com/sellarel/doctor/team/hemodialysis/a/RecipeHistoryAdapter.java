/*
 * Shows a list of recipe history entries, each row with a yyyy-MM-dd date and its tip text, and
 * opens the detail screen for the tapped recipe. The list given to the constructor or to
 * setRecipes is used as it is, and both getItemCount and onBindViewHolder read it. On every click,
 * the serviceId and syncId given at construction are passed along with the row's recipe id.
 */
package com.sellarel.doctor.team.hemodialysis.a;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.HemodialysisHistoryItemBinding;
import com.sellarel.doctor.team.hemodialysis.HemodialysisRecipeHistoryDetailActivity;
import com.sellarel.doctor.team.hemodialysis.c.RecipeHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecipeHistoryAdapter extends RecyclerView.Adapter<RecipeHistoryAdapter.RecipeViewHolder> {

    private List<RecipeHistory> recipes = new ArrayList<>();
    private Context context;
    /**
     * SimpleDateFormat uses the device's default time zone and locale. This one instance is shared
     * by all rows, which RecyclerView binds on the main thread.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private int serviceId;
    private int syncId;

    public RecipeHistoryAdapter(List<RecipeHistory> recipes, Context context, int serviceId, int syncId) {
        this.recipes = recipes;
        this.context = context;
        this.serviceId = serviceId;
        this.syncId = syncId;
    }

    /**
     * Replaces the list reference and redraws every row, since no item-level change notifications
     * are sent.
     */
    public void setRecipes(List<RecipeHistory> data) {
        this.recipes = data;
        notifyDataSetChanged();
    }

    @Override
    public RecipeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_hemodialysis_recipe_history, viewGroup, false);
        return new RecipeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecipeViewHolder holder, int position) {

        final RecipeHistory recipe = recipes.get(position);

        // An empty or null time clears the label, which matters because the holder may be recycled
        // from a row that showed a date.
        if (TextUtils.isEmpty(recipe.getCreateTime())) {
            holder.binding.timeText.setText("");
        } else {
            // createtime is in seconds
            long time = -1;
            try {
                // Converts seconds to the milliseconds Date expects, e.g. "1500" becomes 1500000
                // ms.
                time = Long.valueOf(recipe.getCreateTime()) * 1000;
            } catch (NumberFormatException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                holder.binding.timeText.setText("");
            }
            holder.binding.timeText.setText(dateFormat.format(new Date(time)));
        }
        holder.binding.contentText.setText(recipe.getTip());
        holder.binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The string id is parsed with Integer.valueOf when the row is tapped, not when it
                // is bound.
                HemodialysisRecipeHistoryDetailActivity.start(context,Integer.valueOf(recipe.getRecipeId()), serviceId, syncId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.recipes.size();
    }

    class RecipeViewHolder extends RecyclerView.ViewHolder {

        HemodialysisHistoryItemBinding binding;

        public RecipeViewHolder(View itemView) {
            super(itemView);
            // DataBindingUtil.bind attaches the generated binding to the inflated row, so its
            // views are reached through fields such as timeText and contentText.
            binding = DataBindingUtil.bind(itemView);
        }

    }
}
