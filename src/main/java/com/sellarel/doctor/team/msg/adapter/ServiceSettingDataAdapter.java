/*
 * Shows a list of strings, one per row of the face service setting layout, by handing each string
 * to that layout's data binding. OnCreateViewHolder inflates through DataBindingUtil and gives the
 * binding to the new holder. setData relies on setBinding having run first.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemFaceServiceSettingDataBinding;

public class ServiceSettingDataAdapter extends RecyclerArrayAdapter<String> {
    public ServiceSettingDataAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating through DataBindingUtil returns the binding, and its root view becomes the
        // holder's item view.
        ItemFaceServiceSettingDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext())
                , R.layout.item_face_service_setting_data, parent, false);

        SettingDataHolder holder = new SettingDataHolder(binding.getRoot());
        holder.setBinding(binding);
        return holder;
    }

    public static class SettingDataHolder extends BaseViewHolder<String> {
        ItemFaceServiceSettingDataBinding binding;

        public SettingDataHolder(View itemView) {
            super(itemView);
        }

        public void setBinding(ItemFaceServiceSettingDataBinding binding) {
            this.binding = binding;
        }

        @Override
        public void setData(String data) {
            // Hands the string to the layout's binding variable, so the layout decides how the
            // string is shown.
            binding.setData(data);
        }
    }


}
