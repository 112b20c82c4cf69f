/*
 * Holds one search row's name TextView, looked up once in the constructor, so bind only sets the
 * text from the drug's getName().
 */
package com.sellarel.doctor.team.drug.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.drug.model.Drug;

/**
 * One row of the drug search results: the drug's name.
 */
public class DrugSearchViewHolder extends RecyclerView.ViewHolder {
    private final TextView nameText;

    public DrugSearchViewHolder(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.tv_drug_name);
    }

    public void bind(Drug drug) {
        nameText.setText(drug.getName());
    }
}
