package com.sellarel.doctor.team.drug.adapter;

import android.content.Context;
import android.support.v7.widget.bn;
import android.support.v7.widget.ci;
import android.view.View;

import com.sellarel.doctor.bean.Drug;

import java.util.List;

/**
 * Search result list in which every row uses the same layout.
 */
public class DrugSearchAdapter extends bn {
    private List<Drug> items;
    private Context context;

    public DrugSearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int a() {
        // A null list counts as empty, so the list may be drawn before any results arrive.
        return items == null ? 0 : items.size();
    }

    @Override
    public final ci a(int viewType) {
        return new DrugSearchViewHolder(View.inflate(context,
                R.layout.adapter_drug_search_view_holder, null));
    }

    @Override
    public final void a(ci holder, int position) {
        ((DrugSearchViewHolder) holder).bind(items.get(position));
    }

    public final void setItems(List<Drug> drugs) {
        // The given list is kept by reference, not copied.
        this.items = drugs;
        c();
    }
}
