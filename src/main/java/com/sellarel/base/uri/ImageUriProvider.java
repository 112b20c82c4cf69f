package com.sellarel.base.uri;

/**
 * 按测量数据的标签（如 "bp"、"oxy"）和异常状态给出该状态的图片地址。
 */
public interface ImageUriProvider {

    /** The image uri of that state of that kind of measurement, or null when none is known. */
    String getImageUrlByState(String tag, int state);
}
