/*
 * Binds each ShortcutItem to a row of the item_custom_url layout. A row with a title shows as a
 * link with an image, and a row whose title is null or empty shows the item's name underlined.
 * Each row shows exactly one of the two views.
 */
package com.sellarel.doctor.team.msg.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.sellarel.doctor.bean.ShortcutItem;
import com.sellarel.doctor.kidney.R;
import com.sellarel.doctor.kidney.databinding.ItemCustomUrlBinding;
import com.sellarel.widget.image.ImageLoader;
import com.sellarel.widget.rlv.BindingRecyclerAdapter;
import com.sellarel.widget.rlv.holder.ViewHolder;

public class CustomUrlAdapter extends BindingRecyclerAdapter<ShortcutItem, ItemCustomUrlBinding> {

    public CustomUrlAdapter() {
        super(R.layout.item_custom_url);
    }

    @Override
    public int[] getClickableIds() {
        // Only the ll_link container reports clicks, so taps anywhere else in the row are ignored.
        return new int[]{
                R.id.ll_link
        };
    }

    @Override
    public void bindItem(ViewHolder<ItemCustomUrlBinding> holder, ItemCustomUrlBinding view, ShortcutItem shortcutItem) {

        // 有标题：显示带图片的链接
        if (!TextUtils.isEmpty(shortcutItem.title)) {
            // A title of only spaces is not empty, so it still takes this branch.
            view.tvLink.setText(shortcutItem.title);
            ImageLoader.displayImage(shortcutItem.image, view.ivLink);
            view.llLink.setVisibility(View.VISIBLE);
            view.tvUrl.setVisibility(View.GONE);
        }
        // URL
        else {
            view.tvUrl.setText(Html.fromHtml("<u>" + shortcutItem.name + "</u>"));
            // Each branch sets both visibilities because a recycled row keeps the view state of
            // whatever item it showed before.
            view.llLink.setVisibility(View.GONE);
            view.tvUrl.setVisibility(View.VISIBLE);
        }

    }
}
