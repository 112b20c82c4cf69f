/*
 * Binds medicine search results into item_search_drug rows through generated data binding. Each
 * row shows the medicine name, its specification placed into the drug_spec_detail string, and the
 * company. The row container and the description view are the two ids it reports as clickable.
 */
package com.sellarel.doctor.team.drug.adapter;

import com.sellarel.doctor.bean.Medicine;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemSearchDrugBinding;
import com.sellarel.widget.rlv.BindingRecyclerAdapter;
import com.sellarel.widget.rlv.holder.ViewHolder;

public class SearchDrugAdapter extends BindingRecyclerAdapter<Medicine, ItemSearchDrugBinding> {

    public SearchDrugAdapter() {
        super(R.layout.item_search_drug);
    }

    @Override
    public void bindItem(ViewHolder<ItemSearchDrugBinding> holder, ItemSearchDrugBinding binding, Medicine item) {
        binding.tvDrugName.setText(item.medicineName);
        String specification = holder.itemView.getContext().getString(R.string.drug_spec_detail, item.specification);
        binding.tvDrugSpec.setText(specification);
        binding.tvDrugFactory.setText(item.company);
    }

    @Override
    public int[] getClickableIds() {
        return new int[]{R.id.rl_item_search_drug, R.id.tv_drug_des};
    }
}
