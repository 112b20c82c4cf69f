/*
 * Base for list item holders: the constructor hands the item view to initViews, and the other
 * hooks do nothing until overridden.
 */
package com.sellarel.cloud.base;

import android.view.View;

public abstract class ItemViewHolder {

    public ItemViewHolder(View view) {
        initViews(view);
    }

    public abstract void initViews(View view);

    public void bind(Object data) {
    }

    public void bindWithExtra(Object data, Object extra) {

    }

    public void recycle() {

    }

}
