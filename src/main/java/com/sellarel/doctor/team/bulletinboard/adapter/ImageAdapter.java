/*
 * Keeps a list of image URL strings and shows each one in its row's image view through
 * ImageLoader. The add, remove and clear operations all change the adapter's own data list and
 * then refresh the whole list.
 */
package com.sellarel.doctor.team.bulletinboard.adapter;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;

import com.sellarel.doctor.kidney.databinding.ItemBulletinBoardImgBinding;
import com.sellarel.widget.image.ImageLoader;
import com.sellarel.widget.rlv.BindingRecyclerAdapter;
import com.sellarel.widget.rlv.holder.ViewHolder;

/**
 * 公告、通知界面 图片列表的适配器
 */
public class ImageAdapter extends BindingRecyclerAdapter<String, ItemBulletinBoardImgBinding> {

    public ImageAdapter(@LayoutRes int layoutId) {
        super(layoutId);
    }

    /**
     * 添加张图片
     *
     * @param url 图片路径
     */
    public void addImage(String url) {
        // Uses equals, so a URL already in the list is not added a second time.
        if (!getData().contains(url)) {
            addItem(url);
            notifyDataSetChanged();
        }
    }

    public void removeImage(String url) {
        // Null or empty URLs are ignored. Only the first equal entry is removed, and the loop
        // stops right after removing it, so the shifted indices are never read.
        if (!TextUtils.isEmpty(url)) {
            if (getData() != null && !getData().isEmpty()) {
                for (int i = 0; i < getData().size(); i++) {
                    if (TextUtils.equals(getData().get(i), url)) {
                        getData().remove(i);
                        notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 清空当前的图片列表
     */
    public void clearImages() {
        getData().clear();
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(ViewHolder<ItemBulletinBoardImgBinding> holder, ItemBulletinBoardImgBinding bd, String data) {
        // Loads the URL string straight into the row's image view.
        ImageLoader.displayImage(data, bd.img);
    }

}
