/*
 * Feeds a RecyclerView with the paths of picked images, followed by an "add" cell while fewer than
 * three images are held. The list changes only through addItem and removeItem, and each real
 * change is followed by a full notifyDataSetChanged. Binding gives each ImgViewHolder either a
 * stored path or an empty string, and the holder shows that image or the add icon. All taps go to
 * one shared listener, which reads the tapped path from the view's tag.
 */
package com.sellarel.doctor.team.msg.fragment.message.send.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;

public class SendImgAdapter extends RecyclerView.Adapter {
    /**
     * Copied into each holder when it is created, so set it before the list first lays out;
     * holders built earlier keep the listener they got.
     */
    private View.OnClickListener clickListener;
    private ArrayList<String> items;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImgViewHolder((ImgViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImgViewHolder(parent, viewType);
    }

    public SendImgAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    //增加图片
    public void addItem(String newItem, String fileName) {
        // contains compares with String.equals, so the same path is never stored twice; adding a
        // repeat does nothing and sends no refresh.
        if (!items.contains(newItem)) {
            items.add(newItem);
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ImgViewHolder createImgViewHolder(ViewGroup parent, int viewType) {
        ImgViewHolder imgViewHolder = new ImgViewHolder(LayoutInflater.from(context).inflate(R.layout.send_img_item, parent, false));
        imgViewHolder.clickListener = clickListener;
        return imgViewHolder;
    }

    public void bindImgViewHolder(ImgViewHolder holder, int position) {
        // The position one past the last path is the add cell; binding it with an empty string
        // makes the holder show the add icon and tag clicks with "".
        if (position == items.size()) holder.setImage("");
        else holder.setImage(items.get(position));
    }

    @Override
    public int getItemCount() {
        int count = items == null ? 0 : items.size();
        // The extra add cell appears only while fewer than three paths are held: 2 paths give 3
        // cells with the add cell at position 2, and 3 paths give 3 cells with no add cell.
        return (count >= 3) ? count : count + 1;
    }

    public ArrayList<String> getItems() {
        // Returns the adapter's own list, so edits made through it skip the refresh that addItem
        // and removeItem send.
        return items;
    }

    //删除图片
    public void removeItem(String removeItem) {
        if (TextUtils.isEmpty(removeItem) || items == null || items.isEmpty())
            return;
        // Stops at the first match, and addItem keeps repeats out, so at most one entry goes.
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i), removeItem)) {
                items.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }


    static class ImgViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private String imagePath;
        public View.OnClickListener clickListener;

        public ImgViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        // The tag holds this cell's path, or "" for the add cell, so the shared
                        // listener can tell which cell was tapped.
                        view.setTag(imagePath);
                        clickListener.onClick(view);
                    }
                }
            });
        }

        public void setImage(String img) {
            this.imagePath = img;
            if (TextUtils.isEmpty(img)) {
                ImageLoader.loadResource(R.drawable.dialogue_ic_add,imageView);
            } else {
                ImageLoader.displayImage(img,imageView);
            }
        }
    }

}
