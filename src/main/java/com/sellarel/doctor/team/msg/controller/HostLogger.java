/*
 * Pass-through map step in the duty roster request chain: each emitted list is returned unchanged
 * after the current API host is written to the error-level log under the DutyRosterController tag.
 */
package com.sellarel.doctor.team.msg.controller;

import android.util.Log;

import com.sellarel.doctor.team.msg.bean.DutyRosterItem;
import com.sellarel.framework.network.ApiClient;

import rx.functions.Func1;

import java.util.List;

/**
 * 在日志中打印当前 API 使用的域名
 */
final class HostLogger implements Func1<List<DutyRosterItem>, List<DutyRosterItem>> {
    public static final HostLogger INSTANCE = new HostLogger();

    public final List<DutyRosterItem> logHost(List<DutyRosterItem> rawData) {
        String name = DutyRosterController.class.getSimpleName();
        Log.e(name, "host is:" + ApiClient.getApiHost());
        return rawData;
    }

    @Override
    public List<DutyRosterItem> call(List<DutyRosterItem> o) {
        return logHost(o);
    }
}
