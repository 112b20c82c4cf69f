/*
 * Lays out a profile form in rows built in code: an optional description row first, then one row
 * per item. A section item gets a bold title, and any other item gets a title above an edit field.
 * offset shifts item positions by one when there is a description. Typing writes straight into the
 * bound item through setValue, so the list from getItems holds the user's input.
 */
package com.sellarel.profile.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarel.profile.base.ProfileItem2;
import com.sellarel.profile.base.ProfileSectionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a profile form: the form's description first (when there is one), section titles, and for each item
 * its title and a field whose text becomes the item's value.
 */
public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_DESCRIPTION = 1;

    private static final int TYPE_SECTION = 2;

    private static final int TYPE_ITEM = 3;

    private final Context context;

    /**
     * Never null, because setItems swaps a null list for an empty one. The list passed in is kept
     * itself.
     */
    private List<ProfileItem2> items = new ArrayList<>();

    private String subType;

    private String description;

    public ProfileAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ProfileItem2> items) {
        this.items = items == null ? new ArrayList<ProfileItem2>() : items;
        notifyDataSetChanged();
    }

    public List<ProfileItem2> getItems() {
        return items;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setDescription(String description) {
        this.description = description;
        notifyDataSetChanged();
    }

    /**
     * 1 when a description is set, else 0; an empty string counts as no description.
     */
    private int offset() {
        return TextUtils.isEmpty(description) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return items.size() + offset();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < offset()) {
            return TYPE_DESCRIPTION;
        }
        // Example: with a description, position 0 is the description row and position 3 shows
        // items[2].
        return items.get(position - offset()) instanceof ProfileSectionItem ? TYPE_SECTION : TYPE_ITEM;
    }

    private static final class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final EditText value;
        /**
         * The item this row's field edits. It is null while binding and for rows without a field,
         * so the text watcher then writes nothing.
         */
        ProfileItem2 item;

        Holder(LinearLayout row, TextView title, EditText value) {
            super(row);
            this.title = title;
            this.value = value;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // Padding is given in pixels.
        row.setPadding(32, 16, 32, 16);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        row.addView(title);
        EditText value = null;
        // Description rows, like section rows, get only a title; only item rows get an edit field.
        if (viewType == TYPE_SECTION) {
            title.setTypeface(Typeface.DEFAULT_BOLD);
        } else if (viewType == TYPE_ITEM) {
            value = new EditText(context);
            row.addView(value);
        }
        final Holder holder = new Holder(row, title, value);
        if (value != null) {
            value.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (holder.item != null) {
                        holder.item.setValue(s.toString());
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Holder holder = (Holder) viewHolder;
        if (position < offset()) {
            holder.title.setText(description);
            return;
        }
        ProfileItem2 item = items.get(position - offset());
        // Cleared first because the row may be reused from another item. setText below fires the
        // text watcher, which would otherwise write the new text into that earlier item.
        holder.item = null;
        holder.title.setText(item.getTitle());
        if (holder.value != null) {
            // Whole-number items get a number keyboard, decimal items a number keyboard with a
            // decimal point, and all other items a text keyboard.
            holder.value.setInputType(item.getType() == ProfileItem2.TYPE_INT ? InputType.TYPE_CLASS_NUMBER
                    : item.getType() == ProfileItem2.TYPE_FLOAT ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    : InputType.TYPE_CLASS_TEXT);
            holder.value.setText(item.getValue());
            // Set only after setText, so only edits made from now on go to this item.
            holder.item = item;
        }
    }
}
