/*
 * Shows a list of image paths as thumbnails. A tap opens PictureActivity with the tapped path and
 * the adapter's whole list. setImages replaces the list and redraws. Each holder keeps the path it
 * last bound, and its click listener reads that path.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellarel.doctor.PictureActivity;
import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;

public class MsgImgAdapter extends RecyclerView.Adapter {

    private Context context;
    public ArrayList<String> images = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageHolder(parent, viewType);
    }


    public MsgImgAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the passed list reference rather than a copy. A null list gives zero items through
     * getItemCount.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public ImageViewHolder createImageHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with no parent, so the root layout params from the XML are not
        // applied.
        ImageViewHolder holder = new ImageViewHolder(View.inflate(context, R.layout.img_item, null));
        return holder;
    }

    public void bindImage(ImageViewHolder holder, int position) {
        holder.setImagePath(images.get(position));
    }

    @Override
    public int getItemCount() {
        return images != null ? images.size() : 0;
    }


    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        private String imagePath;

        public ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_img);

            bindClickListener();
        }

        private void bindClickListener() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows with an empty or null path ignore taps.
                    if (!TextUtils.isEmpty(imagePath)) {
                        PictureActivity.start(itemView.getContext(), imagePath, images);
                    }
                }
            });
        }

        public void setImagePath(String path) {
            this.imagePath = path;

            if (TextUtils.isEmpty(path)) {
                // Resource 0 clears the image, so a recycled holder does not keep showing an
                // earlier picture when its path is empty.
                imageView.setImageResource(0);
            } else {
                ImageLoader.getInstance();
                ImageLoader.displayImage(path, imageView);
            }
        }
    }
}
