/*
 * Shows a bottom sheet with a close button and a four-column grid of menu entries: consultation,
 * treatment records, drug management and checks. buildMenuItems supplies the entries to an
 * ImageTextAdapter. A tap is passed on to the listener given through setOnItemClickListener, and
 * its position matches the order in buildMenuItems.
 */
package com.sellarel.doctor.team.patient.data.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.FragmentPersonInfoMoreBinding;
import com.sellarel.doctor.team.patient.data.fragment.adapters.ImageTextAdapter;
import com.sellarel.widget.rlv.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PersonInfoMoreDialog extends BottomSheetDialogFragment {

    FragmentPersonInfoMoreBinding binding;

    /**
     * Optional: taps are dropped while it is null. It is read at tap time, so it can be set before
     * or after the view is created.
     */
    OnItemClickListener itemClickListener;

    public static PersonInfoMoreDialog newInstance() {
        return new PersonInfoMoreDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated through data binding, so the close button and the menu grid are reached as
        // binding fields.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_person_info_more, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        binding.rvMenu.setLayoutManager(new GridLayoutManager(getContext(), 4));
        ImageTextAdapter adapter = new ImageTextAdapter(R.layout.item_bottom_person_info_more);

        adapter.setData(buildMenuItems());
        binding.rvMenu.setAdapter(adapter);

        // Going through the field, rather than passing the listener in directly, lets it be set or
        // replaced after the view exists.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, holder, position);
                }
            }
        });
    }

    private List<ImageTextAdapter.ImageTextItem> buildMenuItems() {
        List<ImageTextAdapter.ImageTextItem> result = new ArrayList<>();
        // The order fixes the positions: 0 consultation, 1 treatment records, 2 drug management, 3
        // checks.
        result.add(new ImageTextAdapter.ImageTextItem(R.drawable.ic_user_personal_huizhen, "会诊"));
        result.add(new ImageTextAdapter.ImageTextItem(R.drawable.ic_user_personal_zhenliaojilu, "诊疗记录"));
        result.add(new ImageTextAdapter.ImageTextItem(R.drawable.ic_user_personal_drug, "药物管理"));
        result.add(new ImageTextAdapter.ImageTextItem(R.drawable.ic_user_personal_checklist, "检查检验"));
        return result;
    }

    public PersonInfoMoreDialog setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        // Returns this so the call can be chained after newInstance.
        return this;
    }
}
