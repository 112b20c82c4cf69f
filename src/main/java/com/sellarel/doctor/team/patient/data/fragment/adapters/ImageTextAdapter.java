/*
 * Generic list adapter whose rows pair an icon with a text label. Each ImageTextItem holds a
 * drawable resource id and a string; bindItem loads the icon through ImageLoader.loadResource and
 * sets the text.
 */
package com.sellarel.doctor.team.patient.data.fragment.adapters;

import com.sellarel.doctor.kidney.databinding.ItemBottomPersonInfoMoreBinding;
import com.sellarel.widget.image.ImageLoader;
import com.sellarel.widget.rlv.BindingRecyclerAdapter;
import com.sellarel.widget.rlv.holder.ViewHolder;

/**
 * <b>创建描述：</b>通用 image text 列表<br>
 */

public class ImageTextAdapter extends BindingRecyclerAdapter<ImageTextAdapter.ImageTextItem, ItemBottomPersonInfoMoreBinding> {


    public ImageTextAdapter(int layoutID) {
        super(layoutID);
    }

    @Override
    public void bindItem(ViewHolder<ItemBottomPersonInfoMoreBinding> holder, ItemBottomPersonInfoMoreBinding binding, ImageTextItem item) {
        ImageLoader.loadResource(item.getIconRes(), binding.ivIcon);
        binding.tvText.setText(item.getLabel());
    }

    /**
     * Fixed once constructed; the icon is a resource id handed to ImageLoader.loadResource.
     */
    public static class ImageTextItem{
        public ImageTextItem(int iconRes, String label){
            this.iconRes = iconRes;
            this.label = label;
        }
        private int iconRes;
        private String label;

        public int getIconRes() {
            return iconRes;
        }

        public String getLabel() {
            return label;
        }
    }

}
