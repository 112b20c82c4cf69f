/*
 * Click handler for a category row: it moves the adapter's selection to the clicked row, then
 * reports that index to the adapter's listener, if one is set.
 */
package com.sellarel.doctor.team.patient.data.fragment.adapters;

import android.view.View;

final class CategoryClickListener implements View.OnClickListener {
    final CategoryViewHolder holder;
    final CategoryAdapter adapter;
    final boolean selected;
    final int position;

    @Override
    public final void onClick(View view) {
        // Uses the holder's current adapter position rather than the one captured at bind, so the
        // index matches the row even after the list shifts.
        adapter.setSelectedIndex(holder.getAdapterPosition());
        CategoryAdapter.OnCategoryClickListener listener = adapter.getClickListener();
        if (listener != null) {
            listener.onItemClick(view, adapter.getSelectedIndex());
        }

    }

    CategoryClickListener(CategoryViewHolder holder, CategoryAdapter adapter, boolean selected, int position) {
        this.holder = holder;
        this.adapter = adapter;
        this.selected = selected;
        this.position = position;
    }
}
