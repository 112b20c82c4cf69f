/*
 * Lists karte entries, each row with its text fields and its own non-editable KarteImageAdapter
 * grid of five columns. setKarteList copies the given list and redraws. onBindViewHolder splits
 * the entry's comma-separated attachment into URLs for that row's image adapter, and hides the
 * grid when there are none. Long presses go to the listener with the holder and its adapter
 * position.
 */
package com.sellarel.doctor.team.patient.karte.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.patient.karte.bean.Karte;
import com.sellarel.widget.rlv.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A patient's karte entries: kind, day, description and images. A long press is reported to the
 * listener (the list offers to delete the entry).
 */
public class KarteListAdapter extends RecyclerView.Adapter<KarteListAdapter.KarteHolder> {

    private final List<Karte> kartes = new ArrayList<>();
    private OnItemLongClickListener onItemLongClickListener;

    /**
     * The entries are copied, so later changes to the caller's list do not reach the adapter until
     * this is called again. A null list empties it.
     */
    public void setKarteList(List<Karte> list) {
        kartes.clear();
        if (list != null) {
            kartes.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @Override
    public KarteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new KarteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_karte_record, parent, false));
    }

    @Override
    public void onBindViewHolder(KarteHolder holder, int position) {
        Karte karte = kartes.get(position);
        holder.typeView.setText(karte.typeName);
        holder.timeView.setText(karte.recordTime);
        holder.descView.setText(karte.desc);
        // For example, "a.jpg, b.jpg" splits into "a.jpg" and " b.jpg", and the image adapter
        // trims the second. A null or empty attachment gives no images, and the grid is hidden.
        List<String> images = karte.attachment == null || karte.attachment.isEmpty()
                ? new ArrayList<String>() : Arrays.asList(karte.attachment.split(","));
        holder.imageAdapter.setImagePaths(images);
        holder.imageList.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return kartes.size();
    }

    class KarteHolder extends RecyclerView.ViewHolder {
        final TextView typeView;
        final TextView timeView;
        final TextView descView;
        final RecyclerView imageList;
        /**
         * Each holder keeps one image adapter for its whole life. Binding only replaces its paths,
         * so a recycled row reuses its grid.
         */
        final KarteImageAdapter imageAdapter = new KarteImageAdapter(false);

        KarteHolder(View itemView) {
            super(itemView);
            typeView = (TextView) itemView.findViewById(R.id.tv_karte_type);
            timeView = (TextView) itemView.findViewById(R.id.tv_karte_time);
            descView = (TextView) itemView.findViewById(R.id.tv_karte_desc);
            imageList = (RecyclerView) itemView.findViewById(R.id.rlv_karte_imgs);
            imageList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 5));
            imageList.setAdapter(imageAdapter);
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns false when no listener is set, so the long press is not consumed.
                    return onItemLongClickListener != null
                            && onItemLongClickListener.onItemLongClick(v, KarteHolder.this, getAdapterPosition());
                }
            });
        }
    }
}
