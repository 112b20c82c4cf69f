/*
 * Backs a RecyclerView of picked image paths with one trailing "add" cell while fewer than three
 * paths are stored. addItem and removeItem are the only methods that change the list, and each
 * real change triggers notifyDataSetChanged. Each ImgAddViewHolder gets a stored path or an empty
 * string; an empty string shows the ll_add layout and hides the image, and a path does the reverse
 * and loads the image. One shared click listener receives every tap, with the tapped path in the
 * view's tag.
 */
package com.sellarel.doctor.team.msg.fragment.message.send.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;

public class SendImgAdapter2 extends RecyclerView.Adapter {
    /**
     * Handed to each holder at creation time, so it must be set before holders exist; changing it
     * later leaves existing holders with the earlier listener.
     */
    private View.OnClickListener clickListener;
    private ArrayList<String> items;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImgViewHolder((ImgAddViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImgViewHolder(parent, viewType);
    }

    public SendImgAdapter2(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    //增加图片
    public void addItem(String newItem, String oldItem) {
        // A path already in the list is ignored, with no refresh; only the first argument is used.
        if (!items.contains(newItem)) {
            items.add(newItem);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ImgAddViewHolder createImgViewHolder(ViewGroup parent, int viewType) {
        ImgAddViewHolder imgViewHolder = new ImgAddViewHolder(LayoutInflater.from(context).inflate(R.layout.send_img_item2, parent, false));
        imgViewHolder.clickListener = clickListener;
        return imgViewHolder;
    }

    public void bindImgViewHolder(ImgAddViewHolder holder, int position) {
        // Position equal to the path count is the add cell, bound with "" so the holder switches
        // to the add layout.
        if (position == items.size()) holder.setImage("");
        else holder.setImage(items.get(position));
    }

    @Override
    public int getItemCount() {
        int count = items == null ? 0 : items.size();
        // With 0, 1 or 2 paths one more cell is reported for the add cell, so 1 path gives 2
        // cells; from 3 paths on, the count equals the number of paths and no add cell is shown.
        return (count >= 3) ? count : count + 1;
    }

    public ArrayList<String> getItems() {
        // Hands out the live list; changing it directly does not notify the RecyclerView.
        return items;
    }

    //删除图片
    public void removeItem(String removeItem) {
        if (TextUtils.isEmpty(removeItem) || items == null || items.isEmpty())
            return;
        // Removes only the first equal entry and refreshes once; a path not in the list leaves
        // everything unchanged.
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i), removeItem)) {
                items.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }


    static class ImgAddViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private LinearLayout addLayout;
        private String imagePath;
        public View.OnClickListener clickListener;

        public ImgAddViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            addLayout = (LinearLayout) itemView.findViewById(R.id.ll_add);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        // The add cell carries "" here, so the listener can tell a tap on it from
                        // a tap on an image.
                        view.setTag(imagePath);
                        clickListener.onClick(view);
                    }
                }
            });
        }

        public void setImage(String img) {
            this.imagePath = img;
            if (TextUtils.isEmpty(img)) {
                // Both views are set in each branch because holders are reused, so a cell that
                // showed an image can later become the add cell.
                addLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            } else {
                addLayout.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.displayImage(img,imageView);
            }
        }
    }

}
