/*
 * Shows each String in a row's tvText view. The layout passed in must inflate to an
 * ItemEducationHistoryBinding, since bindItem receives that binding type.
 */
package com.sellarel.doctor.team.education.adapter;

import com.sellarel.doctor.kidney.databinding.ItemEducationHistoryBinding;
import com.sellarel.widget.rlv.BindingRecyclerAdapter;
import com.sellarel.widget.rlv.holder.ViewHolder;

public class StringItemAdapter extends BindingRecyclerAdapter<String, ItemEducationHistoryBinding> {
    public StringItemAdapter(int layoutRes) {
        super(layoutRes);
    }

    @Override
    public void bindItem(ViewHolder<ItemEducationHistoryBinding> holder, ItemEducationHistoryBinding binding, String item) {
        binding.tvText.setText(item);
    }
}
