/*
 * Shows a grid of image URLs and, when editable, a trailing add cell. setImagePaths cleans and
 * stores the URLs, and getItemCount adds the add cell while fewer than MAX_IMAGES are held.
 * onBindViewHolder treats any position past the URLs as that cell. Clicks go to one shared
 * listener, which reads the view's tag to tell an image from the add cell.
 */
package com.sellarel.doctor.team.patient.karte.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A karte entry's images. Editable, it ends with an add cell while fewer than 9 images are shown.
 * Each cell carries its image URL as tag, the add cell an empty one, for the click listener.
 */
public class KarteImageAdapter extends RecyclerView.Adapter<KarteImageAdapter.ImageHolder> {

    /**
     * Caps only the add cell. setImagePaths keeps every non-blank path, so 12 paths show 12 images
     * and no add cell.
     */
    private static final int MAX_IMAGES = 9;

    private final boolean editable;
    private final List<String> imagePaths = new ArrayList<>();
    private View.OnClickListener onItemClickListener;

    public KarteImageAdapter() {
        this(false);
    }

    public KarteImageAdapter(boolean editable) {
        this.editable = editable;
    }

    /**
     * Nulls and blank paths are dropped and the rest trimmed, so " a.jpg " is stored as "a.jpg".
     */
    public void setImagePaths(List<String> paths) {
        imagePaths.clear();
        if (paths != null) {
            for (String path : paths) {
                if (path != null && !path.trim().isEmpty()) {
                    imagePaths.add(path.trim());
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    private boolean showsAddCell() {
        // For example, editable with 3 images gives 4 cells, and with 9 images it gives 9.
        return editable && imagePaths.size() < MAX_IMAGES;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_karte_img, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        if (position < imagePaths.size()) {
            String url = imagePaths.get(position);
            holder.itemView.setTag(url);
            ImageLoader.displayImage(url, holder.imageView);
        } else {
            // The tag is reset on every bind because holders are reused, so an image cell recycled
            // as the add cell never keeps an old URL.
            holder.itemView.setTag("");
            holder.imageView.setImageResource(R.drawable.patients_ic_add_image);
        }
    }

    @Override
    public int getItemCount() {
        return imagePaths.size() + (showsAddCell() ? 1 : 0);
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_karte_img);
            // The listener field is read at click time, so a listener set after the holders exist
            // still gets the clicks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v);
                    }
                }
            });
        }
    }
}
