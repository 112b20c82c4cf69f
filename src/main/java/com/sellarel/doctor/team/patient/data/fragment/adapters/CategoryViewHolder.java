/*
 * Holds one category row's label view and gives the row a selector background, so the adapter's
 * setSelected call switches the row's drawable state.
 */
package com.sellarel.doctor.team.patient.data.fragment.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;

public final class CategoryViewHolder extends RecyclerView.ViewHolder {
    private final TextView label;

    public final TextView getLabel() {
        return this.label;
    }

    public CategoryViewHolder(View itemView) {
        super(itemView);
        this.label = (TextView) itemView.findViewById(R.id.tv_patient_category);
        itemView.setBackgroundResource(R.drawable.selector_patient_category);
    }
}
