/*
 * Shows a grid of image paths, followed by one add tile while fewer than maxCount images are
 * present. Positions below paths.size() use view type 202 with the image layout; the position
 * after the last path uses type 101 with the add layout. joinPaths turns the paths into one
 * comma-separated string.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.support.v7.widget.RecyclerView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemUpImgBinding;
import com.sellarel.widget.image.ImageLoader;
import com.sellarel.widget.rlv.RecyclerBaseAdapter;
import com.sellarel.widget.rlv.holder.ViewHolder;

import java.util.ArrayList;

public class ImageGridAdapter extends RecyclerBaseAdapter {

    /**
     * After setPaths this holds the caller's list by reference, so outside changes show up after
     * the next notify.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private int maxCount=Integer.MAX_VALUE;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * A null list is ignored: the old paths stay and nothing is refreshed.
     */
    public void setPaths(ArrayList<String> paths) {
        if (paths != null){
            this.paths = paths;
            notifyDataSetChanged();
        }

    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    //拼接路径
    public String joinPaths(){
        String joinedPath = "";
        for (String path : paths) {
            joinedPath += path + ",";
        }
        // Drops the trailing comma: ["a","b"] builds "a,b," and returns "a,b". With no paths it
        // returns the empty string.
        return joinedPath.length() > 0 ? joinedPath.substring(0,joinedPath.length()-1) : joinedPath;
    }

    @Override
    public void bindItem(ViewHolder holder, int position) {
        // The add tile has nothing to bind, so only image rows are filled.
        if (holder.getItemViewType() == 202) {

            ItemUpImgBinding binding = (ItemUpImgBinding) toBinding(holder.getBinding());
            ImageLoader.displayImage(paths.get(position), binding.image);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position < paths.size() ? 202 : 101;
    }

    @Override
    public int getItemCount() {
        // With maxCount 3, 2 paths give 3 items (two images plus the add tile), and 3 paths give 3
        // items with no tile. The default of MAX_VALUE always leaves room for the tile.
        return maxCount == paths.size() ? maxCount : paths.size() + 1;
    }

    @Override
    public int getLayoutRes(int viewType) {
        // An unknown view type returns 0.
        int res = 0;
        switch (viewType) {
            case 101:
                res = R.layout.item_up_img_add;
                break;
            case 202:
                res = R.layout.item_up_img;
            default:
                break;
        }
        return res;
    }
}
