/*
 * RecyclerView adapter that shows a list of Drug entries, with each inflated row bound to one drug
 * by DrugSearchViewHolder; the list arrives through setItems.
 */
package com.sellarel.doctor.team.drug.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import com.sellarel.doctor.kidney.R;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.team.drug.model.Drug;

import java.util.List;

public class DrugSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Drug> items;
    private Context context;

    public DrugSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        // Before setItems is called the list is null, so the view shows zero rows instead of
        // failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DrugSearchViewHolder(View.inflate(context,
                R.layout.adapter_drug_search_view_holder, null));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DrugSearchViewHolder) holder).bind(items.get(position));
    }

    public final void setItems(List<Drug> drugs) {
        // The caller's list is kept by reference and every row is rebound.
        this.items = drugs;
        notifyDataSetChanged();
    }
}
