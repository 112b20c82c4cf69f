/*
 * Shows a list of category strings with a single selected entry. setCategories resets the
 * selection to index 0 and replaces the strings in place. bindCategoryHolder marks the selected
 * row and gives it white text, while the other rows use the primary color. Each bind attaches a
 * CategoryClickListener, which writes the clicked position back through setSelectedIndex and then
 * calls the optional OnCategoryClickListener.
 */
package com.sellarel.doctor.team.patient.data.fragment.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

import java.util.Collection;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {
    /**
     * Kotlin lazy delegate: the first getValue runs EmptyCategoryListFactory, and later calls
     * return that same ArrayList, so clear and addAll in setCategories work on one shared list.
     */
    private final Lazy patientCategoryArray$delegate = LazyKt.lazy((Function0) EmptyCategoryListFactory.INSTANCE);

    private int selectedIndex;

    public final int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Every change redraws all rows, because both the old and the new selected row must swap their
     * selected state and text color.
     */
    public final void setSelectedIndex(int value) {
        this.selectedIndex = value;
        notifyDataSetChanged();
    }

    private OnCategoryClickListener clickListener;

    public final void setCategories(List<String> categories) {
        // Selection goes back to the first category; this call also triggers the full refresh,
        // before the list contents are swapped.
        this.setSelectedIndex(0);
        this.getPatientCategoryArray().clear();

        this.getPatientCategoryArray().addAll((Collection) categories);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int i) {
        bindCategoryHolder(holder, i);
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createCategoryHolder(viewGroup, i);
    }

    public CategoryViewHolder createCategoryHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_patient_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.getPatientCategoryArray().size();
    }

    public void bindCategoryHolder(final CategoryViewHolder holder, final int position) {
        // Selection is matched by position, so an index past the end, or -1, highlights no row.
        final boolean selected = this.selectedIndex == position;
        holder.itemView.setSelected(selected);
        TextView label = holder.getLabel();
        int colorValue = selected ? Color.WHITE : holder.itemView.getContext().getResources().getColor(com.sellarel.base.R.color.colorPrimary);
        label.setTextColor(colorValue);
        holder.getLabel().setText(this.getPatientCategoryArray().get(position));

        // A fresh listener is made on each bind and carries this adapter, so a click can update
        // selectedIndex and reach the registered callback.
        holder.itemView.setOnClickListener(new CategoryClickListener(holder, this, selected, position));
    }

    public final void setClickListener(OnCategoryClickListener listener) {
        this.clickListener = listener;
    }

    public final OnCategoryClickListener getClickListener() {
        return this.clickListener;
    }

    /**
     * Unchecked cast of the lazily built list, which holds the strings added in setCategories.
     */
    private List<String> getPatientCategoryArray() {
        return (List) this.patientCategoryArray$delegate.getValue();
    }

    /**
     * Receives the clicked view and the index that has just become selected.
     */
    public interface OnCategoryClickListener {
        void onItemClick(View view, int position);
    }
}
