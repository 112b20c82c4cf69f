/*
 * Turns a comma-separated string of image URLs into a grid of thumbnails and opens an image viewer
 * when one is tapped. setImages parses the string and replaces the list. Binding loads each URL
 * through ImageLoader and stores it in the holder, where the click listener reads it.
 */
package com.sellarel.doctor.team.patient.comment.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellarel.doctor.PictureActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RemarkImageAdapter extends RecyclerView.Adapter {
    /**
     * Stays null until setImages runs; getItemCount reads null as zero rows.
     */
    public List<String> images;

    public void setImages(String imagesStr ) {
        List<String> list = new ArrayList<>();
        // Example: "a.jpg,,b.jpg" splits into three pieces and the empty middle one is skipped,
        // leaving two images. A null or empty string gives an empty list.
        if (!TextUtils.isEmpty(imagesStr)) {
           String[] urls= imagesStr.split(",");
           for (String url: urls){
               if (!TextUtils.isEmpty(url)) {
                   list.add(url);
               }
           }
        }
        images = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RemarkImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_remark_img, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RemarkImageViewHolder) holder).bind(images.get(position));
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    private class RemarkImageViewHolder extends RecyclerView.ViewHolder {


        private ImageView imageView;
        private String url;

        public RemarkImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_remark);
            // The listener is attached once, when the holder is created, and reads url at click
            // time, so it follows whatever URL the holder was last bound to.
            itemView.setOnClickListener(newGoImageClickListener());
        }

        private View.OnClickListener newGoImageClickListener() {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(url)) {
                        // The tapped URL is passed both as the current image and as a one-item
                        // list, so the viewer gets just that picture.
                        PictureActivity.start(v.getContext(), url, java.util.Collections.singletonList(url));
                    }
                }
            };
        }

        public void bind(String url) {
            this.url = url;
            ImageLoader.displayImage(url, imageView);
        }
    }

}
