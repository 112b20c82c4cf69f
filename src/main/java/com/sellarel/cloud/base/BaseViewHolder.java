package com.sellarel.cloud.base;

import android.view.View;

/**
 * Row holder of the list adapters that keep it as the row's tag: finds its views once, then shows an item.
 */
public abstract class BaseViewHolder {

    public BaseViewHolder(View view) {
        // Runs before subclass field initializers, so such initializers would overwrite what
        // findViews assigns.
        findViews(view);
    }

    public abstract void findViews(View view);

    public void bind(Object data) {
        bindData(data);
    }

    public void bindData(Object data) {
    }
}
