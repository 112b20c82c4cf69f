/*
 * Flattens a list of duty roster groups into a flat row list for a RecyclerView. Each group
 * becomes a header row, then one row per user, then a spacer row, except that the last group gets
 * no spacer. A row is a ViewTypeEntity that records its view type, the index of its group in
 * messages, and a per-row index. The adapter answers count and type queries from rows. When a row
 * is bound, its group is looked up and handed to the holder together with mode and the row index.
 * A static helper also loads an image into an ImageView cropped to a circle through Glide.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.team.msg.bean.DutyRosterItem;
import com.sellarel.doctor.team.msg.bean.UserItem;
import com.sellarel.framework.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public final class DutyRosterAdapter extends RecyclerView.Adapter<ListItemViewHolder> {

    /**
     * The single Companion instance; the static loadCircleImage delegates to it.
     */
    public static final Companion companion = new Companion();

    /**
     * Passed unchanged as the first argument of every holder's bind call.
     */
    private final int mode;

    /**
     * Groups kept in input order; ViewTypeEntity.orderBedIndex indexes into this list.
     */
    private final List<DutyRosterItem> messages;

    /**
     * One entry per visible row, so an adapter position maps straight to rows.get(position) and
     * the size is the item count.
     */
    private final List<ViewTypeEntity> rows;

    /**
     * Handed only to user-row holders, and only when they are created, so it should be set before
     * rows are built.
     */
    private OnMsgItemClickListener listener;

    /**
     * Rebuilds both lists from scratch. For example, groups with 2 and 1 users give header(0,0),
     * user(0,0), user(1,0), spacer(0,0), header(1,1), user(0,1): six rows with no trailing spacer.
     * An empty list gives zero rows.
     */
    public final void setMessages(List<DutyRosterItem> list) {
        this.messages.clear();
        this.rows.clear();
        int i = 0;

        for (DutyRosterItem item : list) {
            this.messages.add(item);
            // 每组先放一个表头行，再放各用户行，组间加分隔行
            this.rows.add(new DutyRosterAdapter.ViewTypeEntity(i, i, 0));
            // Restarts for each group, so a user row's index is its position within that group's
            // users, not within the whole list.
            int k = 0;

            for (UserItem user : item.getUsers()) {
                this.rows.add(new DutyRosterAdapter.ViewTypeEntity(k++, i, 1));
            }

            if (i != list.size() - 1) {
                this.rows.add(new DutyRosterAdapter.ViewTypeEntity(i, i, 2));
            }
            i++;
        }

        // Every position can shift, so the whole list is refreshed.
        this.notifyDataSetChanged();
    }

    public final void setListener(OnMsgItemClickListener listener) {
        this.listener = listener;
    }

    public ListItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        ListItemViewHolder holder;

        // Type 0 is a header, 1 is a user row, and any other value becomes a spacer built in code.
        switch (viewType) {
            case 0:
                holder = new SimpleMsgViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_duty_roster_item_header, parent, false));
                break;
            case 1:
                holder = new OrderItemViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.duty_roster_item_user, parent, false), this.listener);
                break;
            default:
                View view = new View(context);
                view.setBackgroundResource(R.color.color_f7f7f7);
                int height = (int) DisplayUtils.dpToPxFloat(context, 10.0F);
                // -1 is MATCH_PARENT, so the grey spacer spans the full width and is 10dp tall,
                // converted to pixels.
                view.setLayoutParams(new ViewGroup.LayoutParams(-1, height));
                holder = new EmptyMsgViewHolder(view);
        }

        return holder;
    }

    /**
     * The holder gets the whole group. The index it receives is the group index for header and
     * spacer rows, and the user index within the group for user rows.
     */
    public void bindItemViewHolder(ListItemViewHolder holder, int position) {
        DutyRosterAdapter.ViewTypeEntity entity = this.rows.get(position);
        DutyRosterItem data = this.messages.get(entity.getOrderBedIndex());
        holder.bind(this.mode, data, entity.getIndex());
    }

    @Override
    public void onBindViewHolder(ListItemViewHolder listItemViewHolder, int i) {
        bindItemViewHolder(listItemViewHolder, i);
    }

    @Override
    public ListItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public int getItemViewType(int i) {
        ViewTypeEntity entity = rows.get(i);
        return entity.getViewType();
    }

    @Override
    public int getItemCount() {
        return this.rows.size();
    }

    public DutyRosterAdapter(int mode) {
        this.mode = mode;
        this.messages = new ArrayList<>();
        this.rows = new ArrayList<>();
    }

    public static final void loadCircleImage(ImageView imageView, String uri) {
        companion.loadCircleImage(imageView, uri);
    }

    public static final class Companion {

        public final void loadCircleImage(ImageView imageView, String uri) {
            RequestOptions requestOptions = (new RequestOptions())
                    .circleCrop();
            // circleCrop makes Glide crop the loaded image into a circle before showing it.
            Glide.with(imageView.getContext()).load(uri).apply(requestOptions).into(imageView);
        }

        private Companion() {
        }
    }

    /**
     * An immutable value triple; equals and hashCode cover all three fields. For example, (1,0,1)
     * hashes to (1*31+0)*31+1 = 962.
     */
    public final static class ViewTypeEntity {
        private final int index;
        private final int orderBedIndex;
        private final int viewType;

        public final int getIndex() {
            return this.index;
        }

        public final int getOrderBedIndex() {
            return this.orderBedIndex;
        }

        public final int getViewType() {
            return this.viewType;
        }

        @Override
        public boolean equals(Object other) {
            boolean result;
            if (this != other) {
                if (other instanceof DutyRosterAdapter.ViewTypeEntity) {
                    DutyRosterAdapter.ViewTypeEntity entity = (DutyRosterAdapter.ViewTypeEntity) other;
                    if (this.index == entity.index) {
                        if (this.orderBedIndex == entity.orderBedIndex) {
                            if (this.viewType == entity.viewType) {
                                result = true;
                                return result;
                            }
                        }
                    }
                }

                result = false;
            } else {
                result = true;
            }

            return result;
        }

        @Override
        public int hashCode() {
            return (this.index * 31 + this.orderBedIndex) * 31 + this.viewType;
        }

        @Override
        public String toString() {
            return "ViewTypeEntity(index=" + this.index + ", orderBedIndex=" + this.orderBedIndex + ", viewType=" + this.viewType + ")";
        }

        public ViewTypeEntity(int index, int orderBedIndex, int viewType) {
            this.index = index;
            this.orderBedIndex = orderBedIndex;
            this.viewType = viewType;
        }
    }
}
