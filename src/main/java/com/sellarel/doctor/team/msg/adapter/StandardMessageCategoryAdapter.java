/*
 * Shows message menus as category items, with deleted menus hidden behind a footer row that shows
 * or hides them. setItems splits the menus into a collapsed list and an expanded list, and
 * toggleExpanded swaps which of the two the base adapter holds. The footer is view type 1. Deleted
 * menus are drawn in grayscale, and the footer text depends on the current expanded state.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.MessageHomeCategoryFootItemBinding;
import com.sellarel.doctor.kidney.databinding.MessageHomeCategoryItemBinding;
import com.sellarel.doctor.team.msg.bean.MessageMenu;
import com.sellarel.widget.image.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StandardMessageCategoryAdapter extends RecyclerArrayAdapter<MessageMenu> {

    /**
     * Starts as true, so the toggle at the end of the first setItems leaves the adapter collapsed.
     */
    private boolean expanded = true;
    private int footCount = 0;
    private int totalCount = 0;
    private List<MessageMenu> expandedList = new ArrayList<>();
    private List<MessageMenu> collapsedList = new ArrayList<>();
    private ColorMatrixColorFilter grayFilter;

    public StandardMessageCategoryAdapter(Context context) {
        super(context);

        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 0 turns the filter into grayscale, which is used for the icons of
        // deleted menus.
        matrix.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(matrix);
    }

    /**
     * Menus for which isDeleted returns false go to collapsedList. A footer carrying the count of
     * the others is added after them, and expandedList becomes that list followed by the deleted
     * menus.
     * totalCount sums their counts, so 3 deleted menus with counts 1, 0 and 4 give a footer count
     * of 3 and a total of 5.
     */
    public void setItems(Collection<MessageMenu> menus) {
        // A null collection changes nothing. The counters and lists are reset first, so each call
        // rebuilds from scratch.
        if (menus != null) {
            expandedList.clear();
            collapsedList.clear();
            footCount = 0;
            totalCount = 0;

            for (MessageMenu menu : menus) {
                if (!menu.isDeleted()) {
                    collapsedList.add(menu);
                } else {
                    expandedList.add(menu);

                    footCount++;
                    if (menu.getCount() != null) {
                        totalCount += menu.getCount();
                    }
                }
            }

            // The footer is added only when there is at least one deleted menu. It is a new
            // MessageMenu that carries the number of deleted menus as its count.
            if (footCount > 0) {
                MessageMenu footer = new MessageMenu();
                footer.setCount(Integer.valueOf(footCount));
                collapsedList.add(footer);
            }

            // Example: active A,B and deleted X give collapsed A,B,F and expanded A,B,F,X, with
            // the footer F at index 2 in both.
            expandedList.addAll(0, collapsedList);

            // Each call flips the current state. A first call leaves the list collapsed, and a
            // second call made while collapsed leaves it expanded.
            toggleExpanded();
        }
    }

    public void toggleExpanded() {
        expanded = !expanded;
        // Replaces the base adapter's items with the list chosen for the new state.
        super.clear();
        if (expanded) {
            super.addAll(expandedList);
        } else {
            super.addAll(collapsedList);
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new FooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_home_category_foot, parent, false));
        }
        return new CategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_home_category, parent, false));
    }

    @Override
    public int getViewType(int position) {
        return isFooter(position) ? 1 : 0;
    }

    public boolean isFooter(int position) {
        // The footer is the last entry of collapsedList, and it keeps the same position in both
        // lists because expandedList starts with collapsedList.
        return footCount != 0 && position == collapsedList.size() - 1;
    }

    private class CategoryHolder extends BaseViewHolder<MessageMenu> {
        MessageHomeCategoryItemBinding binding;

        private CategoryHolder(View itemView) {
            super(itemView);
            this.binding = DataBindingUtil.bind(itemView);
        }

        @Override
        public void setData(MessageMenu data) {
            super.setData(data);
            binding.typeText.setText(data.getLabel());
            ImageLoader.displayImage(data.getImage(), binding.iconImage);

            if (data.isDeleted()) {
                binding.iconImage.setColorFilter(grayFilter);
            } else {
                binding.iconImage.setColorFilter(null);
            }

            // A null, zero or negative count hides the badge with INVISIBLE, which keeps its space
            // in the layout.
            if (data.getCount() == null || data.getCount() <= 0) {
                binding.countText.setVisibility(View.INVISIBLE);
            } else {
                binding.countText.setText("" + data.getCount());
                binding.countText.setVisibility(View.VISIBLE);
            }
        }
    }

    private class FooterHolder extends BaseViewHolder<MessageMenu> {
        private MessageHomeCategoryFootItemBinding binding;

        private FooterHolder(View itemView) {
            super(itemView);
            this.binding = DataBindingUtil.bind(itemView);
        }

        @Override
        public void setData(MessageMenu data) {
            super.setData(data);
            // Reads the adapter's state at bind time. When collapsed, the footer shows the summed
            // count of the deleted menus, or hides it when that sum is 0, and a down arrow. When
            // expanded, it hides the count and shows an up arrow.
            if (!expanded) {
                if (totalCount == 0) {
                    binding.countText.setVisibility(View.INVISIBLE);
                } else {
                    binding.countText.setText("" + totalCount);
                    binding.countText.setVisibility(View.VISIBLE);
                }
                binding.footHintText.setText("查看已下架服务");
                binding.showIcon.setImageResource(R.drawable.footer_arrow_down);
            } else {
                binding.countText.setVisibility(View.INVISIBLE);
                binding.footHintText.setText("收起已下架服务");
                binding.showIcon.setImageResource(R.drawable.footer_arrow_up);
            }
        }
    }
}
