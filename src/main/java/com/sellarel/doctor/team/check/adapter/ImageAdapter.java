/*
 * Backs a grid of picked images: an ordered list of image URLs shown one per cell, followed by a
 * trailing add tile while the grid is editable. Item count and view type both come from the list
 * size and the editable flag, so any position below the size is an image and the position equal to
 * the size is the add tile. bindItem loads pictures only into image cells. The same list is read
 * back by the form through getUrls and joinUrls.
 */
package com.sellarel.doctor.team.check.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemAddOthercheckImgBinding;
import com.sellarel.framework.Logger;
import com.sellarel.widget.image.ImageLoader;
import com.sellarel.widget.rlv.RecyclerBaseAdapter;
import com.sellarel.widget.rlv.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerBaseAdapter {

    private static int TYPE_ADD = 1;
    private static int TYPE_IMAGE = 2;

    ArrayList<String> urls = new ArrayList<>();
    private boolean editable = true;
    /**
     * Cap at which the add tile disappears; addUrl itself does not check it.
     */
    private int maxCount = 100;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * 添加图片
     */
    public void addUrl(String url) {
        // Duplicates are skipped. No change notification is sent here, so callers must call
        // notifyDataSetChanged themselves.
        if (!urls.contains(url)) {
            this.urls.add(url);
        }
        Logger.debug("imageViewHolder", "imageAdapter =" + this + ", urls size=" + urls.size());
    }

    public void setUrls(List<String> urls) {
        if (urls != null) {
            this.urls.clear();
            this.urls.addAll(urls);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first matching entry, then refreshes the whole grid.
     */
    public void removeUrl(String url) {
        for (int i = 0; i < urls.size(); i++) {
            if (TextUtils.equals(urls.get(i), url)) {
                urls.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 以逗号分隔的URL
     */
    public String joinUrls() {
        String result = "";
        for (String url : urls) {
            result += url + ",";
        }

        // Example: [a, b] builds "a,b," and is trimmed to "a,b"; an empty list yields an empty
        // string.
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }

        return result;
    }

    public ArrayList<String> getUrls() {
        // The field itself is returned, so changes made through it alter what the adapter shows.
        return urls;
    }

    @Override
    public int[] getViewIds() {
        return new int[]{R.id.iv_img, R.id.iv_add};
    }

    @Override
    public void bindItem(ViewHolder holder, int pos) {
        if (pos < urls.size() && holder.getBinding() instanceof ItemAddOthercheckImgBinding) {
            ItemAddOthercheckImgBinding binding = toBinding(holder.getBinding());
            ImageLoader.displayImage(urls.get(pos), binding.ivImg);
        }
    }

    @Override
    public int getLayoutRes(int viewType) {
        return viewType == TYPE_IMAGE ? R.layout.item_add_othercheck_img : R.layout.item_add_othercheck;
    }

    @Override
    public int getItemCount() {
        if (!editable) {
            return urls.size();
        } else {
            // Example: editable with 3 URLs gives 4 items, the last being the add tile; at 100
            // URLs the tile is dropped.
            return urls.size() >= maxCount ? urls.size() : urls.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (!editable) {
            return TYPE_IMAGE;
        } else {
            return position < urls.size() ? TYPE_IMAGE : TYPE_ADD;
        }
    }
}
