/*
 * Shows a list of custom links from TeamReferBean as rows of the message home category layout,
 * each with a title and an icon loaded from a URL. RecyclerArrayAdapter holds the items,
 * OnCreateViewHolder inflates one row per holder, and ItemHolder fills the row through its data
 * binding.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sellarel.doctor.bean.TeamReferBean;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.MessageHomeCategoryItemBinding;
import com.sellarel.widget.image.ImageLoader;

/**
 * 自定义消息列表适配器
 */

public class CustomMessageListAdapter extends RecyclerArrayAdapter<TeamReferBean.CustomLink> {
    public CustomMessageListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        // The row is inflated against the parent but not attached to it, so the RecyclerView adds
        // it itself while the parent's layout params still apply.
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_home_category, parent, false));
    }


    private class ItemHolder extends BaseViewHolder<TeamReferBean.CustomLink> {
        MessageHomeCategoryItemBinding binding;

        private ItemHolder(View itemView) {
            super(itemView);
            // The binding is made once per inflated row; setData writes to it on every bind and
            // relies on it being set here.
            this.binding = DataBindingUtil.bind(itemView);
        }

        @Override
        public void setData(TeamReferBean.CustomLink linker) {
            super.setData(linker);
            this.binding.typeText.setText(linker.title);
            ImageLoader.displayImage(linker.imageUrl, binding.iconImage);
        }
    }
}
