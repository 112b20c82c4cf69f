/*
 * Navigation contract for modules: it hands out the detail and data-centre Fragments for
 * embedding, or opens a detail screen directly from a Context.
 */
package com.sellarel.cloud.base.controller.module.callback;

import android.content.Context;
import android.support.v4.app.Fragment;

public interface ModuleNavigator {

    /**
     * 获得测量详情的Fragment
     *
     * @param measureUID
     */
    Fragment obtainSingleDetail(String measureUID);

    void toSingleDetail(Context context, String measureUID);

    /**
     * 获得数据中心的Fragment
     */
    Fragment obtainDataCenter();
}
