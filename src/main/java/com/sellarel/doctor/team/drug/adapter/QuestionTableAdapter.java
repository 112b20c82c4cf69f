/*
 * RecyclerView adapter that shows Drug rows through data binding and reports a tapped row's Drug
 * to an OnDrugSelectedListener. Each holder copies the listener when it is created, so setListener
 * must run before rows are built; holders made earlier keep the listener they started with.
 */
package com.sellarel.doctor.team.drug.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.QuestionTableItemBinding;
import com.sellarel.doctor.team.drug.model.Drug;

import java.util.List;

public class QuestionTableAdapter extends RecyclerView.Adapter {
    private List<Drug> drugs;
    private Context context;
    private OnDrugSelectedListener listener;
    private Drug selectedDrug;

    public QuestionTableAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the remembered drug only while its checked flag is set, and null otherwise.
     */
    public Drug getSelectedDrug() {
        return selectedDrug != null && selectedDrug.isChecked() ? selectedDrug : null;
    }

    public void setDrugs(List<Drug> drugs) {
        // A null list is ignored, so the previous rows stay on screen.
        if (drugs != null) {
            this.drugs = drugs;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((DrugViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return drugs == null ? 0 : drugs.size();
    }

    public interface OnDrugSelectedListener {
        void onDrugSelected(Drug drug);
    }

    public void setListener(OnDrugSelectedListener listener) {
        this.listener = listener;
    }

    public DrugViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent and handed the adapter's current listener.
        return new DrugViewHolder(View.inflate(context, R.layout.question_table_item, null), listener);
    }

    public void bindItemHolder(DrugViewHolder holder, int position) {
        holder.bind(drugs.get(position));
    }

    /**
     * item点击
     */
    protected class DrugViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{
        private QuestionTableItemBinding binding;
        private OnDrugSelectedListener listener;

        public DrugViewHolder(final View itemView, OnDrugSelectedListener listener) {
            super(itemView);
            this.listener = listener;
            binding = DataBindingUtil.bind(itemView);
            binding.rootLayout.setOnClickListener(this);
        }

        public void bind(final Drug drug) {
            binding.setDrug(drug);
        }

        @Override
        public void onClick(View view) {
            // binding.getDrug() returns the drug from the latest bind, so after recycling a click
            // reports the row now shown.
            listener.onDrugSelected(binding.getDrug());
        }
    }
}
