/*
 * Shows a grid of toggleable tags and keeps a selection flag for each tag at the same index.
 * setTags replaces the tags and selects every one, updateSelection narrows the flags to a given
 * list, and getSelectedTags reads them back. Tapping any row except the first flips its flag.
 */
package com.sellarel.doctor.team.education.adapter;

import android.content.res.ColorStateList;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemTagListBinding;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends RecyclerView.Adapter {
    /**
     * tags and selections are parallel lists and must stay the same length. setTags is the only
     * method that resizes selections.
     */
    List<String> tags = new ArrayList<>();
    List<Boolean> selections = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTagHolder((TagViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTagHolder(parent, viewType);
    }

    /**
     * tags must not be null. Every tag starts selected, so call updateSelection afterwards when
     * only some should be.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
        selections.clear();
        for (int i = 0; i < tags.size(); i++) {
            selections.add(true);
        }
        notifyDataSetChanged();
    }

    /**
     * A tag is selected only if an equal string appears in the list. Example: tags [A, B, C] with
     * selected [B, D] give flags [false, true, false], and D is ignored.
     */
    public void updateSelection(List<String> selected) {
        for (int i = 0; i < tags.size(); i++) {
            boolean select = false;
            for (int j = 0; j < selected.size(); j++) {
                if (TextUtils.equals(tags.get(i), selected.get(j))) {
                    select = true;
                    break;
                }
            }
            selections.set(i, select);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns, in adapter order, each tag whose flag is true, including the first tag when its
     * flag is set.
     */
    public List<String> getSelectedTags() {
        List<String> selected = new ArrayList<>();
        for (int i = 0; i < selections.size(); i++) {
            if (selections.get(i)) {
                selected.add(tags.get(i));
            }
        }
        return selected;
    }

    public TagViewHolder createTagHolder(ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_list, parent, false));
    }

    public void bindTagHolder(final TagViewHolder holder, int position) {
        holder.binding.textView.setText(tags.get(position));
        holder.binding.textView.setSelected(selections.get(position));
        // The first tag is styled as a fixed, non-toggleable header
        if (holder.getAdapterPosition() == 0) {
            holder.binding.textView.setBackgroundColor(Color.parseColor("#00000000"));
            holder.binding.textView.setTextColor(Color.parseColor("#4392b3"));
        } else {
            holder.binding.textView.setBackgroundResource(R.drawable.team_edu_tag);
            // This restores the colours the holder captured from its layout, because a recycled
            // holder may last have shown the first tag's fixed colour.
            holder.binding.textView.setTextColor(holder.textColors);
        }
        holder.binding.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is toggled first, and its new state is then stored at the holder's
                // current adapter position so the flag survives rebinding.
                if (holder.getAdapterPosition() != 0) {
                    holder.binding.textView.setSelected(!holder.binding.textView.isSelected());
                    selections.set(holder.getAdapterPosition(), holder.binding.textView.isSelected());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {
        ItemTagListBinding binding;
        ColorStateList textColors;

        public TagViewHolder(View itemView) {
            super(itemView);
            binding = DataBindingUtil.bind(itemView);
            textColors = binding.textView.getTextColors();
        }

    }
}
