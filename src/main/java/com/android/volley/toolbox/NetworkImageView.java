package com.android.volley.toolbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

/**
 * NetworkImageView 继承于 ImageView，主要用于网络图片的加载。
 * 
 * 覆写了 onLayout() 方法，这个方法会在每次布局发生变化的时候调用，在其中通过 ImageLoader 加载网络图片。
 * 
 * 覆写了 onDetachedFromWindow() 方法，这个方法会在 NetworkImageView 被移出界面的时候调用。然后在这个方法中会取消请求。
 * 
 * 覆写了 drawableStateChanged() 方法，主要用于支持一些selector图片的展示
 */
public class NetworkImageView extends ImageView {
    /** 当前使用的下载图片的路径 */
    private String mUrl;

    /**
     * 默认图片的资源ID
     */
    int mDefaultImageId;

    /** 加载图片使用的工具类 */
    private ImageLoader mImageLoader;

    /** 图片容器，用于进行下载图片使用 */
    private ImageLoader.ImageContainer mImageContainer;

    public NetworkImageView(Context context) {
        this(context, null);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置图片的路径和加载图片使用的工具类，图片在下一次布局时加载
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        mUrl = url;
        mImageLoader = imageLoader;
        requestLayout();
    }

    /**
     * 显示默认的图片，没有默认图片时清空
     */
    private void setDefaultImageOrClear() {
        if (mDefaultImageId != 0) {
            setImageResource(mDefaultImageId);
        } else {
            setImageBitmap(null);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops a late response from setting a bitmap on a view that is off
        // screen; mImageContainer is nulled so the next layout starts a fresh request.
        if (mImageContainer != null) {
            mImageContainer.cancelRequest();
            setImageBitmap(null);
            mImageContainer = null;
        }

        super.onDetachedFromWindow();
    }

    /**
     * 加载图片
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = getWidth();
        int height = getHeight();
        ScaleType scaleType = getScaleType();

        boolean wrapWidth = false, wrapHeight = false;

        if (getLayoutParams() != null) {
            wrapWidth = getLayoutParams().width == LayoutParams.WRAP_CONTENT;
            wrapHeight = getLayoutParams().height == LayoutParams.WRAP_CONTENT;
        }
        // Skip loading until layout gives a size, unless both dimensions are WRAP_CONTENT, so the
        // request is never built with an unknown 0x0 target.
        if (width == 0 && height == 0 && !(wrapWidth && wrapHeight)) {
            return;
        }

        // An empty or null URL cancels any pending request and shows the default image (or nothing
        // when mDefaultImageId is 0).
        if (TextUtils.isEmpty(mUrl)) {
            if (mImageContainer != null) {
                mImageContainer.cancelRequest();
                mImageContainer = null;
            }
            setDefaultImageOrClear();
            return;
        }

        // Calculate the max image width / height to use while ignoring WRAP_CONTENT dimens.
        int maxWidth = wrapWidth ? 0 : width;
        // A 0 limit here means that dimension is not bounded when decoding.
        int maxHeight = wrapHeight ? 0 : height;

        // A container already for the same URL means the request is in flight or done, so nothing
        // is reloaded on each layout pass.
        if (mImageContainer != null && mImageContainer.getRequestUrl() != null) {
            if (mImageContainer.getRequestUrl().equals(mUrl)) {
                return;
            } else {
                mImageContainer.cancelRequest();
                // Show the default image while the new URL loads so the old picture is not left in
                // place.
                setDefaultImageOrClear();
            }
        }

        // The pre-existing content of this view didn't match the current URL. Load the new image
        // from the network.
        mImageContainer = mImageLoader.get(mUrl, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    setImageBitmap(response.getBitmap());
                } else if (mDefaultImageId != 0) {
                    setImageResource(mDefaultImageId);
                }
            }
        }, maxWidth, maxHeight, scaleType);
    }
}
