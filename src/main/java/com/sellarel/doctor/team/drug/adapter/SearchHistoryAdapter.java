/*
 * Shows past search terms, one string per item_search_history row, putting each term straight into
 * the name view and reporting item_history_search as the clickable view.
 */
package com.sellarel.doctor.team.drug.adapter;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemSearchHistoryBinding;
import com.sellarel.widget.rlv.BindingRecyclerAdapter;
import com.sellarel.widget.rlv.holder.ViewHolder;

public class SearchHistoryAdapter extends BindingRecyclerAdapter<String, ItemSearchHistoryBinding> {
    public SearchHistoryAdapter() {
        super(R.layout.item_search_history);
    }

    @Override
    public void bindItem(ViewHolder<ItemSearchHistoryBinding> holder, ItemSearchHistoryBinding binding, String item) {
        binding.tvDrugName.setText(item);
    }

    @Override
    public int[] getClickableIds() {
        return new int[]{R.id.item_history_search};
    }
}
